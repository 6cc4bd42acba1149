/*
 * Static helpers shared across screens: activity transitions with slide animations, connectivity
 * checks, cache-file housekeeping, URL and HTML tidying, and turning emotion and tag codes in text
 * into images. The three map fields start null and are built the first time their getter runs,
 * then reused for the life of the process, so every caller of getFaceMap, getBBSFaceMap and
 * getTopicIconMap gets the same instance. tagToImgHtml reads the forum map, and
 * convertNormalStringToSpannableString accepts any of the three maps to put inline images where
 * codes appear.
 */
package com.renvizo.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.renvizo.AppConfig;
import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.cyh.bean.EmotionBean;

import org.jsoup.nodes.Document;

import java.io.File;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用公共工具类
 */
public class APPUtils {

	// 距上次刷新超过该时间(毫秒)才自动下拉刷新
	private static final long REFRESH_INTERVAL = 30 * 60 * 1000L;

	// 论坛表情图片的路径(相对论坛根地址)
	private static final String BBS_SMILEY_PATH = "static/image/smiley/";

	// 字体大小选项对应的 WebView 字号
	private static final WebSettings.TextSize[] FONT_SIZES = { WebSettings.TextSize.SMALLEST,
			WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.LARGER,
			WebSettings.TextSize.LARGEST };

	private static Map<String, Integer> mFaceMap;
	private static Map<String, Integer> mBBSFaceMap;
	private static Map<String, Integer> mTopicIconMap;

	/**
	 * 关闭页面，向右滑出
	 */
	public static void closeActivity(Activity activity) {
		// overridePendingTransition applies to the transition started by the call just before it,
		// so it must come after finish(); 0 means the screen revealed underneath gets no enter
		// animation.
		activity.finish();
		activity.overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * 打开页面，从右滑入
	 */
	public static void startActivity(Context context, Intent intent) {
		// A context that is not an Activity, such as the application context, starts the screen
		// with no custom animation, because only an Activity can override the transition.
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isIntentAvailable(Context context) {
		// Only the active network counts; null means there is no network at all, and isConnected
		// rules out a network that is still connecting.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前是否 Wifi 网络
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only the type of the active network is checked, not whether it has finished connecting.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 是否加载图片：无图模式下不加载
	 */
	public static boolean isPicMode(Context context) {
		return !AppContext.BOTI_MODE_PIC;
	}

	/**
	 * 距上次刷新(毫秒时间戳，0 表示从未刷新)是否已久，需要自动刷新
	 */
	public static boolean isCanRefresh(long lastRefreshTime) {
		// REFRESH_INTERVAL is 1,800,000 ms. With 0 meaning "never refreshed", the difference is
		// the whole current epoch time, so the result is true.
		return System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL;
	}

	public static String getVersionName(Context context) {
		try {
			// A missing package gives "" rather than null, so callers can show the result
			// directly.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * SD 卡是否可用
	 */
	public static boolean IsCanUseSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 目录大小，单位 M，如 "1.25"
	 */
	public static String getDirSize(File dir) {
		// The byte count is divided by 1024 twice and kept to two decimals, so 1,310,720 bytes
		// gives "1.25".
		return new DecimalFormat("0.00").format(getFileSize(dir) / 1024f / 1024f);
	}

	private static long getFileSize(File file) {
		// A plain file contributes its length. Anything else is treated as a directory and summed
		// recursively. listFiles returns null for a missing path or an unreadable directory, and
		// that counts as 0.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFileSize(f);
			}
		}
		return size;
	}

	/**
	 * 删除目录下的所有文件，保留目录本身，以便缓存继续写入
	 */
	public static void deleteDir(File dir) {
		// Only files are deleted. Subdirectories are emptied recursively but stay in place, and so
		// does dir itself. A null listing (a missing or unreadable dir) does nothing.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDir(f);
				} else {
					f.delete();
				}
			}
		}
	}

