// Stand-in for the channel SDK's LoginNotifier.
package com.datasdk.notifier;

import com.datasdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String msg, String trace);
}
