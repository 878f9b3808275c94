package com.renvito.design.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.garvinex.library.config.UpgradeConfig;
import com.renvito.design.common.utils.AppPrefs;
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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The start: brings up the API stand-in, then runs the app in its host (Robolectric) the way a device
 * does. It launches the manifest's launcher activity, runs the main looper in real time, opens the
 * screens the app starts (results go back to the caller, finished screens uncover the one below)
 * and prints each screen that comes to the front with its visible texts and a PNG of it.
 * <p>
 * The host plays the device's part only: the person at the terminal is the touch screen. A line on
 * stdin taps the visible view with that text (or view id), {@code back} presses back, and
 * {@code allow}/{@code deny} answer the system's permission prompt. {@code quit} or end of input
 * stops the run once the screen has settled.
 * <pre>mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.renvito.design.start.StartHost</pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartHost {

    private static final long STEP_MS = 50;
    private static final long SETTLE_MS = 1500;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartHost.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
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
    private final LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
    private final File outDir = new File("target/start");
    private Application app;
    private Object handledPermissionRequest;
    private int toastsShown;
    private int shots;
    private String lastPrinted = "";
    private String pendingState = "";
    private long pendingSince;
    private boolean inputClosed;

    @Test
    public void start() throws Exception {
        int port = ApiStubServer.start(0);
        String api = ApiStubServer.url();
        System.out.println("[host] API stand-in at " + api);
        app = RuntimeEnvironment.getApplication();
        AppPrefs.INSTANCE.setApiBaseUrl(api);
        UpgradeConfig.getInstance(app).setEndpoint("http://127.0.0.1:" + port);
        // Java-only image pipeline, so file and http images decode on this host (BUILD-NOTES Q1)
        Fresco.shutDown();
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
        outDir.mkdirs();
        readInput();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launcher, -1, null);
        long idleSince = System.currentTimeMillis();
        while (!stack.isEmpty()) {
            Thread.sleep(STEP_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            followStarts();
            closeFinished();
            if (stack.isEmpty()) {
                break;
            }
            printToasts();
            askPermissions();
            boolean settled = describeWhenSettled();
            // a person taps what is on the screen, so input waits until the screen has settled
            String line = settled ? input.poll() : null;
            if (line != null) {
                idleSince = System.currentTimeMillis();
                if (!act(line.trim())) {
                    break;
                }
                pendingState = ""; // the next input waits until the screen has settled again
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
            System.out.println("[system] opens outside the app: " + intent);
            if (caller != null && requestCode >= 0) {
                shadowOf(caller.activity()).receiveResult(intent, Activity.RESULT_CANCELED, null);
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
                screen.controller.newIntent(intent);
                resume(screen);
                return;
            }
        }
        Screen below = stack.peek();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.name);
        Screen screen = new Screen(Robolectric.buildActivity(type, intent), intent, requestCode, caller);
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

    private void followStarts() throws Exception {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(stack.peek().activity()).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            open(started.intent, started.requestCode, stack.peek());
        }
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
    }

    private void close(Screen screen) {
        ShadowActivity shadow = shadowOf(screen.activity());
        screen.controller.pause().stop().destroy();
        if (screen.requestCode >= 0 && screen.caller != null && stack.contains(screen.caller)) {
            shadowOf(screen.caller.activity()).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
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
        ShadowActivity.PermissionsRequest request = (ShadowActivity.PermissionsRequest) handledPermissionRequest;
        if (request == null) {
            return;
        }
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

    private void printToasts() {
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    // ---- what is on screen ----

    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == stack.peek().activity())) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    /** Prints the front screen once its texts have stayed the same for SETTLE_MS. */
    private boolean describeWhenSettled() throws Exception {
        StringBuilder state = new StringBuilder(stack.peek().activity().getClass().getName()).append('\n');
        collect(stack.peek().activity().getWindow().getDecorView(), state);
        for (Dialog dialog : dialogs()) {
            state.append("[dialog]\n");
            collect(dialog.getWindow().getDecorView(), state);
        }
        String now = state.toString();
        long time = System.currentTimeMillis();
        if (!now.equals(pendingState)) {
            pendingState = now;
            pendingSince = time;
            return false;
        }
        if (time - pendingSince < SETTLE_MS) {
            return false;
        }
        if (!now.equals(lastPrinted)) {
            lastPrinted = now;
            File png = new File(outDir, String.format("%02d-%s.png", ++shots, stack.peek().activity().getClass().getSimpleName()));
            savePng(png);
            System.out.println("[screen] " + now.replace("\n", "\n  ").trim());
            System.out.println("[png] " + png.getAbsolutePath());
        }
        return true;
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof WebView && view.isShown()) {
            out.append("[web] ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
            return;
        }
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 && view.getHeight() == 0) {
            return;
        }
        if (view instanceof DraweeView && ((DraweeView<?>) view).getHierarchy() instanceof GenericDraweeHierarchy) {
            ((GenericDraweeHierarchy) ((DraweeView<?>) view).getHierarchy()).setFadeDuration(0);
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.append(((TextView) view).getText().toString().trim().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the front activity (and the ones a translucent front shows through) and its dialogs. */
    private void savePng(File file) throws Exception {
        View front = stack.peek().activity().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(front.getWidth(), 1), Math.max(front.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        List<Screen> visible = new ArrayList<>();
        for (Screen screen : stack) {
            visible.add(0, screen);
            if (!isTranslucent(screen.activity())) {
                break;
            }
        }
        for (Screen screen : visible) {
            drawCentered(canvas, screen.activity().getWindow().getDecorView(), bitmap);
        }
        for (Dialog dialog : dialogs()) {
            canvas.drawColor(0x66000000);
            drawCentered(canvas, dialog.getWindow().getDecorView(), bitmap);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void drawCentered(Canvas canvas, View view, Bitmap bitmap) {
        int save = canvas.save();
        canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
        view.draw(canvas);
        canvas.restoreToCount(save);
    }

    // ---- the user's input ----

    private boolean act(String line) {
        if (line.isEmpty()) {
            return true;
        }
        if ("quit".equals(line)) {
            return false;
        }
        if ("allow".equals(line) || "deny".equals(line)) {
            answerPermissions("allow".equals(line));
            return true;
        }
        List<Dialog> shown = dialogs();
        if ("back".equals(line)) {
            if (!shown.isEmpty()) {
                shown.get(shown.size() - 1).onBackPressed();
            } else {
                stack.peek().activity().onBackPressed();
            }
            return true;
        }
        View target = null;
        for (int i = shown.size() - 1; i >= 0 && target == null; i--) {
            target = find(shown.get(i).getWindow().getDecorView(), line);
        }
        if (target == null && shown.isEmpty()) {
            target = find(stack.peek().activity().getWindow().getDecorView(), line);
        }
        while (target != null && !target.isClickable()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            System.out.println("[host] nothing to tap: " + line);
        } else {
            target.performClick();
        }
        return true;
    }

    private static View find(View view, String what) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && what.equals(((TextView) view).getText().toString().trim())
                || view.getId() != View.NO_ID && view.getResources() != null && what.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
