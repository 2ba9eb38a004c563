/*
 * Drives MainActivity under Robolectric from both of its sides: the page side, by registering
 * "CallbackFromAndroid" on the launcher and calling "callNativeFunction" with JSON payloads, and
 * the SDK side, by calling the notifiers the activity registered on DataSdk directly. Replies to
 * the page arrive Base64-encoded and are decoded into page. SDK and runtime effects are checked
 * through the log messages logged under the "datasdk" and "NativeLauncher" tags. Each test first
 * runs launch, so the activity is already created, started, resumed and visible.
 */
package com.jalriza.h5;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.widget.FrameLayout;

import com.datasdk.DataSdk;
import com.jalriza.h5.module.R;

import org.egret.launcher.egret_android_launcher.NativeCallback;
import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * What the app does, through MainActivity as the runtime and the SDK reach it,
 * then the branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The keys match the names GameRoleInfo.toString prints, such as gameUserBalance=120, so the
     * role test can look for each key=value pair in the logged report. Every value is a string, so
     * getString reads them all.
     */
    private static final String ROLE = "{\"serverId\":\"s1\",\"serverName\":\"North\",\"gameRoleName\":\"Hero\","
            + "\"gameRoleId\":\"r42\",\"vipLevel\":\"3\",\"gameUserBalance\":\"120\",\"gameUserLevel\":\"17\","
            + "\"partyName\":\"Wolves\",\"roleCreateTime\":\"1700000000\"}";
    /**
     * amount is a string, so the pay test can replace "6.00" with a value that is not a number.
     * cpOrderId "cp-7" is the value the pay answers must echo back.
     */
    private static final String ORDER = "{\"amount\":\"6.00\",\"count\":\"1\",\"cpOrderId\":\"cp-7\","
            + "\"productName\":\"Gems\",\"goodsId\":\"g1\",\"extrasParams\":\"x\"}";

    /**
     * Kept so tests can drive later lifecycle steps such as pause and stop.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The launcher is a protected field of NativeActivity, reached by reflection through
     * RunMainActivity.field.
     */
    private NativeLauncher launcher;
    /** What the page received, decoded. */
    private final List<JSONObject> page = new ArrayList<>();

    /**
     * The callback must be registered between create and resume: callExternalInterface drops
     * values with no registered callback, so the onResume message would otherwise be lost, and
     * startShowsTheGameAndResumesThePage expects exactly that one message.
     */
    @Before
    public void launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        launcher = RunMainActivity.field(activity, "launcher");
        launcher.setExternalInterface("CallbackFromAndroid", data -> {
            try {
                // The lambda cannot throw the checked JSONException, so a reply that is not JSON
                // is rethrown as AssertionError to fail the test.
                page.add(new JSONObject(new String(Base64.getDecoder().decode(data), UTF_8)));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        });
        controller.start().resume().visible();
    }

    /** The page calls the app; returns only what it received for this call. */
    private List<JSONObject> send(String action, String data) {
        page.clear();
        launcher.callExternalInterface("callNativeFunction", "{\"action\":\"" + action + "\",\"data\":" + data + "}");
        // Runs the work queued on the main looper, so replies posted there are in page before it
        // is read.
        idle();
        return page;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless message i carries the expected action. getJSONObject throws when data is
     * missing or is not an object.
     */
    private static JSONObject data(List<JSONObject> messages, int i, String action) throws JSONException {
        assertEquals(action, messages.get(i).getString("action"));
        return messages.get(i).getJSONObject("data");
    }

    /**
     * Collects every message logged under the tag since the last ShadowLog.clear, including the
     * ones logged during launch.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startShowsTheGameAndResumesThePage() throws Exception {
        FrameLayout root = activity.findViewById(R.id.rootLayout);
        // The single child is the game view that initViews adds.
        assertEquals(1, root.getChildCount());
        assertTrue(logs("NativeLauncher").contains("gameStarted 100"));
        assertEquals(1, page.size());
        // An empty data object gives length 0.
        assertEquals(0, data(page, 0, "onResume").length());
    }

    @Test
    public void retryLoadsTheRuntimeAgainAfterOneSecond() throws Exception {
        NativeCallback progress = RunMainActivity.field(activity, "progressCallback");
        progress.onCallback("retryRequestingRuntime", 0);
        // At 999 ms only the first load has been logged. One more millisecond reaches the 1000 ms
        // delay and adds the second requestingRuntime entry, whose message reads
        // "requestingRuntime 0", hence startsWith.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, logs("NativeLauncher").stream().filter(m -> m.startsWith("requestingRuntime")).count());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, logs("NativeLauncher").stream().filter(m -> m.startsWith("requestingRuntime")).count());
    }

    @Test
    public void handshakeSendsTheChannelTypeOfTheSettings() throws Exception {
        Properties settings = new Properties();
        // The same resource that AppConfig loads from the class path, so the expected channel type
        // follows the settings rather than a fixed number.
        settings.load(getClass().getResourceAsStream("/datasdk.properties"));
        List<JSONObject> got = send("webDidLoad", "{}");
        assertEquals(1, got.size());
        assertEquals(Integer.parseInt(settings.getProperty("channelType")), data(got, 0, "setconfData").getInt("channel_type"));
    }

    @Test
    public void loginSendsTheUser() throws Exception {
        // Login succeeds only if Sdk.init saw a product code and key in the settings. Otherwise
        // User.login answers onFailed.
        List<JSONObject> got = send("login", "{}");
        assertEquals(1, got.size());
        JSONObject user = data(got, 0, "loginNotify");
        assertTrue(user.getBoolean("status"));
        assertFalse(user.getString("uid").isEmpty());
        assertFalse(user.getString("username").isEmpty());
        assertFalse(user.getString("token").isEmpty());
    }

    @Test
    public void logoutAfterLogin() throws Exception {
        // A user must be signed in first: logging out with nobody signed in answers a failure, as
        // logoutWithNobodySignedInFails shows.
        send("login", "{}");
        List<JSONObject> got = send("logout", "{}");
        assertEquals(1, got.size());
        assertTrue(data(got, 0, "logoutNotify").getBoolean("status"));
    }

    @Test
    public void switchSendsLogoutThenLoginWithTheNewUser() throws Exception {
        String first = data(send("login", "{}"), 0, "loginNotify").getString("uid");
        // With a user already signed in, User.login reports a switch of account. The page then
        // gets two messages in order, logoutNotify and then loginNotify, and the new random uid
        // differs from the first.
        List<JSONObject> got = send("login", "{}");
        assertEquals(2, got.size());
        assertTrue(data(got, 0, "logoutNotify").getBoolean("status"));
        JSONObject user = data(got, 1, "loginNotify");
        assertTrue(user.getBoolean("status"));
        assertNotEquals(first, user.getString("uid"));
    }

    @Test
    public void paySendsTheAnswerWithTheOrderNumber() throws Exception {
        // Payment.pay answers onFailed for every order, so the answer is status false and
        // "failed", with cpOrderNo echoing "cp-7".
        List<JSONObject> got = send("pay", "{\"orderInfo\":" + ORDER + ",\"roleInfo\":" + ROLE + "}");
        assertEquals(1, got.size());
        JSONObject answer = data(got, 0, "payNotify");
        assertFalse(answer.getBoolean("status"));
        assertEquals("failed", answer.getString("status_key"));
        assertEquals("cp-7", answer.getString("cpOrderNo"));
        // An amount that is not a number still gets a "failed" answer instead of no answer.
        String badAmount = "{\"orderInfo\":" + ORDER.replace("6.00", "6元") + ",\"roleInfo\":" + ROLE + "}";
        assertEquals("failed", data(send("pay", badAmount), 0, "payNotify").getString("status_key"));
    }

    @Test
    public void roleReportsReachTheSdkWithTheirEvent() throws Exception {
        // Each action is paired with the event that User.setGameRoleInfo logs. "enter server" is
        // logged only when neither the create flag nor the level-up flag is set.
        String[][] reports = {{"createRole", "create role"}, {"setRole", "enter server"}, {"updateRole", "level up"}};
        JSONObject role = new JSONObject(ROLE);
        for (String[] report : reports) {
            // Clearing drops the datasdk lifecycle logs from launch, so the single message counted
            // below is this report.
            ShadowLog.clear();
            // Role reports send nothing back to the page.
            assertTrue(send(report[0], ROLE).isEmpty());
            List<String> sdk = logs("datasdk");
            assertEquals(1, sdk.size());
            assertTrue(sdk.get(0), sdk.get(0).startsWith(report[1] + ":"));
            for (Iterator<String> keys = role.keys(); keys.hasNext(); ) {
                String key = keys.next();
                assertTrue(sdk.get(0), sdk.get(0).contains(key + "=" + role.getString(key)));
            }
        }
    }

    @Test
    public void badPayloadsSendNothing() {
        // Three payloads: text that is not JSON, an action without data, and an unknown action.
        // None of them may produce a reply.
        for (String payload : new String[] {"not json", "{\"action\":\"login\"}", "{\"action\":\"dance\",\"data\":{}}"}) {
            page.clear();
            launcher.callExternalInterface("callNativeFunction", payload);
            idle();
            assertTrue(payload, page.isEmpty());
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog text asks the player to confirm leaving the game. The negative button,
        // "continue game", must leave the activity running.
        assertEquals("确认退出游戏？", shadowOf(dialog).getMessage().toString());
        assertEquals("继续游戏", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button, "exit", finishes the activity.
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopReachesThePageAndTheSdk() throws Exception {
        page.clear();
        // Exactly one reply, onStop with empty data, so pausing sends nothing to the page. Both
        // lifecycle steps still reach the SDK's log.
        controller.pause().stop();
        assertEquals(1, page.size());
        assertEquals(0, data(page, 0, "onStop").length());
        assertTrue(logs("datasdk").containsAll(List.of("onPause", "onStop")));
    }

    @Test
    public void failedInitIsLogged() {
        // Calls the notifier the activity registered. Its failure is only logged, under the
        // "DataSdk--" tag.
        DataSdk.getInstance().getInitNotifier().onFailed("1", "bad key");
        assertTrue(logs("DataSdk--").contains("sdk init fail"));
    }

    @Test
    public void loginCancelAndFailureAreToldApart() throws Exception {
        page.clear();
        DataSdk.getInstance().getLoginNotifier().onCancel();
        // The failure message is built as "msg:" + msg + ",trace:" + trace, so "M" and "T" give
        // "msg:M,trace:T".
        DataSdk.getInstance().getLoginNotifier().onFailed("M", "T");
        JSONObject cancel = data(page, 0, "loginNotify");
        assertFalse(cancel.getBoolean("status"));
        assertEquals("cancel", cancel.getString("status_key"));
        JSONObject failure = data(page, 1, "loginNotify");
        assertFalse(failure.getBoolean("status"));
        assertEquals("failed", failure.getString("status_key"));
        assertEquals("msg:M,trace:T", failure.getString("message"));
    }

    @Test
    public void logoutWithNobodySignedInFails() throws Exception {
        // Sdk.init signed nobody in and this test does not log in, so User.logout answers
        // onFailed. Only the "msg:" prefix of the message is checked.
        JSONObject answer = data(send("logout", "{}"), 0, "logoutNotify");
        assertFalse(answer.getBoolean("status"));
        assertTrue(answer.getString("message").startsWith("msg:"));
    }

    @Test
    public void paySuccessAndCancelCarryTheOrder() throws Exception {
        page.clear();
        // Success carries all three order values. The extras come back under the key
        // "extarsParams", named as the notifier's parameter is.
        DataSdk.getInstance().getPayNotifier().onSuccess("ch-1", "cp-7", "x");
        DataSdk.getInstance().getPayNotifier().onCancel("cp-7");
        JSONObject success = data(page, 0, "payNotify");
        assertTrue(success.getBoolean("status"));
        assertEquals("cp-7", success.getString("cpOrderNo"));
        assertEquals("ch-1", success.getString("channelOrderNo"));
        assertEquals("x", success.getString("extarsParams"));
        JSONObject cancel = data(page, 1, "payNotify");
        assertFalse(cancel.getBoolean("status"));
        assertEquals("cancel", cancel.getString("status_key"));
        assertEquals("cp-7", cancel.getString("cpOrderNo"));
    }

    @Test
    public void failedOrCancelledSwitchSendsNothing() {
        page.clear();
        // A failed or cancelled switch reaches the page as nothing at all.
        DataSdk.getInstance().getSwitchAccountNotifier().onFailed("1", "no");
        DataSdk.getInstance().getSwitchAccountNotifier().onCancel();
        assertTrue(page.isEmpty());
    }

    @Test
    public void sdkExitScreenFinishesAndEndsTheProcess() {
        DataSdk.getInstance().getExitNotifier().onSDKExit();
        assertTrue(activity.isFinishing());
        // Robolectric's ShadowProcess records the kill of the process ID instead of ending the
        // test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void malformedOrderOrRoleReachesNoSdkCall() throws Exception {
        ShadowLog.clear();
        // Renaming a role key (partyName to party) makes the pay fail before any SDK call, and the
        // answer's message starts "msg:pay exception,". A renamed key in setRole likewise sends
        // nothing. The empty datasdk log shows that neither call reached the SDK.
        List<JSONObject> got = send("pay", "{\"orderInfo\":" + ORDER + ",\"roleInfo\":" + ROLE.replace("\"partyName\"", "\"party\"") + "}");
        assertTrue(data(got, 0, "payNotify").getString("message").startsWith("msg:pay exception,"));
        assertTrue(send("setRole", ROLE.replace("\"vipLevel\"", "\"vip\"")).isEmpty());
        assertTrue(logs("datasdk").isEmpty());
    }
}
