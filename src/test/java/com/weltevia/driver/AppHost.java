package com.weltevia.driver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.weltevia.driver.code.bean.db.GuildInfo;
import com.weltevia.driver.code.bean.db.LoginInfo;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app as its host would: from the manifest's launcher, following the screens it opens. */
public final class AppHost {
    private AppHost() {
    }

    /**
     * A login kept from an earlier run, as LoginActivity.getDriverInfo keeps it, with the guide
     * dismissed as its last page leaves it: a start then goes straight to the home screen.
     */
    public static void keepLogin(long userId, String mobile, String token) {
        SpUtil sp = SpUtil.getInstance();
        sp.putString("token", token);
        sp.putString("mobile", mobile);
        sp.putLone("user_id", userId);
        sp.putString("name", "王师傅");
        new LoginInfo(userId, mobile, token).save();
        GuildInfo guide = new GuildInfo();
        guide.setDonotShow(1);
        guide.setShowVersionCode(180206);
        guide.save();
    }

    /** Starts the launcher activity that the manifest names and lets its timers run. */
    public static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(launch);
    }

    /** Opens the screen that an intent names, as the system would, and lets it settle. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // the system gives the opened screen its window focus; some screens load their data only then
            Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
            settle(Duration.ofSeconds(3));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next screen that the app started, opened; null when it started none. */
    public static Activity next(Activity from) {
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        return started == null ? null : open(started);
    }

    /** Lets the main looper run what is due within the given time. */
    public static void settle(Duration duration) {
        ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The phone turns: the screen, made again from its saved state and back in front, or null. */
    public static Activity madeAgain(Activity screen) {
        screen.recreate();
        settle(Duration.ofSeconds(1));
        for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (resumed.getClass() == screen.getClass() && resumed != screen) {
                return resumed;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, while the app's calls come back; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The server's work grid: one group holding a function for each name and path (the path that FunctionTagBean.functionJump compares). */
    public static String menu(String... namesAndPaths) {
        StringBuilder functions = new StringBuilder();
        for (int i = 0; i < namesAndPaths.length; i += 2) {
            functions.append(i > 0 ? "," : "").append("{\"menuName\":\"").append(namesAndPaths[i]).append("\",\"path\":\"")
                    .append(namesAndPaths[i + 1]).append("\",\"jumpInnerPage\":true,\"icon\":\"\",\"id\":").append(i + 1).append('}');
        }
        return "{\"code\":\"0\",\"data\":[{\"menuName\":\"日常工作\",\"id\":\"1\",\"type\":0,\"children\":[" + functions + "]}]}";
    }

    /** A second start with the login kept: splash, home, the work tab, a tap on the grid's function of this name, and the screen that it opens. */
    public static Activity openFromWorkGrid(String name) {
        Activity home = next(start());
        AppHost.waitFor(() -> HomeActivity.hashMapTab.size() == 5);
        home.findViewById(R.id.ll_working).performClick();
        ViewGroup grid = HomeActivity.hashMapTab.get(3).getView().findViewById(R.id.ll_container);
        AppHost.waitFor(() -> grid.getChildCount() > 0);
        ViewGroup group = (ViewGroup) grid.getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView label = group.getChildAt(i).findViewById(R.id.tv_type);
            if (label != null && name.contentEquals(label.getText())) {
                tap(group.getChildAt(i));
                return next(home);
            }
        }
        throw new AssertionError("no function " + name + " on the work grid");
    }

    private static long lastTap;

    /** A user's tap: the app's buttons drop a tap within 250 ms (clock time) of the one before. */
    public static void tap(View view) {
        AppHost.waitFor(() -> System.currentTimeMillis() - lastTap > 250);
        view.performClick();
        lastTap = System.currentTimeMillis();
    }

    /** Taps a form's time field and returns the picker dialog that it opens. */
    public static Dialog openPicker(Activity screen, int field) {
        tap(screen.findViewById(field));
        settle(Duration.ofMillis(100));
        return ShadowDialog.getLatestDialog();
    }

    /** The picker's wheels, in drawing order. */
    public static List<NumberPicker> wheels(Dialog picker) {
        List<NumberPicker> out = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectWheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The time that the picker's five wheels show, as the forms write it. */
    public static String pickerTime(Dialog picker) {
        List<NumberPicker> wheels = wheels(picker);
        int[] v = new int[5];
        for (int i = 0; i < 5; i++) {
            v[i] = Integer.parseInt(wheels.get(i).getDisplayedValues()[wheels.get(i).getValue()].replaceAll("\\D", ""));
        }
        return String.format("%d-%02d-%02d %02d:%02d", v[0], v[1], v[2], v[3], v[4]);
    }

    /** A finger moving the wheel slowly by the given rows, up to the later values or down to the earlier. */
    public static void drag(NumberPicker wheel, int rows) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        float step = -rows * wheel.getHeight() / 3f * 1.3f / 10;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        settle(Duration.ofMillis(500));
    }

    /** The view under root that shows exactly this text; null when none does. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts that the screen shows, one a line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen's window into a PNG file. */
    public static void savePng(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }
}
