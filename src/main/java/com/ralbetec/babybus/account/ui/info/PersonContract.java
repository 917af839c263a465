/*
 * MVP contract for editing the nickname: the presenter's modifyNick does the work and reports back
 * through onNickUpdated on the attached view.
 */
package com.ralbetec.babybus.account.ui.info;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

/**
 * Desc：个人资料修改（昵称）
 */
public class PersonContract {

    public interface NickView extends MvpView {
        /**
         * 昵称已修改
         */
        void onNickUpdated();
    }

    public interface Presenter extends IPresenter<NickView> {
        /**
         * 修改昵称
         */
        void modifyNick(String nick);
    }
}
