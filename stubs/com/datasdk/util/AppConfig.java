// Stand-in for the channel SDK's settings: read from datasdk.properties on the class path.
package com.datasdk.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private final Properties settings = new Properties();

    private AppConfig() {
        try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("datasdk.properties")) {
            if (in != null) {
                settings.load(in);
            }
        } catch (IOException e) {
            Log.e("datasdk", "datasdk.properties: " + e.getMessage());
        }
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public String getProductCode() {
        return settings.getProperty("productCode");
    }

    public String getProductKey() {
        return settings.getProperty("productKey");
    }

    public int getChannelType() {
        return Integer.parseInt(settings.getProperty("channelType", "0"));
    }
}
