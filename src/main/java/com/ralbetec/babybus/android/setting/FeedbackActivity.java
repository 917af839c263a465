/*
 * Feedback page with no presenter and nothing to load. The send button checks the trimmed text,
 * then hands it to a chooser of installed apps through a plain-text ACTION_SEND intent and closes
 * the page. Nothing is sent by the app itself.
 */
package com.ralbetec.babybus.android.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.util.ToastUtil;

/**
 * 意见反馈：填写内容后交给系统的发送界面
 */
@Route(path = "/setting/feedback")
public class FeedbackActivity extends BaseActivity {

  @Override
  protected IPresenter initPresenter() {
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.setting_activity_feedback;
  }

  @Override
  protected void initWidget(Bundle savedInstanceState) {
    TextView titleView = getToolbarTitleView();
    if (titleView != null) {
      titleView.setText(R.string.setting_feedback);
    }
    TextView leftView = getToolbarLeftView();
    if (leftView != null) {
      leftView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
    final EditText content = findViewById(R.id.setting_et_feedback);
    findViewById(R.id.setting_tv_feedback_send).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // trim makes input of only spaces count as empty, which shows the empty toast and keeps
        // the page open.
        String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
          ToastUtil.showToast(FeedbackActivity.this, getString(R.string.setting_feedback_empty));
          return;
        }
        // The subject and the chooser title both use the feedback string, and the body is the
        // trimmed text.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_feedback));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, getString(R.string.setting_feedback)));
        // The thanks toast and finish run right after the chooser opens, whether or not the user
        // actually sends anything.
        ToastUtil.showToast(FeedbackActivity.this, getString(R.string.setting_feedback_thanks));
        finish();
      }
    });
  }

  @Override
  public void loadData() {
  }
}
