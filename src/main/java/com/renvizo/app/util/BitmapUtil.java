/*
 * Turns a Drawable into a Bitmap: a BitmapDrawable hands back its own bitmap, and any other
 * drawable is painted at its intrinsic size onto a new bitmap.
 */
package com.renvizo.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片工具类
 */
public class BitmapUtil {

	/**
	 * Drawable 转 Bitmap
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Drawables that are not opaque keep their alpha in ARGB_8888, while opaque ones use
		// RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// The bounds set where draw() paints, so matching them to the bitmap makes the drawable
		// fill it.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
