package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal), a library no registry serves: loads an image
 * URL off the main thread into an ImageView, keeping the decoded images in a memory cache.
 */
public class FinalBitmap {

	private static FinalBitmap instance;

	private LruCache<String, Bitmap> memoryCache;
	/** The url each view shows last, so that a late load does not cover a newer one. */
	private Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();

	private FinalBitmap() {
		int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 8 * 1024 * 1024);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/** Returns the one shared instance, so that every caller shares the cache. */
	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	/**
	 * Shows the image at url in imageView: at once when cached, else after loading it in the
	 * background. A view reused for another url before the load ends keeps the later image.
	 */
	public void display(ImageView imageView, String url) {
		if (imageView == null || url == null || url.length() == 0) {
			return;
		}
		viewUrls.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		new LoadTask(imageView, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private String url;

		LoadTask(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return download(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			memoryCache.put(url, bitmap);
			if (url.equals(viewUrls.get(imageView))) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
