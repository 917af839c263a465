/*
 * Runs the VIP purchase flow for VipPayView. loadVipPackages fetches packages and pay channels and
 * flattens them into one VipBean list typed to VipAdapter's item types. createOrder submits an
 * order and maps three error codes to dialog types. queryOrder polls the order status until it is
 * paid or 30 repeats have passed. Polling keeps its count in the shared pollCount field, which
 * only queryOrder resets.
 */
package com.ralbetec.babybus.account.ui.vip;

import io.reactivex.functions.Function;

import com.ralbetec.babybus.account.AccountManager;
import com.ralbetec.babybus.account.base.AccountCallback;
import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.TradeBean;
import com.ralbetec.babybus.account.bean.TradeStatusBean;
import com.ralbetec.babybus.account.bean.VipBean;
import com.ralbetec.babybus.account.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.babybus.account.bean.VipPackageInfoBean;
import com.ralbetec.babybus.account.bean.VipPayChannelInfo;
import com.ralbetec.babybus.account.remote.AccountRemote;
import com.ralbetec.babybus.account.req.CreateVipReq;
import com.ralbetec.babybus.account.req.SearchVipOrderReq;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VipPayPresenter extends BasePresenter<VipPayContract.VipPayView>
        implements VipPayContract.Presenter {

    private AccountRemote accountApi = new AccountRemote();

    @Override
    public void loadVipPackages() {
        // The loading view is replaced by the content view on success or the error view on
        // failure.
        getView().showLoadingView();
        subscribe(accountApi.getVipPackages()
                .map(new Function<AccountBaseResBean<VipPackageAndPayChannelListBean>, AccountBaseResBean<List<VipBean>>>() {
                    @Override
                    public AccountBaseResBean<List<VipBean>> apply(AccountBaseResBean<VipPackageAndPayChannelListBean> vipPackageAndPayChannelListBeanAccountBaseResBean) throws Exception {
                        // The result code and message are copied across. The list is built only
                        // for a successful response, so a failed one carries an empty list.
                        AccountBaseResBean<List<VipBean>> data = new AccountBaseResBean<List<VipBean>>();
                        data.setResultCode(vipPackageAndPayChannelListBeanAccountBaseResBean.getResultCode());
                        data.setResultMessage(vipPackageAndPayChannelListBeanAccountBaseResBean.getResultMessage());
                        List<VipBean> list = new ArrayList<>();
                        if (vipPackageAndPayChannelListBeanAccountBaseResBean.isSuccess()) {
                            // getData and getPackageInfoList are used without null checks, so a
                            // successful response must carry a package list.
                            List<VipPackageInfoBean> packageInfoBeanList = vipPackageAndPayChannelListBeanAccountBaseResBean.getData().getPackageInfoList();
                            int packageCount = packageInfoBeanList.size();
                            // The package header is added only when there is at least one package.
                            if (packageCount > 0) {
                                VipBean headerVipBean = new VipBean();
                                headerVipBean.setItemType(0);
                                list.add(headerVipBean);
                            }
                            for (int i = 0; i < packageCount; i++) {
                                VipPackageInfoBean vipPackageInfo = packageInfoBeanList.get(i);
                                VipBean vipBean = new VipBean();
                                // The first package starts selected.
                                if (i == 0) {
                                    vipBean.setSelect(true);
                                }
                                vipBean.setItemType(1);
                                vipBean.setId(vipPackageInfo.getPackageID());
                                vipBean.setName(vipPackageInfo.getName());
                                vipBean.setDescription(vipPackageInfo.getDescription());
                                vipBean.setOriginal_Price(vipPackageInfo.getOriginal_Price());
                                vipBean.setPrice(vipPackageInfo.getPrice());
                                vipBean.setIsRecommend(vipPackageInfo.getIsRecommend());
                                vipBean.setLive_Time(vipPackageInfo.getLive_Time());
                                vipBean.setLive_Time_Type(vipPackageInfo.getLive_Time_Type());
                                vipBean.setLive_Time_Num(vipPackageInfo.getLive_Time_Num());
                                vipBean.setProcessID(vipPackageInfo.getProcessID());
                                vipBean.setProcessObjectID(vipPackageInfo.getProcessObjectID());
                                vipBean.setMarkText(vipPackageInfo.getMarkText());
                                // The last package is retyped from 1 to 2. Three packages give
                                // types 0, 1, 1, 2; a single package gives 0, 2, and it is also
                                // selected.
                                if (i == packageCount - 1) {
                                    vipBean.setItemType(2);
                                }
                                list.add(vipBean);
                            }

                            List<VipPayChannelInfo> channels = vipPackageAndPayChannelListBeanAccountBaseResBean
                                    .getData().getPayChannelList();
                            // A null or empty channel list adds no pay section at all.
                            if (channels != null && !channels.isEmpty()) {
                                List<VipBean> vipChannels = new ArrayList<>();
                                boolean foundHuawei = false;
                                int channelCount = channels.size();
                                // When isHmsChannel is true, only "Hmspay" channels are kept.
                                // Finding any of them skips the Alipay and Weixinpay pass below.
                                if (AccountManager.getInstance().isHmsChannel()) {
                                    for (int i = 0; i < channelCount; i++) {
                                        VipPayChannelInfo info = channels.get(i);
                                        if ("Hmspay".equals(info.getChannelCode())) {
                                            VipBean channelVipBean = new VipBean();
                                            channelVipBean.setItemType(4);
                                            channelVipBean.setChannelID(info.getChannelID());
                                            channelVipBean.setChannelName(info.getChannelName());
                                            channelVipBean.setChannelCode(info.getChannelCode());
                                            channelVipBean.setChannelUrl(info.getChannelUrl());
                                            vipChannels.add(channelVipBean);
                                            foundHuawei = true;
                                        }
                                    }
                                }

                                if (!foundHuawei) {
                                    // Fallback keeps "Alipay" and "Weixinpay" channels in server
                                    // order.
                                    for (int i = 0; i < channelCount; i++) {
                                        VipPayChannelInfo info = channels.get(i);
                                        if ("Alipay".equals(info.getChannelCode())
                                                || "Weixinpay".equals(info.getChannelCode())) {
                                            VipBean channelVipBean = new VipBean();
                                            channelVipBean.setItemType(4);
                                            channelVipBean.setChannelID(info.getChannelID());
                                            channelVipBean.setChannelName(info.getChannelName());
                                            channelVipBean.setChannelCode(info.getChannelCode());
                                            channelVipBean.setChannelUrl(info.getChannelUrl());
                                            vipChannels.add(channelVipBean);
                                        }
                                    }
                                    // Only this branch adds a pay header, selects the first
                                    // channel and retypes the last to 5. "Hmspay" rows from above
                                    // stay type 4, unselected, with no header. For example,
                                    // [Alipay, Weixinpay] gives 3, 4 (selected), 5.
                                    if (!vipChannels.isEmpty()) {
                                        int vipChannelCount = vipChannels.size();
                                        for (int i = 0; i < vipChannelCount; i++) {
                                            VipBean vipChannel = vipChannels.get(i);
                                            if (i == 0) {
                                                vipChannel.setSelect(true);
                                            }
                                            if (i == vipChannelCount - 1) {
                                                vipChannel.setItemType(5);
                                            }
                                        }
                                        VipBean payHeadBean = new VipBean();
                                        payHeadBean.setItemType(3);
                                        // The header is added to list before addAll below, so it
                                        // precedes the channel rows.
                                        list.add(payHeadBean);
                                    }
                                }
                                list.addAll(vipChannels);
                            }
                        }
                        data.setData(list);
                        return data;
                    }
                }), new AccountCallback<List<VipBean>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(AccountBaseResBean<List<VipBean>> data) {
                getView().showContentView();
                getView().showPackages(data.getData());
            }

            @Override
            public void onError(NetworkError error) {
                super.onError(error);
                getView().showErrorView();
            }
        });
    }

    @Override
    public void createOrder(CreateVipReq req) {
        // Step 0 means the order is being created.
        getView().showProgress(0);
        subscribe(accountApi.createVipOrder(req), new AccountCallback<TradeBean>() {

            @Override
            public void onComplete() {
                getView().hideLoading();
            }

            @Override
            public void onSuccess(AccountBaseResBean<TradeBean> data) {
                getView().hideLoading();
                getView().showTrade(data.getData());
            }

            @Override
            public void onError(NetworkError error) {
                super.onError(error);
                // Three server error codes map to dialog types 1, 2 and 3 as listed on
                // showErrorDialog; any other code is only toasted.
                if ("Join_Activity".equals(error.code)) {
                    getView().showErrorDialog(error.message, 1);
                } else if ("Activity_Use".equals(error.code)) {
                    getView().showErrorDialog(error.message, 2);
                } else if ("Help_Low".equals(error.code)) {
                    getView().showErrorDialog(error.message, 3);
                } else {
                    ToastUtil.show(AppContext.getContext(), error.message);
                }
            }
        });
    }

    /**
     * Counts the unpaid status replies for the current order. pollTradeStatus reads it to choose
     * the delay and to stop at 30.
     */
    private int pollCount;

    @Override
    public void queryOrder(SearchVipOrderReq req) {
        // Reset so each new order gets the short first delay and a full set of polls.
        pollCount = 0;
        // Step 200 means the order is being queried.
        getView().showProgress(200);
        pollTradeStatus(req);
    }

    private void pollTradeStatus(final SearchVipOrderReq req) {
        // The first reply is held 1 s and later ones 2 s. delay applies to the emitted response,
        // so each reply reaches the callback that long after it arrives.
        int delay = 2000;
        if (pollCount == 0) {
            delay = 1000;
        }
        subscribe(accountApi.searchVipOrder(req)
                .delay(delay, TimeUnit.MILLISECONDS), new AccountCallback<TradeStatusBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(AccountBaseResBean<TradeStatusBean> data) {
                // Stops when the status is "1" or pollCount has reached 30. Counts 0 through 30
                // allow up to 31 requests, about 1 + 30 × 2 = 61 s of added delay.
                if ("1".equals(data.getData().getTradeStatus()) || pollCount >= 30) {
                    getView().hideLoading();
                    if ("1".equals(data.getData().getTradeStatus())) {
                        // The VIP period shown comes from the request, not from the status
                        // response.
                        getView().showVipPeriod(req.getVipStartTime(), req.getVipEndTime());
                    } else {
                        getView().showUnconfirmedOrder(req.getTradeNo());
                        // An order still unconfirmed after the last poll is reported through
                        // CrashReport as a caught exception that carries the server message.
                        Exception exception = new Exception("查询订单失败" + data.getResultMessage());
                        CrashReport.postCatchedException(exception);
                    }
                } else {
                    pollCount++;
                    // Each poll is a new subscription started from the previous reply, so polls
                    // never overlap.
                    pollTradeStatus(req);
                }
            }

            @Override
            public void onError(NetworkError error) {
                super.onError(error);
                // A network error ends polling: loading is hidden, with no retry and no
                // unconfirmed-order dialog.
                getView().hideLoading();
            }
        });
    }
}
