/*
 * Shows a swipeable carousel of News images with a title line and up to five position dots, and
 * turns the page on its own every five seconds. setData builds one RemoteImageView per item, fills
 * the title array and installs a fresh adapter. A single-thread scheduler runs ScrollTask, which
 * advances the shared currentItem and posts a message, so the page change itself happens on the
 * thread that built the view. MyPageChangeListener writes currentItem back and updates the title
 * and dots on every selection, whether it came from a swipe or the timer. Both threads lock on
 * mViewPager when they touch currentItem.
 */
package com.renvizo.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvizo.R;
import com.renvizo.app.model.News;
import com.renvizo.app.util.APPUtils;
import com.renvizo.news.activity.NewsDescActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Banner extends LinearLayout {

    private Activity mContext;
    private View mBannerLayout;
    private int mBannerWidth;
    private int mBannerHeight;

    private ViewPager mViewPager;
    /**
     * Holds exactly five dots; dot i stands for page i, in the order they are collected in init.
     */
    private List<View> mDotList;

    private List<News> mData;

    private TextView mBannerTitleText;

    private List<ImageView> mImageList;

    private String[] mTitleArr;
    /**
     * Index of the page shown, or about to be shown. ScrollTask writes it on the scheduler thread
     * and the page listener writes it on the UI thread.
     */
    private int currentItem = 0;

    // 切换当前显示的图片
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(currentItem);// 切换当前显示的图片
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Banner(Context context) {
        super(context);
        init(context);
    }

    private ScheduledExecutorService scheduledExecutorService;

    private void init(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException; the window
        // manager and the click-through launch both need it.
        mContext = (Activity) context;

        // Inflated with no parent and added as the only child at the end of init; onMeasure and
        // onLayout size and place this one view directly.
        mBannerLayout = LayoutInflater.from(context).inflate(R.layout.common_banner_layout, null);

        mDotList = new ArrayList<View>();
        mDotList.add(mBannerLayout.findViewById(R.id.dot0_view));
        mDotList.add(mBannerLayout.findViewById(R.id.dot1_view));
        mDotList.add(mBannerLayout.findViewById(R.id.dot2_view));
        mDotList.add(mBannerLayout.findViewById(R.id.dot3_view));
        mDotList.add(mBannerLayout.findViewById(R.id.dot4_view));

        mBannerTitleText = (TextView) mBannerLayout.findViewById(R.id.banner_title_text);

        mViewPager = (ViewPager) mBannerLayout.findViewById(R.id.vp);

        Display mDisplay = mContext.getWindowManager().getDefaultDisplay();
        mBannerWidth = mDisplay.getWidth();
        // Height is 60% of the screen width, truncated to an int; for example, a 1080 px wide
        // display gives 648.
        mBannerHeight = (int) (mBannerWidth * 0.6);

        // Registered before any adapter exists, so selections from the first setData onward keep
        // the title and dots in step.
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());

        // Rotation starts as soon as the view is built. The first tick comes after 1 s, then one
        // every 5 s; ScrollTask skips ticks until setData has given the pages.
        startAutoScroll();

        addView(mBannerLayout);
    }

    /**
     * Makes a new executor on each call, because one that shutdownNow has stopped can't be
     * restarted. init and onAttachedToWindow both call this.
     */
    private void startAutoScroll() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5, TimeUnit.SECONDS);
    }

    public List<News> getData() {
        return mData;
    }

    /**
     * Replaces every page. All dots are hidden first, and dot i is shown again only when there is
     * more than one item, so a single banner has no dots. For example, three items leave dots 0 to
     * 2 visible and dots 3 and 4 gone. The list must not be empty, because the first title is read
     * directly afterwards.
     */
    public void setData(List<News> bannerList) {
        mData = bannerList;
        int count = mData.size();

        for (View dot : mDotList) {
            dot.setVisibility(View.GONE);
        }

        mTitleArr = new String[count];
        mImageList = new ArrayList<ImageView>();
        for (int i = 0; i < count; i++) {
            mTitleArr[i] = mData.get(i).title;

            RemoteImageView imageView = new RemoteImageView(mContext);
            imageView.setDefaultImage(R.drawable.banner_bg);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setImageUrl(mData.get(i).src);
            // The tag is 1-based, so the first image carries 1.
            imageView.setTag(i + 1);

            // k fixes this image's index. The click handler reads mData at click time and sends
            // that News item as a Serializable extra.
            final int k = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, NewsDescActivity.class);

                    // 设置传递的数据
                    intent.putExtra("obj", (Serializable) mData.get(k));

                    // Launched through the activity's parent activity rather than mContext itself.
                    APPUtils.startActivity(mContext.getParent(), intent);
                }
            });

            mImageList.add(imageView);

            if (count > 1) {
                mDotList.get(i).setVisibility(View.VISIBLE);
            }
        }
        mBannerTitleText.setText(mTitleArr[0]);
        // Clearing the adapter before setting a new one makes the ViewPager drop the pages it
        // holds and ask the new adapter for all of them.
        mViewPager.setAdapter(null);
        mViewPager.setAdapter(new MyAdapter());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures the inflated layout with the same specs this view received, so the child
        // follows whatever size the parent gives the banner.
        mBannerLayout.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        int childT = 0;

        // Places the single child over the whole bounds in local coordinates and does not use
        // LinearLayout's own child layout.
        mBannerLayout.layout(0, childT, width, height);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rotation after a detach/attach cycle, because onDetachedFromWindow shut the
        // previous executor down.
        if (scheduledExecutorService.isShutdown()) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while the view is off screen; shutdownNow also interrupts a tick that is
        // running.
        scheduledExecutorService.shutdownNow();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (super.dispatchTouchEvent(ev)) {
            // Once a child has taken the touch, asks the grandparent not to intercept, so an
            // enclosing scroller can't take over the swipe. The view needs at least two ancestors
            // for this call.
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    /**
     * The prebuilt ImageViews are themselves the pages and the keys, so isViewFromObject compares
     * identity. instantiateItem only attaches the stored view and destroyItem only detaches it.
     * Nothing is recreated, and saveState keeps nothing.
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public void destroyItem(View container, int position, Object objects) {

            ((ViewPager) container).removeView((View) objects);

        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView image = mImageList.get(position);
            ((ViewPager) container).addView(image);

            return mImageList.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * Each tick moves one page forward and wraps at the end. With three pages, index 2 becomes (2
     * + 1) % 3 = 0. The empty message makes the handler apply currentItem on the UI thread.
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (mViewPager) {
                // Ticks before setData has given the pages are skipped.
                if (mImageList == null) {
                    return;
                }
                currentItem = (currentItem + 1) % mImageList.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * The dot that was focused last, reset to normal on the next selection; it starts at page
         * 0.
         */
        private int oldPosition = 0;

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int position) {

            synchronized (mViewPager) {
                // Syncs the timer to a manual swipe, so the next tick continues from the page the
                // user picked.
                currentItem = position;
            }
            mBannerTitleText.setText(mTitleArr[position]);

            mDotList.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            mDotList.get(position).setBackgroundResource(R.drawable.dot_focused);

            oldPosition = position;
        }

    }
}
