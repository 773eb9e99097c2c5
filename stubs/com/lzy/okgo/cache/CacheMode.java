/*
 * Stand-in for okgo 3.0.4 (com.lzy.okgo), written from the app's calls: the cache modes OkGo takes.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network. */
    NO_CACHE
}
