/*
 * Extends TabLayout to draw a bitmap indicator under the tabs and to shrink every tab's side
 * padding so the tab crossing the screen edge shows a chosen reveal width. The first dispatchDraw
 * only runs updateTabLayout: it reads the inner tab strip by reflection, records tab widths,
 * lowers padding one pixel at a time until canFitTabs accepts it, and sets the indicator's y.
 * Later draws paint the tabs, then the bitmap at an x derived from the ViewPager scroll position.
 * A page-change listener stores that position and calls invalidate.
 */
package com.ralbetec.babybus.core.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.ralbetec.babybus.core.service.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 自定义TabLayout下播放动画的标签TabLayout
 */

public class CustomIndicatorTabLayout extends TabLayout {

    //标识，用于动态计算标签宽度
    private boolean initialized = false;
    //每个标签的宽度
    private List<Integer> tabWidths = new ArrayList<>();
    //自定义动画控制View
    private Bitmap indicatorBitmap;
    //Tab前进的位置
    private int selectedPosition;
    //Tab前进的百分比
    private float positionOffset;
    //动画控制View的x和y
    private int indicatorX;
    /**
     * Top of the bitmap, set so its bottom meets this view's bottom; updated only in
     * updateIndicatorY.
     */
    private int indicatorY;
    //屏幕显示宽度
    private int displayWidth;
    //可以增加现有的Padding对标签间进行统一增大
    private float currentTabPadding;
    /**
     * Pixel padding from the XML attribute, since getDimension converts units, or 0 if unset;
     * currentTabPadding restarts from it on each update.
     */
    private float tabPadding;
    //最后一个标签的露出宽度
    private float lastTabRevealWidth;
    /**
     * Cache for getTabStrip, so the reflective lookup succeeds once and is then reused.
     */
    private LinearLayout tabStrip;


    /**
     * Reads no attributes, so indicatorBitmap stays null and no indicator is drawn; displayWidth
     * stays 0.
     */
    public CustomIndicatorTabLayout(Context context) {
        super(context);
    }


