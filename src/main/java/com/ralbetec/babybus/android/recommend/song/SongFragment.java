/*
 * A column fragment that lists songs in a three-column grid with pull-to-refresh. The first load
 * asks the presenter for loadSongs(true, column id), and a refresh asks for loadSongs(false,
 * column id). showSongs copies each result into the fragment's own list, creates the
 * RecommendAdapter on the first result and replaces its data after that. A child click on an item
 * either starts a video download, with toasts that depend on the download state, or logs an event
 * and opens the video page. Resume, pause and visibility-hint flags feed isShownToUser, which also
 * needs the target TopRecommendFragment to be actively visible.
 */
package com.ralbetec.babybus.android.recommend.song;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.recommend.BaseColumnFragment;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.R2;
import com.ralbetec.babybus.android.recommend.TopRecommendFragment;
import com.ralbetec.babybus.android.recommend.recommend.RecommendAdapter;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.recommend.song.mvp.SongContract;
import com.ralbetec.babybus.android.recommend.song.mvp.SongPresenter;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.setting.AudioFlagSetting;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.video.callback.VideoCallback;

import java.util.ArrayList;
import java.util.List;

public class SongFragment extends BaseColumnFragment implements SongContract.SongView,UserVisibilityAware {
    @BindView(R2.id.recommend_recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.recommend_refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RecommendAdapter mAdapter;
    private List<RecommendBean> items;
    /**
     * Set only in setUserVisibleHint, and true only if the hint was true while the fragment was
     * resumed.
     */
    private boolean userVisible;
    private boolean paused;
    /**
     * Set in initContent and cleared after the first download error toast, so that toast appears
     * at most once per content setup.
     */
    private boolean flowToastPending;
    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Protected so a subclass can supply another presenter; initPresenter uses whatever this
     * returns.
     */
    protected SongContract.Presenter createPresenter() {
        return new SongPresenter();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_recommend;
    }

    @Override
    protected void bindEventListener() {
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((SongContract.Presenter) mPresenter).loadSongs(false,getColumnBean().getID());

            }
        });
    }

    @Override
    protected void initContent(View content, Bundle savedInstanceState) {
        // Re-arms the one-time download error toast each time the content is set up.
        flowToastPending = true;
        // Three spans, matching the span sizes in createAdapter: 1 takes a third of a row and 3
        // takes the whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity,3 );
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void loadData() {
        ((SongContract.Presenter) mPresenter).loadSongs(true,getColumnBean().getID());

    }


    @Override
    public void showSongs(List<RecommendBean> data) {
        // The same list object is kept across loads and refilled in place, so the adapter and the
        // span lookup, which both read it, see the new data.
        if(items == null){
            items =new ArrayList<>();
        }else{
            items.clear();
        }
        items.addAll(data);

        if(mAdapter == null){
            mAdapter = createAdapter(items);
            if (recyclerView != null)
                recyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.setNewData(items);
        }
        // The refresh indicator closes with a 200 ms delay after new data arrives.
        refreshLayout.finishRefresh(200);

    }

    @Override
    public void showErr(NetworkError error) {
        super.showErr(error);
        // The error path also closes the refresh indicator, so it does not stay open after a
        // failed load.
        refreshLayout.finishRefresh();
    }

    private RecommendAdapter createAdapter(final List<RecommendBean> data) {
        RecommendAdapter adapter = new RecommendAdapter(data, this);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Type 14 and any unlisted type take one span, while types 6 and 15 take all
                // three. For example, a type 6 item fills a whole row by itself.
                int spanSize = 1;
                RecommendBean topicBean = data.get(position);
                switch (topicBean.getItemType()){
                    case 14:
                        spanSize = 1;
                        break;
                    case 6:
                        spanSize = 3;
                        break;
                    case 15:
                        spanSize = 3;
                        break;
                }
                return spanSize;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Audio stops on any child click except the download icon and the uninstall
                // button.
                if(R.id.recommend_ic_download == view.getId()
                        || R.id.recommend_btn_app_uninstall == view.getId() ){
                }else{
                    AudioStateUtil.stopAudio();
                }
                RecommendBean bean = data.get(position);
                // On the download icon, state values 0 to 2 show the downloading toast and 5 shows
                // the finished toast. A null state or any other value starts the download.
                if (R.id.recommend_ic_download == view.getId()) {
                    DownloadState downloadState = bean.getState();
                    if(downloadState == null){
                        playRecommendVideo(bean);
                    }else{
                        switch (downloadState.value()){
                            case 0:
                            case 1:
                            case 2:
                                String label = mActivity.getString(R.string.recommend_downloading);
                                ToastUtil.showToast(mActivity, label);
                                break;
                            case 5:
                                String text = mActivity.getString(R.string.recommend_finish_download);
                                ToastUtil.showToast(mActivity, text);
                                break;
                            default:
                                playRecommendVideo(bean);
                        }

                    }
                }else{
                    // Any other child click logs "c003" keyed by the column id with "id_name" as
                    // the label, then opens the video page with the item's number and id.
                    AnalysisManager.getInstance().onEventLabel(mActivity, "c003",
                            String.valueOf(getColumnBean().getID()),
                            bean.getID() + "_" + bean
                                    .getName());
                    openVideoPageWithNo(getColumnBean().getName(), bean
                            .getExtra(), getColumnBean().getID(), bean
                            .getTopicID(), bean
                            .getName(), bean.getNo(), bean.getID());
                }
            }
        });
        return adapter;
    }

    private void playRecommendVideo(RecommendBean bean) {
        // Copies the item's id, name, image, URL and media type into a new VideoDetailBean for the
        // download helper.
        VideoDetailBean videoBean = new VideoDetailBean();
        videoBean.setID(bean.getID());
        videoBean.setName(bean.getName());
        videoBean.setImg(bean.getImg());
        videoBean.setVideoUrl(bean.getUrl());
        videoBean.setMediaType(bean.getMediaType());
        VideoDownloadHelper.startVideoDownload(mActivity,  videoBean, new VideoCallback() {
            @Override
            public void onSuccess(String text) {
                // The download-start text is shown only while AudioFlagSetting says it has not
                // been shown, and the flag is set at the same time. Any other success text is
                // always shown.
                if (text.equals(AppContext.getContext().getString(com.ralbetec.babybus.base.R.string.base_video_download_start))) {
                    if (!AudioFlagSetting.getInstance().isFlowToastShown()) {
                        AudioFlagSetting.getInstance().setFlowToastShown(true);
                        ToastUtil.showToast(mActivity, text);
                    }
                } else {
                    ToastUtil.showToast(mActivity, text);
                }
            }
            @Override
            public void onError(String text) {
                // Error text from the helper is not shown. Instead a fixed message appears once
                // while flowToastPending is true.
                if(flowToastPending){
                    ToastUtil.showToast(mActivity, mActivity.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                    flowToastPending = false;
                }
            }
        }, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Checked when the hint arrives. If the hint comes before the fragment resumes,
        // userVisible stays false until the next hint.
        userVisible = isVisibleToUser && isResumed();
    }

    @Override
    public boolean isShownToUser() {
        // With no target fragment this is false, so isShownToUser returns false. A target of any
        // type other than TopRecommendFragment makes the cast throw.
        boolean parentVisiblity = getTargetFragment() != null ? ((TopRecommendFragment)getTargetFragment()).isActivelyVisible() : false;
        return userVisible && !paused && parentVisiblity;
    }
}
