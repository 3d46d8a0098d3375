// Drives the app under Robolectric as a person would: starts activities, lets the app work, clicks and types.
package cn.cydano.smarthome.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintStream;
import java.time.Duration;

public class AppRunner {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out;
    private Activity current;

    /** out: where each screen is printed, or null. */
    public AppRunner(PrintStream out) {
        this.out = out;
    }

    /** Starts the manifest's MAIN/LAUNCHER activity and lets the app work. */
    public Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        start(launch);
        return settle();
    }

    public Activity current() {
        return current;
    }

    public View view(String id) {
        int viewId = app.getResources().getIdentifier(id, "id", app.getPackageName());
        View view = viewId == 0 ? null : current.getWindow().getDecorView().findViewById(viewId);
        if (view == null) throw new AssertionError("no view with id '" + id + "' on " + current.getClass().getName());
        return view;
    }

    public String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    public Activity click(String id) throws Exception {
        if (out != null) out.println("\n>>> click " + id);
        view(id).performClick();
        return settle();
    }

    public void type(String id, String text) {
        if (out != null) out.println("\n>>> type " + id + "=" + text);
        ((EditText) view(id)).setText(text);
    }

    /**
     * Lets the app work for run.wait ms (default 4000) of real and looper time, following each
     * activity it starts.
     */
    public Activity settle() throws Exception {
        long waitMs = Long.getLong("run.wait", 4000);
        for (long spent = 0; spent < waitMs; spent += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                dump();
                if (out != null) out.println(">>> started " + next.getComponent().getClassName());
                start(next);
                spent = 0;
            }
        }
        dump();
        return current;
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup().get();
    }

    private void dump() {
        if (out == null) return;
        out.println("=== " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
        dump(current.getWindow().getDecorView(), "", current.getResources());
    }

    private void dump(View view, String indent, Resources res) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(res.getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #0x").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ", res);
        }
    }
}
