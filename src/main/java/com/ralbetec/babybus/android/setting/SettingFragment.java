/*
 * Shows the settings screen and keeps its controls in step with SettingManager. initView reads
 * each stored flag into its switch and binds the switch so that every user toggle writes straight
 * back. onResume rewrites the per-watch duration label from the stored play time. The duration
 * popup is built on first use and then reused; confirming it stores the chosen step in
 * milliseconds and resets the watched-time counter. The other methods leave the screen through
 * router paths, a store or system-settings intent, or a share action.
 */
package com.ralbetec.babybus.android.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.widget.SwitchView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.weigan.loopview.LoopView;

import java.util.Arrays;
import java.util.List;

/**
 * 设置页：休眠、每次观看时长、缓存/流量/声音/护眼/SD卡开关、评论、加入我们、分享、反馈、关于我们、权限管理
 */
public class SettingFragment extends BaseFragment {

  RelativeLayout rl_sleep;
  RelativeLayout rl_watch_time;
  TextView tv_watch_time;
  SwitchView sv_cache;
  SwitchView sv_4g;
  SwitchView sv_4g_download;
  SwitchView sv_voice;
  SwitchView sv_blue_filter;
  View view_sd;
  RelativeLayout rl_sd;
  SwitchView sv_sd;
  RelativeLayout setting_rl_taobao;
  View setting_rl_taobao_sp;
  RelativeLayout rl_comment;
  RelativeLayout rl_join_us;
  RelativeLayout rl_share;
  RelativeLayout rl_feedback;
  RelativeLayout rl_about_us;
  ImageView settingIvTaobao;
  TextView settingTvTaobao;
  RelativeLayout rl_permission_manager;
  RelativeLayout rl_distance;
  SwitchView settingSvDistance;
  ImageView ivDistanceMark;

  /**
   * settingManager and watchTimeOptions are assigned in initView, and onResume, watchTimeText and
   * the popup read them, so those rely on initView having run first.
   */
  private SettingManager settingManager;
  /**
   * Index i of this list is the option for i × 10 minutes, and index 0 means no limit;
   * watchTimeText and the popup both rely on that order.
   */
  private List<String> watchTimeOptions;
  /**
   * The popup and its wheel are built on the first showWatchPop call and kept for later calls, so
   * the button listeners inside are attached only once.
   */
  private PopupWindow watchPopup;
  private LoopView watchLoopView;

  @Override
  protected IPresenter initPresenter() {
    return null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.setting_fragment_setting;
  }

