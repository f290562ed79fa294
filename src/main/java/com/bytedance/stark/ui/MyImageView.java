/*
 * Loads a picture from a network URL. setImageURI opens and decodes the stream on a new worker
 * thread, then posts the bitmap back to the view's UI thread, since views may only be changed
 * there. A read failure only reaches the error log.
 */
package com.bytedance.stark.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.core.host.common.config.MiniApkConfigCenter;

/**
 * 从网络地址加载图片的 ImageView
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(final String url) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                post(() -> setImageBitmap(bitmap));
            } catch (IOException e) {
                MiniApkConfigCenter.logError("MyImageView", "load " + url + ": " + e);
            }
        }).start();
    }
}
