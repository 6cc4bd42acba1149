/*
 * Pre-fetches news in an AsyncTask. It reads the subscription list from NewsSubscribeDAO and
 * fetches page 1 of each subscription's news list, keeping both the "data" and "banner" entries.
 * It then requests the detail of every collected item, and the results of those requests are not
 * used here. Progress reaches the listener as rising percentages, called from the background
 * thread. exit() sets a flag that is checked after each request. The flags are shared between the
 * caller and the worker.
 */
package com.renvizo.app.function;

import android.app.Activity;
import android.os.AsyncTask;

import com.renvizo.app.db.NewsSubscribeDAO;
import com.renvizo.app.model.News;
import com.renvizo.app.model.Subscribe;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.APPUtils;
import com.renvizo.news.function.NewsHttpApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsDownloader {

	private Activity mContext;
	private List<Subscribe> mSubscribeList;
	private URLs mParams = new URLs();
	/**
	 * These are volatile because exit() sets mExit on the caller's thread while the worker loop
	 * reads it.
	 */
	private volatile boolean mError, mExit, mFinish;

	public NewsDownloader(Activity context) {
		mContext = context;
		mSubscribeList = new ArrayList<Subscribe>();
	}

	public void exit() {
		mExit = true;
	}

	public boolean getExit() {
		return mExit;
	}

	public void download(DownloadProgressListener listener) throws Exception {
		new MyTask(listener).execute();
	}

	private class MyTask extends AsyncTask<Void, Void, Void> {
		DownloadProgressListener listener;
		List<News> newsList;

		public MyTask(DownloadProgressListener listener) {
			this.listener = listener;
			newsList = new ArrayList<News>();
		}

		@Override
		protected void onPreExecute() {
			mError = false;
			// The flags are reset when a task starts, so calling exit() before download() has no
			// effect on the new run.
			mExit = false;
			mFinish = false;
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				int percent = 0;
				int oldPercent = 0;
				final NewsSubscribeDAO subDao = new NewsSubscribeDAO(mContext);
				mSubscribeList = subDao.queryForList();

				for (Subscribe sub : mSubscribeList) {
					// One shared URLs object is reused for every request. It is cleared first so
					// no field from the previous request leaks in.
					mParams.clear();
					mParams.cid = sub.cid;
					mParams.page = 1;
					Map<String, Object> map = NewsHttpApi.getNewsList(URLs.getNewsListUrl(mParams), 5);
					if (map != null && map.containsKey("data")) {
						newsList.addAll((List<News>) map.get("data"));
					}
					if (map != null && map.containsKey("banner")) {
						newsList.addAll((List<News>) map.get("banner"));
					}
					percent++;
					// 已完成的步数占已知步数(全部列表和已取到的新闻)的百分比，只报增长；没有新闻时最后一个列表为 100
					int percent2 = percent * 100 / (mSubscribeList.size() + newsList.size());
					if (percent2 > oldPercent) {
						oldPercent = percent2;
						// This runs on the worker thread, so the listener must not touch views
						// directly.
						listener.onDownloadSize(percent2);
					}
					if (mExit) {
						break;
					}
				}
				// 获取新闻详情
				int total = percent + newsList.size();
				for (News news : newsList) {
					mParams.clear();
					mParams.id = news.id;
					// 获取新闻
					NewsHttpApi.getNewsDesc(URLs.getNewsDescUrl(mParams), 5);
					percent++;
					// percent continues from the list count, so detail progress picks up where
					// list progress left off. Only rises are reported.
					int percent2 = percent * 100 / total;
					if (percent2 > oldPercent) {
						oldPercent = percent2;
						listener.onDownloadSize(percent2);
					}
					if (mExit) {
						break;
					}
				}
			} catch (Exception e) {
				mError = true;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Both paths set mExit, so getExit() is true after every finished run. Only the error
			// path shows a toast.
			if (mError) {
				mExit = true;
				APPUtils.toast(mContext, "下载失败，请重新下载");
			} else {
				mExit = true;
				mFinish = true;
				super.onPostExecute(result);
			}
		}
	}
}
