/*
 * Each call starts its own AsyncTask, and the bitmap reaches the view in onPostExecute on the UI
 * thread. No field holds any picture, so the same address is fetched again on every call.
 */
package com.sollador;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a picture off the UI thread and shows it in an image view. An empty or unreachable
 * address leaves the view as laid out.
 */
public class ImageLoaderEvents {

    public ImageLoaderEvents(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        if (url == null || url.length() == 0) {
            return;
        }
        // THREAD_POOL_EXECUTOR lets several pictures load in parallel rather than one after
        // another.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream is = new URL(url).openStream();
                    try {
                        // decodeStream gives null for data it cannot decode, which onPostExecute
                        // treats like a failed download.
                        return BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
