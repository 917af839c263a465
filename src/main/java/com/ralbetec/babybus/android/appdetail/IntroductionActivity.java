/*
 * Shows an app's introduction, passed as HTML in the intent, in one text view under a toolbar
 * whose title is the app name and whose left item closes the screen. initWidget reads both extras
 * before setupToolbar and the text rendering, because both use them. loadData does nothing and no
 * presenter is created, since all content arrives with the intent.
 */
package com.ralbetec.babybus.android.appdetail;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

public class IntroductionActivity extends BaseActivity {

    @BindView(R2.id.appdetail_tv_introduction)
    TextView appdetailTvIntroduction;

    private TextView titleView;
    private TextView leftView;
    private TextView rightView;
    private String appName;
    private String detailHtml;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appdetail_activity_introduction;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        appName = getIntent().getStringExtra("bundle_key_introduction_app_name");
        detailHtml = getIntent().getStringExtra("bundle_key_introduction_detail");
        setupToolbar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            appdetailTvIntroduction.setText(Html.fromHtml(detailHtml, Html.FROM_HTML_MODE_COMPACT));
        } else {
            // Html.fromHtml before N has no compact mode, so paragraphs become line breaks by
            // hand, and the empty-paragraph rule must run first: "<p>A</p><p><br/></p><p>B</p>"
            // becomes "<p>A</p><br/><p>B</p>", then "A</p><br/>B</p>", then "A<br/><br/>B<br/>";
            // run later, the empty paragraph would yield two breaks. Only bare p tags, with
            // optional spaces, are stripped. The detail extra must be non-null here, or replaceAll
            // throws.
            String turnHtml = detailHtml.replaceAll("<p[\\s]*><br/></p>", "<br/>")
                    .replaceAll("<p[\\s]*>", "")
                    .replace("</p>", "<br/>");
            appdetailTvIntroduction.setText(Html.fromHtml(turnHtml));
        }
    }

    @Override
    public void loadData() {

    }

    private void setupToolbar() {
        getToolbar().setVisibility(View.VISIBLE);
        leftView = (TextView) getToolbarLeftView();
        titleView = (TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();

        if(leftView != null){
            Drawable backImg = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first, or the icon would not show.
            backImg.setBounds(0, 0, backImg.getMinimumWidth(), backImg.getMinimumHeight());
            leftView.setCompoundDrawablePadding(12);
            leftView.setCompoundDrawables(backImg, null ,null, null);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    finish();
                }
            });
        }
        if(titleView != null){
            titleView.setText(appName);
        }
    }

}
