/*
 * Loads an image from a URL or a local file path into an ImageView through Glide, with a
 * placeholder drawable while it loads. Every public method is a thin overload that reaches
 * setImage with two flags: whether the string is a file path, and whether the result is decoded to
 * a Bitmap and set by a callback or handed to Glide to set on the view directly. The two-argument
 * forms use the default placeholder resource.
 */
package com.melriza.ybgjj.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melriza.ybgjj.BaseApplication;
import com.melriza.ybgjj.R;

import java.io.File;


public class ImageLoadUtil {

    public static void showImageForUrl(String url, ImageView imageView) {
        showImageForUrl(url, imageView, R.drawable.default_placeholder);
    }

    public static void showImageForUrl(String url, ImageView imageView, int placeHolderResId) {
        setImage(url, imageView, placeHolderResId, false, false);
    }

    public static void showImageForFilePath(String filePath, ImageView imageView) {
        showImageForFilePath(filePath, imageView, R.drawable.default_placeholder);
    }

    public static void showImageForFilePath(String filePath, ImageView imageView, int placeHolderResId) {
        setImage(filePath, imageView, placeHolderResId, true, false);
    }

    public static void setImageBitmapForUrl(String url, ImageView imageView) {
        setImageBitmapForUrl(url, imageView,  R.drawable.default_placeholder);
    }

    public static void setImageBitmapForUrl(String url, ImageView imageView, int placeHolderResId) {
        setImage(url, imageView, placeHolderResId, false, true);
    }

    public static void setImageBitmapForFilePath(String filePath, ImageView imageView) {
        setImageBitmapForFilePath(filePath, imageView, R.drawable.default_placeholder);
    }

    public static void setImageBitmapForFilePath(String filePath, ImageView imageView, int placeHolderResId) {
        setImage(filePath, imageView, placeHolderResId, true, true);
    }

    /**
     * For example, setImageBitmapForFilePath passes true, true, so the path becomes a file Uri and
     * the image is loaded as a Bitmap.
     */
    private static void setImage(final String pathOrUrl, final ImageView imageView, final int placeHolderResId, boolean fromFile, boolean setBitmap) {

        // Puts the decoded bitmap on the view once it is ready; it is only used in the setBitmap
        // branch.
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
            }
        };

        Object obj = pathOrUrl;

        if (fromFile) {
            // A file path is wrapped in a file Uri; a URL string goes to Glide as is.
            obj = Uri.fromFile(new File(pathOrUrl));
        }

        if (setBitmap) {
            // Requests use the application object as Glide's context, so they are not tied to the
            // lifecycle of the screen holding the view.
            Glide.with(BaseApplication.mApp)
                    .load(obj)
                    .asBitmap()
                    .placeholder(placeHolderResId)
                    .into(simpleTarget);
        } else {
            Glide.with(BaseApplication.mApp)
                    .load(obj)
                    .placeholder(placeHolderResId)
                    .into(imageView);
        }
    }

}
