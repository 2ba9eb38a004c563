/*
 * Hosts the Egret native launcher that runs the H5 game and bridges it to DataSdk in both
 * directions. onCreate lays out views, registers the callNativeFunction interface and the SDK
 * notifiers, initialises Sdk, forwards onCreate, and only then loads the runtime. H5 sends JSON of
 * the form {action, data}, which is routed to DataSdkJsInterface. SDK results come back through
 * notifiers that build the same {action, data} shape and pass it to callJs, which Base64-encodes
 * it onto CallbackFromAndroid. Activity lifecycle calls are forwarded to Sdk, and onResume and
 * onStop are also announced to H5.
 */
package com.jalriza.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.FrameLayout;

import com.datasdk.DataSdk;
import com.datasdk.Extend;
import com.datasdk.Sdk;
import com.datasdk.entity.UserInfo;
import com.datasdk.notifier.ExitNotifier;
import com.datasdk.notifier.InitNotifier;
import com.datasdk.notifier.LoginNotifier;
import com.datasdk.notifier.LogoutNotifier;
import com.datasdk.notifier.PayNotifier;
import com.datasdk.notifier.SwitchAccountNotifier;
import com.datasdk.util.AppConfig;
import com.jalriza.h5.module.R;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeCallback;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5游戏入口
 */
public class MainActivity extends NativeActivity {

    /**
     * Assigned in onCreate and read by the anonymous interface, notifier and dialog callbacks; it
     * stays null until onCreate runs.
     */
    private Activity mActivity;

    /**
     * 占位图
     */
    private FrameLayout rootLayout = null;

    /**
     * 加载游戏用，见NativeActivity->launcher.loadRuntime
     */
    private final String token = "YOUR_EGRET_RUNTIME_TOKEN";

    /**
     * Log tag for every message this activity writes.
     */
    private final String TAG = "DataSdk--";

    /**
     * 用于延时加载游戏runtime
     */
    private Handler handler = new Handler();

    /**
     * Passed to launcher.startRuntime when the "loadingGame" progress event arrives.
     */
    private final boolean showFPS = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup steps below are ordered: the H5 interface and notifiers are registered before
        // Sdk.init and loadRuntime, so no early callback or message is missed.
        super.onCreate(savedInstanceState);
        // Must run before findViewById, otherwise rootLayout would be null.
        setContentView(R.layout.activity_main);
        // Set before the interfaces and notifiers are registered, because their callbacks pass
        // mActivity to the SDK.
        mActivity = this;

        //初始化占位图
        rootLayout = findViewById(R.id.rootLayout);
        // launcher is inherited from NativeActivity; it draws its views into rootLayout.
        launcher.initViews(rootLayout);

        //初始化白鹭H5sdk广播，供h5调用
        setExternalInterfaces();

        //初始化sdk回调
        initNotifier();

        //初始化sdk
        init();

        //初始化sdk生命周期
        Sdk.getInstance().onCreate(this);