	/**
	 * 缓存文件名：url 的 MD5
	 */
	public static String getHashKey(String url) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Masking with 0xff keeps negative bytes from sign-extending into eight hex digits.
			// One-digit values get a leading 0, so an MD5 key is always 32 hex characters.
			for (byte b : bytes) {
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the key becomes the decimal String.hashCode of the
			// url, a shorter name.
			return String.valueOf(url.hashCode());
		}
	}

	/**
	 * 相对地址补全为完整地址
	 */
	public static String getImageFullUrl(String base, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		if (url.startsWith("/")) {
			url = url.substring(1);
		}
		return base + url;
	}

	/**
	 * 是否论坛表情图片
	 */
	public static boolean isEmoticonsImage(String url) {
		return url.contains(BBS_SMILEY_PATH);
	}

	/**
	 * 新闻列表缩略图的完整地址
	 */
	public static String getNewsThumbImage(String src) {
		return getImageFullUrl(AppConfig.URL_NEWS_IMAGE, src);
	}

	/**
	 * 去掉正文中不需要显示的标签
	 */
	public static void removeInvalidTag(Document doc) {
		// Matching elements are removed from the jsoup tree in place, so the caller's doc changes
		// and nothing is returned.
		doc.select("script, style, iframe, object, embed").remove();
	}

	/**
	 * 按字体大小选项(font_values 的下标)设置 WebView 字号
	 */
	public static void setFontSize(WebView webView, int index) {
		// index must be 0 to 4 and picks from FONT_SIZES, smallest to largest; any other value
		// throws ArrayIndexOutOfBoundsException.
		webView.getSettings().setTextSize(FONT_SIZES[index]);
	}

	/**
	 * 聊天表情：代码(如 "[微笑]") -> 图片，按表情面板顺序
	 */
	public static Map<String, Integer> getFaceMap() {
		if (mFaceMap == null) {
			// Emotion pages 0 to 4 inclusive make up the chat set; the forum set below uses pages
			// 5 to 7.
			mFaceMap = getEmotionMap(0, 4);
		}
		return mFaceMap;
	}

	/**
	 * 论坛表情：代码(如 ":default89:") -> 图片，按表情面板顺序
	 */
	public static Map<String, Integer> getBBSFaceMap() {
		if (mBBSFaceMap == null) {
			mBBSFaceMap = getEmotionMap(5, 7);
		}
		return mBBSFaceMap;
	}

	private static Map<String, Integer> getEmotionMap(int firstPage, int lastPage) {
		// LinkedHashMap keeps insertion order, which is page order and then position on the page.
		// The "[@DELETE]" entry is skipped, so it never becomes a code to replace. A code that
		// appears again later keeps its first position but takes the later resource id.
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		for (int i = firstPage; i <= lastPage; i++) {
			for (EmotionBean em : EmotionBean.getEmotionPager(i)) {
				if (!"[@DELETE]".equals(em.code)) {
					map.put(em.code, em.resId);
				}
			}
		}
		return map;
	}

	/**
	 * 帖子标题后的标记(图片、精华、推荐、热度) -> 图标
	 */
	public static Map<String, Integer> getTopicIconMap() {
		if (mTopicIconMap == null) {
			// The map is filled as a local first and assigned at the end, so mTopicIconMap is
			// either null or complete, never partly filled.
			Map<String, Integer> map = new LinkedHashMap<String, Integer>();
			map.put("[图]", R.drawable.topic_tag_pic);
			map.put("[钻_1]", R.drawable.topic_tag_digest_1);
			map.put("[钻_2]", R.drawable.topic_tag_digest_2);
			map.put("[钻_3]", R.drawable.topic_tag_digest_3);
			map.put("[荐_1]", R.drawable.topic_tag_recommend_1);
			map.put("[火_1]", R.drawable.topic_tag_hot_1);
			map.put("[火_2]", R.drawable.topic_tag_hot_2);
			map.put("[火_3]", R.drawable.topic_tag_hot_3);
			mTopicIconMap = map;
		}
		return mTopicIconMap;
	}

	/**
	 * 把文本中 map 的代码换成对应图片
	 */
	public static CharSequence convertNormalStringToSpannableString(Context context, Map<String, Integer> map,
			String text) {
		SpannableString spannable = new SpannableString(text);
		// Every image is a 20 dp square, converted to pixels for the current display.
		int size = UIUtil.dip2px(context, 20);
		for (Map.Entry<String, Integer> entry : map.entrySet()) {
			String code = entry.getKey();
			// Each search starts at the end of the previous match, so every non-overlapping
			// occurrence is found. In "[微笑]a[微笑]", the code has length 4, the first match is at 0,
			// and the search from 4 finds the second at 5.
			int start = text.indexOf(code);
			while (start >= 0) {
				// Each occurrence gets a new Drawable with its own bounds.
				Drawable drawable = context.getResources().getDrawable(entry.getValue());
				drawable.setBounds(0, 0, size, size);
				// Span positions index into text, which holds the same characters as spannable;
				// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from joining the image.
				spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + code.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(code, start + code.length());
			}
		}
		return spannable;
	}

	/**
	 * 把论坛表情代码 :defaultNN: 换成表情图片标签
	 */
	public static String tagToImgHtml(String text) {
		for (String code : getBBSFaceMap().keySet()) {
			// Every forum code must be ":default" plus a number plus ":". For ":default89:" this
			// cuts from index 8 to length−1, giving "89", and the result is
			// static/image/smiley/other/89.gif, a relative path the page resolves.
			String num = code.substring(":default".length(), code.length() - 1);
			// String.replace swaps every occurrence of the code, not just the first.
			text = text.replace(code, "<img src='" + BBS_SMILEY_PATH + "other/" + num + ".gif' />");
		}
		return text;
	}

	/**
	 * 复制到剪贴板
	 */
	@SuppressWarnings("deprecation")
	public static void copy(Context context, String text) {
		// This uses the older text-only clipboard class, which is why the deprecation warning is
		// suppressed.
		android.text.ClipboardManager cm = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(text);
	}

	/**
	 * 系统分享：标题、内容和链接以文本发送(imagePath 为网络图片地址，文本分享不带图片)
	 */
	public static void openShare(Context context, String title, String text, String imagePath, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The title goes in EXTRA_SUBJECT and also becomes the first line of the body, with text
		// and url on the lines after it.
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
		// Wrapping the intent in a chooser makes the system list share targets every time, under
		// the share_to title.
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
	}

	/**
	 * 显示或隐藏软键盘
	 */
	public static void showSoftInput(Activity activity, boolean show) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Showing the keyboard targets the focused view, which is null if nothing has focus.
		// Hiding uses the window's decor view token, so it works whichever view has focus.
		View view = activity.getCurrentFocus();
		if (show) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * 进球提示音
	 */
	public static void playGoalsMedia(Context context) {
		playMedia(context, R.raw.goals_sound);
	}

	/**
	 * 红牌提示音
	 */
	public static void playRedcardMedia(Context context) {
		playMedia(context, R.raw.redcard_sound);
	}

	private static void playMedia(Context context, int resId) {
		// create returns null when the resource can't be prepared, and then nothing plays.
		MediaPlayer mp = MediaPlayer.create(context, resId);
		if (mp != null) {
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					// No reference to the player is kept, so it is released here once playback
					// finishes.
					player.release();
				}
			});
			mp.start();
		}
	}

	/**
	 * 振动提示
	 */
	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern is in ms: wait 0, vibrate 300, pause 200, vibrate 300. A repeat index of -1
		// plays it once.
		vibrator.vibrate(new long[] { 0, 300, 200, 300 }, -1);
	}
}
