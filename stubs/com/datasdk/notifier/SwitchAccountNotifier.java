// Stand-in for the channel SDK's SwitchAccountNotifier.
package com.datasdk.notifier;

import com.datasdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String code, String msg);

    void onCancel();
}
