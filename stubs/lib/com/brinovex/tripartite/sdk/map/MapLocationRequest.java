// Stand-in for the location wrapper's request options (com.brinovex.tripartite.sdk.map.MapLocationRequest).
package com.brinovex.tripartite.sdk.map;

public class MapLocationRequest {
    public MapLocationMode locationMode = MapLocationMode.Hight_Accuracy;
    public boolean needAddress;
    /** Milliseconds between fixes of MapLocationClient.startLocation. */
    public long interval;

    public enum MapLocationMode {
        Hight_Accuracy
    }
}
