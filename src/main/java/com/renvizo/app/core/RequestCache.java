/*
 * Keeps response text keyed by URL in a small in-memory map, backed by one file per URL on
 * external storage named by a hash of the URL. putToCache keeps mHistory and mCache in step, with
 * mHistory recording recency so the oldest URL can be evicted. putToCacheAndSDCard stores in
 * memory first and then writes the file. get checks memory, then falls back to the file and puts a
 * file hit back into memory.
 */
package com.renvizo.app.core;

import com.renvizo.AppConfig;
import com.renvizo.app.util.APPUtils;
import com.renvizo.app.util.IOUtil;
import com.renvizo.app.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;

public class RequestCache {

    /**
     * Most URLs held in memory at once; files on storage are not limited by this.
     */
    private static final int CACHE_LIMIT = 10;

    public static final String fileroot = AppConfig.SDCARD_CACHE_TEXT;

    /**
     * Recency order of cached URLs, oldest at the head; it must hold exactly the keys of mCache so
     * eviction removes the right entry.
     */
    private LinkedList<String> mHistory = new LinkedList<String>();
    private HashMap<String, String> mCache = new HashMap<String, String>();

    static {
        // Runs once when the class loads, so the cache directory exists before any file is
        // written; failures are only printed.
        if (APPUtils.IsCanUseSdCard()) {
            try {
                File f = new File(fileroot);
                if (!f.exists()) {
                    f.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clear() {
        mHistory.clear();
        mCache.clear();
    }

    public void putToCache(String url, String data) {
        // Removing before adding moves a re-put URL to the tail as the newest and keeps each URL
        // in the list once.
        mHistory.remove(url);
        mHistory.add(url);
        // evict the oldest entry once the limit is exceeded
        if (mHistory.size() > CACHE_LIMIT) {
            // Example: with 10 URLs held, an 11th new one makes the size 11, so the head URL is
            // polled and its text dropped, leaving 10.
            String old_url = mHistory.poll();
            mCache.remove(old_url);
        }
        mCache.put(url, data);
    }

    public void putToCacheAndSDCard(String url, String data) {
        putToCache(url, data);
        Log.i("TestApp", "加入缓存文本到缓存池" + url);
        if (APPUtils.IsCanUseSdCard()) {
            String filename = APPUtils.getHashKey(url);
            // The path is the root string followed directly by the hash, with no separator added
            // here.
            String fileurl = fileroot + filename;
            File f = new File(fileurl);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                try {
                    f.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Bytes use the platform default charset; any write failure is only printed, and
                // the memory entry is already stored by then.
                IOUtil.save(f, data.getBytes()); // 写入文件
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public String get(String url) {
        String text = null;
        // A memory hit is returned without reordering mHistory, so reading does not make an entry
        // newer.
        String cacheText = mCache.get(url);
        if (cacheText != null) {
            text = cacheText;
        }
        if (text == null) {
            if (APPUtils.IsCanUseSdCard()) {
                String fileurl = fileroot + APPUtils.getHashKey(url);
                File f = new File(fileurl);
                if (f.exists()) {
                    try {
                        InputStream inStream = new FileInputStream(f);
                        text = IOUtil.convertStreamToString(inStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Putting a file hit back into memory lets later calls skip the disk and also
                    // makes this URL the newest entry.
                    putToCache(url, text);
                }
            }
        }
        return text;
    }
}
