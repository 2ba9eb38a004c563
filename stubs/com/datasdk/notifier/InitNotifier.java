// Stand-in for the channel SDK's InitNotifier.
package com.datasdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
