/*
 * A RecyclerView adapter built on BaseQuickAdapter that shows one row per LelinkServiceInfo: the
 * device name and an icon. The icon uses the "selected" drawable when
 * LelinkServiceUtil.isSameService matches the row against selectedInfo. Each row's view lookups
 * are cached in a DeviceViewHolder stored as the item view's tag. The picker view drives it
 * through setDevices and setSelectedDevice.
 */
package com.ralbetec.babybus.android.castscreen.hpplay.view;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ralbetec.babybus.android.castscreen.R;
import com.ralbetec.babybus.android.castscreen.base.CastUtils;
import com.ralbetec.babybus.android.castscreen.hpplay.LelinkServiceUtil;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.util.PrefsHelper;

import java.util.List;

public class VideoHpPlayDeviceAdapter extends BaseQuickAdapter {

    private PrefsHelper deviceHelper = new PrefsHelper(AppContext.getContext());

    private HpPlaySelectDeviceView.SelectDeviceCallback callback;
    private LelinkServiceInfo selectedInfo;
    /**
     * This one field is reassigned on every bind, so it always points at the row bound last and
     * holds no state of its own between rows.
     */
    private VideoHpPlayDeviceAdapter.DeviceViewHolder holder;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindDevice(baseViewHolder, (LelinkServiceInfo) o);
    }

    public VideoHpPlayDeviceAdapter(@Nullable List data) {
        super(R.layout.cast_screen_video_item_video_device, data);
    }

    protected void bindDevice(BaseViewHolder baseViewHolder, LelinkServiceInfo info) {
        // The tag is null the first time a row view is bound; recycled views reuse the cached
        // holder and skip the findViewById calls.
        if (baseViewHolder.itemView.getTag() == null) {
            holder = new VideoHpPlayDeviceAdapter.DeviceViewHolder(baseViewHolder.itemView);
            baseViewHolder.itemView.setTag(holder);
        } else {
            holder = (VideoHpPlayDeviceAdapter.DeviceViewHolder) baseViewHolder.itemView.getTag();
        }

        // For a null device the row is left showing whatever name and icon it had from an earlier
        // bind.
        if (CastUtils.isNull(info)) {
            return;
        }
        holder.nameText.setText(info.getName());
        if (LelinkServiceUtil.isSameService(selectedInfo,info)) {
            holder.iconView.setImageResource(R.drawable.cast_screen_select_device_selected);
        } else {
            holder.iconView.setImageResource(R.drawable.cast_screen_select_device_normal);
        }
    }

    public void setCallback(HpPlaySelectDeviceView.SelectDeviceCallback callback) {
        this.callback = callback;
    }

    /**
     * Null is ignored and the current rows stay. Any other list, including an empty one, replaces
     * the contents in place and triggers a full redraw.
     */
    public void setDevices(List<LelinkServiceInfo> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * No redraw happens here; the caller must refresh the adapter for the icons to change.
     */
    public void setSelectedDevice(LelinkServiceInfo info) {
        this.selectedInfo = info;
    }


    public class DeviceViewHolder {
        TextView nameText;
        ImageView iconView;
        public DeviceViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.tv_device_name);
            iconView = (ImageView) view.findViewById(R.id.iv_device);
        }

    }
}
