package com.gardario.haofangfa.talkshow.utils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Request signing. A classic request sends timestamp (Unix seconds) and sign = sign(timestamp); the
 * server recomputes it from the timestamp it got. A "biz" request signs its JSON instead:
 * md5 hex of URLEncoder.encode(json, "UTF-8") + userId + timestamp + signKey, sent with the
 * timestamp in the sign and timestamp headers (RetrofitManagerByUrl).
 */
public class SignUtils {

    /**
     * The salt both ends add before hashing.
     */
    public static final String signKey = "haofangfa-talkshow-sign";

    /**
     * Lower-case md5 hex of timestamp + signKey, e.g. 32 characters for "1700000000".
     */
    public static String sign(String timestamp) {
        return DigestUtils.md5Hex(timestamp + signKey);
    }
}
