package com.zalmevel.common.i18n.label;

/**
 * Stand-in for the platform's label lookup. No label packs are loaded here, so each lookup gives
 * the default text it was called with.
 */
public class SystemEnv {

    public static String getHtmlLabelName(int labelId, String defaultLabel) {
        return defaultLabel;
    }

    public static String getHtmlLabelName4Ebridge(long labelId, String defaultLabel) {
        return defaultLabel;
    }
}
