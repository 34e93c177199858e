/*
 * Image carousel frame holding a full-size ViewPager and a row of 8dp round dots, centred 20dp
 * above the bottom edge. setCarouselAdapter builds one dot per adapter page. An internal page
 * listener recolours the dots on each page selection, then forwards all three page events to the
 * optional outside listener. Dots are built only when the adapter is set, so the page count must
 * be final at that point; changing it later does not resize the row.
 */
package com.example.mylibrary.control.PicBanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 轮播控件：一个 ViewPager，底部是每页一个的小圆点，当前页的圆点颜色不同
 */
public class CarouselView extends FrameLayout {

    private static final int DOT_SELECTED = Color.WHITE;
    /**
     * Same white as DOT_SELECTED at about half opacity (alpha 0x80).
     */
    private static final int DOT_NORMAL = 0x80FFFFFF;

    private ViewPager viewPager;
    /** 底部圆点 */
    protected LinearLayout bottom;
    /**
     * Optional listener set from outside; while null, page events only drive the dots.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // 有 id 才能保存当前页
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(20);
        addView(bottom, lp);

        // 圆点跟随翻页，再转给外部设置的监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Dots are recoloured before the outside listener runs, so it already sees the new
                // selection.
                selectDot(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setCarouselBuilder(CarouselBuilder carouselBuilder) {
        // 只有 MODEL 0（普通翻页）
        if (carouselBuilder.getPageTransformer() != null) {
            // The true flag makes ViewPager draw pages from last to first; a builder without a
            // transformer leaves any earlier one in place.
            viewPager.setPageTransformer(true, carouselBuilder.getPageTransformer());
        }
    }

    public void setCarouselAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        // Old dots are removed first, so setting a new adapter rebuilds the row instead of adding
        // to it.
        bottom.removeAllViews();
        // An 8dp dot with 4dp margins on each side: at density 2.0 a dot is 16px with 8px margins,
        // so neighbouring dots start 32px apart.
        int size = dp(8);
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            bottom.addView(dot, lp);
        }
        // New dots have no background, so without this call they stay invisible until the first
        // page selection.
        selectDot(viewPager.getCurrentItem());
    }

    /**
     * Listeners added directly to this pager run alongside the internal dot listener.
     */
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Only one outside listener is kept: a new one replaces the old, and null removes it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /**
     * GONE also frees the row's space; displayBottom makes it visible again.
     */
    public void hideBottom() {
        bottom.setVisibility(View.GONE);
    }

    public void displayBottom() {
        bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new oval drawable for each dot on every call so each dot has its own colour; a
     * position outside the row leaves every dot in the normal colour.
     */
    private void selectDot(int position) {
        for (int i = 0; i < bottom.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? DOT_SELECTED : DOT_NORMAL);
            bottom.getChildAt(i).setBackground(circle);
        }
    }

    /**
     * Same rounding as AdaptationUtil.dip2px: 20dp at density 1.5 gives 30.5, which truncates to
     * 30px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
