/*
 * Holds a ViewPager with a row of indicator dots laid over its bottom, plus a self-reposting task
 * that moves to the next page. The chained setters only store values; start or startForView turns
 * the stored list into page views, and setData then attaches click listeners, a new adapter, the
 * dots and the autoplay timer. Page changes flow through the page-change listener, which updates
 * currentItem, recolors the dots and reports a 1-based position. Autoplay runs on the main looper;
 * it is stopped on detach and restarted on attach.
 */
package com.jd.sortationsystem.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jd.sortationsystem.banner.listener.OnBannerClickListener;
import com.jd.sortationsystem.banner.listener.OnBannerPositionListener;
import com.jd.sortationsystem.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告条：ViewPager 翻页，底部圆点指示器，可自动轮播。
 * start() 用 ImageLoader 把图片地址做成页面；startForView() 直接把传入的 View 作为页面。
 */
public class Banner extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Holds the items from setImages: image paths for start, or the page views themselves for
     * startForView.
     */
    private final List<Object> imageUrls = new ArrayList<>();
    /**
     * Holds the page views the adapter shows; each start call rebuilds this list.
     */
    private final List<View> imageViews = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerClickListener onBannerClickListener;
    private OnBannerPositionListener onBannerPositionListener;
    private int delayTime = 2000;
    private boolean isAutoPlay = true;
    private int currentItem;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            if (count > 1 && isAutoPlay) {
                // Wraps to the first page: with three pages, index 2 goes to (2+1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                // Reposts only while there are several pages and autoplay is on, so turning
                // autoplay off ends the chain at the next run.
                handler.postDelayed(task, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorLayout, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentItem must be set before updateIndicator, which colors the dot at that
                // index.
                currentItem = position;
                updateIndicator();
                if (onBannerPositionListener != null) {
                    // The position listener counts from 1, so page index 0 is reported as 1.
                    onBannerPositionListener.getPosition(position + 1);
                }
            }
        });
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            // Copies the elements, so later changes to the caller's list do not affect the banner
            // until setImages is called again.
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.onBannerClickListener = listener;
        return this;
    }

    public Banner setOnBannerPositionListener(OnBannerPositionListener listener) {
        this.onBannerPositionListener = listener;
        return this;
    }

    /**
     * 用 ImageLoader 为每个图片地址创建并加载图片页面
     */
    public Banner start() {
        // setImageLoader must be called before this whenever the list is not empty.
        imageViews.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), imageUrls.get(i), imageView);
            imageViews.add(imageView);
        }
        setData();
        return this;
    }

    /**
     * setImages 传入的就是页面 View
     */
    public Banner startForView() {
        imageViews.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            // Each item must be a View; the views are used as pages directly.
            imageViews.add((View) imageUrls.get(i));
        }
        setData();
        return this;
    }

    private void setData() {
        for (int i = 0; i < imageViews.size(); i++) {
            final int position = i;
            // Captures the 0-based index, which matches the position in the setImages list.
            imageViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerClickListener != null) {
                        onBannerClickListener.OnBannerClick(position);
                    }
                }
            });
        }
        // Reset before the new adapter and dots are built, so the first dot is highlighted.
        currentItem = 0;
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0);
        createIndicator();
        if (onBannerPositionListener != null && imageViews.size() > 0) {
            // Reports page 1 once for a non-empty banner, so the listener has a value before any
            // page change.
            onBannerPositionListener.getPosition(1);
        }
        startAutoPlay();
    }

    private void createIndicator() {
        indicatorLayout.removeAllViews();
        // Zero or one page gets no dots.
        if (imageViews.size() <= 1) {
            return;
        }
        for (int i = 0; i < imageViews.size(); i++) {
            View dot = new View(getContext());
            // Each dot is 6dp square with 3dp on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // The dot at currentItem gets solid white and every other dot gets the second color.
            drawable.setColor(i == currentItem ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicatorLayout.getChildAt(i).setBackground(drawable);
        }
    }

    private void startAutoPlay() {
        // Removing the pending task first keeps repeated calls from running two advance chains at
        // once.
        handler.removeCallbacks(task);
        if (isAutoPlay && imageViews.size() > 1) {
            handler.postDelayed(task, delayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chain while detached; onAttachedToWindow restarts it.
        handler.removeCallbacks(task);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    private int dp(float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel: 3dp at density 2.75 is 8.25,
        // which gives 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so the match is by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = imageViews.get(position);
            // A view still left in a container, for example by an earlier adapter, is detached
            // first because a view can have only one parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
