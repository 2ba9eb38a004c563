// Stand-in for the game runtime launcher's activity: no engine or renderer, only what MainActivity uses.
package org.egret.launcher.egret_android_launcher;

import android.app.Activity;

public class NativeActivity extends Activity {

    protected NativeLauncher launcher = new NativeLauncher(this);

    /**
     * Receives the launcher's progress events; the subclass assigns it.
     */
    protected NativeCallback progressCallback;
}
