/*
 * Checks the weather block on the home screen for the city taken from map.city: the temperature, a
 * felt temperature two degrees lower, a wind level, and that UserSession stores the city and a
 * fetch time. WeatherService.requests counts fetches. A refresh within the hour leaves the count
 * unchanged, while moving the stored time back 61 minutes makes the next refresh fetch once more
 * and renew the time.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.WeatherService;

/** B6 local weather on the device list: city from the location, kept for an hour per city in UserSession. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobTest {

    @Test
    public void b6LocalWeatherIsShownAndCachedForAnHour() throws Exception {
        System.setProperty("map.city", "成都市");
        AppRunner r = new AppRunner(null);
        RestSteps.logIn(r, "13900005201");
        String temperature = WeatherService.temperature("成都市") + "℃";
        assertEquals(temperature, r.text("my_device_top_temperature"));
        assertEquals("成都市", r.text("my_device_weather_location"));
        // The felt temperature is expected two degrees below the served one; e.g. 20 gives
        // "18℃\n体感温度".
        assertEquals((WeatherService.temperature("成都市") - 2) + "℃\n体感温度", r.text("my_device_felt_temperature"));
        assertTrue(r.text("my_device_wind").endsWith("级\n风力"));
        assertEquals("成都市", UserSession.getInstance().getCity());
        // The fetch time must lie within the last minute, so the login itself triggered the fetch.
        assertTrue(System.currentTimeMillis() - UserSession.getInstance().getWeatherTime() < 60_000);
        int asked = WeatherService.requests.get();

        RestSteps.pullToRefresh(r); // within the hour: the cache
        assertEquals(asked, WeatherService.requests.get());
        assertEquals(temperature, r.text("my_device_top_temperature"));

        // 61 × 60 × 1000 = 3,660,000 ms, just over an hour, so the cached weather is stale.
        UserSession.getInstance().setWeatherTime(System.currentTimeMillis() - 61 * 60 * 1000); // an hour later
        RestSteps.pullToRefresh(r);
        assertEquals(asked + 1, WeatherService.requests.get());
        assertEquals(temperature, r.text("my_device_top_temperature"));
        assertTrue(System.currentTimeMillis() - UserSession.getInstance().getWeatherTime() < 60_000);
    }
}
