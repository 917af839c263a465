package com.ralbetec.babybus.core.mvp;

import com.ralbetec.babybus.core.network.NetworkError;

/**
 * Operations a presenter may call on its view: show or hide a progress dialog, report a
 * NetworkError, and switch the page between empty, error, loading and content states.
 */
public interface MvpView {

  void showLoadingDialog(String content);

  void hideLoadingDialog();

  void showErr(NetworkError err);

  void showEmptyView(int showType);

  void showErrorView();

  void showLoadingView();

  void showContentView();
}
