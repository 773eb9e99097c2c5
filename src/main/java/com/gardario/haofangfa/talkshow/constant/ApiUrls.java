package com.gardario.haofangfa.talkshow.constant;

import com.gardario.haofangfa.talkshow.utils.SettingsUtils;

/**
 * Addresses the app builds links and downloads from. None is written here: each hangs off the
 * server's base URL, the setting SettingsUtils.getBaseUrl reads, so a run or a test points them all
 * at its server. They are read once, when this class is first used.
 */
public class ApiUrls {

    /** Base URL of the server, ending in "/". */
    private static final String serverUrl = SettingsUtils.getBaseUrl(null);

    /** Account id of the HTTPDNS service. */
    public static final String appId = "talkshow";

    /** Second host of the play records (record/main, record/select_time). */
    public static final String consoleUrl = serverUrl;

    /** H5 pages, under three names: callers append "/#/page?query". */
    public static final String h5HostUrl = serverUrl + "h5";
    public static final String h5Url = h5HostUrl;
    public static final String defaultTitle = h5HostUrl;

    /** Invite page; callers append the inviter's id. */
    public static final String inviteH5Url = h5HostUrl + "/#/invitePage?inviteId=";

    /** Privacy policy and membership rules. */
    public static final String indexHtmlUrl = serverUrl + "privacy.html";
    public static final String knowledgeAgreementUrl = serverUrl + "member-rules.html";

    /** Audio, video and file paths from the server are relative to these. */
    public static final String cdnBaseUrl = serverUrl;
    public static final String imageCdnUrl = serverUrl;

    /** Key of the one-click login SDK. */
    public static final String encodedPayload = "";
}
