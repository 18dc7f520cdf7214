/*
 * Adapts Glide to the picture selector's ImageEngine interface, so the selector loads every image
 * through Glide. createGlideEngine creates one shared instance the first time it is called.
 * Long-image requests are sent to the ordinary ImageView path. Folder and grid thumbnails are
 * center-cropped, and GIFs are decoded as animations.
 */
package com.norvofen.ailotER.gallery;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            // The outer check skips the lock once the instance exists. The check inside the lock
            // stops two threads that both saw null from each creating an instance.
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    // 긴 이미지도 일반 ImageView 로 보여줌
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        loadImage(context, url, imageView, longImageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        // Hiding the subsampling view before showing the ImageView leaves only the plain view on
        // screen.
        longImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        loadImage(context, url, imageView);
    }

    // 앨범 목록 썸네일
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap decodes a still image, so an animated file shows as a single frame in the album
        // list.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    // 사진 목록 썸네일
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
