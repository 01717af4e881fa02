// Part of the stand-in host (Robolectric plays the phone): starts the app's launcher activity as
// the launcher does, runs activities started for a result and hands their result back, runs the
// services that the app starts, lets time pass on the main looper, and takes screenshots.
package com.sylazo.fsa.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Host {

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();
    private static final List<ServiceController<?>> SERVICES = new ArrayList<>();

    /** A path relative to the project's root; the JVM's working directory is `/`, as on a phone. */
    public static File file(String path) {
        return new File(System.getProperty("basedir", "."), path);
    }

    /** A phone with BLE, Bluetooth on and the app's permissions granted. */
    public static void phoneWithBle() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Starts the activity that the manifest names as launcher. */
    public static <T extends Activity> T launch() throws ClassNotFoundException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        T activity = start(intent);
        idle(300);
        return activity;
    }

    /** Starts the activity that was last started from this one. */
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        STARTED.add(controller);
        return controller.setup().get();
    }

    /** Closes every activity started here, last first, and every service, as when the app's process ends. */
    public static void closeAll() {
        SERVICES.forEach(ServiceController::destroy);
        SERVICES.clear();
        for (int i = STARTED.size() - 1; i >= 0; i--) {
            try {
                STARTED.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished and destroyed by the app itself
            }
        }
        STARTED.clear();
        endProcess();
    }

    /** As when the app's process ends: the next run of the app starts with a new default EventBus. */
    private static void endProcess() {
        try {
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            defaultBus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the activity that this one started, or starts, for a result until it finishes, then
     * hands the result back. Returns the finished activity.
     */
    public static <T extends Activity> T runForResult(Activity from, long timeoutMillis) throws ClassNotFoundException {
        if (!waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null, timeoutMillis))
            throw new AssertionError("no activity started for a result");
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Intent intent = started.intent;
        T child = start(intent);
        if (!waitFor(child::isFinishing, timeoutMillis))
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        ShadowActivity shadow = shadowOf(child);
        shadowOf(from).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        idle(500);
        return child;
    }

    /**
     * Lets this much time pass on the main looper, and about as much real time for the app's
     * timers and background threads.
     */
    public static void idle(long millis) {
        for (long passed = 0; passed < millis; passed += 50)
            step();
    }

    /** Lets time pass until the condition holds; false after timeoutMillis of real time. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean())
                return true;
        }
        return false;
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        runServices();
        try {
            Thread.sleep(40);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Creates and starts each service that the app started; an IntentService handles its intent on
     * its own worker thread while the main looper goes on. A service that stopped itself is destroyed.
     */
    @SuppressWarnings("unchecked")
    private static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> serviceClass = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = Robolectric.buildService(serviceClass, intent).create();
                SERVICES.add(service);
                service.get().onStartCommand(intent, 0, SERVICES.size());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        SERVICES.removeIf(service -> {
            if (!shadowOf(service.get()).isStoppedBySelf())
                return false;
            service.destroy();
            return true;
        });
    }

    /** Draws the activity's window into a PNG file. Needs the NATIVE graphics mode. */
    public static File screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = file(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
