/*
 * Shows a vertical list of string options, marks one as selected and remembers the selected index.
 * setItems must run first, because it builds the WatchTimeAdapter and the divider; until then
 * setCurrentPosition and scrollToItem return without effect. A tap on a row stores its position
 * and marks it through setCurrentPosition, and getSelectedItem hands that index to the caller.
 */
package com.ralbetec.babybus.android.listen.audio.time;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.android.listen.audio.view.MultiItemDivider;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;

import java.util.List;

public class AudioPopView extends LinearLayout {
    private RecyclerView recyclerView;
    private Context context;

    private int selectedItem;
    private List<String> items;
    private WatchTimeAdapter adapter;

    public AudioPopView(Context context) {
        super(context);
        init(context);
    }

    public AudioPopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates the layout into this view itself, so that layout must contain the RecyclerView
        // with id rv_watch_time.
        LayoutInflater.from(this.context).inflate(R.layout.audio_watch_time_layout, this, true);

        recyclerView = (RecyclerView) findViewById(R.id.rv_watch_time);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(layoutManager);

    }

    /**
     * Each call builds a new adapter and adds a further divider decoration, sized to this item
     * count.
     */
    public void setItems(List<String> items) {
        this.items = items;
        adapter = new WatchTimeAdapter(R.layout.audio_watch_time_adapter, items);
        recyclerView.setAdapter(adapter);
        MultiItemDivider itemDivider = new MultiItemDivider(getContext(), 1, R.drawable.common_rv_divider);
        itemDivider.setItemCount(items.size());
        itemDivider.setDividerMode(0);
        itemDivider.setEnabled(true);
        recyclerView.addItemDecoration(itemDivider);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedItem = position;
                setCurrentPosition(selectedItem);
            }
        });
    }

    /**
     * Returns early while there are no items or no adapter; otherwise the index is stored and
     * passed to the adapter without a range check.
     */
    public void setCurrentPosition(int currentPosition) {
        if (items == null || items.size() == 0 || adapter == null) {
            Log.i("AudioPopView", "setCurrentPosition  return");
            return;
        }
        selectedItem = currentPosition;
        adapter.setSelectedPosition(currentPosition);
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void scrollToItem(int position) {
        if (adapter == null) {
            return;
        }

        // -1 means no scroll; scrollToPositionWithOffset with offset 0 puts the item at the top of
        // the list.
        if (position != -1) {
            recyclerView.scrollToPosition(position);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

}
