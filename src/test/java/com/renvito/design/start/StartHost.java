package com.renvito.design.start;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.graphics.animation.RenderNodeAnimator;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvinex.library.config.UpgradeConfig;
import com.renvito.design.common.utils.AppPrefs;
import com.renvito.design.custom.views.wheel.views.WheelView;
import com.renvito.design.stub.ApiStubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNativeRenderNodeAnimator;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The start: brings up the API stand-in, then runs the app in its host (Robolectric) the way a device
 * does. It launches the manifest's launcher activity, runs the main looper in real time, opens the
 * screens the app starts (results go back to the caller, finished screens uncover the one below;
 * the gallery, crop screen and camera answer from {@link SystemApps}) and prints each screen that
 * comes to the front with what is on it (see {@link Windows}) and a PNG of it.
 * <p>
 * The host plays the device's part only: the person at the terminal is the touch screen and the
 * keyboard. Once the screen has settled, a line on stdin is one input; the README's Start section
 * names them all (a tap is the visible text or view id, {@code 评价#2} the second one on screen).
 * {@code quit} or end of input stops the run once the screen has settled.
 * <pre>mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.renvito.design.start.StartHost</pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {StartHost.BackKey.class, StartHost.RenderThread.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartHost {

    private static final long STEP_MS = 50;
    private static final long SETTLE_MS = 1500;
    /** A screen that never stops changing is taken as it is after this long. */
    private static final long SETTLE_AT_MOST_MS = 10_000;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartHost.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Back on an activity that is not the task root finishes it through its finish(), as on a device. */
    @Implements(Activity.class)
    public static class BackKey extends ShadowActivity {
        @Implementation
        @Override
        protected void onBackPressed() {
            if (isTaskRoot()) {
                super.onBackPressed();
            } else {
                realActivity.finish();
            }
        }
    }

    /**
     * The render thread's part: an animation of a view's render node (a circular reveal) runs for
     * its duration and then ends, as the render thread ends it on a device; here the frames tell the time.
     */
    @Implements(value = RenderNodeAnimator.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class RenderThread extends ShadowNativeRenderNodeAnimator {
        @RealObject
        private RenderNodeAnimator animator;

        @Implementation
        protected void moveToRunningState() {
            reflector(Running.class, animator).moveToRunningState();
            long end = SystemClock.uptimeMillis() + animator.getDuration();
            Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (SystemClock.uptimeMillis() < end) {
                        Choreographer.getInstance().postFrameCallback(this);
                    } else if (reflector(Running.class, animator).getState() != 3) { // 3: already finished
                        // ends it where the view keeps it, which calls the animator's listeners once
                        reflector(Running.class, animator).getTarget().endAllAnimators();
                    }
                }
            });
        }
    }

    @ForType(RenderNodeAnimator.class)
    interface Running {
        @Direct
        void moveToRunningState();

        @Accessor("mState")
        int getState();

        @Accessor("mTarget")
        RenderNode getTarget();
    }

    /** One activity on the back stack and who is waiting for its result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Screen caller;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Screen caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    /** Who started each intent (an activity or the application context). */
    private final Map<Intent, Context> callers = new IdentityHashMap<>();
    private final LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
    private final File outDir = new File(System.getProperty("build.dir", "target"), "start");
    private final WebPages web = new WebPages();
    private final Windows windows = new Windows(web);
    private Application app;
    private Object handledPermissionRequest;
    private int toastsShown;
    private int shots;
    private String lastPrinted = "";
    private String lastPages = "";
    private String pending = "";
    private long pendingSince;
    private long changingSince;
    private boolean acted;
    private boolean inputClosed;

    @Test
    public void start() throws Exception {
        int port = ApiStubServer.start(0);
        String api = ApiStubServer.url();
        System.out.println("[host] API stand-in at " + api);
        app = RuntimeEnvironment.getApplication();
        AppPrefs.INSTANCE.setApiBaseUrl(api);
        UpgradeConfig.getInstance(app).setEndpoint("http://127.0.0.1:" + port);
        StandIn.decodeImages();
        SystemApps.install(app);
        ShadowView.setUseRealViewAnimations(true); // a view's animation moves on as its window is drawn (see Finger)
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                callers.put(intent, who);
                return null;
            }
        });
        outDir.mkdirs();
        readInput();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher, -1, null);
        long idleSince = System.currentTimeMillis();
        while (!stack.isEmpty()) {
            Thread.sleep(STEP_MS);
            Finger.pass(STEP_MS);
            followStarts();
            closeFinished();
            if (stack.isEmpty()) {
                break;
            }
            printToasts();
            askPermissions();
            boolean settled = describeWhenSettled();
            // a person acts on what is on the screen, so input waits until the screen has settled
            String line = settled ? input.poll() : null;
            if (line != null && !line.trim().isEmpty()) {
                idleSince = System.currentTimeMillis();
                if (!act(line.trim())) {
                    break;
                }
                acted = true;
                pending = ""; // the next input waits until the screen has settled again
            } else if (settled && inputClosed && System.currentTimeMillis() - idleSince > 3 * SETTLE_MS) {
                break;
            }
        }
        System.out.println(stack.isEmpty() ? "[host] the app closed its last screen" : "[host] end of run");
        ApiStubServer.stop();
    }

    private void readInput() {
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    input.add(line);
                }
            } catch (Exception ignored) {
                // no terminal: same as end of input
            }
            inputClosed = true;
        }, "host-input");
        reader.setDaemon(true);
        reader.start();
    }

    // ---- activities ----

    private void open(Intent intent, int requestCode, Screen caller) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // the system's permission prompt: see askPermissions
        }
        ActivityInfo info = null;
        if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            try {
                info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                System.out.println("[system] no such activity in the manifest: " + intent.getComponent().getClassName());
            }
        }
        if (info == null) {
            Pair<Integer, Intent> answer = SystemApps.answer(intent);
            if (answer == null) {
                System.out.println("[system] opens outside the app: " + intent);
            }
            if (caller != null && requestCode >= 0) {
                shadowOf(caller.activity()).receiveResult(intent, answer == null ? Activity.RESULT_CANCELED : answer.first,
                        answer == null ? null : answer.second);
            }
            return;
        }
        for (Screen screen : stack) {
            boolean singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            boolean singleTop = screen == stack.peek() && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
            if (screen.activity().getClass().getName().equals(info.name) && (singleTask || singleTop)) {
                while (stack.peek() != screen) {
                    stack.peek().activity().finish();
                    close(stack.pop());
                }
                screen.controller.newIntent(parcelled(intent));
                resume(screen);
                return;
            }
        }
        Screen below = stack.peek();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
        Screen screen = new Screen(Robolectric.buildActivity(type, parcelled(intent)), intent, requestCode, caller);
        stack.push(screen);
        screen.controller.setup();
        if (below != null && !below.activity().isFinishing()) {
            below.controller.pause();
            if (!isTranslucent(screen.activity())) {
                below.controller.stop();
                below.stopped = true;
            }
        }
    }

    /** Opens what was started, from any activity or the application context (a receiver, a presenter), for its caller. */
    private void followStarts() throws Exception {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(stack.peek().activity()).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            Context who = callers.remove(started.intent);
            Screen caller = null;
            for (Screen screen : stack) {
                caller = screen.activity() == who ? screen : caller;
            }
            open(started.intent, started.requestCode, caller);
        }
    }

    /** The copy that the other side gets: intents go between activities through a Parcel. */
    private static Intent parcelled(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private void closeFinished() {
        boolean uncovered = false;
        while (!stack.isEmpty() && stack.peek().activity().isFinishing()) {
            close(stack.pop());
            uncovered = true;
        }
        for (Screen screen : new ArrayList<>(stack)) {
            if (screen.activity().isFinishing()) {
                stack.remove(screen);
                close(screen);
            }
        }
        if (uncovered && !stack.isEmpty()) {
            resume(stack.peek());
        }
        for (Screen screen : stack) {
            shadowOf(screen.activity()).setIsTaskRoot(screen == stack.peekLast());
        }
    }

    private void close(Screen screen) {
        ShadowActivity shadow = shadowOf(screen.activity());
        screen.controller.pause().stop().destroy();
        if (screen.requestCode >= 0 && screen.caller != null && stack.contains(screen.caller)) {
            // by the request code it was asked with (Robolectric's lookup by intent loses it to a later start of the same screen)
            shadowOf(screen.caller.activity()).internalCallDispatchActivityResult(null, screen.requestCode, shadow.getResultCode(),
                    parcelled(shadow.getResultIntent()));
        }
    }

    private void resume(Screen screen) {
        if (screen.stopped) {
            screen.controller.restart();
            screen.stopped = false;
        }
        if (!screen.activity().isResumed()) {
            screen.controller.resume();
        }
    }

    private static boolean isTranslucent(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean translucent = a.getBoolean(0, false) || a.getBoolean(1, false);
        a.recycle();
        return translucent;
    }

    // ---- system prompts and toasts ----

    private void askPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(stack.peek().activity()).getLastRequestedPermission();
        if (request != null && request != handledPermissionRequest) {
            handledPermissionRequest = request;
            System.out.println("[system] " + stack.peek().activity().getClass().getSimpleName()
                    + " asks for " + String.join(", ", request.requestedPermissions) + ": type allow or deny");
        }
    }

    private void answerPermissions(boolean allow) {
        if (!(handledPermissionRequest instanceof ShadowActivity.PermissionsRequest)) {
            System.out.println("[system] no permission prompt is waiting");
            return;
        }
        ShadowActivity.PermissionsRequest request = (ShadowActivity.PermissionsRequest) handledPermissionRequest;
        handledPermissionRequest = new Object();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        stack.peek().activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Every toast shown since the last look, with the texts of a toast's own view. */
    private void printToasts() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            Toast toast = toasts.get(toastsShown);
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("[toast] " + (text == null && toast.getView() != null ? Windows.texts(toast.getView()) : text));
        }
    }

    // ---- what is on screen ----

    /**
     * Prints the front screen once it has stayed the same for SETTLE_MS (a ticking countdown
     * aside): the text when it changed (after an input also when only numbers changed), a PNG
     * after each input and when the shown pager page changed.
     */
    private boolean describeWhenSettled() throws Exception {
        List<View> shown = Windows.of(stack.peek().activity());
        StringBuilder state = new StringBuilder(stack.peek().activity().getClass().getName()).append('\n');
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < shown.size(); i++) {
            state.append(Windows.kind(shown.get(i), i));
            windows.list(shown.get(i), state);
            pages.append(Windows.pages(shown.get(i)));
        }
        String now = state.toString();
        String steady = (now + pages).replaceAll("\\d+", "#");
        long time = System.currentTimeMillis();
        if (!steady.equals(pending)) {
            changingSince = pending.isEmpty() ? time : changingSince;
            pending = steady;
            pendingSince = time;
        }
        if (time - pendingSince < SETTLE_MS && time - changingSince < SETTLE_AT_MOST_MS) {
            return false;
        }
        boolean changed = acted ? !now.equals(lastPrinted) : !now.replaceAll("\\d+", "#").equals(lastPrinted.replaceAll("\\d+", "#"));
        if (changed || acted || !pages.toString().equals(lastPages)) {
            File png = new File(outDir, String.format("%02d-%s.png", ++shots, stack.peek().activity().getClass().getSimpleName()));
            savePng(png, shown);
            if (changed) {
                System.out.println("[screen] " + now.replace("\n", "\n  ").trim());
            }
            System.out.println("[png] " + png.getAbsolutePath());
        }
        lastPrinted = now;
        lastPages = pages.toString();
        acted = false;
        changingSince = time;
        return true;
    }

    /** Draws the front activity (and the ones a translucent front shows through) and the windows over it. */
    private void savePng(File file, List<View> shown) throws Exception {
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        List<Screen> visible = new ArrayList<>();
        for (Screen screen : stack) {
            visible.add(0, screen);
            if (!isTranslucent(screen.activity())) {
                break;
            }
        }
        for (Screen screen : visible.subList(0, visible.size() - 1)) {
            drawAt(canvas, screen.activity().getWindow().getDecorView());
        }
        for (View window : shown) {
            drawAt(canvas, window);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws a window where the window manager puts it (a dialog centred, a popup at its place). */
    private static void drawAt(Canvas canvas, View window) {
        if (!(window.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return; // not shown yet
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        Rect at = new Rect();
        Gravity.apply(Gravity.getAbsoluteGravity(params.gravity, View.LAYOUT_DIRECTION_LTR), window.getWidth(), window.getHeight(),
                new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), params.x, params.y, at);
        if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
        }
        int save = canvas.save();
        canvas.translate(at.left, at.top);
        window.draw(canvas);
        canvas.restoreToCount(save);
    }

    // ---- the user's input ----

    private boolean act(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1].trim() : "";
        List<View> shown = Windows.of(stack.peek().activity());
        View top = shown.get(shown.size() - 1);
        switch (words[0]) {
            case "quit":
                return false;
            case "allow":
            case "deny":
                answerPermissions("allow".equals(line));
                return true;
            case "back":
                Finger.back(top);
                return true;
            case "push":
                System.out.println(SystemApps.push(app, rest));
                return true;
            case "notification":
                say(SystemApps.openNotification(app));
                return true;
            case "scroll":
            case "swipe":
            case "pull":
                say(scroll(top, line));
                return true;
            case "turn":
                say(turn(top, rest));
                return true;
            case "type":
                int eq = rest.indexOf('=');
                View field = eq < 0 ? null : field(top, rest.substring(0, eq).trim());
                if (field == null) {
                    System.out.println("[host] no text field: " + (eq < 0 ? "type FIELD=TEXT" : rest.substring(0, eq)));
                } else {
                    Finger.type((TextView) field, rest.substring(eq + 1));
                }
                return true;
            case "enter":
                View focused = top.findFocus();
                if (focused instanceof EditText) {
                    Finger.enter((TextView) focused);
                } else {
                    System.out.println("[host] no text field has the keyboard");
                }
                return true;
            case "link":
                if (!follow(top, rest)) {
                    System.out.println("[host] no link: " + rest);
                }
                return true;
            case "long":
                tap(top, rest, true);
                return true;
            default:
                tap(top, line, false);
                return true;
        }
    }

    private static void say(String message) {
        if (message != null) {
            System.out.println(message);
        }
    }

    /** Taps (or holds) the view, or the link of a web page, that name stands for: its text or id, NAME#2 the second one. */
    private void tap(View top, String name, boolean hold) {
        int place = place(name);
        name = unplaced(name);
        List<View> found = windows.find(top, name);
        if (found.size() >= place) {
            Finger.tap(found.get(place - 1), hold);
            return;
        }
        if (!follow(top, name)) {
            System.out.println("[host] nothing to tap: " + name + (found.isEmpty() ? "" : " (only " + found.size() + " on screen)"));
        }
    }

    /** Follows the link with this text in a web page on screen. */
    private boolean follow(View top, String text) {
        List<View> pages = new ArrayList<>();
        Windows.visit(top, view -> {
            if (view instanceof WebView) {
                pages.add(view);
            }
        });
        for (View page : pages) {
            if (web.follow((WebView) page, text)) {
                return true;
            }
        }
        return false;
    }

    /** The text field that name stands for: its hint or id, NAME#2 the second one. */
    private View field(View top, String name) {
        List<View> fields = new ArrayList<>();
        for (View view : windows.find(top, unplaced(name))) {
            if (view instanceof EditText) {
                fields.add(view);
            }
        }
        return fields.size() >= place(name) ? fields.get(place(name) - 1) : null;
    }

    /** The place on screen that NAME#2 names (top to bottom), 1 for a plain name. */
    private static int place(String name) {
        return name.matches(".*#\\d+") ? Integer.parseInt(name.substring(name.lastIndexOf('#') + 1)) : 1;
    }

    private static String unplaced(String name) {
        return name.matches(".*#\\d+") ? name.substring(0, name.lastIndexOf('#')) : name;
    }

    /** scroll down|up (the front list or scroll view), swipe left|right (a pager), pull (to refresh). */
    private static String scroll(View top, String line) {
        if ("pull".equals(line)) {
            View list = Windows.list(top);
            Finger.drag(list != null ? list : top, 0.5f, 0.15f, 0.5f, 0.75f);
            return null;
        }
        int dx = line.equals("swipe left") ? 1 : line.equals("swipe right") ? -1 : 0;
        int dy = line.equals("scroll down") ? 1 : line.equals("scroll up") ? -1 : 0;
        if (dx == 0 && dy == 0) {
            return "[host] scroll down, scroll up, swipe left, swipe right or pull";
        }
        View view = Windows.scroller(top, dx, dy);
        if (view == null && dy != 0) {
            return "[host] nothing on screen scrolls that way: " + line;
        }
        view = view != null ? view : top; // a swipe across the screen (a card stack)
        Finger.drag(view, 0.5f + 0.35f * dx, 0.5f + 0.3f * dy, 0.5f - 0.35f * dx, 0.5f - 0.3f * dy);
        return null;
    }

    /** Turns the wheel picker that shows value until value is in its middle. */
    private static String turn(View top, String value) {
        List<View> wheels = new ArrayList<>();
        Windows.visit(top, view -> {
            if (view instanceof WheelView) {
                wheels.add(view);
            }
        });
        for (View view : wheels) {
            WheelView wheel = (WheelView) view;
            for (int i = Math.max(0, wheel.getCurrentItem() - 2); i <= wheel.getCurrentItem() + 2
                    && i < wheel.getViewAdapter().getItemsCount(); i++) {
                if (value.equals(String.valueOf(wheel.getViewAdapter().getItemText(i)))) {
                    int item = i;
                    float[] middle = Finger.middle(wheel);
                    Finger.drag(wheel.getRootView(), middle[0], middle[1], middle[0],
                            middle[1] + (wheel.getCurrentItem() - item) * wheel.getHeight() / 2f, () -> wheel.getCurrentItem() == item);
                    return null;
                }
            }
        }
        return "[host] no wheel shows " + value;
    }
}
