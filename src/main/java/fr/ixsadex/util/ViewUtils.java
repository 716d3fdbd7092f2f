/*
 * Holds static helpers for views: pixel sizes from dp or dimension resources, bitmaps from
 * drawables or views, Base64 text from a bitmap, EXIF-based rotation, HTML formatting, and showing
 * or hiding a TextView by its text.
 */
package fr.ixsadex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;

import fr.ixsadex.R;

/**
 * Helpers for sizes, bitmaps and texts of views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static boolean isTablet(Context context) {
        // The answer comes from a boolean resource, so it follows whichever resource qualifiers
        // the app defines.
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * The value is a dimension resource when it is a resource id, else a size in dp.
     */
    public static int convertDpToPixel(Context context, int dpOrDimenRes) {
        // Resource ids carry a non-zero package byte in their top 8 bits, while a plain dp count
        // such as 16 has zero there. That difference is how the method tells the two apart.
        if ((dpOrDimenRes >>> 24) != 0) {
            return context.getResources().getDimensionPixelSize(dpOrDimenRes);
        }
        return convertDpToPixel(context, (float) dpOrDimenRes);
    }

    public static int convertDpToPixel(Context context, float dp) {
        // The result is rounded to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 1 dp
        // at 1.5 gives 2 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static Bitmap drawableToBitmap(Context context, int drawableRes) {
        return drawableToBitmap(ContextCompat.getDrawable(context, drawableRes));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, so the caller gets the same object that
        // the drawable holds, not a copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1. The value is raised to 1 because
        // createBitmap rejects sizes of zero or less.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched to the bitmap's full size before it is drawn.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getViewBitmap(View view) {
        // The view is measured at its wanted size and then laid out at that size, so a view that
        // is not yet attached can still be drawn.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = Math.max(view.getMeasuredWidth(), 1);
        int height = Math.max(view.getMeasuredHeight(), 1);
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(format, quality, output);
        // Base64.DEFAULT breaks the output into lines of 76 characters.
        return Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Turns the bitmap as its EXIF orientation says, mirrored first when flip is set.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation, boolean flip) {
        Matrix matrix = new Matrix();
        if (flip) {
            // The mirror is applied before the rotation, because post operations take effect in
            // the order they are added.
            matrix.postScale(-1, 1);
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            default:
                // With no rotation and no flip, the same bitmap object is returned. Callers must
                // not recycle it as if it were a new bitmap.
                if (!flip) {
                    return bitmap;
                }
        }
        // Filtering is on, so the rotated or mirrored pixels are smoothed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Spanned formatToHtml(String format, Object... args) {
        // The arguments are formatted in before the HTML is parsed, so any markup inside them is
        // parsed as well.
        return Html.fromHtml(String.format(format, args));
    }

    public static void setTextOrHide(TextView textView, String text) {
        textView.setText(text);
        // A null or empty text hides the view with GONE, so it takes no space.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
