package com.gardario.haofangfa.talkshow.constant;

/**
 * Base of the H5 pages the share links open.
 */
public class AppConstants {
    public static final String WEB_BASE_URL = ApiUrls.h5HostUrl;
}
