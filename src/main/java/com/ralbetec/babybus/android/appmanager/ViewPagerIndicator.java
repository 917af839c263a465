/*
 * Draws a horizontal strip of tab TextViews with a line under the current tab, and keeps it in
 * step with a ViewPager. Tabs come from the layout, fixed in onFinishInflate, or from
 * setTabItemTitles and updateTabTitles. Each tab is screen width divided by visibleTabCount wide.
 * bindViewPager adds a listener that moves the line on scroll, recolours the tabs on selection and
 * forwards events to an optional PageListener. Clicking a tab switches the pager to that index.
 */
package com.ralbetec.babybus.android.appmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.core.util.DensityUtil;

public class ViewPagerIndicator extends LinearLayout {
	//底部指示器的画笔
	private Paint paint;
	//底部指示器x坐标
	private int indicatorOffset;
	/**
	 * Scroll distance of the line in pixels. indicatorOffset is added to it to centre the line
	 * inside a tab.
	 */
	private float indicatorX;
	private int indicatorWidth;
	private int visibleTabCount;
	private int selectedColor;
	public ViewPager viewPager;
	private String[] tabTitles;
	/**
	 * Optional receiver of the pager events that bindViewPager forwards.
	 */
	private PageListener pageListener;

	// 定义Tab的最大宽度 屏幕的1/3
	private final int maxTabWidth = (int) (getScreenWidth() / 3 * 1f);
	
	public ViewPagerIndicator(Context context) {
		this(context,null);
		
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Used for the selected tab's text and for the indicator line. Unselected tabs use a fixed
		// colour instead.
		selectedColor = 0xffffffff;
		visibleTabCount = 3;
		// 获取自定义属性的值
		TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.appmanager_ViewPagerIndicator);
		// 获取可见tab的数量
		visibleTabCount = array.getInt(
				R.styleable.appmanager_ViewPagerIndicator_appmanager_item_count, 3);

