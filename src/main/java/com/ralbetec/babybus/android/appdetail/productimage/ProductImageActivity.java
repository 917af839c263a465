/*
 * Full-screen host for the product image viewer, reached through the ARouter path
 * /appdetail/productimage. It hides the toolbar and uses no presenter or data load. It adds a
 * ProductImageFragment to the layout container and passes the launching Intent's extras as the
 * fragment's arguments.
 */
package com.ralbetec.babybus.android.appdetail.productimage;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.appdetail.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * Desc:产品展示图的查看Activity
 */
@Route(path = "/appdetail/productimage")
public class ProductImageActivity extends BaseActivity {

    @Override
    protected void initToolbar(Bundle savedInstanceState) {
        super.initToolbar(savedInstanceState);
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appdetail_activity_product_image;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ProductImageFragment productImageFragment = new ProductImageFragment();
        productImageFragment.setArguments(getIntent().getExtras());
        fragmentTransaction.add(R.id.appdetail_fl_fragment, productImageFragment);
        // Commits even if the activity state is already saved, accepting that this transaction may
        // be lost on a later restore instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void loadData() {

    }
}
