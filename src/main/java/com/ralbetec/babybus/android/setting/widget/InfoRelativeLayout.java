/*
 * Builds a settings row in code from XML attributes: an optional left icon, a title, an optional
 * bottom divider and an optional right arrow. The constructor calls initAttrs before initViews
 * because every layout choice reads the fields that initAttrs fills. Children are added only when
 * the title attribute is non-empty, so a row without a title stays empty. Any exception while
 * building is caught and dropped, which leaves in place whatever children were already added.
 */
package com.ralbetec.babybus.android.setting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.setting.R;
import com.ralbetec.babybus.core.util.DensityUtil;

public class InfoRelativeLayout extends RelativeLayout {

    private Context context;
    private ImageView imageView;
    private TextView textView;
    private View lineView;
    private ImageView arrowView;
    private String title;
    /**
     * Zero means no colour was given, and the title then uses the common gray colour.
     */
    private int textColorResId;
    /**
     * Zero means no icon; this value also chooses the title's left margin and the divider's
     * indent.
     */
    private int imageResId;
    private boolean hasArrow;
    /**
     * Read as a plain number and applied in sp units, so the default 15 becomes 15sp.
     */
    private int textSize;
    private boolean hasUnderline;
    /**
     * The title is placed RIGHT_OF this id. Only the icon carries it, so with no icon the rule has
     * no anchor and the title sits at the left edge plus its own margin.
     */
    private final int iconId = R.id.setting_id_icon;
    /**
     * Only adds a 15dp right inset to the divider; it has no effect when hasUnderline is false.
     */
    private boolean underlineMargin;

    public InfoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(attrs);
        initViews();
    }

    /**
     * Unset attributes fall back to the defaults given in each call: null title, zero ids, false
     * flags and size 15.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.setting_infoRelativeLayout, 0, 0);
        try {
            title = a.getString(R.styleable.setting_infoRelativeLayout_setting_attr);
            textColorResId = a.getResourceId(R.styleable.setting_infoRelativeLayout_setting_text_color, 0);
            imageResId = a.getResourceId(R.styleable.setting_infoRelativeLayout_setting_image, 0);
            hasArrow = a.getBoolean(R.styleable.setting_infoRelativeLayout_setting_hasArrow, false);
            textSize = a.getInteger(R.styleable.setting_infoRelativeLayout_setting_attr_size, 15);
            hasUnderline = a.getBoolean(R.styleable.setting_infoRelativeLayout_setting_hasUnderline, false);
            underlineMargin=a.getBoolean(R.styleable.setting_infoRelativeLayout_setting_underlineMargin,false);
        } finally {
            // The array is recycled in finally so it is released even if one of the reads throws.
            a.recycle();
        }
    }


    private void initViews() {
        // Failures from resource lookups are swallowed by the catch below rather than passed to
        // the inflater.
        try {
            if (!TextUtils.isEmpty(title)) {
                if (null == imageView)
                    imageView = new ImageView(context);
                // The icon is inset 20dp from the left and centred vertically. It gets iconId only
                // when it is added.
                if (imageResId != 0) {
                    imageView.setImageResource(imageResId);
                    LayoutParams imageViewLayoutParams =
                            new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    imageViewLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    imageViewLayoutParams.leftMargin = DensityUtil.dp2px(20);
                    imageViewLayoutParams.addRule(CENTER_VERTICAL);
                    imageView.setId(iconId);
                    addView(imageView, imageViewLayoutParams);
                }

                if (null == textView)
                    textView = new TextView(context);
                textView.setText(title);
                if (0 == textColorResId) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.common_gray_66));
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, textColorResId));
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                LayoutParams textViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.addRule(RIGHT_OF, iconId);
                textViewLayoutParams.addRule(CENTER_VERTICAL);

                // The left gap depends on the icon: setting_block gets 8dp, any other icon 17dp,
                // and no icon 20dp, which matches the icon's own 20dp inset.
                if (imageResId != 0) {
                    if (imageResId == R.drawable.setting_block) {
                        textViewLayoutParams.leftMargin = DensityUtil.dp2px(8);
                    } else {
                        textViewLayoutParams.leftMargin = DensityUtil.dp2px(17);
                    }
                } else {
                    textViewLayoutParams.leftMargin = DensityUtil.dp2px(20);
                }
                addView(textView, textViewLayoutParams);

                if (hasUnderline) {
                    // One dp in pixels, truncated by the cast: density 3.0 gives 3px and 1.5 gives
                    // 1px.
                    int height = (int) (1 * context.getResources().getDisplayMetrics().density);
                    LayoutParams lineViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
                    // Only icons other than setting_block indent the divider by 65dp, so it starts
                    // under the title. With no icon or setting_block it starts at the left edge.
                    if (imageResId!= 0 && imageResId != R.drawable.setting_block) {
                        lineViewLayoutParams.leftMargin = DensityUtil.dp2px(65);
                    }
                    if (underlineMargin) {
                        lineViewLayoutParams.rightMargin = DensityUtil.dp2px(15);
                    }
                    lineViewLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                    lineView = new View(context);
                    lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_color_divider));
                    addView(lineView, lineViewLayoutParams);
                }
                if (hasArrow) {
                    if (null == arrowView)
                        arrowView = new ImageView(context);
                    // The arrow drawable is found by its name in the app's package at run time,
                    // not through a generated R constant.
                    arrowView.setImageResource(context.getResources().getIdentifier("setting_arrow", "drawable", context.getPackageName()));
                    LayoutParams arrowViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    arrowViewLayoutParams.addRule(CENTER_VERTICAL);
                    arrowViewLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    arrowViewLayoutParams.rightMargin = DensityUtil.dp2px(15);
                    addView(arrowView, arrowViewLayoutParams);
                }
            }
        } catch (Exception ignored) {
        }

    }

}
