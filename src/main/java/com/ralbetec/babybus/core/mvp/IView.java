package com.ralbetec.babybus.core.mvp;

/**
 * 不增加方法的通用View
 */
public interface IView extends MvpView {
}
