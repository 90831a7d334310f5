package com.syravel.sdk.core.managers;

import com.syravel.sdk.core.common.FIZZUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * FIZZCacheManager is the Subsystem holding responsibility for caching the
 * data retrieved from URLs.
 *
 */
public class FIZZCacheManager {

    private static FIZZCacheManager sInstance = new FIZZCacheManager();
    /**
     * Entries live only in memory and are keyed by the MD5 of the URL.
     */
    private Map<String, String> mMockMap = new ConcurrentHashMap<>();

    public static FIZZCacheManager getInstance() {
        return sInstance;
    }

    /**
     * Check if cache mechanism should be enabled or not
     *
     * @return flag indicating whether the cache mechanism should be enabled or not
     */
    public boolean isCacheEnabled() {
        // This always returns false. The map below is still read and written regardless of this
        // flag.
        return false;
    }

    /**
     * Get the cached data retrieved from an specific URL
     *
     * @param url Url for which we are looking for a cached result
     * @return cached data or null
     */
    public String getDataFromUrl(String url) {
        String key = FIZZUtil.generateMD5(url);
        return mMockMap.get(key);
    }

    /**
     * Cache the data received from an url request.
     *
     * @param url  Url from which the data has been requested.
     * @param data Data received by the url request as a string
     */
    public void saveDataForUrl(String url, String data) {
        String key = FIZZUtil.generateMD5(url);
        // ConcurrentHashMap rejects null values, so null data throws a NullPointerException.
        mMockMap.put(key, data);
    }
}
