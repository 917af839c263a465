/*
 * Hosts AlbumDetailFragment in a layout without a toolbar and with no presenter of its own. The
 * intent extras, including album_id, are passed straight through as the fragment's arguments.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;

/**
 * 专辑详情（参数 album_id）
 */
@Route(path = "/audio/albumdetail")
public class AlbumDetailActivity extends BaseActivity {

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_activity_albumdetail;
    }

    @Override
    protected void initWidget(Bundle bundle) {
        // Only on first creation; after a restore the fragment manager re-adds the saved fragment,
        // so adding again would stack a second copy.
        if (bundle == null) {
            AlbumDetailFragment fragment = new AlbumDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.albumdetail_fl, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * All loading is done by the fragment, so nothing happens here.
     */
    @Override
    public void loadData() {
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }
}
