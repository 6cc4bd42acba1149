/*
 * Keeps two independent static progress-dialog slots, dialog and dialog2. Showing a dialog
 * replaces any dialog still visible in the same slot, and closing clears the slot. Because the
 * slots are static, each holds the Context passed at show time until it is closed.
 */
package com.renvizo.cyh.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 *	功能描述：遮罩层
 */
public class LoadingDialog {
	private static ProgressDialog dialog = null;
	private static ProgressDialog dialog2 = null;
	   //show a progress dialog
	public static void showProgressDialog(Context mContext, String message, boolean isCanceledOnTouchOutside){
		if (dialog != null && dialog.isShowing()) {
            dialog.cancel();  
        }  
        dialog = null;
        dialog = new ProgressDialog(mContext);
        dialog.setCancelable(isCanceledOnTouchOutside);
        dialog.setMessage(message);
        dialog.show();
	}
	//close progress dialog
	public static void closeProgressDialog(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		dialog = null;
	}
	
	//show a progress dialog
		public static void showProgressDialog2(Context mContext, String message, boolean isCanceledOnTouchOutside){
			if (dialog2 != null  && dialog2.isShowing()) {
	            dialog2.cancel();  
	        }  
	        dialog2 = null;
	        dialog2 = new ProgressDialog(mContext);
	        dialog2.setCancelable(isCanceledOnTouchOutside);
	        dialog2.setMessage(message);
	        dialog2.show();
		}
		//close progress dialog
		public static void closeProgressDialog2(){
			if(dialog2 != null){
				dialog2.cancel();
			}
			dialog2 = null;
		}

}
