/*
 * Base for column pages that read their column from the fragment arguments and open the video
 * player. initView pulls the ColumnBean stored under "column-bean", puts an empty bean in its
 * place when none is present, and only then calls initContent. Subclasses can therefore count on
 * getColumnBean returning non-null from initContent onward. The three open helpers each fill a
 * Bundle with the player keys and route to "/videoplay/main". They differ in whether they log an
 * analytics event, apply the blue-filter rule, and pass an episode number and video id.
 */
package com.ralbetec.babybus.android.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralbetec.babybus.android.recommend.column.ColumnBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.util.ToastUtil;

public abstract class BaseColumnFragment<P extends IPresenter<V>, V extends MvpView>
        extends BaseFragment<P, V> {


    /**
     * Assigned in initView and non-null once initView has run; getColumnBean returns this same
     * object.
     */
    private ColumnBean columnBean;


    public ColumnBean getColumnBean() {
        return columnBean;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // getArguments is null when the fragment was created without arguments, so the lookup is
        // guarded, and the fallback below covers both a null bundle and a missing entry.
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnBean = bundle.getParcelable("column-bean");
        }
        if (columnBean == null) {
            //防止在恢复的情况下该值为null
            columnBean = new ColumnBean();
        }
        // Runs last so the bean is already set when the subclass builds its content.
        initContent(rootView, savedInstanceState);

    }

    protected abstract void initContent(View rootView, Bundle savedInstanceState);

    /**
     * Logs the click under the given tag before navigating; the extras match openVideoPageWithNo
     * except that no episode number or video id is sent.
     */
    protected void openVideoPage(String page, String tag, int columnId, int topicId, String albumName) {
        //接入新版行为分析
        AnalysisManager.getInstance().onEventLabel(mActivity, "c001", "home_page", tag);


        // 16 is only an initial capacity hint; the bundle grows if more keys are added.
        Bundle bundle = new Bundle(16);
        bundle.putString("page", page);
        bundle.putBoolean("is_off_line_page", false);
        bundle.putString("tag", tag);
        bundle.putInt("column_id", columnId);
        bundle.putInt("topic_id", topicId);
        bundle.putString("album_name", albumName);
        // The blue-filter flag is sent only for a non-empty album name that contains the marker
        // text. If the user has the filter setting off, a long toast shows the hint, but the flag
        // is still passed.
        if (!TextUtils.isEmpty(albumName)
                && albumName.contains("哄睡")) {
            //传递蓝光参数
            bundle.putBoolean("blue_filter", true);
            if (!SettingManager.getInstance().isBlueFilterEnabled()) {
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.recommend_blue_filter_hint), Toast.LENGTH_LONG);
            }

        }


        // Each of the three helpers sets this to false.
        bundle.putBoolean("can_play_next", false);
        ARouterManager.getInstance().build("/videoplay/main")
                .with(bundle)
                .navigation();
    }

    /**
     * Same extras and blue-filter rule as openVideoPage, without the analytics event, plus the
     * episode number and video id so the player can open one specific entry.
     */
    protected void openVideoPageWithNo(String page, String tag, int columnId, int topicId, String albumName, int no, int videoId) {

        Bundle bundle = new Bundle(16);
        bundle.putString("page", page);
        bundle.putBoolean("is_off_line_page", false);
        bundle.putString("tag", tag);
        bundle.putInt("column_id", columnId);
        bundle.putInt("topic_id", topicId);
        bundle.putString("album_name", albumName);
        if (!TextUtils.isEmpty(albumName)
                && albumName.contains("哄睡")) {
            //传递蓝光参数
            bundle.putBoolean("blue_filter", true);
            if (!SettingManager.getInstance().isBlueFilterEnabled()) {
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.recommend_blue_filter_hint), Toast.LENGTH_LONG);
            }

        }

        bundle.putInt("no", no);
        bundle.putInt("video_id", videoId);


        bundle.putBoolean("can_play_next", false);
        ARouterManager.getInstance().build("/videoplay/main")
                .with(bundle)
                .navigation();
    }

    /**
     * Minimal variant: no tag, no blue-filter check and no analytics, only page, ids and album
     * name.
     */
    protected void openVideoPageSimple(String page, int columnId, int topicId, String albumName) {

        Bundle bundle = new Bundle(16);
        bundle.putString("page", page);
        bundle.putBoolean("is_off_line_page", false);
        bundle.putInt("topic_id", topicId);
        bundle.putInt("column_id", columnId);
        bundle.putString("album_name", albumName);

        bundle.putBoolean("can_play_next", false);
        ARouterManager.getInstance().build("/videoplay/main")
                .with(bundle)
                .navigation();
    }

}
