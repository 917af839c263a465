package com.ralbetec.babybus.core.mvp;

/**
 * Single hook for loading a screen's data; BaseFragment calls it at once or lazily on first
 * visibility.
 */
public interface Loadable {

  void loadData();

}
