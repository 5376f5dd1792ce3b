package com.dalmelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a user would: starts the launcher activity, follows every activity the app
 * starts (and hands results back to the one that asked), and taps, types and goes back.
 * Used by the start command (AppLauncher) and the tests.
 */
public class Driver {
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();

    /** Starts the launcher activity the package manager resolves. */
    public static Driver launch(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Android creates the app's content providers when its process starts, Robolectric only on
        // first use (Picasso's hands Picasso its context, Firebase's sets up Crashlytics)
        try {
            for (ProviderInfo provider : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        Driver driver = new Driver();
        driver.start(intent, -1);
        return driver;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    private void start(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.peek().controller.pause().stop();
            }
            stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
    }

    /** Runs the main looper (and its clock) until background work stops posting to it, then follows the screens. */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 60000;
        while (System.currentTimeMillis() < deadline) {
            // the app's clock moves on too, so delayed posts run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (top() != null && (shadowOf(top()).peekNextStartedActivityForResult() != null || top().isFinishing())) {
                break;
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy()) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        follow();
    }

    /** True while one of the app's worker threads (or the stand-in serving it) is running. */
    private static boolean backgroundBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getState() == Thread.State.RUNNABLE
                    && t.getName().matches("Rx.*|job|database|AsyncTask.*|pool-.*|DefaultDispatcher.*|OkHttp.*|standin-server")) {
                    return true;
            }
        }
        return false;
    }

    private void follow() {
        Activity top = top();
        if (top == null) {
            return;
        }
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next != null && next.intent.getComponent() != null) {
            start(next.intent, next.requestCode);
            return;
        }
        if (top.isFinishing()) {
            Screen done = stack.pop();
            ShadowActivity shadow = shadowOf(done.controller.get());
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Screen parent = stack.peek();
                if (done.requestCode >= 0) {
                    shadowOf(parent.controller.get()).receiveResult(done.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                parent.controller.restart().resume();
            }
            settle();
        }
    }

    public View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** Finds a view by id name or by its text, in a showing dialog first, then on the screen. */
    public View find(String idOrText) {
        View found = find(root(), idOrText);
        if (found == null && root() != top().getWindow().getDecorView()) {
            found = find(top().getWindow().getDecorView(), idOrText);
        }
        if (found == null) {
            throw new IllegalArgumentException("no view '" + idOrText + "' on " + top().getClass().getSimpleName() + "\n" + ScreenShots.dumpTree(root()));
        }
        return found;
    }

    private static View find(View view, String idOrText) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() != View.NO_ID) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(idOrText)) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = find(group.getChildAt(i), idOrText);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The text of the view found by id name or text. */
    public String text(String idOrText) {
        return ((TextView) find(idOrText)).getText().toString();
    }

    /** Whether a view of this id name or text is showing. */
    public boolean shown(String idOrText) {
        try {
            find(idOrText);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Taps the view, or the nearest clickable view around it; in a list, its row. */
    public Driver tap(String idOrText) {
        View view = find(idOrText);
        while (!view.performClick() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                break;
            }
            view = (View) view.getParent();
        }
        settle();
        return this;
    }

    public Driver type(String id, String text) {
        ((TextView) find(id)).setText(text);
        settle();
        return this;
    }

    public Driver back() {
        top().onBackPressed();
        settle();
        return this;
    }

    public Driver menu(int itemId) {
        shadowOf(top()).clickMenuItem(itemId);
        settle();
        return this;
    }

    /** Ends the top screen with a result, as a screen outside the app would. */
    public Driver finish(int resultCode, Intent data) {
        top().setResult(resultCode, data);
        top().finish();
        settle();
        return this;
    }

    /** Answers the top screen's permission request as a user tapping Allow on the system's dialog. */
    public Driver allow() {
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        shadowOf(top().getApplication()).grantPermissions(asked.requestedPermissions);
        // each one PERMISSION_GRANTED (0)
        top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        settle();
        return this;
    }

    /** Runs one step: tap X, type ID TEXT, back, menu ID, result OK|CANCELED, allow, wait SECONDS, show. */
    public void step(String line) {
        String[] p = line.trim().split("\\s+", 3);
        switch (p[0]) {
            case "tap": tap(line.trim().substring(4).trim()); break;
            case "type": type(p[1], p.length > 2 ? p[2] : ""); break;
            case "back": back(); break;
            case "menu": menu(top().getResources().getIdentifier(p[1], "id", top().getPackageName())); break;
            case "result": finish("OK".equals(p[1]) ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null); break;
            case "allow": allow(); break;
            case "show": break;
            case "wait":   // the user waits SECONDS while the app runs on
                for (long end = System.currentTimeMillis() + 1000L * Integer.parseInt(p[1]); System.currentTimeMillis() < end; ) {
                    settle();
                }
                break;
            default: throw new IllegalArgumentException("unknown step: " + line);
        }
    }

    public String describe() {
        ShadowActivity.PermissionsRequest asked = shadowOf(top()).getLastRequestedPermission();
        boolean asks = asked != null && Arrays.stream(asked.requestedPermissions)
                .anyMatch(p -> top().checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED);
        return "Activity: " + top().getClass().getName() + "\n"
                + (asks ? "Asks for " + String.join(", ", asked.requestedPermissions) + " (step: allow)\n" : "")
                + ScreenShots.dumpTree(root());
    }
}
