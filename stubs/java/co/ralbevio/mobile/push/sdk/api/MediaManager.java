/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Loads in-app images by URL into a memory cache. */
public class MediaManager {
    private static final ImageCache IMAGE_CACHE = new ImageCache();

    public static ImageCache getImageCache() {
        return IMAGE_CACHE;
    }

    /** Fetches the image on the calling thread; a failed or empty URL caches nothing. */
    public static void loadImageInCurrentThread(String url) {
        if (url == null || url.isEmpty() || IMAGE_CACHE.getImage(url, false) != null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    IMAGE_CACHE.put(url, bitmap);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Nothing cached: the in-app fragment hides the image.
        }
    }

    public static class ImageCache {
        private final Map<String, Bitmap> images = new HashMap<>();

        /** The cached image, or null; remove also drops it from the cache. */
        public synchronized Bitmap getImage(String url, boolean remove) {
            return remove ? images.remove(url) : images.get(url);
        }

        synchronized void put(String url, Bitmap bitmap) {
            images.put(url, bitmap);
        }
    }
}
