// Stand-in for SmartRefreshLayout 1.0.x (SmartRefreshLayout): a ViewGroup that hosts a content child with an optional header and footer, lets the user pull it to refresh or load more, and calls the listeners.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Children: a child that implements {@link RefreshHeader} is the header (laid out above the
 * content), one that implements {@link RefreshFooter} is the footer (below it), the first other
 * child is the content. Without a header or footer child the pulled area stays empty.
 * <p>
 * Pulling down where the content cannot scroll up moves the content down; released past the
 * header's height it starts a refresh ({@link OnRefreshListener#onRefresh}) and stays open until
 * {@link #finishRefresh}. Pulling up where the content cannot scroll down does the same for
 * load-more. With auto load-more on, reaching the end of a scrolled list starts a load-more too.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int DEFAULT_HEIGHT_DP = 60;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int headerHeight;
    private int footerHeight;
    private int initializedHeaderHeight = -1;
    private int initializedFooterHeight = -1;
    private float headerMaxDragRate = 2.5f;
    private float footerMaxDragRate = 2.5f;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private boolean pureScrollMode;
    private boolean headerTranslationContent = true;
    private boolean scrollContentWhenLoaded = true;
    private int reboundDuration = 250;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnLoadmoreListener loadmoreListener;

    private RefreshState state = RefreshState.None;
    /** Current pull distance: above 0 the header is open, below 0 the footer. */
    private int spinner;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean dragDown;
    private float dragStartY;

    private int footerBackgroundColor;
    private final Paint backgroundPaint = new Paint();
    private final Kernel kernel = new Kernel();

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // attrs only reach ViewGroup, so XML refresh attributes have no effect here, unlike the
        // library, which reads its own styled attributes from the layout.
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setChildrenDrawingOrderEnabled(true);
        setClipToPadding(false);
    }

    // ------------------------------------------------------------------ settings

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    /** The 1.0.x spelling: same as {@link #setOnLoadMoreListener}, both are called when set. */
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    /** The 1.0.x spelling of {@link #setEnableLoadMore}. */
    public SmartRefreshLayout setEnableLoadmore(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
        return this;
    }

    /**
     * Pure scroll mode: the content can be pulled past both ends and springs back, but no refresh
     * or load-more starts.
     */
    public SmartRefreshLayout setEnablePureScrollMode(boolean enabled) {
        this.pureScrollMode = enabled;
        return this;
    }

    /** With false the content stays still while the header is pulled out over it. */
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        this.headerTranslationContent = enabled;
        applySpinner();
        return this;
    }

    /** With true a finished load-more scrolls the list on by the footer's height, onto the new rows. */
    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        this.scrollContentWhenLoaded = enabled;
        return this;
    }

    /** Duration of the spring-back and open/close animations, in milliseconds. */
    public SmartRefreshLayout setReboundDuration(int duration) {
        this.reboundDuration = Math.max(0, duration);
        return this;
    }

    /** How far the footer can be pulled, as a multiple of its height. */
    public SmartRefreshLayout setFooterMaxDragRate(float rate) {
        this.footerMaxDragRate = rate;
        initializedFooterHeight = -1;
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setLoadmoreFinished(noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        this.headerMaxDragRate = rate;
        initializedHeaderHeight = -1;
        requestLayout();
        return this;
    }

    // ------------------------------------------------------------------ finishing

    public SmartRefreshLayout finishRefresh() {
        // This finishes with no delay, unlike the library's no-argument form, which waits until a
        // short minimum time has passed since the refresh opened.
        return finishRefresh(0, true);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) {
                    return;
                }
                int hold = header != null ? header.onFinish(SmartRefreshLayout.this, success) : 0;
                setState(RefreshState.RefreshFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == RefreshState.RefreshFinish) {
                            animateSpinner(0, RefreshState.None);
                        }
                    }
                }, Math.max(0, hold));
            }
        }, Math.max(0, delayed));
        return this;
    }

    /** The 1.0.x spelling: ends a load-more as a success. */
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadMore(0, true);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success);
    }

    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Loading) {
                    return;
                }
                int hold = footer != null ? footer.onFinish(SmartRefreshLayout.this, success) : 0;
                setState(RefreshState.LoadFinish);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == RefreshState.LoadFinish) {
                            if (success && scrollContentWhenLoaded && content != null) {
                                View list = findScrollable(content);
                                if (list != null) {
                                    list.scrollBy(0, footerHeight);
                                }
                            }
                            animateSpinner(0, RefreshState.None);
                        }
                    }
                }, Math.max(0, hold));
            }
        }, Math.max(0, delayed));
        return this;
    }

    // ------------------------------------------------------------------ children

    private void resolveChildren() {
        header = null;
        footer = null;
        content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (footer == null && child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    private boolean isEdgeView(View child) {
        return (header != null && header.getView() == child) || (footer != null && footer.getView() == child);
    }

    private static SpinnerStyle styleOf(RefreshInternal internal) {
        SpinnerStyle style = internal.getSpinnerStyle();
        return style == null ? SpinnerStyle.Translate : style;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resolveChildren();
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isEdgeView(child)) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec, hPad, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vPad, lp.height));
            contentWidth = Math.max(contentWidth, child.getMeasuredWidth());
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(Math.max(contentWidth + hPad, getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + vPad, getSuggestedMinimumHeight()), heightMeasureSpec);
        int edgeWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
        // Without a header child, this falls back to a 60 dp height and leaves the area empty,
        // while the library supplies a default header view.
        headerHeight = header != null ? measureEdge(header.getView(), edgeWidthSpec, height - vPad) : DensityUtil.dp2px(DEFAULT_HEIGHT_DP);
        footerHeight = footer != null ? measureEdge(footer.getView(), edgeWidthSpec, height - vPad) : DensityUtil.dp2px(DEFAULT_HEIGHT_DP);
        setMeasuredDimension(width, height);
    }

    private int measureEdge(View view, int widthSpec, int available) {
        LayoutParams lp = view.getLayoutParams();
        int heightSpec;
        if (lp != null && lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (lp != null && lp.height == LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
        if (view.getMeasuredHeight() <= 0) {
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(DEFAULT_HEIGHT_DP), MeasureSpec.EXACTLY));
        }
        return view.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || isEdgeView(child)) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (header != null) {
            View v = header.getView();
            int y = styleOf(header) == SpinnerStyle.Translate || styleOf(header) == SpinnerStyle.Scale ? top - headerHeight : top;
            v.layout(left, y, left + v.getMeasuredWidth(), y + headerHeight);
            if (initializedHeaderHeight != headerHeight) {
                initializedHeaderHeight = headerHeight;
                header.onInitialized(kernel, headerHeight, (int) (headerHeight * headerMaxDragRate));
            }
        }
        if (footer != null) {
            View v = footer.getView();
            int y = styleOf(footer) == SpinnerStyle.Translate || styleOf(footer) == SpinnerStyle.Scale ? bottom : bottom - footerHeight;
            v.layout(left, y, left + v.getMeasuredWidth(), y + footerHeight);
            if (initializedFooterHeight != footerHeight) {
                initializedFooterHeight = footerHeight;
                footer.onInitialized(kernel, footerHeight, (int) (footerHeight * footerMaxDragRate));
                footer.setLoadmoreFinished(noMoreData);
            }
        }
        applySpinner();
    }

    /** Header/footer in FixedBehind style are drawn first, FixedFront last, the rest in order. */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        List<Integer> behind = new ArrayList<>();
        List<Integer> middle = new ArrayList<>();
        List<Integer> front = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            RefreshInternal edge = header != null && header.getView() == child ? header
                    : footer != null && footer.getView() == child ? footer : null;
            SpinnerStyle style = edge == null ? null : styleOf(edge);
            if (style == SpinnerStyle.FixedBehind) {
                behind.add(i);
            } else if (style == SpinnerStyle.FixedFront) {
                front.add(i);
            } else {
                middle.add(i);
            }
        }
        behind.addAll(middle);
        behind.addAll(front);
        return drawingPosition < behind.size() ? behind.get(drawingPosition) : drawingPosition;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int bottom = getHeight() - getPaddingBottom();
        if (spinner < 0 && footerBackgroundColor != 0) {
            backgroundPaint.setColor(footerBackgroundColor);
            canvas.drawRect(0, bottom + spinner, getWidth(), bottom, backgroundPaint);
        }
        super.dispatchDraw(canvas);
    }

    // ------------------------------------------------------------------ moving

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isEdgeView(child)) {
                child.setTranslationY(spinner > 0 && !headerTranslationContent ? 0 : spinner);
            }
        }
        if (header != null) {
            SpinnerStyle style = styleOf(header);
            View v = header.getView();
            v.setTranslationY(style == SpinnerStyle.Translate || style == SpinnerStyle.Scale ? Math.max(spinner, 0) : 0);
            v.setVisibility(spinner > 0 || state.isHeader() ? VISIBLE : (style == SpinnerStyle.Translate ? VISIBLE : INVISIBLE));
        }
        if (footer != null) {
            SpinnerStyle style = styleOf(footer);
            View v = footer.getView();
            v.setTranslationY(style == SpinnerStyle.Translate || style == SpinnerStyle.Scale ? Math.min(spinner, 0) : 0);
            v.setVisibility(spinner < 0 || state.isFooter() ? VISIBLE : (style == SpinnerStyle.Translate ? VISIBLE : INVISIBLE));
        }
        invalidate();
    }

    private void moveSpinner(int value, boolean byFinger) {
        spinner = value;
        applySpinner();
        if (value >= 0 && header != null && headerHeight > 0) {
            float percent = value / (float) headerHeight;
            int extend = (int) (headerHeight * headerMaxDragRate);
            if (byFinger) {
                header.onPullingDown(percent, value, headerHeight, extend);
            } else {
                header.onReleasing(percent, value, headerHeight, extend);
            }
        }
        if (value <= 0 && footer != null && footerHeight > 0) {
            float percent = -value / (float) footerHeight;
            int extend = (int) (footerHeight * footerMaxDragRate);
            if (byFinger) {
                footer.onPullingUp(percent, -value, footerHeight, extend);
            } else {
                footer.onPullReleasing(percent, -value, footerHeight, extend);
            }
        }
        if (byFinger) {
            if (value > 0) {
                setState(value >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (value < 0) {
                setState(-value >= footerHeight && !noMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            }
        }
    }

    private void animateSpinner(int target, final RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == target) {
            animator = null;
            if (endState != null) {
                setState(endState);
            }
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(reboundDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && endState != null) {
                    setState(endState);
                }
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, old, newState);
        }
    }

    private void startRefresh() {
        if (header != null) {
            header.onRefreshReleased(this, headerHeight, (int) (headerHeight * headerMaxDragRate));
        }
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight, null);
        if (header != null) {
            header.onStartAnimator(this, headerHeight, (int) (headerHeight * headerMaxDragRate));
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(0, true);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight, null);
        if (footer != null) {
            footer.onStartAnimator(this, footerHeight, (int) (footerHeight * footerMaxDragRate));
        }
        if (loadMoreListener == null && loadmoreListener == null) {
            finishLoadMore(0, true);
            return;
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private boolean canPullDown() {
        return (enableRefresh || pureScrollMode) && isEnabled();
    }

    private boolean canPullUp() {
        return (canLoadMore() || pureScrollMode) && isEnabled();
    }

    private boolean canLoadMore() {
        return enableLoadMore && (loadMoreListener != null || loadmoreListener != null);
    }

    private boolean idle() {
        return state == RefreshState.None || state == RefreshState.PullDownToRefresh
                || state == RefreshState.ReleaseToRefresh || state == RefreshState.PullToUpLoad
                || state == RefreshState.ReleaseToLoad;
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || maybeStartDrag(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return dragging;
            default:
                return false;
        }
    }

    private boolean maybeStartDrag(MotionEvent ev) {
        if (!idle()) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        // Drags start only from touch events this layout intercepts, while the library also takes
        // pulls through nested scrolling from its children, which this stub does not.
        if (dy > 0 && canPullDown() && !canChildScroll(this, downX, downY, -1)) {
            dragDown = true;
        } else if (dy < 0 && canPullUp() && !canChildScroll(this, downX, downY, 1)) {
            dragDown = false;
        } else {
            return false;
        }
        dragging = true;
        if (animator != null) {
            animator.cancel();
        }
        dragStartY = ev.getY() - spinnerToRaw(spinner);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !maybeStartDrag(ev)) {
                    return true;
                }
                float raw = ev.getY() - dragStartY;
                int offset = rawToSpinner(raw);
                moveSpinner(dragDown ? Math.max(0, offset) : Math.min(0, offset), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_CANCEL);
                }
                return true;
            default:
                return true;
        }
    }

    private void onRelease(boolean canceled) {
        if (spinner > 0) {
            if (!canceled && state == RefreshState.ReleaseToRefresh && enableRefresh && !pureScrollMode) {
                startRefresh();
            } else {
                animateSpinner(0, RefreshState.None);
            }
        } else if (spinner < 0) {
            if (!canceled && state == RefreshState.ReleaseToLoad && !noMoreData && canLoadMore() && !pureScrollMode) {
                startLoadMore();
            } else {
                animateSpinner(0, RefreshState.None);
            }
        } else {
            setState(RefreshState.None);
        }
    }

    /** The finger distance is damped so the pull slows down towards the maximum drag height. */
    private int rawToSpinner(float raw) {
        float max = raw >= 0 ? headerHeight * headerMaxDragRate : footerHeight * footerMaxDragRate;
        if (max <= 0) {
            return 0;
        }
        double damped = max * (1 - Math.exp(-Math.abs(raw) / max));
        return (int) Math.signum(raw) * (int) damped;
    }

    private float spinnerToRaw(int value) {
        float max = value >= 0 ? headerHeight * headerMaxDragRate : footerHeight * footerMaxDragRate;
        if (max <= 0 || value == 0) {
            return 0;
        }
        double ratio = Math.min(0.99, Math.abs(value) / max);
        return (float) (Math.signum(value) * -max * Math.log(1 - ratio));
    }

    /** Whether the view under the point (or a descendant under it) can scroll in the direction. */
    private boolean canChildScroll(View view, float x, float y, int direction) {
        if (view != this && view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE || (group == this && isEdgeView(child))) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canChildScroll(child, cx, cy, direction);
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ auto load-more

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    private void checkAutoLoadMore() {
        if (!enableAutoLoadMore || noMoreData || pureScrollMode || state != RefreshState.None || !canLoadMore()
                || !isEnabled() || content == null) {
            return;
        }
        View list = findScrollable(content);
        if (list != null && !list.canScrollVertically(1) && list.canScrollVertically(-1)) {
            startLoadMore();
        }
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof ScrollView
                || view.getClass().getName().endsWith("RecyclerView")
                || view.getClass().getName().endsWith("NestedScrollView")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ kernel

    private final class Kernel implements RefreshKernel {
        @Override
        public RefreshKernel requestDrawBackgoundForFooter(int backgroundColor) {
            footerBackgroundColor = backgroundColor;
            invalidate();
            return this;
        }
    }
}
