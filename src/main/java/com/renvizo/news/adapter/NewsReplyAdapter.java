/*
 * Binds Comment items into rows with an avatar, author, time and message, and renders each
 * comment's child list as nested quote boxes in a container inside the row. getView fills the
 * fixed fields through a ViewHolder tag, then rebuilds the quote container by calling the
 * recursive add, starting from the last child so that each box wraps all earlier ones. Layouts and
 * the quote background switch between day and night_ variants by AppContext.BOTI_MODE_SUN_NIGHT.
 */
package com.renvizo.news.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvizo.AppContext;
import com.renvizo.R;
import com.renvizo.app.adapter.ArrayListAdapter;
import com.renvizo.app.model.Comment;
import com.renvizo.app.model.URLs;
import com.renvizo.app.util.DateUtil;
import com.renvizo.app.util.StringUtil;
import com.renvizo.app.widget.RemoteImageView;

import java.util.List;

public class NewsReplyAdapter extends ArrayListAdapter<Comment> {

	public NewsReplyAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder v_holder = null;
		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(mContext);
			v = vi.inflate(AppContext.BOTI_MODE_SUN_NIGHT ? R.layout.comment_main_item : R.layout.night_comment_main_item, 
					null);
			v_holder = new ViewHolder();
			v_holder.imageView = (RemoteImageView) v
					.findViewById(R.id.user_icon_view);
			v_holder.authorText = (TextView) v
					.findViewById(R.id.author_name_text);
			v_holder.datelineText = (TextView) v
					.findViewById(R.id.dateline_text);
			v_holder.layout = (LinearLayout) v
					.findViewById(R.id.main_linearLayout);
			v_holder.textView = (TextView) v.findViewById(R.id.main_textView);
			v.setTag(v_holder);
		} else {
			v_holder = (ViewHolder) v.getTag();
		}

		Comment comment = mList.get(position);
		v_holder.imageView.setDefaultImage(R.drawable.user_default);
		v_holder.imageView.setImageUrl(URLs
				.getUserImageUrl(comment.authorid));
		v_holder.authorText.setText(comment.author);
		// Here dateline is a string, so it is converted with StringUtil.toLong before formatting.
		v_holder.datelineText.setText(DateUtil.TimeStamp2DateTime(StringUtil.toLong(comment.dateline)));
		v_holder.textView.setText(comment.message);

		List<Comment> child = comment.child;
		if (child != null && child.size() > 0) {
			v_holder.layout.setVisibility(View.VISIBLE);
			// The container is cleared first because a recycled row still holds the quote boxes of
			// the comment it showed before.
			v_holder.layout.removeAllViews();
			v_holder.layout.addView(add(child.size() - 1, child));
		} else {
			v_holder.layout.setVisibility(View.GONE);
		}

		return v;
	}

	// Builds the nested quote boxes: reply i wraps all earlier replies
	private LinearLayout add(int i, List<Comment> child) {
		RelativeLayout views = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.comment_add_item, null);
		TextView authorText = (TextView) views
				.findViewById(R.id.author_name_text);
		TextView floorText = (TextView) views
				.findViewById(R.id.floor_text);
		TextView contentText = (TextView) views
				.findViewById(R.id.reply_content_text);

		authorText.setText(child.get(i).author);
		floorText.setText(i+1+"");
		contentText.setText(child.get(i).message);

		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.comment_content_bg
				: R.drawable.night_comment_content_bg);
		layout.setPadding(5, 5, 5, 5);
		// Recursion runs from i down to 0, adding the earlier box before this one's content, so
		// the oldest reply is innermost and on top. With three children, add(2) holds add(1) and
		// then reply 3, add(1) holds add(0) and then reply 2, and add(0) holds only reply 1; the
		// floors read 1, 2, 3, and each level adds 5 px of padding, indenting the inner boxes. The
		// recursion depth equals the child count.
		if (i != 0) {
			layout.addView(add(i - 1, child));
		}
		layout.addView(views);

		return layout;
	}

	private class ViewHolder {
		public RemoteImageView imageView;
		public TextView authorText;
		public TextView datelineText;
		public LinearLayout layout;
		public TextView textView;
	}
}
