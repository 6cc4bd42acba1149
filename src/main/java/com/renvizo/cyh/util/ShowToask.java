/*
 * Shows short toasts anchored to the top edge with a 100 px offset, and throttles them. After one
 * toast shows, a static flag shared by both overloads drops every further call for 2000 ms. The
 * reset is posted through new Handler(), so callers must be on a thread with a Looper, normally
 * the UI thread.
 */
package com.renvizo.cyh.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class ShowToask {
	private static boolean SHOW_ENABLE = true;
	
	public static void show(Context context,String toastMsg){
		if(SHOW_ENABLE) {
			Toast toast = Toast.makeText(context, toastMsg,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 100);
			toast.show();
			SHOW_ENABLE = false;
			Handler handler =new Handler();
	    	handler.postDelayed(new Runnable(){
	    		@Override
	    		public void run() {
	    			SHOW_ENABLE = true;
	    		};		    		
	    	}, 2000);
		}
	}
	
	public static  void show(Context context,String toastMsg,int toastDuration){
		if(SHOW_ENABLE) {
			Toast toast = Toast.makeText(context, toastMsg,toastDuration);
			toast.setGravity(Gravity.TOP, 0, 100);
			toast.show();
			SHOW_ENABLE = false;
			Handler handler =new Handler();
	    	handler.postDelayed(new Runnable(){
	    		@Override
	    		public void run() {
	    			SHOW_ENABLE = true;
	    		};		    		
	    	}, 2000);
		}
	}
}
