// Stand-in for OkGo's CacheMode (not served): the cache modes the app configures. This stand-in keeps no cache;
// every request goes to the network.
package com.lzy.okgo.cache;

/**
 * Only two of OkGo's modes exist here; OkGo also has DEFAULT, IF_NONE_CACHE_REQUEST and
 * FIRST_CACHE_THEN_REQUEST.
 */
public enum CacheMode {
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE
}
