// Stand-in for the subset of the OkGo HTTP library that the app calls, built on OkHttp 3.
package com.melriza.okgo.cache;

public enum CacheMode {
    /** Always request; nothing is stored. */
    NO_CACHE,
    /** Answer from an unexpired entry under the cache key without requesting; otherwise request and store the body. */
    IF_NONE_CACHE_REQUEST
}
