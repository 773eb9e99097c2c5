/*
 * Stand-in for the Aliyun HTTPDNS SDK (com.alibaba.sdk.android.httpdns), written from the app's calls: the
 * settings of the DNS service for an account, kept by account id; host names are resolved by the system.
 */
package com.alibaba.sdk.android.httpdns;

import java.util.HashMap;
import java.util.Map;

public class InitConfig {

    private static final Map<String, InitConfig> CONFIGS = new HashMap<>();

    private final boolean enableHttps;
    private final int timeout;
    private final boolean enableCacheIp;
    private final boolean enableExpiredIp;

    private InitConfig(Builder builder) {
        enableHttps = builder.enableHttps;
        timeout = builder.timeout;
        enableCacheIp = builder.enableCacheIp;
        enableExpiredIp = builder.enableExpiredIp;
    }

    public static class Builder {

        private boolean enableHttps;
        private int timeout = 2000;
        private boolean enableCacheIp;
        private boolean enableExpiredIp;

        public Builder setEnableHttps(boolean enableHttps) {
            this.enableHttps = enableHttps;
            return this;
        }

        /** In ms. */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setEnableCacheIp(boolean enableCacheIp) {
            this.enableCacheIp = enableCacheIp;
            return this;
        }

        public Builder setEnableExpiredIp(boolean enableExpiredIp) {
            this.enableExpiredIp = enableExpiredIp;
            return this;
        }

        /** Makes the settings and keeps them for the account. */
        public InitConfig buildFor(String accountId) {
            InitConfig config = new InitConfig(this);
            synchronized (CONFIGS) {
                CONFIGS.put(accountId, config);
            }
            return config;
        }
    }
}
