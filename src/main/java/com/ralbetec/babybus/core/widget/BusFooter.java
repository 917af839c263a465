/*
 * Draws a pull-up load-more footer for a SmartRefresh layout: a centred title with an arrow or
 * progress icon placed just left of it. The constructors build the views and apply styled
 * attributes. The refresh layout then calls onInitialized to hand over its kernel, onStateChanged
 * to swap text and arrow direction, and onStartAnimator and onFinish around each load. A
 * noMoreData flag freezes the footer: while it is set, state changes, spinning and the finish
 * delay are skipped. setLoadmoreFinished sets or clears the flag, showNoMoreFooter sets it and
 * restoreFooter clears it. Colours flow through setPrimaryColor for the background and
 * setAccentColor for the text and built-in drawables.
 */
package com.ralbetec.babybus.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.internal.pathview.PathsDrawable;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.ralbetec.babybus.core.R;

/**
 * Desc : 上拉加载
 */
public class BusFooter extends RelativeLayout implements RefreshFooter {
    /**
     * These strings are static and non-final, so changing one affects every BusFooter. The change
     * shows only when onStateChanged or setLoadmoreFinished next calls setText.
     */
    public static String pullText = "上拉加载更多";
    public static String releaseText = "释放立即加载";
    public static String loadingText = "正在加载...";
    public static String refreshingText = "正在刷新...";
    public static String completeText = "加载完成";
    public static String failText = "加载失败";
    public static String noMoreText = "全部加载完成";

    protected TextView titleText;
    protected ImageView progressView;
    protected ImageView arrowView;
    protected PathsDrawable arrowDrawable;
    protected ProgressDrawable progressDrawable;
    protected RefreshKernel kernel;
    /**
     * initView overrides these defaults with XML attributes where they are present. It also
     * replaces topPadding and bottomPadding with the padding it actually applies.
     */
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    protected int finishDuration = 500;
    protected int primaryColor = Color.TRANSPARENT;
    protected boolean noMoreData = false;
    protected int topPadding = 20, bottomPadding = 20;

    public BusFooter(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public BusFooter(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public BusFooter(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Called by every constructor. The title gets android.R.id.widget_frame so both icons can be
     * placed LEFT_OF it. The arrow and the progress icon share that slot, and the visibility calls
     * elsewhere show at most one of them at a time.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        DensityUtil converter = new DensityUtil();
        titleText = new TextView(context);
        titleText.setId(android.R.id.widget_frame);
        titleText.setTextColor(0xff666666);
        titleText.setText(pullText);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(CENTER_IN_PARENT);
        addView(titleText, lpTitle);

        // Both icons default to a 20dp square, converted to pixels by dip2px.
        RelativeLayout.LayoutParams lpArrow = new RelativeLayout.LayoutParams(converter.dip2px(20), converter.dip2px(20));
        lpArrow.addRule(CENTER_VERTICAL);
        lpArrow.addRule(LEFT_OF, android.R.id.widget_frame);
        arrowView = new ImageView(context);
        addView(arrowView, lpArrow);

        // Copies only the size, not the rules or margins
        RelativeLayout.LayoutParams lpProgress = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams) lpArrow);
        lpProgress.addRule(CENTER_VERTICAL);
        lpProgress.addRule(LEFT_OF, android.R.id.widget_frame);
        progressView = new ImageView(context);
        progressView.animate().setInterpolator(new LinearInterpolator());
        addView(progressView, lpProgress);

        // At runtime the progress icon starts hidden and the arrow shows. In the layout editor the
        // arrow is hidden instead, so the preview shows the progress icon.
        if (!isInEditMode()) {
            progressView.setVisibility(GONE);
        } else {
            arrowView.setVisibility(GONE);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.common_BusFooter);

        // Both icons share one right margin, defaulting to 20dp. addView keeps these same param
        // objects, so edits made after adding still reach the views at the next layout.
        lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.common_BusFooter_common_drawableMarginRight, converter.dip2px(20));
        lpArrow.rightMargin = lpProgress.rightMargin;

        // Size precedence works like this: the arrow-specific and progress-specific sizes apply
        // first, then drawableSize, read after them, overrides both when it is set. For example,
        // drawableArrowSize=24dp together with drawableSize=30dp gives both icons 30dp.
        lpArrow.width = ta.getLayoutDimension(R.styleable.common_BusFooter_common_drawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.common_BusFooter_common_drawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.common_BusFooter_common_drawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.common_BusFooter_common_drawableProgressSize, lpProgress.height);

