/*
 * Binds each string to a row and shows the check mark and the selected text state only on the row
 * whose adapter position equals the stored selection.
 */
package com.ralbetec.babybus.android.listen.audio.time;

import android.support.annotation.Nullable;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;

import java.util.List;

public class WatchTimeAdapter extends BaseQuickAdapter {

    /**
     * Defaults to 0, so the first row is marked until setSelectedPosition is called.
     */
    private int selectedPosition;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (String) item);
    }

    public WatchTimeAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_watch_time, item);

        if (selectedPosition == holder.getAdapterPosition()) {
            holder.setVisible(R.id.iv_check, true);
            holder.getView(R.id.tv_watch_time).setSelected(true);

        } else {
            holder.setVisible(R.id.iv_check, false);
            holder.getView(R.id.tv_watch_time).setSelected(false);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old row loses its mark and the new row gains
     * it.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
