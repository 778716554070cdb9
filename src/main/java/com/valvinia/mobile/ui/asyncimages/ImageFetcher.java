package com.valvinia.mobile.ui.asyncimages;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Loads images from their URLs into image views off the main thread, keeping the loaded bitmaps in a memory cache.
 * A view that is recycled for another URL before its image arrives keeps the newer one.
 */
public class ImageFetcher {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Context context;

    public ImageFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Shows the image at url in imageView; with fadeIn the image fades in when it arrives from the network. */
    public void loadImage(final String url, final ImageView imageView, final boolean fadeIn) {
        if (url == null || imageView == null) {
            return;
        }
        imageView.setTag(url);
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return UIUtils.LoadImageFromWebOperations(url);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                CACHE.put(url, bitmap);
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                    if (fadeIn) {
                        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                        fade.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
                        imageView.startAnimation(fade);
                    }
                }
            }
        }.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
