/*
 * Shows one remote image full screen from the "url" extra that showImage puts into its intent, and
 * closes when the image is tapped.
 */
package com.renvizo.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvizo.R;
import com.renvizo.app.widget.RemoteImageView;

/**
 * 查看一张图片，点击图片关闭
 */
public class ImageShowActivity extends Activity {

	/**
	 * The extra key "url" must match the one onCreate reads.
	 */
	public static void showImage(Context context, String imageUrl) {
		Intent intent = new Intent(context, ImageShowActivity.class);
		intent.putExtra("url", imageUrl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_imageshow_layout);

		RemoteImageView imageView = (RemoteImageView) findViewById(R.id.full_image_view);
		imageView.setImageUrl(getIntent().getStringExtra("url"));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
