/*
 * Wraps Glide to load an image URL into an ImageView with center crop, full disk caching, and a
 * default drawable used both while loading and on error. The callback variant also hands the
 * loaded Drawable to the caller. A new set of options is built on each call.
 */
package com.mirenor.mclibrary.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.smail.androidlibrary.R;

/**
 * 图片加载
 */
public class ImageLoader {
    /**
     * 加载图片
     */
    public static void load(Context context, String url, ImageView imageView){
        // The same drawable is used for the placeholder and the error image, so a failed load
        // looks the same as one still pending.
        RequestOptions options = new RequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide.with(context) ties the request to the lifecycle of that context.
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 加载网络图片回调 获取Drawable
     */
    public static void loadWithCallback(Context context, String url, ImageView imageView, ImageLoadCallback callback){
        RequestOptions options = new RequestOptions()
                .placeholder(context.getResources().getDrawable(R.drawable.icon_default_image))
                .error(context.getResources().getDrawable(R.drawable.icon_default_image))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(url)
                .apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide show the error drawable. The caller's callback is not
                // told about failures.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The callback runs before Glide sets the image. Returning false means Glide still
                // puts the drawable into imageView.
                callback.onResourceReady(resource);
                return false;
            }
        })
                .into(imageView);
    }

    /**
     * Receives the Drawable of a successful load from loadWithCallback.
     */
    public interface ImageLoadCallback{
        public void onResourceReady(Drawable drawable);
    }


}
