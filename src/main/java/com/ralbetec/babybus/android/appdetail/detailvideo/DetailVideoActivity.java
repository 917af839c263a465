/*
 * Plays one video full screen with the system MediaController; it has no presenter and hides the
 * toolbar.
 */
package com.ralbetec.babybus.android.appdetail.detailvideo;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.appdetail.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * 应用介绍视频，全屏播放 bundle_key_detail_video_url
 */
@Route(path = "/appdetail/detailvideo")
public class DetailVideoActivity extends BaseActivity {

  @Override
  protected IPresenter initPresenter() {
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.appdetail_activity_detail_video;
  }

  @Override
  protected boolean isFullScreen() {
    return true;
  }

  @Override
  protected void initWidget(Bundle savedInstanceState) {
    getToolbar().setVisibility(android.view.View.GONE);
    VideoView videoView = findViewById(R.id.appdetail_vv_video);
    videoView.setMediaController(new MediaController(this));
    // A missing extra gives a null string, which Uri.parse rejects with a NullPointerException, so
    // the caller must supply the URL.
    videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("bundle_key_detail_video_url")));
    // start may be called before the video is prepared; VideoView begins playback once preparation
    // finishes.
    videoView.start();
  }

  @Override
  public void loadData() {
  }
}
