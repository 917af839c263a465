/*
 * Shows a screen reached through the "/qa/net" route. The screen has a toolbar and a title string
 * about fixing network errors, and it has no presenter and no data loading. initWidget takes the
 * left and title views that the base activity exposes. It gives the left view a back icon and a
 * click handler that closes the screen, then sets the title text.
 */
package com.ralbetec.babybus.qa;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.chants.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

@Route(path = "/qa/net")
public class NetErrorFixActivity extends BaseActivity {

    Toolbar qaToolbar;
    private TextView toolbarLeftView;
    private TextView toolbarTitle;

    @Override
    protected IPresenter initPresenter() {
        // Returns null because the page has no presenter, and loadData below does nothing.
        return null;
    }

    @Override
    public void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_qafor_net;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        //初始化
        toolbarLeftView = (TextView) getToolbarLeftView();
        toolbarTitle = (TextView) getToolbarTitleView();
        // Each toolbar step is skipped when the base activity yields no such view, so a layout
        // without these views still opens.
        if (toolbarLeftView != null) {
            Drawable drawable = ContextCompat.getDrawable(this,
                    com.ralbetec.babybus.base.R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to the icon's minimum size first; without this the back icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The padding value is in pixels and is the gap between the back icon and the left
            // view's text.
            toolbarLeftView.setCompoundDrawablePadding(12);
            toolbarLeftView.setCompoundDrawables(drawable, null, null, null);
            toolbarLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetErrorFixActivity.this.finish();
                }
            });
        }
        if (toolbarTitle != null) {
            toolbarTitle.setText(getString(R.string.main_net_error_fix_title));
        }
    }

    /**
     * The back icon and back text of the page's own toolbar (bound in NetErrorFixActivity_ViewBinding).
     */
    void back() {
        // Does the same as tapping the toolbar's left view: it closes the screen.
        finish();
    }
}