  @Override
  protected boolean isLazyLoad() {
    return false;
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState) {
    settingManager = SettingManager.getInstance();
    watchTimeOptions = Arrays.asList(getResources().getStringArray(R.array.setting_watch_time_list));
    // 用眼距离在家长控制页设置；淘宝入口没有配置时隐藏
    rl_distance.setVisibility(View.GONE);
    setting_rl_taobao.setVisibility(View.GONE);
    setting_rl_taobao_sp.setVisibility(View.GONE);

    // Each bindSwitch call pairs one switch with a SettingManager getter for its start state and
    // the matching setter for later changes.
    bindSwitch(sv_cache, settingManager.isAutoCacheOpen(), new Toggle() {
      @Override
      public void set(boolean on) {
        settingManager.setAutoCacheOpen(on);
      }
    });
    bindSwitch(sv_4g, settingManager.isMobilePlayAllowed(), new Toggle() {
      @Override
      public void set(boolean on) {
        settingManager.setMobilePlayAllowed(on);
      }
    });
    bindSwitch(sv_4g_download, settingManager.isFlowDownloadAllowed(), new Toggle() {
      @Override
      public void set(boolean on) {
        settingManager.setFlowDownloadAllowed(on);
      }
    });
    bindSwitch(sv_voice, settingManager.isSoundOpen(), new Toggle() {
      @Override
      public void set(boolean on) {
        settingManager.setSoundOpen(on);
      }
    });
    bindSwitch(sv_blue_filter, settingManager.isBlueFilterOpen(), new Toggle() {
      @Override
      public void set(boolean on) {
        settingManager.setBlueFilterOpen(on);
      }
    });
    bindSwitch(sv_sd, settingManager.isSdCardStorageEnabled(), new Toggle() {
      @Override
      public void set(boolean on) {
        settingManager.setSdCardStorageEnabled(on);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // The value is read again on every resume, so a play time stored elsewhere while this fragment
    // was paused shows up here.
    tv_watch_time.setText(watchTimeText(settingManager.getPlayTime()));
  }

  @Override
  public void loadData() {
  }

  private interface Toggle {
    void set(boolean on);
  }

  private void bindSwitch(SwitchView switchView, boolean opened, final Toggle toggle) {
    // The stored state is applied before the listener is attached, so this call cannot write back
    // to SettingManager; only later user toggles reach the Toggle.
    switchView.setOpened(opened);
    switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
      @Override
      public void toggleToOn(SwitchView view) {
        // The handler moves the switch itself and then persists the same value, so the view and
        // the stored flag change together.
        view.toggleSwitch(true);
        toggle.set(true);
      }

      @Override
      public void toggleToOff(SwitchView view) {
        view.toggleSwitch(false);
        toggle.set(false);
      }
    });
  }

  /**
   * 毫秒转为时长列表中的文字（列表按10分钟一档，0为不限）
   */
  private String watchTimeText(int playTime) {
    // Integer division floors to a 10-minute step: 1,800,000 ms gives index 3, 900,000 ms gives
    // index 1, and 0 gives index 0 (no limit). An index outside the list, such as from a value of
    // -600,000 or lower, yields an empty label.
    int index = playTime / (10 * 60 * 1000);
    return index >= 0 && index < watchTimeOptions.size() ? watchTimeOptions.get(index) : "";
  }

  void turnToSleep() {
    ARouterManager.getInstance().build("/setting/sleep").navigation();
  }

  void showWatchPop() {
    // The analytics event is logged on every open, before the popup is built or reused.
    AnalysisManager.getInstance().onEventLabel(mActivity, "c006", "setting_page", "每次观看时长");
    if (watchPopup == null) {
      View contentView = LayoutInflater.from(mActivity).inflate(R.layout.setting_view_pop, null);
      watchLoopView = contentView.findViewById(R.id.setting_wv);
      watchLoopView.setItems(watchTimeOptions);
      watchLoopView.setNotLoop();
      ((TextView) contentView.findViewById(R.id.setting_tv_title)).setText(R.string.setting_per_watch_time);
      contentView.findViewById(R.id.setting_tv_ok).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The selected position indexes the same list the wheel was filled with, so the label
          // and the stored value describe the same option.
          int index = watchLoopView.getSelectedItem();
          tv_watch_time.setText(watchTimeOptions.get(index));
          // 每档10分钟，单位毫秒；与家长控制页相同
          settingManager.setPlayTime(DeveloperHelper.getDefault().translate("res_time", index * 10 * 60 * 1000));
          // The watched counter is cleared after the new limit is stored, so that limit counts
          // from zero; choosing index 2, for example, passes 2 × 10 × 60 × 1000 = 1,200,000 ms to
          // translate before storing.
          settingManager.setWatchedTime(0);
          watchPopup.dismiss();
        }
      });
      contentView.findViewById(R.id.setting_tv_cancel).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          watchPopup.dismiss();
        }
      });
      // The popup is focusable and has a background drawable set (even one holding no bitmap), and
      // outside touches are enabled, so a tap outside the popup closes it.
      watchPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
      watchPopup.setAnimationStyle(R.style.setting_pop_anim);
      watchPopup.setOutsideTouchable(true);
      watchPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }
    // The wheel is preselected from the label text; when the label is empty or not in the list,
    // indexOf gives -1 and the wheel keeps its previous position.
    int current = watchTimeOptions.indexOf(tv_watch_time.getText().toString());
    if (current >= 0) {
      watchLoopView.setCurrentPosition(current);
    }
    watchPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  void turnToMarket() {
    // Builds a store link to this app's own package; resolveActivity avoids
    // ActivityNotFoundException when no installed app handles market links, and in that case the
    // tap does nothing.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mActivity.getPackageName()));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
      startActivity(intent);
    }
  }

  void turnToJoinUs() {
    // The web view route receives the page title and address as extras under the keys title and
    // url.
    Bundle bundle = new Bundle();
    bundle.putString("title", getString(R.string.setting_join_us));
    bundle.putString("url", getString(R.string.setting_join_us_url));
    ARouterManager.getInstance().build("/setting/web_view").with(bundle).navigation();
  }

  void doShare() {
    UMWeb web = new UMWeb(getString(R.string.setting_join_us_url));
    new ShareAction(mActivity).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).share();
  }

  void turnToFeedback() {
    ARouterManager.getInstance().build("/setting/feedback").navigation();
  }

  void turnToAboutUs() {
    ARouterManager.getInstance().build("/setting/about_us").navigation();
  }

  void turnToPermissionManager() {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", mActivity.getPackageName(), null));
    startActivity(intent);
  }
}