    /**
     * Reads the indicator drawable, tab padding and reveal width from the styleable, then stores
     * the screen width in pixels.
     */
    public CustomIndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取自定义属性值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common_CustomIndicatorTabLayout);
        //获取自定义动画控制View
        Drawable indicator = a.getDrawable(R.styleable.common_CustomIndicatorTabLayout_common_custom_indicator);
        //获取标签间距
        tabPadding = a.getDimension(R.styleable.common_CustomIndicatorTabLayout_common_custom_tab_padding, 0);
        //获取最后一个标签的露出宽度
        lastTabRevealWidth = a.getDimension(R.styleable.common_CustomIndicatorTabLayout_common_custom_last_tab_reveal_width, 0);
        // Values are already copied out, so the TypedArray can be recycled before the bitmap is
        // extracted.
        a.recycle();
        // The cast requires the indicator attribute to resolve to a BitmapDrawable; only its
        // bitmap is kept.
        indicatorBitmap = ((BitmapDrawable) indicator).getBitmap();

        //获取屏幕显示宽度，然后保存
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The fit check measures tabs against the full display width, not this view's own width.
        setDisplayWidth(dm.widthPixels);
    }


    /**
     * 对自定义TabLayout标签的位置等内容进行更新
     * <p>
     * 此操作需要根据: 所有标签宽度和, 标签露出宽度, 标签间距 计算
     */
    public void updateTabLayout() {

        LinearLayout tabStrip = getTabStrip();
        // Without a strip or any tabs there is nothing to measure, so no padding or indicator y is
        // set.
        if (tabStrip == null || tabStrip.getChildCount() == 0) {
            return;
        }

        //如果Tab发生增减，则将之前的宽度的数组情况，重新赋值
        if (tabWidths != null && tabWidths.size() != tabStrip.getChildCount()) {
            tabWidths.clear();
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabWidths.add(tabStrip.getChildAt(i).getWidth());
            }
        }
        //对可能要计算的值赋值为默认空间间距
        currentTabPadding = tabPadding;

        //有最后一个标签的展开宽度，则需要重新计算
        if (lastTabRevealWidth > 0) {
            List<Integer> viewWidthList = new ArrayList<>();
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                viewWidthList.add(tabWidths.get(i));
            }
            // Lowers padding by one pixel per try. Example: tabPadding 20, with the first fit at
            // 17, fails at 20, 19 and 18 and stops at 17. Reaching 0 without a fit restores
            // tabPadding.
            while (true) {
                if (currentTabPadding <= 0) {
                    currentTabPadding = tabPadding;
                    break;
                }
                boolean fit = canFitTabs(viewWidthList);
                if (fit) {
                    break;
                } else {
                    currentTabPadding--;
                }
            }
        }

        //设置View的间距
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            LinearLayout item = (LinearLayout) tabStrip.getChildAt(i);
            item.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // Padding is truncated to int and applied on both sides, so each tab widens by twice
            // that amount.
            item.setPadding((int) currentTabPadding, 0, (int) currentTabPadding, 0);

        }

        updateIndicatorY(tabStrip);
    }

    /**
     * 判断所有的Tab是否能够在限定的宽度内放下，且最后一个是可见的。
     * 否则就进行Padding压缩减小
     */
    private boolean canFitTabs(List<Integer> viewWidthList) {
        float totalWidth = 0;
        float lastTabWidth = 0;
        for (int i = 0; i < viewWidthList.size(); i++) {
            // Stopping here leaves lastTabWidth as the tab that crossed the edge, not necessarily
            // the final tab.
            if (totalWidth > displayWidth) {
                break;
            }
            lastTabWidth = viewWidthList.get(i);
            totalWidth += lastTabWidth + currentTabPadding * 2;
        }
        if (totalWidth < displayWidth) {
            return true;
        } else {
            totalWidth -= lastTabWidth + currentTabPadding * 2;
            //可容纳宽度,
            float allowWidth = displayWidth - totalWidth;
            // A tab wider than the reveal width fits only if the room exceeds padding plus reveal
            // width but is no more than tab plus one padding.
            if (lastTabWidth > lastTabRevealWidth) {
                if (lastTabWidth + currentTabPadding < allowWidth) {
                    return false;
                }
                if (allowWidth > currentTabPadding + lastTabRevealWidth) {
                    return true;
                } else {
                    return false;
                }
            } else {
                // A tab no wider than the reveal width fits only if its end lands within 8 pixels
                // short of the display width.
                if (lastTabWidth + currentTabPadding + totalWidth > displayWidth - 8 && lastTabWidth + currentTabPadding + totalWidth < displayWidth) {
                    return true;
                } else {
                    return false;
                }
            }

        }
    }

    /**
     * 更新Indicator的Y位置
     */
    private void updateIndicatorY(LinearLayout tabStrip) {
        if (indicatorBitmap == null)
            return;
        final View firstTab = tabStrip.getChildAt(0);
        if (firstTab == null) {
            return;
        }
        // Example: view height 120 and bitmap height 10 give indicatorY 110.
        indicatorY = getBottom() - getTop() - indicatorBitmap.getHeight();
    }


    /**
     * 设置屏幕显示宽度
     */
    protected void setDisplayWidth(int width) {
        displayWidth = width;
    }


    /**
     * 获取定义的标签栏
     */
    @Nullable
    public LinearLayout getTabStrip() {
        if (tabStrip != null) {
            return tabStrip;
        }
        LinearLayout tabStripTemp = null;
        Field field = null;
        try {
            // Reads TabLayout's private mTabStrip field by reflection, so it depends on that field
            // name.
            field = TabLayout.class.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        field.setAccessible(true);
        try {
            tabStripTemp = (LinearLayout) field.get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Turning off clipping lets the strip's children draw outside their own bounds.
        tabStripTemp.setClipChildren(false);
        tabStrip = tabStripTemp;
        return tabStrip;
    }


    /**
     * 重写的分发绘制，判断后主要进行Indicator动画View的绘制
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The first call lays out the tabs and skips super, so that frame draws neither tabs nor
        // indicator. The new padding and layout params request a fresh layout, and later draws go
        // through the else branch.
        if (!initialized) {
            updateTabLayout();
            initialized = true;
        } else {
            super.dispatchDraw(canvas);
            if (indicatorBitmap != null) {
                // x is recomputed on every draw from the last stored position and offset.
                indicatorX = calculateIndicatorX(selectedPosition, positionOffset);
                // save and restore keep the translate from shifting anything drawn after the
                // bitmap.
                canvas.save();
                canvas.translate(indicatorX, indicatorY);
                canvas.drawBitmap(indicatorBitmap, 0, 0, null);
                canvas.restore();
            }
        }
    }


    /**
     * 与viewPager绑定，进行Indicator进度更新
     */
    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        if (viewPager != null) {
            // Only onPageScrolled acts, passing position and offset to setScrollPosition for the
            // next draw.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    setScrollPosition(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }


    /**
     * 设置定义View的进度
     */
    private void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        // invalidate schedules the redraw in which dispatchDraw turns these values into
        // indicatorX.
        invalidate();
    }


    /**
     * 定义的Indicator View的x值计算逻辑
     */
    private int calculateIndicatorX(int position, float positionOffset) {

        // Centres the bitmap on the selected tab, then shifts it by half the two tabs' widths
        // times the offset. Example: left 0, width 200, next 100, bitmap 40, offset 0.5: selectedX
        // is 80, shift 75, x 155; offset 1 gives 230, the next tab's centre.
        final LinearLayout tabStrip = getTabStrip();
        final View selectedTitle = tabStrip.getChildAt(position);
        // On the last tab there is no next tab, so nextWidth is 0 and the shift uses half the
        // selected width alone.
        final View nextTitle = position + 1 < tabStrip.getChildCount() ? tabStrip.getChildAt(position + 1) : null;
        final int selectedWidth = selectedTitle != null ? selectedTitle.getWidth() : 0;
        final int nextWidth = nextTitle != null ? nextTitle.getWidth() : 0;
        int selectedX = selectedTitle != null
                ? (selectedTitle.getLeft() + (selectedWidth / 2)) - (indicatorBitmap.getWidth() / 2)
                : (selectedWidth / 2) - (indicatorBitmap.getWidth() / 2);
        int indicatorXWidth = selectedX + (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);

        boolean isLtr = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR;
        // In right-to-left layouts the same shift is subtracted from selectedX instead of added.
        return isLtr ? indicatorXWidth : selectedX - (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
    }
}
