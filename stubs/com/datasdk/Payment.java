// Stand-in for the channel SDK's billing service: there is none here, so every order answers unpaid.
package com.datasdk;

import android.app.Activity;

import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.OrderInfo;

public class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        DataSdk.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "no billing service");
    }
}
