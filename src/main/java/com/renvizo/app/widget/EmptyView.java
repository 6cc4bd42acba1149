/*
 * An ImageView placeholder for empty or reload states, hidden when created. Each setter picks its
 * drawable from AppContext.BOTI_MODE_SUN_NIGHT at call time, where true gives the non-night image.
 * The news and chat setters use the same drawable in both modes, and setEmptyImage ignores the
 * mode. No setter changes visibility, so callers must show the view themselves.
 */
package com.renvizo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.renvizo.AppContext;
import com.renvizo.R;

public class EmptyView extends ImageView {

	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmptyView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setVisibility(View.GONE);
	}

	public void setReloadImage() {
		setImageResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.empty_reload_view : R.drawable.night_empty_reload_view);
	}
    public void setFavorImage() {
        setImageResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.empty_favor_view : R.drawable.night_empty_favor_view);
    }
    public void setMyCommentImage() {
        setImageResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.empty_mycomment_view : R.drawable.night_empty_mycomment_view);
    }
    public void setReplyMeImage() {
        setImageResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.empty_replyme_view : R.drawable.night_empty_replyme_view);
    }
    public void setTieImage() {
        setImageResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.empty_tie_view : R.drawable.night_empty_tie_view);
    }
	public void setNewsImage() {
		setImageResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.empty_searchnews_view : R.drawable.empty_searchnews_view);
	}
    public void setChatImage() {
        setImageResource(AppContext.BOTI_MODE_SUN_NIGHT ? R.drawable.empty_chat_view : R.drawable.empty_chat_view);
    }

    public void setEmptyImage() {
        setImageResource(R.drawable.empty_view);
    }
}
