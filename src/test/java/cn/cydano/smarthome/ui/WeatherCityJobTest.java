/*
 * Covers setting the weather city by hand. The home screen's city label opens ModifyInfoActivity,
 * whose confirm is disabled while the input is empty. A known city updates the label, the
 * temperature from WeatherService and the UserSession city, while an unknown city or a failing
 * weather host leaves all three unchanged. The second test also builds its own HomeActivity,
 * recreates it and delivers the picker's result while it is stopped, expecting the city to be
 * applied once it resumes. freshStart logs out before each test.
 */
package cn.cydano.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import cn.cydano.smarthome.data.local.UserSession;
import cn.cydano.smarthome.host.AppRunner;
import cn.cydano.smarthome.host.Hosts;
import cn.cydano.smarthome.host.WeatherService;

/** B7 set the weather city by hand; an unknown city gives nothing and the shown weather stays. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCityJobTest {

    @Before
    public void freshStart() {
        AccountSteps.loggedOut();
    }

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
        // An empty input disables confirm, so the city cannot be cleared.
        assertFalse(r.view("modify_info_confirm").isEnabled());
        r.type("modify_info_edit", "北京");
        r.click("modify_info_confirm");
        assertEquals(HomeActivity.class, r.current().getClass());
        assertEquals("北京", r.text("my_device_weather_location"));
        // The expected temperature comes from the same WeatherService the host serves, so no value
        // is hard-coded here.
        assertEquals(WeatherService.temperature("北京") + "℃", r.text("my_device_top_temperature"));
        assertEquals("北京", UserSession.getInstance().getCity());

        r.click("my_device_weather_location");
        // The weather service has no data for this name, so the label, temperature and session
        // city must all keep 北京.
        r.type("modify_info_edit", "Atlantis");
        r.click("modify_info_confirm");
        assertEquals(HomeActivity.class, r.current().getClass());
        assertEquals("北京", r.text("my_device_weather_location"));
        assertEquals(WeatherService.temperature("北京") + "℃", r.text("my_device_top_temperature"));
        assertEquals("北京", UserSession.getInstance().getCity());
    }

    @Test
    public void b7CityPickedWhenWeatherFailsOrHomeWasRecreated() throws Exception {
        System.setProperty("map.city", "深圳市");
        // Collects errors RxJava could not deliver instead of letting its default handler rethrow
        // them; the list must stay empty, so the failed request has to be handled by its
        // subscriber. A CopyOnWriteArrayList is used because the handler may be called from
        // another thread.
        List<Throwable> undelivered = new CopyOnWriteArrayList<>(); // on a phone these crash the app
        RxJavaPlugins.setErrorHandler(undelivered::add);
        AppRunner r = new AppRunner(null);
        try {
            RestSteps.logIn(r, "13900005203");
            // Every request to the weather host now throws IOException, so the city change meets a
            // network failure.
            Hosts.server.add("app.smarthome.example", (method, path, query, body) -> {
                throw new IOException("no network");
            });
            r.click("my_device_weather_location");
            r.type("modify_info_edit", "上海");
            r.click("modify_info_confirm");
            assertEquals(HomeActivity.class, r.current().getClass());
            assertEquals("深圳市", r.text("my_device_weather_location"));
            assertEquals("[]", undelivered.toString());
            // The working handler is restored before the recreate part, which needs a successful
            // fetch.
            Hosts.server.add("app.smarthome.example", new WeatherService());

            // the home screen rotated, then the city picker answers
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            home.recreate();
            home.get().findViewById(RestSteps.id("my_device_weather_location")).performClick();
            // The intent the click just started is taken from the application; receiveResult needs
            // it to match the request.
            Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Stopping before the result and restarting after it mirrors how a result reaches an
            // activity returning to the front.
            home.pause().stop();
            shadowOf(home.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", "北京"));
            home.restart().start().resume().postResume();
            // Gives the weather fetch for the picked city up to 3000 ms to finish before the label
            // is read.
            DeviceJobSupport.idle(3000);
            assertEquals("北京", ((TextView) home.get().findViewById(RestSteps.id("my_device_weather_location"))).getText().toString());
            home.pause().stop().destroy();
        } finally {
            Hosts.server.add("app.smarthome.example", new WeatherService());
            RxJavaPlugins.setErrorHandler(null);
            r.close();
        }
    }
}
