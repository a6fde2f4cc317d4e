package com.galrenex.basic.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    /**
     * 加载图片，可以设置占位图
     *
     * @param context       上下文
     * @param imageView     目标ImageView
     * @param url           图片的URL或文件路径
     * @param placeHolderRes 占位图资源ID
     */
    public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeHolderRes) {
        RequestOptions options = new RequestOptions();
        // -1 means no placeholder. Any other value is shown both while loading and when the load
        // fails.
        if (placeHolderRes != -1) {
            options.placeholder(placeHolderRes).error(placeHolderRes);
        }
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片，不带占位图
     *
     * @param context   上下文
     * @param imageView 目标ImageView
     * @param url       图片的URL或文件路径
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        // Passing -1 skips both the placeholder and the error image.
        loadImageWithPlaceholder(context, imageView, url, -1);
    }
}
