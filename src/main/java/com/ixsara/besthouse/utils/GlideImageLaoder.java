/*
 * Image loader for the banner view: each displayImage call hands the path, of any type Glide
 * accepts, to Glide to load into the given ImageView.
 */
package com.ixsara.besthouse.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * banner 用 Glide 加载图片
 */
public class GlideImageLaoder extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
