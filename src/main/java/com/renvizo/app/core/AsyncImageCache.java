/*
 * Caches images at two levels: an in-memory map of soft references held by AppContext, and files
 * on the SD card named by a hash of the URL under fileroot. Lookups check memory first and then
 * disk, and a hit on disk puts the image back into memory. Saving fills both levels when they hold
 * nothing for the URL. Releasing recycles the bitmap and clears only the memory entry.
 */
package com.renvizo.app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.renvizo.AppConfig;
import com.renvizo.AppContext;
import com.renvizo.app.util.APPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageCache {

	public static final String fileroot = AppConfig.SDCARD_CACHE_IMAGE;
	
	static{
		if(APPUtils.IsCanUseSdCard()){
			try{
				File f = new File(fileroot);
				if ( !f.exists() ){
					f.mkdirs();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public static Drawable getImageCache(String url){
		SoftReference<Drawable> softReference = AppContext.getInstance().getImageCache().get(url);
		Drawable drawable = null;
	    // A soft reference may be cleared under memory pressure, so a null get() also counts as a
	    // miss.
	    if (softReference != null){	
	    	drawable = softReference.get();
	    }
	    
	    if (drawable == null ){
	    	if(APPUtils.IsCanUseSdCard()){
				String filename = APPUtils.getHashKey( url );
				String fileurl = fileroot + filename;
				//打开文件
				File f = new File(fileurl);
				if ( f.exists() ){
                    android.graphics.BitmapFactory.Options options=new android.graphics.BitmapFactory.Options();
                    options.inJustDecodeBounds=false;
                    // RGB_565 uses two bytes per pixel, not the four of ARGB_8888, at the cost of
                    // transparency.
                    options.inPreferredConfig= Bitmap.Config.RGB_565;
                    options.inPurgeable=true;
                    options.inInputShareable=true;
                    Bitmap bm = BitmapFactory.decodeFile( fileurl, options );
                    // A file that does not decode is deleted so it is not read again, and the call
                    // returns null.
                    if(bm==null){
                    	f.delete();
            			drawable=null;
                    }else{
                        drawable = new BitmapDrawable(bm);
                        AppContext.getInstance().getImageCache().put(url, new SoftReference<Drawable>(drawable));
                    }
            		
				}
		    }
	    }
		
		return drawable;
	}
	
	
	/**
	 * Reads from disk only, with default decode options, and does not add the result to the memory
	 * cache.
	 */
	public static Drawable getImageFromSDCard(String url){
		Drawable drawable = null;
		if(APPUtils.IsCanUseSdCard()){
			String filename = APPUtils.getHashKey( url );
			String fileurl = fileroot + filename;
			//打开文件
			File f = new File(fileurl);
			if ( f.exists() ){
	    		Bitmap bm = BitmapFactory.decodeFile( fileurl );
	    		if(bm==null){
                	f.delete();
        			drawable=null;
                }else{
                	drawable = new BitmapDrawable( bm );
                }
				
			}
		}
	    
	    return drawable;
	}
	
	public static void saveDrawable(String url, Drawable drawable){
		if(drawable==null||url==null){
			return;
		}
		
		SoftReference<Drawable> softReference = AppContext.getInstance().getImageCache().get(url);
        // An entry already in memory is kept and not replaced by the new drawable.
        if(softReference==null){
        	softReference = new SoftReference<Drawable>(drawable);
    		AppContext.getInstance().getImageCache().put(url, softReference);
        }
		
		if(APPUtils.IsCanUseSdCard()){
			String filename = APPUtils.getHashKey(url);
			String fileurl = fileroot + filename;
			File f = new File(fileurl);
			// An existing file is never overwritten. A failed write can leave an empty file, which
			// later decodes to null and is deleted by getImageCache.
			if(!f.exists()){
				f.getParentFile().mkdirs();
				try {
					f.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				FileOutputStream out = null;
				try {  
		            // Only a BitmapDrawable can be written; any other type throws here, and the
		            // exception is caught and printed.
		            BitmapDrawable bd = (BitmapDrawable) drawable; 
		            Bitmap bm = bd.getBitmap();
					out = new FileOutputStream(f);
			        bm.compress(Bitmap.CompressFormat.JPEG, 90, out); 
			        out.flush(); 
			        out.close();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	
	public static void releaseImage( String path ){
		HashMap<String,SoftReference<Drawable>> imageCache=AppContext.getInstance().getImageCache();
		if ( imageCache.containsKey(path) ){
			SoftReference<Drawable> reference=imageCache.get(path);
			Drawable drawable = reference.get();
			if ( drawable != null ){
				((BitmapDrawable)drawable).getBitmap().recycle();
			}
			// Only the memory entry is removed; the file on disk stays for later lookups.
			imageCache.remove( path );
		}
	}
}
