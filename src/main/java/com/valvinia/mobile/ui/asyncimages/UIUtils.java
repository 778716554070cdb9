package com.valvinia.mobile.ui.asyncimages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.valvinia.mobile.ui.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The image helpers of the cash-back screens: the image fetcher, a blocking download, and the category images.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static ImageFetcher getImageFetcher(Context context) {
        return new ImageFetcher(context);
    }

    /** Downloads and decodes the image at url on the calling thread; null when it can't be had. */
    public static Bitmap LoadImageFromWebOperations(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The categories' images by category id. Id 0 is the image of all categories, which also stands for every
     * category without an image of its own.
     */
    public static Map<Integer, Bitmap> getCashBackCategoriesBitmapMap(Resources resources) {
        Map<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();
        Drawable drawable = resources.getDrawable(R.drawable.cb_store, null);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        images.put(0, bitmap);
        return images;
    }

    /** The small icon of a category on the result tag (one icon for every category). */
    public static int getCashBackCategorySmallDrawableId(int categoryId) {
        return R.drawable.cb_stores_icon;
    }
}
