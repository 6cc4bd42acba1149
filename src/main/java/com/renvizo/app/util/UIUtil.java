/*
 * Converts between dp and pixel sizes using the screen density from the given resources.
 */
package com.renvizo.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class UIUtil {
    public static int dip2px(Context context, float dp) {
		// px = dp * density，加 0.5 四舍五入
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 100 px at density 3.0 gives 33.33 + 0.5 = 33.83, which truncates to 33.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Truncates without adding 0.5. For example, 3 dp at density 1.5 gives 4 here, but 5 from the
	 * float overload.
	 */
	public static int dip2px(Resources resources, int dp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
		return (int) px;
	}
}
