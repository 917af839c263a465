/*
 * Groups the two interfaces that StudyFragment and StudyPresenter meet through: the fragment calls
 * loadStudyList and the presenter answers through showStudyList.
 */
package com.ralbetec.babybus.android.study.main;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

/**
 * 宝宝学页面的View与Presenter约定
 */
public class StudyContract {

  public interface StudyView extends MvpView {

    /**
     * 展示专题列表
     */
    void showStudyList(List<StudyBean> beans);
  }

  public interface Presenter extends IPresenter<StudyView> {

    /**
     * @param showLoading 是否展示加载浮层
     */
    void loadStudyList(boolean showLoading);
  }
}
