/*
 * Binds each developer extra option to a list row that shows its text and an on/off switch. Every
 * toggle is written straight back to preferences through DeveloperHelper. convert is the adapter's
 * per-row hook and hands each bean to bindExtraItem, which subclasses can override.
 */
package com.ralbetec.babybus.android.developer.adapter;

import android.support.annotation.Nullable;

import com.ralbetec.babybus.android.developer.R;
import com.ralbetec.babybus.android.developer.bean.DeveloperExtraBean;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.widget.SwitchView;

import java.util.List;

public class DeveloperExtraAdapter extends BaseQuickAdapter<DeveloperExtraBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, DeveloperExtraBean developerExtraBean) {
        DeveloperExtraBean extraItemBean = developerExtraBean;
        bindExtraItem(holder, extraItemBean);
    }

    public DeveloperExtraAdapter(int layoutResId, @Nullable List<DeveloperExtraBean> data) {
        super(layoutResId, data);
    }

    /**
     * 绑定其它选项
     */
    protected void bindExtraItem(BaseViewHolder holder, final DeveloperExtraBean bean) {
        // The row shows getDetail, while DeveloperHelper looks options up by getDescription, so
        // the shown text need not be the lookup key.
        holder.setText(R.id.developer_tv_extra, bean.getDetail());

        final SwitchView switchView = (SwitchView) holder.getView(R.id.developer_sv_extra);
        switchView.setOpened(bean.isOpened());
        switchView.toggleSwitch(bean.isOpened());
        // Each callback updates the switch, then the row's bean, then the stored list.
        // saveDeveloperItemBean only writes when an equal entry is already stored.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                switchView.toggleSwitch(true);
                bean.setOpened(true);
                DeveloperHelper.getDefault().saveDeveloperItemBean(bean);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                switchView.toggleSwitch(false);
                bean.setOpened(false);
                DeveloperHelper.getDefault().saveDeveloperItemBean(bean);
            }
        });
    }
}
