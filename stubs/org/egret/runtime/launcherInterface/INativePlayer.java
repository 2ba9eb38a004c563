// Stand-in for the game runtime's player interface: only the named callback that the page and the app exchange.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String data);
    }
}
