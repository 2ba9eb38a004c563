// Stand-in for the channel SDK's account service: signs in local guests, kept in memory only, and logs the
// role reports it is given.
package com.datasdk;

import android.app.Activity;
import android.util.Log;

import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User instance = new User();

    /**
     * The signed-in user, null when nobody is.
     */
    UserInfo current;

    public static User getInstance() {
        return instance;
    }

    /**
     * Signs in a new guest; with a user already signed in, this is a switch of account.
     */
    public void login(Activity activity) {
        DataSdk dataSdk = DataSdk.getInstance();
        if (!Sdk.getInstance().initialized) {
            dataSdk.getLoginNotifier().onFailed("sdk not initialized", "login");
            return;
        }
        boolean switching = current != null;
        String uid = UUID.randomUUID().toString();
        current = new UserInfo(uid, "guest_" + uid.substring(0, 8), UUID.randomUUID().toString());
        if (switching) {
            dataSdk.getSwitchAccountNotifier().onSuccess(current);
        } else {
            dataSdk.getLoginNotifier().onSuccess(current);
        }
    }

    public void logout(Activity activity) {
        if (current == null) {
            DataSdk.getInstance().getLogoutNotifier().onFailed("nobody signed in", "logout");
            return;
        }
        current = null;
        DataSdk.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole, boolean isLevelUp) {
        String event = isCreateRole ? "create role" : isLevelUp ? "level up" : "enter server";
        Log.i(Sdk.TAG, event + ": " + gameRoleInfo);
    }
}
