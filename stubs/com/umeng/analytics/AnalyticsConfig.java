// Stand-in for the Umeng analytics SDK (plain): the setting is accepted; nothing is sent anyway.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