		// A negative value from the attribute falls back to 3 visible tabs.
		if (visibleTabCount < 0) {
			visibleTabCount = 3;
		}
		// Returns the TypedArray to its shared pool. It must not be read after this.
		array.recycle();// 一定要调用的
		paint = new Paint();
		paint.setColor(selectedColor);
		// The line is 4dp thick with round ends.
		paint.setStrokeWidth(DensityUtil.dp2px(4));
		paint.setStrokeCap(Paint.Cap.ROUND);

	}

	/**
	 * The line is drawn before the children so the tab text paints over it. It sits 2dp above the
	 * bottom edge, and save/restore undoes the translation before the children draw.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(indicatorOffset + indicatorX, getHeight()
				- DensityUtil.dp2px(2));
        //绘制Indicator指示器的长度
		canvas.drawLine(0f, 0f, indicatorWidth, 0f, paint);
		canvas.restore();
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 指示器的宽度为40dp
		indicatorWidth = DensityUtil.dp2px(40);
		// 计算指示器的偏移的值
		indicatorOffset = getWidth() / visibleTabCount / 2 - indicatorWidth / 2;
	}

	/**
	 * 设置可见Tab的数量
	 */
	public void setVisibleTabCount(int count) {
		this.visibleTabCount = count;
		// Caps the line width at maxTabWidth and recomputes the centring offset. Tabs already
		// added keep their old width.
		indicatorWidth = Math.min(maxTabWidth, indicatorWidth);
		indicatorOffset = getWidth() / visibleTabCount / 2 - indicatorWidth / 2;
	}

	/**
	 * 设置tab的标题内容 可选，可以自己在布局文件中写
	 */
	public void setTabItemTitles(String[] datas) {
		// A null or empty array is ignored and the existing tabs stay.
		if (datas != null && datas.length > 0) {
			this.removeAllViews();
			tabTitles = datas;

			for (String title : tabTitles) {
				addView(createTabView(title));
			}
			// 设置item的click事件
			bindTabClicks();

		}
	}

	/**
	 * 重新设置tab的标题内容
	 */
	public void updateTabTitles(String[] datas) {
		// Rebuilt tabs start in the unselected colour, so the current page's colour is reapplied
		// from the bound pager. This means bindViewPager must have run first.
		if (datas != null && datas.length > 0) {
			this.removeAllViews();
			tabTitles = datas;
			for (String title : tabTitles) {
				addView(createTabView(title));
			}
			//重新设置item的click事件
			bindTabClicks();
			//刷新Tab的样式
			int position = viewPager.getCurrentItem();
			updateTabColors(position);
			selectTab(position);
		}
	}

	public void setOnPageChangeListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * 底部指示器与ViewPager绑定以及tab的样式
	 */
	public void bindViewPager(ViewPager viewPager, final int position) {
		this.viewPager = viewPager;
		// Each call adds another listener, so bind each pager only once.
		this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (pageListener != null) {
					pageListener.onPageSelected(position);
				}
				//更改选中的Tab的颜色
				updateTabColors(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				//更新position位置和滑动的偏移量
				updateIndicatorPosition(position, positionOffset);
				//监听接口回调位置和滑动的偏移量
				if (pageListener != null) {
					pageListener.onPageScrolled(position, positionOffset,
							positionOffsetPixels);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageListener != null) {
					pageListener.onPageScrollStateChanged(state);
				}

			}
		});
		// 设置当前Item
		this.viewPager.setCurrentItem(position);
		//更改选中的Tab的颜色
		updateTabColors(position);
		//改变选中的Tab的字体颜色
		selectTab(position);

	}

	/**
	 * Only recolours the text. The line is moved by onPageScrolled through
	 * updateIndicatorPosition.
	 */
	protected void selectTab(int position){
		View tab = getChildAt(position);
		if (tab instanceof TextView){
			((TextView) tab).setTextColor(selectedColor);
		}
	}

	private void updateTabColors(int position) {
		int count = getChildCount();
		// 遍历所有的child设置样式
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {

				if (position == i) {
					((TextView) child).setTextColor(selectedColor);

				} else {
					((TextView) child).setTextColor(0xffdef2ff);
				}

			}
		}
	}

	/**
	 * 绑定Tab item的click事件
	 */
	public void bindTabClicks() {
		int child_count = this.getChildCount();
		for (int i = 0; i < child_count; i++) {
			// The index is captured per tab. A click before bindViewPager has set viewPager would
			// find it unset.
			final int index = i;
			View child = this.getChildAt(i);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					switch (index) {
					default:
						// viewPager跳转到相应的页面
						viewPager.setCurrentItem(index);
						break;
					}
				}
			});
		}
	}

	private TextView createTabView(String title) {

		TextView tabView = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The width is set both in the layout params and on the view, so each tab takes one
		// visible slot.
		lp.width = getScreenWidth() / visibleTabCount;

		tabView.setGravity(Gravity.CENTER);

		tabView.setTextColor(0xffdef2ff);
		tabView.setWidth(getScreenWidth() / visibleTabCount);
		//设置Tab显示的内容
		tabView.setText(title);
		//设置字体的尺寸大小
		tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tabView.setLayoutParams(lp);
		return tabView;
	}

	public void updateIndicatorPosition(int position, float positionOffset) {

		// Example: width 1080, 3 tabs, position 0, offset 0.5 gives 360 × 0.5 = 180px, halfway
		// toward the second tab.
		this.indicatorX = getWidth() / visibleTabCount
				* (position + positionOffset);
		
		int tabWidth = getScreenWidth() / visibleTabCount;

		// The strip scrolls only when there are more tabs than slots and the page is near the last
		// visible slot. Example: 3 slots, 4 tabs, position 1, offset 0.5, tab width 360 gives
		// scrollTo(180 + 0 × 360) = 180.
		if (positionOffset > 0 && position >= (visibleTabCount - 2)
				&& getChildCount() > visibleTabCount) {

			// With one visible tab, visibleTabCount - 2 is -1, so the general formula would run
			// one tab ahead. This branch scrolls by position × tabWidth instead.
			if (visibleTabCount != 1) {
				this.scrollTo((int) (tabWidth * positionOffset)
						+ (position - (visibleTabCount - 2)) * tabWidth, 0);

			} else {
				this.scrollTo(
						(int) (tabWidth * positionOffset) + position
								* tabWidth, 0);

			}

		}
		// Triggers dispatchDraw so the line is drawn at its new indicatorX.
		invalidate();
	}

	@Override
	protected void onFinishInflate() {
		Log.e("TAG", "onFinishInflate");
		super.onFinishInflate();
		int count = getChildCount();
		if (count == 0)
			return;
		for (int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
			// Setting weight to 0 lets the fixed width apply instead of sharing the leftover
			// space.
			lp.weight = 0;
			lp.width = getScreenWidth() / visibleTabCount;
			view.setLayoutParams(lp);
		}
		bindTabClicks();
	}

	/**
	 * Gives the full display width, not this view's width, so tab sizes don't depend on layout
	 * having run. maxTabWidth calls this during construction.
	 */
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * Mirrors ViewPager's page-change callbacks. The indicator does its own updates first, then
	 * forwards each event here.
	 */
	public interface PageListener {
		void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}


}
