// Stand-in for the channel SDK's entry point: checks the product settings at init, logs the lifecycle
// calls and, having no exit screen of its own, leaves the exit to the game.
package com.datasdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {

    static final String TAG = "datasdk";

    private static final Sdk instance = new Sdk();

    boolean initialized;

    public static Sdk getInstance() {
        return instance;
    }

    /**
     * Starts a session with nobody signed in; fails when the product code or key is missing.
     */
    public void init(Activity activity, String productCode, String productKey) {
        User.getInstance().current = null;
        initialized = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        if (initialized) {
            DataSdk.getInstance().getInitNotifier().onSuccess();
        } else {
            DataSdk.getInstance().getInitNotifier().onFailed("1", "productCode and productKey are required");
        }
    }

    public void exit(Activity activity) {
        DataSdk.getInstance().getExitNotifier().onNoExiterProvide();
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
