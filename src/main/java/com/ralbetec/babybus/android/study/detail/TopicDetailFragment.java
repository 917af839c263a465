/*
 * Shows one study topic. readArguments takes the topic id from the fragment's arguments, loadData
 * asks the presenter for that topic, and results arrive in showTopicDetail. That method splits the
 * list into one header bean, which fills the collapsing header views, and the remaining rows,
 * which feed a TopicDetailAdapter built on the first call and refreshed afterwards. Clicks on an
 * app row start downloads through AppDownloadHelper, and an app bar offset listener fades in a
 * pinned title bar as the header scrolls away, using the ranges initDimensions computes.
 */
package com.ralbetec.babybus.android.study.detail;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.study.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.option.DisplayOptions;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.appdownload.AppDownloadHelper;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝学专栏详情
 */
public class TopicDetailFragment extends BaseFragment implements TopicDetailContract.IView {

    //----------------控件------------------
    @BindView(R.id.study_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.study_app_bar)
    AppBarLayout studyAppBar;//appbar
    @BindView(R.id.study_rl_pin)
    RelativeLayout studyRlPin;//指定专题名称
    @BindView(R.id.study_iv_topic_icon)
    ImageView studyIvTopicIcon;//专题图
    @BindView(R.id.tv_topic_en_name)
    TextView tvTopicEnName;//专题英文名称
    @BindView(R.id.tv_topic_cn_name)
    TextView tvTopicCnName;//专题中文名称
    @BindView(R.id.study_tv_topic_des)
    TextView studyTvTopicDes;//专题介绍
    @BindView(R.id.study_tv_pin_topic_name)
    TextView studyTvPinTopicName;//专题名称
    @BindView(R.id.study_iv_back)
    ImageView studyIvBack;//返回

    /**
     * Created on the first showTopicDetail call and reused afterwards, so the layout manager and
     * click listener are set up only once.
     */
    private TopicDetailAdapter adapter;

    //-----------------pramar---------------------
    private int topicId;//专题id
    /**
     * Set by initDimensions to the app bar height minus the pinned bar height, in pixels. It is
     * the scroll distance at which the pinned bar becomes fully opaque, and being a float makes
     * the division in the offset listener floating point.
     */
    private float appBarScrollRange;//appbar的Scroll范围
    /**
     * 104 dp converted to pixels; the pinned bar stays hidden until the app bar has scrolled
     * further than this.
     */
    private int pinOffset;//滑动范围偏移值
    /**
     * Keeps the last ITEM_TOP_INFO row seen. It is not cleared between calls, so a list with no
     * header row leaves the previous header bound.
     */
    private TopicDetailBean headerBean;//头部
    /**
     * One list instance for the fragment's life. It is cleared and refilled on each
     * showTopicDetail, and it is the list the click listener reads by position.
     */
    private List<TopicDetailBean> itemList = new ArrayList<>();//item

    /**
     * loadData later casts presenter to TopicDetailContract.IPresenter, which holds because
     * createPresenter returns a TopicDetailPresenter.
     */
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void showTopicDetail(List<TopicDetailBean> list) {
        // With no network a toast is shown, but the list passed in is still displayed below.
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            ToastUtil.show(activity, activity.getString(R.string.common_no_net));
        }

        itemList.clear();//清空数据源
        for (TopicDetailBean bean : list) {
            // If the list holds more than one header row, the last one wins.
            if (bean.getItemType() == TopicDetailBean.ITEM_TOP_INFO) {
                headerBean = bean;
            } else {
                itemList.add(bean);
            }
        }

        // bindTopicHeader skips a null bean, which happens when no call so far has delivered a
        // header row.
        bindTopicHeader(headerBean);

