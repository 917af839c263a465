/*
 * Uses a fragment to step through loading, empty, error and content states, one stage per loadData
 * call. initViews wires a pull-to-refresh layout like TestActivity's. It shows a StateViewHelper
 * overlay for 15 s and calls setUserVisibleHint(true) after 2 s. loadData reads stateIndex and
 * then increments it. Index 0 shows loading, 1 empty, 2 error and 3 nothing. Any later index shows
 * loading for 5 s, then a 50-row list. customStateEnabled picks between custom Transport-built
 * state views and the base show methods. Both paths route taps back into loadData.
 */
package com.ralbetec.babybus.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.mvp.BaseFragment;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.widget.CommonFooter;
import com.ralbetec.babybus.core.widget.state.StateViewHelper;
import com.ralbetec.babybus.core.widget.state.loadsir.core.Transport;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends BaseFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    CommonFooter footer;
    /**
     * Counts loadData calls; it only grows, so once past 3 every call takes the default branch.
     */
    int stateIndex = 0;
    /**
     * Created with the fragment on the UI thread; the delayed state changes below run through it.
     */
    Handler handler = new Handler();
    /**
     * False here, so each stage uses the base show methods unless the flag is changed.
     */
    boolean customStateEnabled = false;
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_test_view;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.common_test_recyclerView);
        footer = (CommonFooter) view.findViewById(R.id.common_test_recyclerView_footer);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.common_test_refreshLayout);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                footer.reset();
                TestFragment.this.refreshLayout.finishRefresh(500, true);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footer.showNoMoreData();
                        TestFragment.this.refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });

        View stateView = view.findViewById(R.id.common_test_view);
        // The overlay stays up for 15 s, separately from the state layout that loadData drives.
        final StateViewHelper stateHelper = new StateViewHelper(stateView);
        stateHelper.show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stateHelper.hide();
            }
        }, 15000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Marks the fragment visible 2 s after its views are built; isLazyLoad returns
                // true.
                setUserVisibleHint(true);
            }
        }, 2000);
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void loadData() {
        // Post-increment means the case uses the old value. Trace with customStateEnabled false:
        // call 0 shows loading, and 2 s later call 1 shows empty. Once call 2 shows the error
        // view, a tap on it runs call 3, which does nothing. A second tap reaches the default
        // branch.
        switch (stateIndex++) {
            case 0:
                if (customStateEnabled) {
                    // The Transport edits the loading view's root; tapping its icon re-enters
                    // loadData and moves to the next stage.
                    stateLayout.showLoading(new Transport() {
                        @Override
                        public void order(Context context, final View rootView) {
                            rootView.findViewById(R.id.common_iv_state).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.debug("CommonStateView", "---custom loading state event---");
                                    loadData();
                                }
                            });
                        }
                    });
                } else {
                    showLoading();
                    // Only the default path advances on its own; the custom loading view waits for
                    // a tap.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 2000);
                }
                break;
            case 1:
                if (customStateEnabled) {
                    stateLayout.showEmpty(new Transport() {
                        @Override
                        public void order(Context context, final View rootView) {
                            ImageView ivState = (ImageView) rootView.findViewById(R.id.common_iv_state);
                            // Sets the empty image by hand in the custom view, matching what
                            // showEmpty is given in the default path.
                            ivState.setBackgroundResource(R.drawable.common_cache_empty);
                            ivState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LogUtils.debug("CommonStateView", "---custom empty state event---");
                                    loadData();
                                }
                            });
                        }
                    });
                } else {
                    showEmpty(R.drawable.common_cache_empty);
                }
                break;
            case 2:
                if (customStateEnabled) {
                    stateLayout.showError(new Transport() {
                        @Override
                        public void order(Context context, final View rootView) {
                            rootView.findViewById(R.id.common_tv_tips).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    LogUtils.debug("CommonStateView", "--- custom error state event refresh ---");
                                    loadData();
                                }
                            });
                        }
                    });
                } else {
                    showError();
                }
                break;
            // Stage 3 leaves the current state view shown; it only uses up one call so the next
            // one loads content.
            case 3:
                break;
            default:
                // Every call from index 4 onward repeats this and builds a fresh adapter and
                // layout manager.
                showLoading();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showContent();

                        final List<String> strList = new ArrayList<>();
                        int length = 50;
                        for (int i = 0; i < length; i++) {
                            // Rows read "-------- Item 0 --------" through "-------- Item 49
                            // --------".
                            strList.add("-------- Item " + i + " --------");
                        }

                        StringListAdapter adapter = new StringListAdapter(strList);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(layoutManager);
                        // Tells RecyclerView that adapter changes do not change its own size, so
                        // it can skip re-measuring.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);
                    }
                }, 5000);
                break;
        }
    }

    @Override
    public void showError() {
        stateLayout.showError(new Transport() {
            @Override
            public void order(Context context, View rootView) {
                ImageView ivState = (ImageView) rootView.findViewById(R.id.common_iv_state);
                TextView tvState = (TextView) rootView.findViewById(R.id.common_tv_tips);
                tvState.setText("我再试试");
                tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.show(getActivity(), "点击了我再试试！");
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Binds each string to the common_tv_test view of a common_test_item row.
     */
    class StringListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public StringListAdapter(@Nullable List<String> data) {
            super(R.layout.common_test_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.common_tv_test, item);
        }
    }
}
