/*
 * Contract between the VIP purchase screen and its presenter. The presenter loads packages and pay
 * channels, creates an order and then queries it, and the view receives each result through a
 * matching show method. The progress step and error dialog type are plain ints, with their values
 * listed on those methods.
 */
package com.ralbetec.babybus.account.ui.vip;

import com.ralbetec.babybus.account.bean.TradeBean;
import com.ralbetec.babybus.account.bean.VipBean;
import com.ralbetec.babybus.account.req.CreateVipReq;
import com.ralbetec.babybus.account.req.SearchVipOrderReq;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class VipPayContract {
    /**
     * The request passed to queryOrder supplies the trade number and the VIP start and end times
     * that the view shows.
     */
    public interface Presenter extends IPresenter<VipPayView> {
        /**
         * 加载VIP套餐和支付通道
         */
        void loadVipPackages();

        /**
         * 创建订单
         */
        void createOrder(CreateVipReq req);

        /**
         * 查询订单
         */
        void queryOrder(SearchVipOrderReq req);
    }

    /**
     * showLoadingView, showContentView and showErrorView, which the presenter also calls, come
     * from MvpView.
     */
    public interface VipPayView extends MvpView {
        /**
         * 展示支付进度
         *
         * @param step 0:创建订单中,200:查询订单中
         */
        void showProgress(int step);

        /**
         * 显示vip期间
         */
        void showVipPeriod(long startTime, long endTime);

        /**
         * 展示创建成功的订单
         */
        void showTrade(TradeBean trade);

        /**
         * 展示未确认的订单
         */
        void showUnconfirmedOrder(String tradeNo);

        /**
         * 展示支付错误提示对话框
         *
         * @param message 消息
         * @param type    1:Join_Activity，2:Activity_Use，3:Help_Low
         */
        void showErrorDialog(String message, int type);

        /**
         * 展示vip套餐和支付通道
         */
        void showPackages(List<VipBean> packages);

        /**
         * 隐藏Loading
         */
        void hideLoading();
    }
}
