// Stands in for the weather API: weather/v2?city= answered with values computed from the city name.
package cn.cydano.smarthome.host;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class WeatherService implements StandInServer.Party {
    private static final String[] CONDITIONS = {"晴", "多云", "阴", "小雨", "雪"};
    private static final String[] DIRECTIONS = {"东", "南", "西", "北"};
    /** How many times the weather was asked for; tests see the app's cache by it. */
    public static final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();

    @Override
    public StandInServer.Reply handle(String method, String path, Map<String, String> query, String body) {
        requests.incrementAndGet();
        String city = query.get("city");
        JSONObject weather = new JSONObject();
        if (!isKnownCity(city)) {
            weather.put("code", 0);
            return StandInServer.Reply.json(200, weather.toJSONString());
        }
        int hash = Math.abs(city.hashCode());
        weather.put("code", 1);
        weather.put("tmp", String.valueOf(temperature(city)));
        weather.put("fl", String.valueOf(temperature(city) - 2));
        weather.put("hum", String.valueOf(30 + hash % 60));
        weather.put("cond_txt", CONDITIONS[hash % CONDITIONS.length]);
        weather.put("wind_dir", DIRECTIONS[hash % DIRECTIONS.length]);
        weather.put("wind_spd", String.valueOf(1 + hash % 6));
        return StandInServer.Reply.json(200, weather.toJSONString());
    }

    /** A city is a name in Chinese characters. */
    static boolean isKnownCity(String city) {
        if (city == null || city.isEmpty()) return false;
        for (char c : city.toCharArray()) {
            if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) return false;
        }
        return true;
    }

    public static int temperature(String city) {
        return Math.abs(city.hashCode()) % 36 - 5;
    }
}
