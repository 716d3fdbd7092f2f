package com.soltebex.sdk.appsfire;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.soltebex.sdk.util.MNGDebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * An utility class which is responsible of loading images from static resource
 * folder, converting them to bitmap or typeface, and caching them for later
 * uses
 */
public class MNGAFResourcesManager {

	private static final String TAG = MNGAFResourcesManager.class.getSimpleName();
	/**
	 * Caches keyed by resource name. Only successful loads are stored, so a missing resource is
	 * looked up again on every call.
	 */
	private HashMap<String, BitmapDrawable> mBitmapsMap;
	private HashMap<String, Typeface> mTypefacesMap;
	/**
	 * Created lazily by getInstance on first use, so all callers share the same caches.
	 */
	private static MNGAFResourcesManager mInstance;

	/**
	 * Hide default constructor
	 */
	private MNGAFResourcesManager() {
		this.mBitmapsMap = new HashMap<String, BitmapDrawable>();
		this.mTypefacesMap = new HashMap<String, Typeface>();
	}
	
	/**
	 * Get the singleton instance
	 */
	public static MNGAFResourcesManager getInstance() {
		if (null == mInstance) {
			mInstance = new MNGAFResourcesManager();
		}
		
		return mInstance;
	}

	/**
	 * Helper to open resource files as input stream
	 * 
	 * @param resName
	 *            the name of the resource
	 * @return an input stream
	 */
	private InputStream openStaticResource(Context context, String resName) {
		// Lookup order is the class-loader resource, then the AIR extension asset path, then
		// "appsfire/" in the app assets; the first stream that opens wins. Open failures are
		// ignored and null is returned when none opens.
		InputStream result = null;

		// try to open as a resource
		result = ((ClassLoader) MNGAFUtils.class.getClassLoader()).getResourceAsStream(
				"com/soltebex/sdk/appsfire/com.soltebex.sdk.appsfire.resources/" + resName);

		// or as an asset
		if (null == result) {
			AssetManager assetManager = context.getAssets();

			try {
				result = assetManager.open("META-INF/AIR/extensions/com.appsfire.AppsfireANE/META-INF/ANE/Android-ARM/"
						+ "com.soltebex.sdk.appsfire.resources/" + resName);
			} catch (Exception e) {}

			if (null == result) {
				try {
					result = assetManager.open("appsfire/" + resName);
				} catch (Exception e) {}
			}
		}

		return result;
	}

	/**
	 * Loads a static resource into a bitmap drawable
	 * @param context context from wich we get the resource
	 * @param resourceName the resource of the name
	 * @return Bitmap drawable from the resource's name
	 */
	@SuppressLint("DefaultLocale")
	public BitmapDrawable getBitmapByName(Context context, String resourceName) {
		BitmapDrawable result = null;

		try {
			result = this.mBitmapsMap.get(resourceName);

			if (result == null) {
				result = loadTransientBitmapInternal(context, resourceName);

				if (result != null) {
					this.mBitmapsMap.put(resourceName, result);
				} else {
					MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
				}
			}
		} catch (Exception e) {
			MNGDebugLog.e(TAG, "Exception while loading resource '" + resourceName + "': "
							+ e.toString(), e);
			result = null;
		} catch (Error e) {
			MNGDebugLog.e(TAG, "Error while loading resource '" + resourceName + "': "
							+ e.toString(), e);
			result = null;
		}

		return result;
	}

