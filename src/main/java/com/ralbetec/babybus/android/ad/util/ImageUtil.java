/*
 * Saves a remote image as a PNG: Glide fetches it as a Bitmap asynchronously, and onResourceReady
 * writes the file, asks the media scanner to index it and shows a toast.
 */
package com.ralbetec.babybus.android.ad.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    /**
     * 用Glide下载图片并保存到相册目录
     */
    public static void saveImageByGlide(final Activity activity, String imageUrl) {
        // If Glide itself fails to load the image, onResourceReady never runs and no toast is
        // shown at all.
        Glide.with(activity).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // Millisecond timestamps keep names distinct across saves; the folder is the app's
                // own external pictures directory.
                File file = new File(dir, System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument 100 has no effect.
                    resource.compress(Bitmap.CompressFormat.PNG, 100, out);
                    //通知相册刷新
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    Toast.makeText(activity, "图片已保存", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
