// Stand-in for the location wrapper's one-shot locator (com.brinovex.tripartite.sdk.map.MapLocationManager): answers the fix from settings.
package com.brinovex.tripartite.sdk.map;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class MapLocationManager {
    private static final MapLocationManager INSTANCE = new MapLocationManager();

    public static MapLocationManager getInstance() {
        return INSTANCE;
    }

    /** Emits one fix on subscription, then completes. */
    public Observable<MapLocation> requestLocation(MapLocationRequest request) {
        return Observable.fromCallable(new Callable<MapLocation>() {
            @Override
            public MapLocation call() {
                return MapLocation.fromSettings();
            }
        });
    }
}
