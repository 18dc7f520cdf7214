/*
 * Gives the picture library a local file path for an image URL by having Glide download the image
 * into its disk cache, and hands out one shared instance.
 */
package com.norvofen.ailotER.gallery;

import android.content.Context;

import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

public class GlideCacheEngine implements CacheResourcesEngine {

    private static final int GLIDE_VERSION = 4;

    private static GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    public static GlideCacheEngine createCacheEngine() {
        if (null == instance) {
            synchronized (GlideCacheEngine.class) {
                if (null == instance) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public String onCachePath(Context context, String url) {
        // This call blocks until Glide has the file or has failed, and the helper turns any
        // failure into null.
        File cacheFile = ImageCacheUtils.getCacheFileTo4x(context, url);

        if (null != cacheFile) {
            return cacheFile.getAbsolutePath();
        }
        // An empty path means the image could not be fetched or cached.
        return "";
    }
}
