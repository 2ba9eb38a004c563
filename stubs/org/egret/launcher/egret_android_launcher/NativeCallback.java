// Stand-in for the game runtime launcher's progress callback.
package org.egret.launcher.egret_android_launcher;

public interface NativeCallback {
    void onCallback(String type, int current);
}
