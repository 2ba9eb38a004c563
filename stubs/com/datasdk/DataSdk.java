// Stand-in for the channel SDK: keeps the game's notifiers, which the stand-in's other classes call.
package com.datasdk;

import com.datasdk.notifier.ExitNotifier;
import com.datasdk.notifier.InitNotifier;
import com.datasdk.notifier.LoginNotifier;
import com.datasdk.notifier.LogoutNotifier;
import com.datasdk.notifier.PayNotifier;
import com.datasdk.notifier.SwitchAccountNotifier;

public class DataSdk {

    private static final DataSdk instance = new DataSdk();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private SwitchAccountNotifier switchAccountNotifier;

    public static DataSdk getInstance() {
        return instance;
    }

    public DataSdk setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return this;
    }

    public DataSdk setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return this;
    }

    public DataSdk setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return this;
    }

    public DataSdk setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
        return this;
    }

    public DataSdk setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return this;
    }

    public DataSdk setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = switchAccountNotifier;
        return this;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }
}
