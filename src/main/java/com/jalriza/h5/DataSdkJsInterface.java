/*
 * Turns JSON payloads sent by the H5 game into calls on the DataSdk User and Payment singletons.
 * MainActivity matches the incoming action string against the constants here, then calls login,
 * pay, logout or setRoleInfo on the one shared instance. Pay and role setup copy named string
 * fields from the JSON into OrderInfo and GameRoleInfo entities before handing them to the SDK.
 * Results come back through the notifiers registered in MainActivity, not through return values.
 * Parse failures are logged, and pay also reports them through the pay notifier.
 */
package com.jalriza.h5;

import android.app.Activity;
import android.util.Log;

import com.datasdk.DataSdk;
import com.datasdk.Payment;
import com.datasdk.User;
import com.datasdk.entity.GameRoleInfo;
import com.datasdk.entity.OrderInfo;

import org.json.JSONObject;

/**
 * datasdk工具类
 */
public class DataSdkJsInterface {

    /**
     * h5调用actionname常量
     */
    public static final String WEB_INIT_DID_ACTION = "webDidLoad";
    /**
     * These values must equal the "action" field the H5 side sends; MainActivity compares them
     * with equals, so the match is case-sensitive.
     */
    public static final String LOGIN_ACTION = "login";
    public static final String PAY_ACTION = "pay";
    public static final String LOGOUT_ACTION = "logout";
    public static final String CREATE_ROLE_ACTION = "createRole";
    /**
     * The H5 side sends "setRole" for entering a server; MainActivity maps it to setRoleInfo with
     * both flags false.
     */
    public static final String ENTER_SERVER_ACTION = "setRole";
    public static final String UPDATE_ROLE_ACTION = "updateRole";

    /**
     * Created eagerly when the class loads, and the class holds no mutable fields, so every caller
     * shares this object.
     */
    private static DataSdkJsInterface instance = new DataSdkJsInterface();

    public static DataSdkJsInterface getInstance() {
        return instance;
    }

    /**
     * 登录
     * @param activity
     */
    public void login(final Activity activity) {
        // Returns nothing; the outcome reaches H5 only through the LoginNotifier registered with
        // DataSdk.
        User.getInstance().login(activity);
    }

    /**
     * 支付
     * @param activity
     * @param dataJson
     */
    public void pay(final Activity activity, JSONObject dataJson) {
        // Both entities are built before the try so the catch can still read cpOrderID from a
        // half-filled order.
        OrderInfo orderInfo = new OrderInfo();
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        try {
            // Both nested objects are required; getJSONObject throws JSONException when either key
            // is missing or is not an object.
            JSONObject orderInfoDataJson = dataJson.getJSONObject("orderInfo");
            JSONObject roleInfoDataJson = dataJson.getJSONObject("roleInfo");
            // amount and count arrive as strings and are parsed here: "6.00" becomes 6.0, while
            // "abc" for amount or "1.5" for count throws NumberFormatException, which the catch
            // below handles.
            orderInfo.setAmount(Double.valueOf(orderInfoDataJson.getString("amount")));
            orderInfo.setCount(Integer.valueOf(orderInfoDataJson.getString("count")));
            // cpOrderId is read third, so a bad amount or count reports a null order number, while
            // a missing productName reports the id already set.
            orderInfo.setCpOrderID(orderInfoDataJson.getString("cpOrderId"));
            // JSON keys differ from setter names (productName to GoodsName, gameUserBalance to
            // GameBalance, gameUserLevel to GameRoleLevel), so H5 must use the keys shown.
            orderInfo.setGoodsName(orderInfoDataJson.getString("productName"));
            orderInfo.setGoodsID(orderInfoDataJson.getString("goodsId"));
            orderInfo.setExtrasParams(orderInfoDataJson.getString("extrasParams"));
            gameRoleInfo.setServerID(roleInfoDataJson.getString("serverId"));
            gameRoleInfo.setServerName(roleInfoDataJson.getString("serverName"));
            gameRoleInfo.setGameRoleName(roleInfoDataJson.getString("gameRoleName"));
            gameRoleInfo.setGameRoleID(roleInfoDataJson.getString("gameRoleId"));
            gameRoleInfo.setVipLevel(roleInfoDataJson.getString("vipLevel"));
            gameRoleInfo.setGameBalance(roleInfoDataJson.getString("gameUserBalance"));
            gameRoleInfo.setGameRoleLevel(roleInfoDataJson.getString("gameUserLevel"));
            gameRoleInfo.setPartyName(roleInfoDataJson.getString("partyName"));
            gameRoleInfo.setRoleCreateTime(roleInfoDataJson.getString("roleCreateTime"));
            // Reached only after all fifteen fields are read; the payment result arrives later
            // through the PayNotifier.
            Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
        } catch (Exception e) {
            // Any exception ends here: a missing key, a non-numeric amount or count, a null
            // dataJson, or an exception thrown by Payment.pay. H5 gets a failed payNotify, with
            // cpOrderNo only when it was read before the exception.
            Log.e("sfwarning", "pay exception:" + e.getMessage());
            DataSdk.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "pay exception", e.getMessage());
        }
    }

    /**
     * 登出
     * @param activity
     */
    public void logout(final Activity activity) {
        // The outcome reaches H5 through the LogoutNotifier, which sends logoutNotify.
        User.getInstance().logout(activity);
    }
    
   /**
     * 角色信息设置
     * @param activity
     * @param dataJson
     */
    public void setRoleInfo(Activity activity, JSONObject dataJson, boolean isCreateRole, boolean isLevelUp){
        // Reads the same nine role keys as pay's roleInfo, but from the top level of dataJson.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        try {
            gameRoleInfo.setServerID(dataJson.getString("serverId"));
            gameRoleInfo.setServerName(dataJson.getString("serverName"));
            gameRoleInfo.setGameRoleName(dataJson.getString("gameRoleName"));
            gameRoleInfo.setGameRoleID(dataJson.getString("gameRoleId"));
            gameRoleInfo.setVipLevel(dataJson.getString("vipLevel"));
            gameRoleInfo.setGameBalance(dataJson.getString("gameUserBalance"));
            gameRoleInfo.setGameRoleLevel(dataJson.getString("gameUserLevel"));
            gameRoleInfo.setPartyName(dataJson.getString("partyName"));
            gameRoleInfo.setRoleCreateTime(dataJson.getString( "roleCreateTime"));
            // The flag pairs used by MainActivity are: create role (true, false), enter server
            // (false, false), level up (false, true).
            User.getInstance().setGameRoleInfo(activity, gameRoleInfo, isCreateRole, isLevelUp);
        } catch (Exception e) {
            // Unlike pay, a failure here only logs, so H5 gets no reply.
            Log.e("sfwarning", "setRoleInfo exception:" + e.getMessage());
        }
    }
}
