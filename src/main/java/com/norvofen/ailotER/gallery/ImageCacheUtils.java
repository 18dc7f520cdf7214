/*
 * Helpers that have Glide fetch an image URL into its disk cache and return the cached file.
 * Callers can then treat the image as a local file, with one variant for each Glide API
 * generation.
 */
package com.norvofen.ailotER.gallery;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * @description: 图片缓存工具类，主要是将图片缓存到本地，方便作为本地图片的处理
 */
public class ImageCacheUtils {

    /**
     * Glide 4.x 版本获取缓存文件
     */
    public static File getCacheFileTo4x(Context context, String url) {
        try {
            // downloadOnly() asks for the source file rather than a decoded image, and get() waits
            // for it, so the caller's thread is held until the download ends; any exception,
            // including interruption, is printed and turned into null.
            return Glide.with(context).downloadOnly().load(url).submit().get();
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Glide 3.x 版本获取缓存文件
     */
    public static File getCacheFileTo3x(Context context, String url) {
        try {
            // SIZE_ORIGINAL for both dimensions requests the image at its own size rather than
            // resized to a target.
            FutureTarget futureTarget = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            return (File) futureTarget.get();
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
    }
}
