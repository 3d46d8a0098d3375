package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.WeatherService;

/** B7 set the weather city by hand; an unknown city gives nothing and the shown weather stays. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCityJobTest {

    @Test
    public void b7SetCityByHandAndSeeItsWeather() throws Exception {
        System.setProperty("map.city", "深圳市");
        AppRunner r = new AppRunner(null);
        RestSteps.logIn(r, "13900005202");
        assertEquals("深圳市", r.text("my_device_weather_location"));

        r.click("my_device_weather_location");
        assertEquals(ModifyInfoActivity.class, r.current().getClass());
        assertEquals("深圳市", r.text("modify_info_edit"));
        r.type("modify_info_edit", "");
        assertFalse(r.view("modify_info_confirm").isEnabled());
        r.type("modify_info_edit", "北京");
        r.click("modify_info_confirm");
        assertEquals(HomeActivity.class, r.current().getClass());
        assertEquals("北京", r.text("my_device_weather_location"));
        assertEquals(WeatherService.temperature("北京") + "℃", r.text("my_device_top_temperature"));
        assertEquals("北京", UserSession.getInstance().getCity());

        r.click("my_device_weather_location");
        r.type("modify_info_edit", "Atlantis");
        r.click("modify_info_confirm");
        assertEquals(HomeActivity.class, r.current().getClass());
        assertEquals("北京", r.text("my_device_weather_location"));
        assertEquals(WeatherService.temperature("北京") + "℃", r.text("my_device_top_temperature"));
        assertEquals("北京", UserSession.getInstance().getCity());
    }
}
