package com.gardario.haofangfa.talkshow.constant;

import com.gardario.haofangfa.talkshow.utils.SettingsUtils;

/**
 * Relative image paths from the server are loaded from here.
 */
public class ApiConstants {
    public static final String IMAGE_BASE_URL = SettingsUtils.getBaseUrl(null);
}
