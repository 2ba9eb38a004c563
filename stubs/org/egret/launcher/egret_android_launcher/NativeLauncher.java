// Stand-in for the game runtime launcher: no runtime is downloaded and the token is not checked. It shows a
// placeholder game view, reports the loading steps and passes named calls between the page and the app.
package org.egret.launcher.egret_android_launcher;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class NativeLauncher {

    private static final String TAG = "NativeLauncher";

    public int closeLoadingViewAutomatically;
    public int clearGameCache;
    public int logLevel;

    private final NativeActivity activity;
    private final Map<String, INativePlayer.INativeInterface> externalInterfaces = new HashMap<>();

    NativeLauncher(NativeActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the game view, a plain placeholder, into root.
     */
    public void initViews(FrameLayout root) {
        View gameView = new View(activity);
        gameView.setBackgroundColor(Color.rgb(0x20, 0x60, 0xa0));
        root.addView(gameView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void loadRuntime(String token) {
        progress("requestingRuntime", 0);
        progress("loadingRuntime", 50);
        progress("loadingGame", 100);
    }

    public void startRuntime(boolean showFPS) {
        progress("gameStarted", 100);
    }

    private void progress(String type, int current) {
        Log.i(TAG, type + " " + current);
        if (activity.progressCallback != null) {
            activity.progressCallback.onCallback(type, current);
        }
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        externalInterfaces.put(name, callback);
    }

    /**
     * Runs the callback registered under name; with none, the value is dropped.
     */
    public void callExternalInterface(String name, String value) {
        INativePlayer.INativeInterface callback = externalInterfaces.get(name);
        if (callback != null) {
            callback.callback(value);
        }
    }
}
