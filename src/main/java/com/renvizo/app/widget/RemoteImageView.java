/*
 * Shows a picture fetched from a URL, checking a shared drawable cache before going to the
 * network. setImageUrl records the requested URL, then either shows the cached drawable or starts
 * a background download. The download shows the default image first. When it finishes, it caches
 * any bitmap it got and shows that bitmap, or the fallback image, only if its URL is still the
 * latest one requested.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renvizo.AppContext;
import com.renvizo.app.core.AsyncImageCache;
import com.renvizo.app.core.CustomerHttpClient;
import com.renvizo.app.util.APPUtils;

/**
 * <p>
 * RemoteImageView 异步加载图片, 并有缓存功能
 * </p>
 * 
 */
public class RemoteImageView extends ImageView {
	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImageView(Context context) {
		super(context);
	}

	/**
	 * Latest URL requested in picture mode; finished downloads compare against it so that a slower
	 * earlier request cannot replace a newer image.
	 */
	private String mCurrentUrl;

	public void setImageUrl(String url) {
		// When picture mode is off the call does nothing: the view keeps its current content,
		// mCurrentUrl is not updated and no download starts.
		if (APPUtils.isPicMode(getContext())) {
			mCurrentUrl = url;
			Drawable drawable = AsyncImageCache.getImageCache(url);
			if (drawable == null) {
				new DownloadTask().execute(url);
			} else {
				setImage(drawable);
			}
		}
	}

	/**
	 * 显示图片
	 * 
	 * @param drawable
	 */
	private void setImage(Drawable drawable) {
		Bitmap previousbitmap = this.getDrawingCache();
		if (previousbitmap != null && !previousbitmap.isRecycled()) {
			previousbitmap.recycle();
		}
		// The gray multiply filter is always applied and then removed only when the global flag is
		// true, so the tint depends on that flag at the moment of display.
		this.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		if (AppContext.BOTI_MODE_SUN_NIGHT == true) {
			this.clearColorFilter();
		}
		this.setImageDrawable(drawable);
	}

	private Integer mDefaultImage;

	/**
	 * 当图片正在获取的时候,设置图片
	 */
	public void setDefaultImage(Integer resid) {
		mDefaultImage = resid;
	}

	/**
	 * 加载默认的图片
	 */
	private void loadDefaultImage() {
		if (mDefaultImage != null) {
			setImageResource(mDefaultImage);
		}
	}

	private Integer mNullImage;

	/**
	 * 设置图片获取失败时显示的图片
	 */
	public void setNullImage(Integer resid) {
		mNullImage = resid;
	}

	/**
	 * 加载获取失败时的图片
	 */
	private void loadNullImage() {
		if (mNullImage != null) {
			setImageResource(mNullImage);
		}
	}

	/**
	 * 异步下载图片
	 */
	 class DownloadTask extends AsyncTask<String, Void, String> {
		private String mTaskUrl;
		private Bitmap bm;

		@Override
		public void onPreExecute() {
			loadDefaultImage();
			super.onPreExecute();
		}

		@Override
		public String doInBackground(String... params) {
			mTaskUrl = params[0];
			try {
				// Any exception leaves bm null, which onPostExecute treats as a failed load.
				bm = CustomerHttpClient.getBitmap(mTaskUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mTaskUrl;
		}

		@Override
		public void onPostExecute(String url) {
			super.onPostExecute(url);

			if (bm!=null) {
				
				Drawable drawable = new BitmapDrawable(bm);
                // Cached even when the view has moved on to another URL, so a later request for
                // this URL is served without downloading again.
                AsyncImageCache.saveDrawable(mTaskUrl, drawable);                
                if (TextUtils.equals(mTaskUrl, mCurrentUrl)) {
                	setImage(drawable);
                }
            }else if (TextUtils.equals(mTaskUrl, mCurrentUrl)) {
            	// On failure only the still-current URL shows the fallback; with no fallback set,
            	// the default image shown in onPreExecute stays.
            	loadNullImage();
            }
		}
	};

}
