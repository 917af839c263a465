/*
 * A RelativeLayout that hosts the looping banner and its row of indicator dots. setData stores the
 * list and title callback. It then calls init, which inflates the layout once, attaches a new
 * ScrollBannerAdapter, builds one dot per banner and starts the shared AutoScrollTimer. Each time
 * the timer ends, the pager moves on one page. Selecting a page updates the dots and passes that
 * banner's app name to the TitleListener, and scroll-state changes restart the countdown, which
 * keeps the cycle going. Attaching to and detaching from the window restart and stop the same
 * static timer.
 */
package com.ralbetec.babybus.android.recommend.recommend.scrollbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendMeta;

import java.util.ArrayList;
import java.util.List;

public class ScrollBannerView extends RelativeLayout {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Package-visible and replaced by setData. init and the indicator code read it, so it should
     * hold the list before init runs.
     */
    List<RecommendMeta> banners = new ArrayList<>();
    private TitleListener titleListener;

    public ScrollBannerView(Context context) {
        super(context);
    }

    public ScrollBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout into this view once and builds a new adapter from the current banners
     * list. With an empty list there are no dots and no title callback.
     */
    public void init(){
        if (viewPager == null) {
            View rootView = View.inflate(getContext(), R.layout.recommend_view_scroll_banner, this);
            viewPager = (ViewPager) rootView.findViewById(R.id.common_vp_banner_scroll);
            indicatorLayout = (LinearLayout)rootView.findViewById(R.id.common_ll_banner_scroll);
        }
        ScrollBannerAdapter adapter = new ScrollBannerAdapter(banners);
        viewPager.setAdapter(adapter);
        buildIndicators();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Every state change restarts the countdown, and dragging then stops it. The timer
                // therefore stays off while the user drags and runs a full 3.5 s again once the
                // pager settles and goes idle. Because the timer fires only once per start, this
                // restart is what schedules the next auto-scroll after scrollToNext.
                AutoScrollTimer.restartTimer();
                if(state == ViewPager.SCROLL_STATE_DRAGGING){
                    AutoScrollTimer.stopTimer();
                }
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    AutoScrollTimer.restartTimer();
                }
            }
        });
        // Replaces any earlier timer, so only the most recently initialised view is advanced.
        AutoScrollTimer.startAutoScroll(new AutoScrollTimer.AutoScrollListener() {
            @Override
            public void onAutoScroll() {
                scrollToNext();
            }
        });
    }


    public void setData(List<RecommendMeta> banners,TitleListener titleListener){
        this.banners = banners;
        this.titleListener = titleListener;
        // init must come first because it sets indicatorLayout. The second buildIndicators clears
        // the layout before adding dots, so the dots are not doubled.
        init();
        buildIndicators();
    }

    /**
     * 创建指示点
     */
    private void buildIndicators() {
        // Clearing first keeps the dot count equal to banners.size() after each rebuild.
        indicatorLayout.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 6, 0);


        for (int i = 0; i < banners.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            // Every dot starts with the selected drawable, and selectIndicator(0) then switches
            // all but the first to unselected.
            imageView.setImageResource((R.drawable.recommend_item_scroll_banner_select));
            indicatorLayout.addView(imageView, params);
        }
        selectIndicator(0);
    }

    /**
     * 设置选中的指示点
     *
     */
    private void selectIndicator(int position) {
        int size = banners.size();
        if (size == 0) {
            return;
        }
        // Maps the pager position to a banner. For example, with 3 banners page 5 selects banner 2
        // and its dot. This relies on the dot row having been built from the same list.
        position %= size;
        if(titleListener != null){
            titleListener.onTitleSelected(banners.get(position).getAppName());
        }
        for (int i = 0; i < size; i++) {
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);

            if (position == i) {
                imageView.setImageResource(R.drawable.recommend_item_scroll_banner_select);
            } else {
                imageView.setImageResource(R.drawable.recommend_item_scroll_banner_unselect);
            }
        }
    }
    /**
     * 滚动到下一页
     */
    public void scrollToNext() {
        // The next index may pass the list size; the adapter's modulo mapping wraps it back to the
        // first banner.
        int currentItem = viewPager.getCurrentItem();
        int nextItem = currentItem + 1;
        viewPager.setCurrentItem(nextItem);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check limits this to views where init has run.
        if (viewPager != null) {
            AutoScrollTimer.restartTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so no auto-scroll fires for a view that has left the window.
        AutoScrollTimer.stopTimer();
        super.onDetachedFromWindow();
    }

    public interface TitleListener{
        void onTitleSelected(String title);
    }

}