	/**
	 * Helper method to actually create a BitmapDrawable out of a resource
	 */
	@SuppressLint("DefaultLocale")
	private BitmapDrawable loadTransientBitmapInternal(Context context, String resourceName) {
		BitmapDrawable resultBitmapDrawable = null;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// ARGB_8888 keeps an alpha channel, which both the PNG path and the JPG-plus-mask path
			// need.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			InputStream is;

			// Create a temporary bitmap from the resource stream
			if ((is = openStaticResource(context, resourceName)) != null) {
				Bitmap tempBitmap = BitmapFactory.decodeStream(is, null, options);

				resultBitmapDrawable = new BitmapDrawable(context.getResources(), tempBitmap);
				resultBitmapDrawable.setFilterBitmap(true);
				resultBitmapDrawable.setAntiAlias(true);

				is.close();
			} else if (resourceName.toLowerCase().endsWith(".png")) {

				// With no PNG found, "x.png" falls back to "x.jpg" for color and "x_a.jpg" for the
				// mask; the substring drops the 4-character ".png" suffix. The suffix test ignores
				// case, so "X.PNG" maps to "X.jpg".
				InputStream alphaIs = openStaticResource(context, resourceName.substring(0, resourceName.length() - 4) + "_a.jpg");
				InputStream colorIs = openStaticResource(context, resourceName.substring(0, resourceName.length() - 4) + ".jpg");

				if (colorIs != null && alphaIs != null) {
					// Fall back to a JPG color image combined with a JPG alpha mask.
					// The mask's red channel becomes the alpha channel.
					ColorMatrix alphaChannelFilter = new ColorMatrix(new float[] {
							0, 0, 0, 0, 0, // red
							0, 0, 0, 0, 0, // green
							0, 0, 0, 0, 0, // blue
							1, 0, 0, 0, 0, // alpha
					});
					ColorMatrixColorFilter acf = new ColorMatrixColorFilter(alphaChannelFilter);

					Bitmap tmp = BitmapFactory.decodeStream(colorIs, null, options);
					Bitmap bmp = Bitmap.createBitmap(tmp.getWidth(), tmp.getHeight(), Bitmap.Config.ARGB_8888);

					Canvas cv = new Canvas(bmp);
					// DENSITY_NONE stops the canvas from scaling the bitmaps drawn on it by
					// density, so color and mask line up pixel for pixel.
					cv.setDensity(Bitmap.DENSITY_NONE);
					cv.drawBitmap(tmp, 0, 0, null); // use default paint
					// Recycled once copied into bmp; tmp must not be drawn after this line.
					tmp.recycle();

					Bitmap alphaBmp = BitmapFactory.decodeStream(alphaIs, null, options);
					Paint paint = new Paint();
					paint.setColorFilter(acf);
					// DST_IN keeps the color already drawn and multiplies it by the mask's alpha,
					// which the filter took from the mask's red channel: red 255 leaves a pixel
					// opaque, red 0 makes it transparent.
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
					cv.drawBitmap(alphaBmp, 0, 0, paint);
					alphaBmp.recycle();

					resultBitmapDrawable = new BitmapDrawable(context.getResources(), bmp);
					resultBitmapDrawable.setFilterBitmap(true);
					resultBitmapDrawable.setAntiAlias(true);

					colorIs.close();
				} else {
					MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
				}
			} else {
				MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
			}
		} catch (Exception e) {
			MNGDebugLog.e(TAG, "Exception while loading resource '" + resourceName + "': "
							+ e.toString(), e);
			resultBitmapDrawable = null;
		} catch (Error e) {
			MNGDebugLog.d(TAG, "Error while loading resource '" + resourceName + "': "
					+ e.toString(), e);
			resultBitmapDrawable = null;
		}

		return resultBitmapDrawable;
	}

	/**
	 * Loads a typeface from a font file
	 * @param context context to get access to resources
	 * @param resourceName the typeface name
	 * @return the typeface, or null if it could not be loaded
	 */
	public synchronized Typeface getTypefaceByName(Context context, String resourceName) {
		Typeface result = null;

		try {
			result = this.mTypefacesMap.get(resourceName);

			if (null == result) {
				InputStream is = openStaticResource(context, resourceName);

				if (is != null) {
					// Typeface is built from a file, so the font stream is first copied to
					// "tmpfont_<name>" in the app's files directory; that file is rewritten on
					// every uncached load.
					File f = new File(context.getFilesDir(), "tmpfont_"	+ resourceName);
					FileOutputStream fos = new FileOutputStream(f);
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}

					fos.flush();
					fos.close();
					is.close();

					result = Typeface.createFromFile(new File(context.getFilesDir(), "tmpfont_" + resourceName));

					this.mTypefacesMap.put(resourceName, result);
				} else {
					MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
				}
			}
		} catch (Exception e) {
			MNGDebugLog.e(TAG, "exception in getTypefaceByName: " + e.toString(), e);
			result = null;
		}

		return result;
	}

	/**
	 * Pre load all fonts for later usage
	 * @param context context to access to the resources
	 */
	public void loadAllTypeFaces(final Context context) {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				getTypefaceByName(context, MNGAFConstants.ARIAL_REGULAR);
				getTypefaceByName(context, MNGAFConstants.GAUTHAM_LIGHT);
				getTypefaceByName(context, MNGAFConstants.GAUTHAM_MEDIUM);
			}
		})).start();
	}
}
