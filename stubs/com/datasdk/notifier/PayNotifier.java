// Stand-in for the channel SDK's PayNotifier.
package com.datasdk.notifier;

public interface PayNotifier {
    void onSuccess(String channelOrderNo, String cpOrderNo, String extarsParams);

    void onCancel(String cpOrderNo);

    void onFailed(String cpOrderNo, String msg, String trace);
}
