/*
 * List footer with three states: loading shows a spinner, done hides the footer and failed shows a
 * message. A tap on the footer does something only in the failed state, where it clears that state
 * and asks the OnReLoadListener to load again.
 */
package com.renvizo.cyh.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvizo.R;

public class FooterView extends LinearLayout{

	private OnReLoadListener onReLoadListener;
	private ProgressBar progressBar;
	private TextView tvDes;
	
	public interface OnReLoadListener{
		public void reLoad();
	}
	
	public FooterView(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.list_bottom_loading, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		addView(view);
		
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		tvDes = (TextView) view.findViewById(R.id.tvDes);
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// The flag is cleared before reLoad, so further taps do nothing until the next
					// loadFail.
					if(isLoadFail){
					isLoadFail = false;
					if(onReLoadListener != null)
						onReLoadListener.reLoad();
					}
			}
		});
	}

	/**
	 * 设置给listview加载中啊
	 */
	public void setLoading(){
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		tvDes.setVisibility(View.GONE);
	}
	
	/**
	 * 设置为取消加载状态 
	 */
	public void loadComplete(){
		// GONE rather than INVISIBLE, so the hidden footer takes no space in the list.
		setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		tvDes.setVisibility(View.GONE);
	}
	
	private boolean isLoadFail = false;
	
	public void loadFail(String msg){
		// Sets the flag that arms the tap-to-reload handler.
		isLoadFail = true;
		setVisibility(View.VISIBLE);
		tvDes.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		tvDes.setText(msg);
	}
	
	/**
	 * 1 加载中, 其他值取消加载状态
	 */
	public void setStatus(int status){
		// Any value other than 1, including 0 and negatives, counts as complete.
		if(status == 1)
			setLoading();
		else
			loadComplete();
	}
	
	public void setOnReLoadListener(OnReLoadListener onReLoadListener){
		this.onReLoadListener = onReLoadListener;
	}
}
