package com.valvinia.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bitmaps within the memory the device has: the sample scale of downloaded images, decoding
 * resources and files at a reduced size, the profile picture taken by the camera or picked from
 * the gallery, and backgrounds of views.
 */
public class BitmapUtils {

	/** Intent extras naming a saved image: its folder and its file name without ".png". */
	public static final String FLODER_PATH = "FLODER_PATH";
	public static final String FILE_NAME = "FILE_NAME";

	/** Below this heap (bytes) a device counts as low on memory. */
	private static final long LOW_MEMORY_HEAP = 64L * 1024 * 1024;
	/** Free heap (bytes) needed to decode an image at full size. */
	private static final long FREE_SIZE_NEEDED = 8L * 1024 * 1024;

	private static int scale = 1;

	/** The sample size with which downloaded images are decoded (2 halves each side). */
	public static int getScale() {
		return scale;
	}

	public static void setScale(int newScale) {
		scale = newScale;
	}

	/** Whether a decode with these options produced an image. */
	public static boolean checkDecode(BitmapFactory.Options options) {
		return options.outWidth > 0 && options.outHeight > 0;
	}

	/** Whether the heap has room left to decode a large image. */
	public static boolean hasMoreFreeSize() {
		Runtime runtime = Runtime.getRuntime();
		long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
		return free > FREE_SIZE_NEEDED;
	}

	/** A medium-density device, or one with a small heap, is treated as low on memory. */
	public static boolean hasLowMemory(boolean isMetricsMedium) {
		return isMetricsMedium || Runtime.getRuntime().maxMemory() < LOW_MEMORY_HEAP;
	}

	/** A drawable resource decoded at half size on low-memory devices. */
	public static Bitmap decodeBitmapFromResource(Resources resources, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = hasLowMemory(false) ? 2 : 1;
		return BitmapFactory.decodeResource(resources, resId, options);
	}

	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}

	/** The image stored at the path, decoded no larger than needed for the given side, or null. */
	public static Bitmap loadBitmapFromFile(String path, int size) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, size);
		return BitmapFactory.decodeFile(path, options);
	}

	/** Stores the bitmap at the path as PNG; false when it could not be written. */
	public static boolean saveBitmapToFile(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** The action of the screen that deletes the saved profile picture; the app's prefix follows it. */
	public static final String ACTION_DELETE_PROFILE_IMG = "com.valvinia.mobile.ACTION_DELETE_PROFILE_IMG";

	/**
	 * A chooser between taking a picture with the camera (written to path + ".png") and picking
	 * one from the gallery; with a picture already saved, also deleting it (the delete screen of
	 * the action with the given prefix gets the picture's folder and name).
	 */
	public static Intent openCameraGalleryIntent(PackageManager packageManager, Context context, String path,
			boolean hasPicture, String actionDeletePrefix) {
		File file = new File(path + ".png");
		List<Intent> extra = new ArrayList<Intent>();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		if (camera.resolveActivity(packageManager) != null) {
			extra.add(camera);
		}
		if (hasPicture) {
			Intent delete = new Intent(ACTION_DELETE_PROFILE_IMG + actionDeletePrefix);
			delete.setPackage(context.getPackageName());
			delete.putExtra(FLODER_PATH, file.getParent());
			delete.putExtra(FILE_NAME, file.getName().replace(".png", ""));
			extra.add(delete);
		}
		Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
		gallery.setType("image/*");
		Intent chooser = Intent.createChooser(gallery, null);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extra.toArray(new Parcelable[extra.size()]));
		return chooser;
	}

	/** Whether a picture result came from the gallery (it carries the picked image's address). */
	public static boolean isGalleryActivityResult(Intent data, String path, Context context) {
		return data != null && data.getData() != null;
	}

	/**
	 * The address of the picture a camera or gallery result gives: the picked image, or else the
	 * file the camera wrote at path (with ".png").
	 */
	public static Uri cameraActivityResult(Intent data, String path, Context context) {
		if (data != null && data.getData() != null) {
			return data.getData();
		}
		return Uri.fromFile(new File(path + ".png"));
	}

	/** The picture at the address, scaled to about the given side and turned upright. */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int size) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, size);
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return null;
			}
			int degrees = orientation(context, uri);
			if (degrees == 0) {
				return bitmap;
			}
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (IOException e) {
			return null;
		}
	}

	private static int orientation(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				int value = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch (value) {
					case ExifInterface.ORIENTATION_ROTATE_90: return 90;
					case ExifInterface.ORIENTATION_ROTATE_180: return 180;
					case ExifInterface.ORIENTATION_ROTATE_270: return 270;
					default: return 0;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return 0;
		}
	}

	private static int sampleSize(int width, int height, int size) {
		int sample = 1;
		if (size <= 0) {
			return sample;
		}
		while (width / (sample * 2) >= size && height / (sample * 2) >= size) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * Draws a snapshot of the screen below the status bar onto the bitmap, scaled by the given factor: the toolbar
	 * (when given) and the view, each where it stands in the window less the status bar's height.
	 */
	public static void drawViewOnBitmap(View view, float scale, int statusBarHeight, View toolbar, Bitmap bitmap) {
		if (view == null || bitmap == null) {
			return;
		}
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scale, scale);
		for (View part : new View[]{toolbar, view}) {
			if (part == null) {
				continue;
			}
			int[] at = new int[2];
			part.getLocationInWindow(at);
			canvas.save();
			canvas.translate(at[0], at[1] - statusBarHeight);
			part.draw(canvas);
			canvas.restore();
		}
	}

	/** Draws the view as it is on screen and stores it as a PNG of that name in the pictures folder; false when it could not be written. */
	public static boolean makeScreenShot(View view, String fileName) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return false;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File folder = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
		if (folder == null || (!folder.exists() && !folder.mkdirs())) {
			return false;
		}
		return saveBitmapToFile(new File(folder, fileName).getPath(), bitmap);
	}
}
