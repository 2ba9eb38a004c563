// Stand-in for the channel SDK's ExitNotifier.
package com.datasdk.notifier;

public interface ExitNotifier {
    /**
     * The SDK showed its own exit screen and the player left.
     */
    void onSDKExit();

    /**
     * The SDK has no exit screen: the game asks the player itself.
     */
    void onNoExiterProvide();
}
