// The start: runs the app under Robolectric as Android would start it, and prints each screen.
package cn.cydano.smarthome.host;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches the manifest's MAIN/LAUNCHER activity (the Application starts the stand-ins), follows
 * each activity a screen starts and prints every screen: activity, view ids and texts. Then it
 * works through -Dclicks=a,b,id=text,...: a view id is clicked, id=text types text.
 *
 *   mvn -q test-compile exec:exec@run-app -Dclicks=login_mobile=13800000000,login_password=secret1,login_btn
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("clicks", String.join(",", args));
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        Result result = junit.run(RunApp.class);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppRunner runner = new AppRunner(System.out);
        runner.launch();
        for (String step : System.getProperty("clicks", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            int eq = step.indexOf('=');
            if (eq < 0) {
                runner.click(step);
            } else {
                runner.type(step.substring(0, eq), step.substring(eq + 1));
            }
        }
    }
}
