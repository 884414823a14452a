/*
 * Drives the app under Robolectric. It keeps its own back stack of ActivityControllers, with the
 * starting intents and request codes held at matching indexes. Each command (open, tap, type,
 * item, swipe, back, wait) first calls begin to reset per-command toast and outside-intent
 * tracking, acts on the top activity or open dialog, then calls settle. settle idles the main
 * looper and app worker threads, then starts requested services and activities and finishes
 * activities until nothing is pending. find, text, texts and screen read only visible views on the
 * current page of any ViewPager, searching an open dialog before the activity under it.
 */
package com.cylebex;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric as Android would: starts the backend replacement, launches the launcher
 * activity, starts the activities and services the app starts, delivers results, and reads the screen.
 * Shared by the start command ({@link Start}) and the tests.
 */
public class Driver {
    /**
     * The backend replacement, started in the constructor and stopped by stop; tests seed it and
     * read codes and enrolments from it.
     */
    public final BackendServer server;
    /**
     * stack, requests and requestCodes are parallel: index i in each describes the same activity,
     * and finish removes from all three together.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> requests = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /** The intents of the last command that no activity of the app handles (a call, the installer). */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * The shown-toast count when the last command began, so screen lists only toasts raised since.
     */
    private int toasts;

    public Driver() throws Exception {
        server = BackendServer.start();
        // These standard JVM proxy properties send plain HTTP connections that honour them to the
        // backend on the loopback port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** Launches the manifest's launcher activity. */
    public Driver launch() {
        begin();
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A request code of -1 means no result is delivered back when this activity finishes.
        return start(main, -1);
    }

    /** Logs in from the login screen with a seeded account (password 123456); the home screen opens. */
    public Driver login(String mobile) {
        open("LoginActivity");
        return type("et_login_username", mobile).type("et_login_password", "123456").tap("btn_login");
    }

    /** Starts a manifest activity by its simple name with extras name=value, as strings ("true"/"false" as booleans), as am start would. */
    public Driver open(String name, String... extras) {
        begin();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] activities;
        try {
            activities = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ActivityInfo a : activities) {
            // Manifest names are fully qualified, so the simple name is matched as a suffix after
            // a dot and the first match is started.
            if (!a.name.endsWith("." + name)) continue;
            Intent intent = new Intent().setClassName(pkg, a.name);
            for (String e : extras) {
                // Each extra is split at its first '=' only, so "mode=true" becomes a boolean
                // extra and "id=7" the string "7".
                String[] kv = e.split("=", 2);
                if (kv[1].equals("true") || kv[1].equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                else intent.putExtra(kv[0], kv[1]);
            }
            return start(intent, -1);
        }
        throw new IllegalArgumentException("no activity " + name);
    }

    /** Starts an activity by its intent, as the app would. */
    @SuppressWarnings("unchecked")
    public Driver start(Intent intent, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The current top is paused before the new activity is set up and stopped after it,
        // following Android's order of pausing, showing the new screen, then stopping the old one.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
        stack.add(c);
        requests.add(intent);
        requestCodes.add(requestCode);
        return settle();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Lets the app run until its pending HTTP calls and posted work are done, then follows what it started. */
    public Driver settle() {
        // Each round handles at most one event: a started service first, else a started activity,
        // else a finishing activity. Fifty rounds bound a chain of screens that keep starting one
        // another.
        for (int round = 0; round < 50; round++) {
            idle();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // The next activity is not read while a service is pending, because reading it
            // consumes it; it stays queued for a later round.
            ShadowActivity.IntentForResult next = stack.isEmpty() || service != null ? null
                    : shadowOf(top()).getNextStartedActivityForResult();
            if (service != null) {
                startService(service);
            } else if (next != null) {
                // Only explicit intents for this package are started here; implicit or foreign
                // ones, such as a dialer or an installer, are recorded in outside.
                if (next.intent.getComponent() != null
                        && next.intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    start(next.intent, next.requestCode);
                } else {
                    outside.add(next.intent);
                }
            } else if (finishing() >= 0) {
                finish(finishing());
            } else {
                return this;
            }
        }
        return this;
    }

    /**
     * Searches from the top down, so the highest finishing activity is removed first and its
     * result reaches the one below it.
     */
    private int finishing() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) return i;
        }
        return -1;
    }

    private void finish(int i) {
        boolean wasTop = i == stack.size() - 1;
        ActivityController<? extends Activity> done = stack.remove(i);
        Intent request = requests.remove(i);
        int code = requestCodes.remove(i);
        // Only the top activity is still resumed and needs pausing; the ones below were stopped
        // when they were covered.
        if (wasTop) done.pause();
        done.stop().destroy();
        if (stack.isEmpty() || !wasTop) return;
        // A result is delivered only when the top activity finished and was started with a
        // non-negative request code, mirroring startActivityForResult.
        if (code >= 0) {
            ShadowActivity finished = shadowOf(done.get());
            shadowOf(top()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
        }
        // If the new top is finishing too, it is not restarted; the next settle round finishes it
        // as well.
        if (!top().isFinishing()) stack.get(stack.size() - 1).restart().resume();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // The service is created and given one start command, with flags 0 and start id 1.
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void idle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // quiet for 5 checks 10 ms apart: a thread the app has just started gets time to show its work
        for (int quiet = 0, i = 0; quiet < 5 && i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Busy means AsyncTask work is running or queued, a thread named stub-io is alive, or
            // another live thread is still running app code.
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                busy |= t.getKey().isAlive() && (t.getKey().getName().equals("stub-io")
                        || t.getKey() != Thread.currentThread() && runsApp(t.getValue()));
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A worker thread the app started itself (new Thread(task)) that is still running the app's code. */
    private static boolean runsApp(StackTraceElement[] stack) {
        boolean app = false;
        for (StackTraceElement e : stack) {
            if (e.getClassName().startsWith("org.junit.")) return false;
            app |= e.getClassName().startsWith("com.cylebex.");
        }
        return app;
    }

    /** Runs the clock forward, as time passing on the device. */
    public Driver wait(int millis) {
        // Advancing the main looper's clock runs messages posted with delays up to that time, and
        // settle then follows whatever they started.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        return settle();
    }

    public Dialog dialog() {
        // Only the most recent dialog is considered, and only while it is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** A view of the open dialog or of the top activity, by id name or by its visible text. */
    public View find(String idOrText) {
        View v = find(root(), idOrText);
        // If the open dialog has no match, the activity under it is searched next.
        if (v == null && dialog() != null) v = find(top().getWindow().getDecorView(), idOrText);
        if (v == null) throw new IllegalArgumentException("no view " + idOrText);
        return v;
    }

    private View find(View v, String key) {
        // Hidden views and pager pages other than the current one are skipped together with their
        // whole subtrees. A view matches first by id name, then by its full text.
        if (v.getVisibility() != View.VISIBLE || offPage(v)) return null;
        if (key.equals(idName(v))) return v;
        if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            // what is laid over the content (an AlertView) is found before the screen under it
            boolean overlaysFirst = v.getId() == android.R.id.content;
            for (int n = ((ViewGroup) v).getChildCount(), i = 0; i < n; i++) {
                View found = find(((ViewGroup) v).getChildAt(overlaysFirst ? n - 1 - i : i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A page of a ViewPager other than the one it shows is off screen. */
    private static boolean offPage(View v) {
        // Decor children of a pager, such as tab strips, are always on screen. The page position
        // is read from a non-public LayoutParams field by reflection.
        if (!(v.getParent() instanceof ViewPager) || ((ViewPager.LayoutParams) v.getLayoutParams()).isDecor) return false;
        try {
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(v.getLayoutParams()) != ((ViewPager) v.getParent()).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String idName(View v) {
        // Views without an id (NO_ID is -1) or whose id has no resource entry give null and so
        // cannot be matched by id name.
        if (v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text of a TextView, by id name. */
    public String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** The visible non-empty texts under a view, each followed by '|'; a list not laid out (in a row) gives its adapter's rows. */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        // For a layout holding TextViews "Mon" and "" the result is "Mon|", because empty texts
        // are left out.
        StringBuilder sb = new StringBuilder(v instanceof TextView && ((TextView) v).length() > 0 ? ((TextView) v).getText() + "|" : "");
        // An AdapterView that has an adapter but no children has not been laid out, so its rows
        // are built through getView to read them.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getChildCount() == 0 && ((AdapterView<?>) v).getAdapter() != null) {
            for (int i = 0; i < ((AdapterView<?>) v).getAdapter().getCount(); i++) {
                sb.append(texts(((AdapterView<?>) v).getAdapter().getView(i, null, (ViewGroup) v)));
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    public Driver tap(String idOrText) {
        begin();
        View v = find(idOrText);
        // It climbs to the nearest clickable ancestor, so tapping a label inside a clickable row
        // clicks the row.
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        return settle();
    }

    /** Types into an EditText, or sets a NumberPicker to the entry that shows the text, as scrolling it would. */
    public Driver type(String id, String text) {
        begin();
        View v = find(id);
        if (v instanceof NumberPicker) {
            pick((NumberPicker) v, text);
        } else {
            ((EditText) v).setText(text);
        }
        return settle();
    }

    private static void pick(NumberPicker picker, String text) {
        String[] shown = picker.getDisplayedValues();
        for (int value = picker.getMinValue(); value <= picker.getMaxValue(); value++) {
            // With displayed values the text is compared with the label at value - min; without
            // them it must be digits equal to the value. For example, min 0 with labels
            // {"AM","PM"} maps "PM" to 1.
            if (shown != null ? text.equals(shown[value - picker.getMinValue()]) : text.matches("\\d+") && Integer.parseInt(text) == value) {
                firstOf(picker, EditText.class).requestFocus(); // as a finger on it: the time picker then takes the change
                try {
                    // setValueInternal is non-public; invoking it with notify true fires the
                    // picker's change listener as a scroll would.
                    Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                    set.setAccessible(true);
                    set.invoke(picker, value, true);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no entry " + text);
    }

    public Driver item(String id, int position) {
        begin();
        AdapterView<?> list = (AdapterView<?>) find(id);
        // A fresh row view is built for the click, so this works on a list that has not been laid
        // out, and the adapter's item id is passed along.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        return settle();
    }

    public Driver swipe(String id) {
        begin();
        View v = find(id);
        // The id may name the pager itself or a view containing one, and the first pager found
        // underneath is used.
        ViewPager pager = v instanceof ViewPager ? (ViewPager) v : (ViewPager) firstOf(v, ViewPager.class);
        // Moves forward exactly one page; setCurrentItem keeps the index within range.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        return settle();
    }

    /** The first view of a type under a view. */
    public static View firstOf(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void begin() {
        // Marks the start of a command: toasts counted so far are excluded from screen, and
        // outside intents from the previous command are dropped.
        toasts = ShadowToast.shownToastCount();
        outside.clear();
    }

    public Driver back() {
        begin();
        Dialog d = dialog();
        // An open dialog takes the back press; otherwise a full down-and-up BACK pair goes to the
        // top activity, as a hardware key would send.
        if (d != null) {
            d.onBackPressed();
        } else {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return settle();
    }

    /** The visible screen: the top activity's views, an open dialog's views, the toasts and outside intents of the last command. */
    public String screen() {
        StringBuilder sb = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        dump(top().getWindow().getDecorView(), 0, sb);
        Dialog d = dialog();
        if (d != null) {
            sb.append("== dialog\n");
            dump(d.getWindow().getDecorView(), 0, sb);
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Math.min keeps the start index within the list if fewer toasts are shown than were
        // counted. Each toast's text is read from a private ShadowToast field.
        for (Toast t : shown.subList(Math.min(toasts, shown.size()), shown.size())) {
            try {
                Field text = ShadowToast.class.getDeclaredField("text");
                text.setAccessible(true);
                sb.append("== toast: ").append(text.get(Shadow.extract(t))).append('\n');
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Intent i : outside) sb.append("== started: ").append(i.getAction()).append(i.getData() != null ? " " + i.getData() : "").append('\n');
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) return;
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        Drawable picture = !(v instanceof ImageView) ? null : ((ImageView) v).getDrawable() != null ? ((ImageView) v).getDrawable() : v.getBackground();
        if (picture != null) picture = picture.getCurrent();
        // A view is listed only if it has an id name, non-empty text or a bitmap picture; unlisted
        // views add no indentation, so their children appear at the parent's depth.
        if (id != null || (text != null && text.length() > 0) || picture instanceof BitmapDrawable) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            if (v instanceof WebView) sb.append(' ').append(((WebView) v).getUrl());
            if (picture instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) picture).getBitmap();
                // The bitmap is described by its size and its centre pixel's RGB; for a 100x50
                // bitmap that pixel is (50, 25).
                sb.append(String.format(" [%dx%d #%06X]", b.getWidth(), b.getHeight(), b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF));
            }
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [checked]" : " [unchecked]");
            if (!v.isEnabled()) sb.append(" [disabled]");
            sb.append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth, sb);
        }
    }

    public void stop() {
        server.stop();
    }
}
