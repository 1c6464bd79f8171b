/*
 * Process-wide map from a caller-chosen key to an AdLoader, so a loader made in one place can be
 * fetched in another; put replaces any loader under the same key, and get returns null for an
 * unknown key.
 */
package com.example.basemode.ad.splash;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告加载器缓存
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final Map<String, AdLoader> loaders = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, AdLoader loader) {
        loaders.put(key, loader);
    }

    public AdLoader get(String key) {
        return loaders.get(key);
    }
}
