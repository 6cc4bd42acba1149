/*
 * Shows a server response that could not be parsed inside an EditText so the raw text can be read,
 * with one button that only closes the dialog.
 */
package com.renvizo.cyh.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class JsonErrDialog {
	private AlertDialog dialog;
	private Context context;
	
	
	public JsonErrDialog(Context context,String jsonStr){
		this.context = context;
		EditText editText = new EditText(context);
		editText.setText(jsonStr);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(editText);
		builder.setTitle("无法解析后台返回的数据!");
		builder.setPositiveButton("确认", null);
		dialog = builder.create();
	}
	
	public void show(){
		// If showing the dialog throws, a long toast reports the error instead.
		try{
			dialog.show();
		}catch(Exception e){
			Toast.makeText(context, "返回数据出错!", Toast.LENGTH_LONG).show();
		}
	}

}
