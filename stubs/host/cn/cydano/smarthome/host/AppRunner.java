// Drives the app under Robolectric as a person would: starts activities, lets the app work, clicks and types.
package cn.cydano.smarthome.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import cn.cydano.smarthome.ui.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppRunner {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Intent> intents = new HashMap<>();
    /** Activities of other apps that the app started, in order. */
    public final List<Intent> outside = new ArrayList<>();
    private Activity current;
    private int toastsSeen;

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

    /** Registers the account in the cloud stand-in, launches the app and logs in on the login screen. */
    public Activity logIn(String mobile, String password) throws Exception {
        if (Hosts.cloud.account(mobile) == null) Hosts.cloud.register(mobile, password);
        launch();
        type("login_phone_number", mobile);
        type("login_password", password);
        click("login_confirm");
        return settleUntil(HomeActivity.class, 30000);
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
     * Lets the app work for run.wait ms (default 4000) of real and looper time, as Android would:
     * an activity it starts comes on top, a finishing one is destroyed and hands its result to the
     * one below, which resumes.
     */
    public Activity settle() throws Exception {
        long waitMs = Long.getLong("run.wait", 4000);
        for (long spent = 0; spent < waitMs; spent += 100) {
            if (step()) spent = 0;
        }
        dump();
        return current;
    }

    /** Lets the app work until screen is on top (at most timeoutMs), then settles. */
    public Activity settleUntil(Class<? extends Activity> screen, long timeoutMs) throws Exception {
        for (long end = System.currentTimeMillis() + timeoutMs; !screen.isInstance(current) && System.currentTimeMillis() < end; ) {
            step();
        }
        return settle();
    }

    /** 100 ms of real and looper time; true when another screen came on top. */
    private boolean step() throws Exception {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = stack.size() - 2; i >= 0; i--) { // finished below the top: gone
            if (stack.get(i).get().isFinishing()) stack.remove(i).destroy();
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() == null) { // for another app, such as the package installer
            if (out != null) out.println(">>> started outside the app: " + next);
            outside.add(next);
        } else if (next != null) {
            dump();
            if (out != null) out.println(">>> started " + next.getComponent().getClassName());
            start(next);
            return true;
        } else if (current.isFinishing() && stack.size() > 1) {
            dump();
            finishTop();
            if (out != null) out.println(">>> back to " + current.getClass().getName());
            return true;
        }
        return false;
    }

    /** Presses Back on the current screen. */
    public Activity back() throws Exception {
        if (out != null) out.println("\n>>> back");
        current.onBackPressed();
        return settle();
    }

    /** Destroys every screen this runner still holds, so a later test's events (EventBus) no longer reach them. */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
            if (top.get() == current) top.pause().stop();
            top.destroy();
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        intents.put(controller.get(), intent);
        current = controller.get();
    }

    private void finishTop() {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        Activity finished = top.get();
        top.pause().stop().destroy();
        ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
        current = below.get();
        try {
            shadowOf(current).receiveResult(intents.get(finished), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // started with startActivity: no result to hand back
        }
        below.restart().start().resume().postResume();
    }

    private void dump() {
        if (out == null) return;
        out.println("=== " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
        dump(current.getWindow().getDecorView(), "", current.getResources());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.println("--- dialog");
            dump(dialog.getWindow().getDecorView(), "  ", current.getResources());
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            out.println("--- toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        toastsSeen = ShadowToast.shownToastCount();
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
