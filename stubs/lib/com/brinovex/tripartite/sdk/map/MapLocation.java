// Stand-in for the location wrapper's fix (com.brinovex.tripartite.sdk.map.MapLocation): province, city and district of one fix.
package com.brinovex.tripartite.sdk.map;

public class MapLocation {
    public String province;
    public String city;
    public String district;

    /**
     * The fix configured for this run: system properties map.province, map.city and map.district.
     */
    static MapLocation fromSettings() {
        MapLocation location = new MapLocation();
        location.province = System.getProperty("map.province", "广东省");
        location.city = System.getProperty("map.city", "深圳市");
        location.district = System.getProperty("map.district", "南山区");
        return location;
    }

    @Override
    public String toString() {
        return "MapLocation{province=" + province + ", city=" + city + ", district=" + district + "}";
    }
}