        lpArrow.width = ta.getLayoutDimension(R.styleable.common_BusFooter_common_drawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.common_BusFooter_common_drawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.common_BusFooter_common_drawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.common_BusFooter_common_drawableSize, lpProgress.height);

        // finishDuration is the delay onFinish hands back to the layout, 500 by default.
        finishDuration = ta.getInt(R.styleable.common_BusFooter_common_finishDuration, finishDuration);
        // The attribute value is used as an index into SpinnerStyle.values(). A value outside that range
        // throws ArrayIndexOutOfBoundsException.
        spinnerStyle = SpinnerStyle.values()[ta.getInt(R.styleable.common_BusFooter_common_classicsSpinnerStyle, spinnerStyle.ordinal())];

        // A custom arrow drawable leaves arrowDrawable null, so setAccentColor cannot recolour
        // that arrow.
        if (ta.hasValue(R.styleable.common_BusFooter_common_drawableArrow)) {
            arrowView.setImageDrawable(ta.getDrawable(R.styleable.common_BusFooter_common_drawableArrow));
        } else {
            arrowDrawable = new PathsDrawable();
            arrowDrawable.parserColors(new int[]{0xff666666});
            arrowDrawable.parserPaths(new String[]{"M20,12l-1.41,-1.41L13,16.17V4h-2v12.17l-5.58,-5.59L4,12l8,8 8,-8z"});
            arrowView.setImageDrawable(arrowDrawable);
        }
        // When progressDrawable stays null, onStartAnimator, onFinish and setLoadmoreFinished
        // rotate progressView itself instead of starting or stopping a drawable.
        if (ta.hasValue(R.styleable.common_BusFooter_common_drawableProgress)) {
            progressView.setImageDrawable(ta.getDrawable(R.styleable.common_BusFooter_common_drawableProgress));
        } else {
            progressDrawable = new ProgressDrawable();
            progressDrawable.setColor(0xff666666);
            progressView.setImageDrawable(progressDrawable);
        }

