// Stand-in for the channel SDK's LogoutNotifier.
package com.datasdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String msg, String trace);
}
