package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's cache modes (com.lzy.okgo.cache.CacheMode): only the two this app names.
 */
public enum CacheMode {
    /** 不使用缓存：每次都请求网络 */
    NO_CACHE,
    /**
     * 按 cacheKey 找缓存：有未过期的缓存就只回调 onCacheSuccess，不再请求；
     * 没有（或已过期）就请求网络，成功的结果按该 key 存下再回调 onSuccess。
     * 过期时间是 OkGo.getInstance().setCacheTime 设的全局时间。
     */
    IF_NONE_CACHE_COMPARE_KEY_REQUEST
}