        //初始化adapter
        if (adapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(manager);
            adapter = createAdapter(itemList);
            recyclerView.setAdapter(adapter);
        } else {
            // Later calls hand the same itemList back to the existing adapter instead of building
            // a new one.
            adapter.setNewData(itemList);
        }
    }

    private TopicDetailAdapter createAdapter(final List<TopicDetailBean> list) {
        TopicDetailAdapter adapter = new TopicDetailAdapter(list);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // list is the itemList passed at creation, so position indexes into that same
                // list.
                TopicDetailBean bean = list.get(position);
                // The install button starts a download at once, without ClickGuard or a state
                // check.
                if (view.getId() == R.id.study_btn_app_uninstall) {
                    AppDownloadHelper.startDownload(activity, bean);

                } else if (view.getId() == R.id.study_common_item) {
                    // Clicking the card is throttled by ClickGuard. It starts a download only in
                    // states 1, 8 or 9, and other states are ignored.
                    if(ClickGuard.allow()) {
                        // A fresh TopicDetailBean starts in state 1, so a row that no download
                        // update has touched is started here.
                        switch (bean.getAppDownloadState()) {
                            case 1:
                            case 8:
                            case 9:
                                AppDownloadHelper.startDownload(activity, bean);
                                break;
                            default:
                                break;
                        }

                    }
                }

            }

        });
        return adapter;
    }

    /**
     * 添加详情头部
     */
    private void bindTopicHeader(TopicDetailBean bean) {
        if(bean != null) {
            studyTvPinTopicName.setText(bean.getTopicCnName());
            tvTopicCnName.setText(bean.getTopicCnName());
            tvTopicEnName.setText(bean.getTopicEnName());
            studyTvTopicDes.setText(bean.getTopicInfo());

            // Type 2 gets a circle crop; any other value, including the default 0, is drawn
            // uncropped.
            if (bean.getTopicImgType() == 2) {//圆形图标
                DisplayOptions imageOptions = new DisplayOptions.Builder()
                        .circleCrop(true)
                        .build();
                ImageLoader.getInstance().display(studyIvTopicIcon, bean.getTopicImg(), imageOptions);
            } else {//方形图标
                DisplayOptions imageOptions = new DisplayOptions.Builder()
                        .build();
                ImageLoader.getInstance().display(studyIvTopicIcon,bean.getTopicImg(), imageOptions);
            }
        }
    }


    @Override
    protected void initListener() {
        super.initListener();
        //设置指定title随着Appbar滑动变化
        studyAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float alpha = 0;
                if (appBarScrollRange > 0 && pinOffset > 0) {//appbar变化区间范围
                    // Example with pinOffset 208 and appBarScrollRange 300. At verticalOffset
                    // -254, alpha = (254 - 208) / (300 - 208) = 0.5, so the background gets alpha
                    // 127 and the title is half opaque. At -300 alpha is 1. At any offset from 0
                    // to -208 alpha is 0 or negative, and the reset branch below runs.
                    alpha = (-verticalOffset - pinOffset) / (appBarScrollRange - pinOffset);

                    if (alpha > 0) {
                        // mutate() gives the background its own state, so changing its alpha does
                        // not change other views sharing the same drawable.
                        studyRlPin.getBackground().mutate().setAlpha((int) (255 * alpha));
                        studyTvPinTopicName.setVisibility(View.VISIBLE);//内容可见
                        studyTvPinTopicName.setAlpha(alpha);//内容透明度
                        studyIvBack.setImageResource(R.drawable.study_back_transparent);//返回按钮样式
                        // Returning skips the reset below, which would otherwise hide the title
                        // again.
                        return;
                    }
                }
                // Reached when alpha is 0 or less, or when a range is not positive, as before
                // initDimensions has run. The pinned bar goes fully transparent, the title is
                // removed from layout, and the back icon switches to the blue version.
                studyRlPin.getBackground().mutate().setAlpha(0);
                studyTvPinTopicName.setVisibility(View.GONE);
                studyIvBack.setImageResource(R.drawable.study_back_blue);//返回按钮样式
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.study_fragment_topic_detail;
    }

    @Override
    protected void initViews(View parentView, Bundle savedInstanceState) {
        // initDimensions fills the appBarScrollRange and pinOffset values the offset listener
        // needs, and readArguments sets the topicId that loadData sends.
        initDimensions();
        readArguments();
        afterInit();
    }

    @Override
    protected boolean useEventBus() {
        // 不使用eventbus
        return false;
    }

    protected TopicDetailContract.IPresenter createPresenter() {
        return new TopicDetailPresenter();

    }

    @Override
    public void loadData() {
        ((TopicDetailContract.IPresenter) presenter).loadTopicDetail(true,topicId);
    }
    /**
     * 在初始化之后，加载数据之前要处理的操作
     */
    private void afterInit() {
    }

    /**
     * 初始化业务逻辑相关的数据
     */
    private void readArguments() {
        // Without this key topicId is 0, and loadData then requests topic 0.
        topicId = getArguments().getInt("bundle_key_study_topic_id", 0);
    }

    /**
     * 初始化涉及到的所有dimensions
     */
    private void initDimensions() {
        //设置滑动范围
        appBarScrollRange = getResources().getDimensionPixelSize(R.dimen.study_topic_detail_app_bar_height) - getResources().getDimensionPixelSize(R.dimen.study_topic_detail_pin_height);

        //设置偏移值
        pinOffset = DensityUtil.dp2px(104);
    }

    @OnClick(R.id.study_iv_back)
    public void onViewClicked() {
        // Guards against a click arriving while the fragment has no activity.
        if(activity != null){
            activity.finish();
        }

    }
}
