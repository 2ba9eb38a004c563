package com.jalriza.h5;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * The app's start, with Robolectric as its Android host: launches MainActivity, plays the game page from the
 * file named by the system property "page" (one JSON payload a line) and prints what the page receives.
 * mvn -q test -Dtest=RunMainActivity -Dpage=page.txt
 */
@RunWith(RobolectricTestRunner.class)
public class RunMainActivity {

    /**
     * One of the runtime's protected fields of the activity ("launcher", "progressCallback"), as the runtime
     * reaches it.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(NativeActivity activity, String name) throws ReflectiveOperationException {
        Field field = NativeActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(activity);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        NativeLauncher launcher = field(controller.get(), "launcher");
        launcher.setExternalInterface("CallbackFromAndroid",
                data -> System.out.println("page got: " + new String(Base64.getDecoder().decode(data), UTF_8)));
        controller.start().resume().visible();
        for (String payload : Files.readAllLines(Paths.get(System.getProperty("page")), UTF_8)) {
            launcher.callExternalInterface("callNativeFunction", payload);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop().destroy();
    }
}