        // An attribute value is applied in pixels. Without one, the size is 16 in setTextSize's
        // default unit, scaled sp.
        if (ta.hasValue(R.styleable.common_BusFooter_common_textSizeTitle)) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.common_BusFooter_common_textSizeTitle, 16));
        } else {
            titleText.setTextSize(16);
        }

        // These calls run before kernel is set, so here setPrimaryColor only paints the
        // background. onInitialized passes the stored primaryColor to the kernel later.
        if (ta.hasValue(R.styleable.common_BusFooter_common_primaryColor)) {
            setPrimaryColor(ta.getColor(R.styleable.common_BusFooter_common_primaryColor, Color.TRANSPARENT));
        }

        if (ta.hasValue(R.styleable.common_BusFooter_common_accentColor)) {
            setAccentColor(ta.getColor(R.styleable.common_BusFooter_common_accentColor, Color.TRANSPARENT));
        }

        // Every attribute read has to happen before this recycle.
        ta.recycle();

        // Only a zero top or bottom padding is replaced with dip2px(20). The final values are stored so
        // onMeasure can restore them.
        if (getPaddingTop() == 0) {
            // Example: top 0 and bottom 8px gives top dip2px(20) and bottom 8px. The assignments
            // inside the setPadding arguments store each value as it is applied.
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), topPadding = (converter.dip2px(20)), getPaddingRight(), bottomPadding = (converter.dip2px(20)));
            } else {
                setPadding(getPaddingLeft(), topPadding = (converter.dip2px(20)), getPaddingRight(), bottomPadding = (getPaddingBottom()));
            }
        } else if (getPaddingBottom() == 0) {
            setPadding(getPaddingLeft(), topPadding = (getPaddingTop()), getPaddingRight(), bottomPadding = (converter.dip2px(20)));
        } else {
            topPadding = getPaddingTop();
            bottomPadding = getPaddingBottom();
        }
    }

    /**
     * When the layout fixes the height exactly, vertical padding is dropped so the content centres
     * within that height. Otherwise the paddings saved in initView are restored, which is why they
     * had to be stored. This runs on every measure pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), topPadding, getPaddingRight(), bottomPadding);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps the kernel so later setPrimaryColor calls can repaint the footer background through
     * it, and passes the current primaryColor right away.
     */
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        this.kernel = kernel;
        this.kernel.requestDrawBackgoundForFooter(primaryColor);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    /**
     * Drag progress is ignored; the arrow changes only in onStateChanged.
     */
    @Override
    public void onPullingUp(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void onPullReleasing(float percent, int offset, int height, int extendHeight) {

    }

    /**
     * Does nothing while noMoreData is set. Without the built-in drawable, the view spins 36000
     * degrees over 100000 ms (100 turns in 100 s, 0.36 degrees per ms) under the linear
     * interpolator set in initView. It spins until onFinish or setLoadmoreFinished animates the
     * rotation back to 0.
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (!noMoreData) {
            progressView.setVisibility(VISIBLE);
            if (progressDrawable != null) {
                progressDrawable.start();
            } else {
                progressView.animate().rotation(36000).setDuration(100000);
            }
        }
    }

    /**
     * Returns finishDuration, so the layout holds the footer that long before closing. In
     * no-more-data mode it returns 0 and leaves the icons as they are. success is not read.
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (!noMoreData) {
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }
            progressView.setVisibility(GONE);
            return finishDuration;
        }
        return 0;
    }

    /**
     * Applies only when spinnerStyle is FixedBehind; an empty array changes nothing. A bitmap
     * background is kept. With a single colour the accent is derived: 0xffffffff gives 0xff666666
     * text, and any other colour gives 0xffffffff text.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (spinnerStyle == SpinnerStyle.FixedBehind) {
            if (colors.length > 0) {
                if (!(getBackground() instanceof BitmapDrawable)) {
                    setPrimaryColor(colors[0]);
                }
                if (colors.length > 1) {
                    setAccentColor(colors[1]);
                } else {
                    setAccentColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
                }
            }
        }
    }

    /**
     * Acts only when the flag actually changes, so a repeat call with the same value leaves the
     * title and icons alone. In either direction both icons are hidden and the progress stops. The
     * arrow comes back only through the None state or restoreFooter. Always returns true.
     */
    @Override
    public boolean setLoadmoreFinished(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                titleText.setText(noMoreText);
            } else {
                titleText.setText(pullText);
            }
            if (progressDrawable != null) {
                progressDrawable.stop();
            } else {
                progressView.animate().rotation(0).setDuration(300);
            }
            progressView.setVisibility(GONE);
            arrowView.setVisibility(GONE);
        }
        return true;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /**
     * Ignored while noMoreData is set. None has no break, so it also runs the PullToUpLoad case:
     * the arrow is shown, pullText is set and the arrow is rotated to 180. ReleaseToLoad rotates
     * it back to 0. States not listed change nothing.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!noMoreData) {
            switch (newState) {
                case None:
                    arrowView.setVisibility(VISIBLE);
                case PullToUpLoad:
                    this.titleText.setText(pullText);
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                    arrowView.setVisibility(View.GONE);
                    this.titleText.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    this.titleText.setText(releaseText);
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    this.titleText.setText(refreshingText);
                    progressView.setVisibility(View.GONE);
                    arrowView.setVisibility(GONE);
                    break;
            }
        }
    }


    /**
     * Recolours the title and, when they are built in, the progress and arrow drawables. Drawables
     * supplied from XML keep their own colours. Returns this for chaining.
     */
    public BusFooter setAccentColor(@ColorInt int accentColor) {
        titleText.setTextColor(accentColor);
        if (progressDrawable != null) {
            progressDrawable.setColor(accentColor);
        }
        if (arrowDrawable != null) {
            arrowDrawable.parserColors(new int[]{accentColor});
        }
        return this;
    }

    /**
     * The stored colour is reused by onInitialized and restoreFooter.
     */
    public BusFooter setPrimaryColor(@ColorInt int primaryColor) {
        this.primaryColor = primaryColor;
        setBackgroundColor(this.primaryColor);
        if (kernel != null) {
            kernel.requestDrawBackgoundForFooter(this.primaryColor);
        }
        return this;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView getProgressView() {
        return progressView;
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    /**
     * 显示无数据
     */
    public void showNoMoreFooter() {
        // If noMoreData is already true, setLoadmoreFinished(true) changes nothing, but the title is still hidden
        // and the background is replaced.
        setLoadmoreFinished(true);
        // The title is made INVISIBLE, not GONE, so it keeps its space while the drawable
        // background shows. primaryColor is left unchanged so restoreFooter can paint it back.
        titleText.setVisibility(INVISIBLE);
        setBackgroundResource(R.drawable.common_no_data_footer);
    }

    /**
     * 恢复
     */
    public void restoreFooter() {
        // This clears the flag directly instead of calling setLoadmoreFinished(false). The title therefore keeps
        // noMoreText until the next None or PullToUpLoad state sets pullText.
        noMoreData = false;
        // Brings back the arrow that setLoadmoreFinished hid, and paints the stored primaryColor
        // over the no-data background.
        titleText.setVisibility(VISIBLE);
        arrowView.setVisibility(VISIBLE);
        setBackgroundColor(primaryColor);
    }

}
