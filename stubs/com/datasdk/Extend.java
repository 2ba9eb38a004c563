// Stand-in for the channel SDK's extra queries: the channel type of the settings file.
package com.datasdk;

import com.datasdk.util.AppConfig;

public class Extend {

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return AppConfig.getInstance().getChannelType();
    }
}