        //初始化白鹭H5
        bailuInit();
    }

    /**
     * 设置供h5调用的H5广播
     */
    private void setExternalInterfaces() {
        // The payload must be JSON with a string "action" and an object "data"; data is required
        // even for login and logout, and if it is missing getJSONObject throws, so the action is
        // skipped and only logged.
        launcher.setExternalInterface("callNativeFunction", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String payload) {
                Log.d("callNativeFunction:", payload);
                try {
                    JSONObject callNativeFunctionObject = new JSONObject(payload);

                    String action = callNativeFunctionObject.getString("action");
                    JSONObject dataJson = callNativeFunctionObject.getJSONObject("data");
                    // Maps the action string to an index from 0 to 6; an unknown action keeps -1
                    // and falls to the default branch, which does nothing and sends no reply.
                    int actionIndex = -1;
                    if (action.equals(DataSdkJsInterface.WEB_INIT_DID_ACTION)) {
                        actionIndex = 0;
                    } else if (action.equals(DataSdkJsInterface.LOGIN_ACTION)) {
                        actionIndex = 1;
                    } else if (action.equals(DataSdkJsInterface.PAY_ACTION)) {
                        actionIndex = 2;
                    } else if (action.equals(DataSdkJsInterface.LOGOUT_ACTION)) {
                        actionIndex = 3;
                    } else if (action.equals(DataSdkJsInterface.CREATE_ROLE_ACTION)) {
                        actionIndex = 4;
                    } else if (action.equals(DataSdkJsInterface.ENTER_SERVER_ACTION)) {
                        actionIndex = 5;
                    } else if (action.equals(DataSdkJsInterface.UPDATE_ROLE_ACTION)) {
                        actionIndex = 6;
                    }

                    switch (actionIndex) {
                        case 0:
                            //发送初始化完成通知
                            JSONObject sdkInfo = new JSONObject();
                            // Answers webDidLoad with a message like
                            // {"action":"setconfData","data":{"channel_type":...}}, so H5 learns
                            // the channel type once its page has loaded.
                            sdkInfo.put("action", "setconfData");
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("channel_type", Extend.getInstance().getChannelType());
                            sdkInfo.put("data", dataObject);
                            callJs(sdkInfo.toString());
                            break;
                        case 1:
                            //登陆
                            DataSdkJsInterface.getInstance().login(mActivity);
                            break;
                        case 2:
                            //支付
                            DataSdkJsInterface.getInstance().pay(mActivity, dataJson);
                            break;
                        case 3:
                            //登出
                            DataSdkJsInterface.getInstance().logout(mActivity);
                            break;
                        case 4:
                            //角色创建
                            DataSdkJsInterface.getInstance().setRoleInfo(mActivity, dataJson, true, false);
                            break;
                        case 5:
                            //进入服务器
                            DataSdkJsInterface.getInstance().setRoleInfo(mActivity, dataJson, false, false);
                            break;
                        case 6:
                            //角色升级
                            DataSdkJsInterface.getInstance().setRoleInfo(mActivity, dataJson, false, true);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException ex) {
                    // Only JSONException is caught; pay and setRoleInfo catch everything
                    // themselves, but anything thrown by login or logout is not caught here.
                    Log.e(TAG, "callNativeFunction Exception:" + ex.getMessage());
                }
            }
        });
    }

    /**
     * 设置sdk回调
     */
    private void initNotifier() {
        // Each setter returns the DataSdk instance, which allows this chain; the pay notifier set
        // here is the one DataSdkJsInterface.pay reaches through getPayNotifier.
        DataSdk.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        //初始化成功
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // Init failure is only logged; H5 is never told.
                        Log.e(TAG, "sdk init fail");
                    }
                 })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        Log.i(TAG, "login success");
                        // On success H5 receives
                        // {"action":"loginNotify","data":{"status":true,"uid":...,"username":...,"token":...}}.
                        JSONObject loginNotifyObject = new JSONObject();
                        try {
                            loginNotifyObject.put("action", "loginNotify");
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("status", true);
                            dataObject.put("uid", userInfo.getUID());
                            dataObject.put("username", userInfo.getUserName());
                            dataObject.put("token", userInfo.getToken());
                            loginNotifyObject.put("data", dataObject);

                            callJs(loginNotifyObject.toString());
                        } catch (JSONException ex) {
                            Log.e(TAG, "login success, but throw exception when callJs:" + ex.getMessage());
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "login cancel");
                        JSONObject loginNotifyObject = new JSONObject();
                        try {
                            loginNotifyObject.put("action", "loginNotify");
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("status", false);
                            // status_key separates a user cancel ("cancel") from an error
                            // ("failed"); both carry status false.
                            dataObject.put("status_key", "cancel");
                            loginNotifyObject.put("data", dataObject);

                            callJs(loginNotifyObject.toString());
                        } catch (JSONException ex) {
                            Log.e(TAG, "login cancel, but throw exception when callJs:" + ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String msg, String trace) {
                        Log.d(TAG, "login failed");
                        JSONObject loginNotifyObject = new JSONObject();
                        try {
                            loginNotifyObject.put("action", "loginNotify");
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("status", false);
                            dataObject.put("status_key", "failed");
                            // Combines the two strings, for example msg "timeout" and trace "e1"
                            // give "msg:timeout,trace:e1"; a null becomes the text "null".
                            dataObject.put("message", "msg:" + msg + ",trace:" + trace);
                            loginNotifyObject.put("data", dataObject);

                            callJs(loginNotifyObject.toString());
                        } catch (JSONException ex) {
                            Log.e(TAG, "login failed, but throw exception when callJs:" + ex.getMessage());
                        }
                    }
                 })
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "lgout success");
                        JSONObject logoutNotifyObject = new JSONObject();
                        try {
                            logoutNotifyObject.put("action", "logoutNotify");
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("status", true);
                            logoutNotifyObject.put("data", dataObject);

                            callJs(logoutNotifyObject.toString());
                        } catch (JSONException ex) {
                            Log.e(TAG, "logout success, but throw exception when callJs:" + ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String msg, String trace) {
                        // A failed logout still sends logoutNotify, with status false and a
                        // message.
                        Log.d(TAG, "lgout failed msg:" + msg + ",trace:" + trace);
                        JSONObject logoutNotifyObject = new JSONObject();
                        try {
                            logoutNotifyObject.put("action", "logoutNotify");
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("status", false);
                            dataObject.put("message", "msg:" + msg + ",trace:" + trace);
                            logoutNotifyObject.put("data", dataObject);

                            callJs(logoutNotifyObject.toString());
                        } catch (JSONException ex) {
                            Log.e(TAG, "logout failed, but throw exception when callJs:" + ex.getMessage());
                        }
                    }
                })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String channelOrderNo, String cpOrderNo, String extarsParams) {
                        Log.d(TAG, "pay success");
                        JSONObject payNotifyObject = new JSONObject();
                        try {
                            payNotifyObject.put("action", "payNotify");
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("status", true);
                            // cpOrderNo is the game's own order id and channelOrderNo is the SDK
                            // channel's id; the key "extarsParams" is spelled as shown, and H5
                            // must read it that way.
                            dataObject.put("cpOrderNo", cpOrderNo);
                            dataObject.put("channelOrderNo", channelOrderNo);
                            dataObject.put("extarsParams", extarsParams);
                            payNotifyObject.put("data", dataObject);

                            callJs(payNotifyObject.toString());
                        } catch (JSONException ex) {
                            Log.e(TAG, "pay success, but throw exception when callJs:" + ex.getMessage());
                        }
                    }

                    @Override
                    public void onCancel(String cpOrderNo) {
                        Log.d(TAG, "pay cancel");
                        JSONObject payNotifyObject = new JSONObject();
                        try {
                            payNotifyObject.put("action", "payNotify");
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("status", false);
                            dataObject.put("status_key", "cancel");
                            dataObject.put("cpOrderNo", cpOrderNo);
                            payNotifyObject.put("data", dataObject);

                            callJs(payNotifyObject.toString());
                        } catch (JSONException ex) {
                            Log.e(TAG, "pay cancel, but throw exception when callJs:" + ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailed(String cpOrderNo, String msg, String trace) {
                        Log.d(TAG, "pay failed msg:" + msg + ",trace:" + trace);
                        JSONObject payNotifyObject = new JSONObject();
                        try {
                            payNotifyObject.put("action", "payNotify");
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("status", false);
                            dataObject.put("status_key", "failed");
                            // When pay fails before cpOrderId is read, cpOrderNo is null, and
                            // Android's JSONObject.put with a null value removes the key, so the
                            // message has no cpOrderNo.
                            dataObject.put("cpOrderNo", cpOrderNo);
                            dataObject.put("message", "msg:" + msg + ",trace:" + trace);
                            payNotifyObject.put("data", dataObject);

                            callJs(payNotifyObject.toString());
                        } catch (JSONException ex) {
                            Log.e(TAG, "pay failed, but throw exception when callJs:" + ex.getMessage());
                        }
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSDKExit() {
                        // killProcess ends the whole app process straight after finish, so no
                        // cached process is left behind.
                        mActivity.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    @Override
                    public void onNoExiterProvide() {
                        // Used when the SDK offers no exit screen of its own; "继续游戏" just
                        // dismisses the dialog, and "退出" finishes the activity without killing the
                        // process.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage("确认退出游戏？");
                        builder.setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.finish();
                            }
                        });
                        builder.create().show();
                    }
                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(final UserInfo userInfo) {
                        Log.d(TAG, "switch success");
                        JSONObject logoutNotifyObject = new JSONObject();
                        try {
                            logoutNotifyObject.put("action", "logoutNotify");
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("status", true);
                            logoutNotifyObject.put("data", dataObject);

                            callJs(logoutNotifyObject.toString());
                        } catch (JSONException ex) {
                            Log.e(TAG, "logout success, but throw exception when callJs:" + ex.getMessage());
                        }

                        JSONObject loginNotifyObject = new JSONObject();
                        try {
                            loginNotifyObject.put("action", "loginNotify");
                            JSONObject dataObject = new JSONObject();
                            dataObject.put("status", true);
                            dataObject.put("uid", userInfo.getUID());
                            dataObject.put("username", userInfo.getUserName());
                            dataObject.put("token", userInfo.getToken());
                            loginNotifyObject.put("data", dataObject);

                            callJs(loginNotifyObject.toString());
                        } catch (JSONException ex) {
                            Log.e(TAG, "login success, but throw exception when callJs:" + ex.getMessage());
                        }
                    }

                    // A failed or cancelled switch sends nothing to H5.
                    @Override
                    public void onFailed(String code, String msg) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sdk初始化
     */
    private void init() {
        // The product code and key come from AppConfig; the results arrive through the
        // InitNotifier registered just before.
        Sdk.getInstance().init(mActivity, AppConfig.getInstance().getProductCode(), AppConfig.getInstance().getProductKey());
    }

    /**
     * 白鹭H5初始化
     */
    private void bailuInit(){
        // These launcher fields are set before loadRuntime so they apply to this load.
        launcher.closeLoadingViewAutomatically = 1;
        launcher.clearGameCache = 0;
        launcher.logLevel = 2;

        // progressCallback is inherited from NativeActivity and is assigned before loadRuntime, so
        // it receives every progress event of that load.
        progressCallback = new NativeCallback() {
            @Override
            public void onCallback(String type, int current) {
                switch (type) {
                    case "requestingRuntime":
                        break;
                    case "loadingRuntime":
                        break;
                    case "retryRequestingRuntime":// 重试loadRuntime
                        // Each retry event schedules one more loadRuntime 1000 ms later on the
                        // activity's Handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                launcher.loadRuntime(token);// 进行重试
                            }
                        }, 1000);
                        break;
                    case "loadingGame":
                        // The runtime is started only once the launcher reports loadingGame.
                        launcher.startRuntime(showFPS);
                        break;
                    case "gameStarted":
                        break;
                    case "loadRuntimeFailed":
                        break;
                }
            }
        };
        // Starts the asynchronous load; progress is reported through progressCallback above.
        launcher.loadRuntime(token);
    }

    /**
     * 给H5传递消息，以及游戏生命周期消息
     */
    private void callJs(String msg) {
        // 消息可能含登录token，不写入日志
        Log.d(TAG, "callJs");
        // 消息以base64字符串传入h5
        final String base64 = Base64.encodeToString(msg.getBytes(),Base64.NO_WRAP);
        // H5 must Base64-decode the value; for example {"action":"onStop","data":{}} arrives as
        // its Base64 text, with no line breaks because of NO_WRAP.
        launcher.callExternalInterface("CallbackFromAndroid", base64);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the activity directly; Sdk.exit answers
        // through the ExitNotifier, either onSDKExit or the confirm dialog.
        exit();
    }

    /**
     * 调用sdk退出
     */
    private void exit(){
        //===================sdk退出界面===================
        Sdk.getInstance().exit(mActivity);
    }

    /**
     * sdk的生命周期
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first, then forwards the same event to Sdk with this
        // activity.
        Sdk.getInstance().onStart(mActivity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(mActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //游戏onResume，通知H5
        JSONObject jsonObj = new JSONObject();
        // put with these literal keys should not throw; if it did, callJs would still send
        // whatever was built.
        try {
            jsonObj.put("action", "onResume");
            jsonObj.put("data", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // H5 is told about the resume before the SDK is.
        callJs(jsonObj.toString());

        //游戏onResume，通知sdk
        Sdk.getInstance().onResume(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(mActivity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //游戏onStop，通知H5
        JSONObject jsonObj = new JSONObject();
        try {
            // H5 is told about the stop before the SDK is.
            jsonObj.put("action", "onStop");
            jsonObj.put("data", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(jsonObj.toString());

        //游戏onStop，通知sdk
        Sdk.getInstance().onStop(mActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(mActivity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarded so the SDK sees intents delivered to this running activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that results from screens the SDK opens reach it.
        Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }
}
