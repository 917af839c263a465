/*
 * A device picker panel for screen casting. It inflates a layout with a swipe-to-refresh device
 * list, a cancel button and a help link, and reports the user's choice through
 * SelectDeviceCallback. The host pushes device lists in with updateDevices, which switches the
 * loading bar and the empty text, and marks the current device with setSelectInfo. A tap stores
 * the chosen LelinkServiceInfo in CastServiceHolder, logs an analytics event, saves the device's
 * name, uid and ip in DlnaPreferences, and then calls onDeviceSelected. Every callback call is
 * skipped while no callback is set, so setSelectDeviceCallBack has to run first.
 */
package com.ralbetec.babybus.android.castscreen.hpplay.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ralbetec.babybus.android.castscreen.R;
import com.ralbetec.babybus.android.castscreen.base.CastComponent;
import com.ralbetec.babybus.android.castscreen.base.CastUtils;
import com.ralbetec.babybus.android.castscreen.hpplay.CastServiceHolder;
import com.ralbetec.babybus.android.castscreen.hpplay.DeviceListProvider;
import com.ralbetec.babybus.android.castscreen.hpplay.DlnaPreferences;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.util.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class HpPlaySelectDeviceView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {
    private Context context;
    private Button cancelButton;
    private TextView assistantText;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView deviceList;
    private VideoHpPlayDeviceAdapter adapter;
    private TextView emptyText;
    /**
     * The list handed to the adapter at construction; the item click handler looks devices up by
     * position in this list.
     */
    private List<LelinkServiceInfo> devices = new ArrayList<>();

    /**
     * Null until setSelectDeviceCallBack is called; every use checks for null, so taps and cancels
     * are dropped silently before then.
     */
    private SelectDeviceCallback selectCallback;


    public HpPlaySelectDeviceView(Context context) {
        super(context);
        init(context);
    }

    public HpPlaySelectDeviceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors share this setup. All view lookups happen here, so every other method
     * relies on it having run.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cast_screen_video_upnp_select_device, this);
        cancelButton = (Button) findViewById(R.id.btn_cast_cancel);
        assistantText = (TextView) findViewById(R.id.tv_cast_assitant);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        deviceList = (RecyclerView) findViewById(R.id.rv_devices);
        refreshLayout.setOnRefreshListener(this);
        adapter = new VideoHpPlayDeviceAdapter(devices);
        deviceList.setLayoutManager(new LinearLayoutManager(this.context));
        deviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When ClickGuard.isFastClick() reports true, the tap is dropped before any state
                // changes.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                LelinkServiceInfo info = devices.get(position);
                if (CastUtils.isNull(info)) {
                    return;
                }
                // Tapping the device that is already connected just closes the picker
                if (CastServiceHolder.getInstance().getServiceInfo()!=null&&CastServiceHolder.getInstance().getServiceInfo()==info) {
                    Toast.makeText(context,"设备已连接",Toast.LENGTH_SHORT).show();
                    if (selectCallback !=null){
                        selectCallback.onSelectCancelled();
                    }
                    return;
                }

                // Order matters: the holder is updated first, then rows are rebound, then the
                // preferences are saved, and only then is the callback told. The callback
                // therefore sees CastServiceHolder already pointing at the new device.
                CastServiceHolder.getInstance().setServiceInfo(devices.get(position));
                AnalysisManager.getInstance().onEventLabel(getContext(), "c032","project_equipment", devices.get(position).getName());
                // This rebinds every row, but the adapter's highlighted row comes only from
                // setSelectInfo, which this handler does not call.
                HpPlaySelectDeviceView.this.adapter.notifyDataSetChanged();
                // Name, uid and ip are saved through the application context rather than the
                // view's context, so they outlive this view.
                DlnaPreferences.getInstance(AppContext.getContext()).setDeviceName(info.getName());
                DlnaPreferences.getInstance(AppContext.getContext()).setDeviceUid(info.getUid());
                DlnaPreferences.getInstance(AppContext.getContext()).setDeviceIp(info.getIp());
                if (selectCallback!=null){
                    selectCallback.onDeviceSelected(devices.get(position));
                }
            }
        });


        // Cancel only notifies the callback; closing the panel is up to the host.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectCallback != null) {
                    selectCallback.onSelectCancelled();
                }
            }
        });

        assistantText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title",getResources().getString(R.string.cast_screen_assistant));
                // The help page URL is the cast component's base URL plus a fixed path, sent with
                // the localized title to the "/cast/assistant" route.
                bundle.putString("url", CastComponent.getInstance().getBaseUrl()+"/IndexV2/AirPlayDoc");
                ARouterManager.getInstance().build("/cast/assistant")
                        .with(bundle)
                        .navigation();

            }

        });

    }

    /**
     * The same callback is also handed to the adapter, so both hold the one set here.
     */
    public void setSelectDeviceCallBack(SelectDeviceCallback callBack) {
        this.selectCallback = callBack;
        adapter.setCallback(callBack);
    }



    /**
     * This only reads the provider's current list. A non-empty list hides the loading bar and the
     * empty text. A null or empty list leaves both as they are, and the adapter is not reloaded in
     * either case.
     */
    private void syncDevices() {
        List<LelinkServiceInfo> services = DeviceListProvider.getInstance(AppContext.getContext()).getDevices();
        if (services!=null&&services.size()>0) {
            progressBar.setVisibility(GONE);
            hideEmpty();
        }
    }

    /**
     * Disabling the refresh layout while the list is empty blocks pull-to-refresh until hideEmpty
     * enables it again.
     */
    private void showEmpty() {
        if(emptyText!=null) {
            emptyText.setVisibility(VISIBLE);
        }
        refreshLayout.setEnabled(false);

    }

    private void hideEmpty() {
        if(emptyText!=null) {
            emptyText.setVisibility(GONE);
        }
        refreshLayout.setEnabled(true);
    }





    public void clearSelection() {

    }

    /**
     * Example: for null or an empty list, the bar is hidden, the empty text is shown and refresh
     * is disabled. adapter.setDevices(null) then keeps the old rows, because setDevices ignores
     * null, while an empty list clears them. Three devices instead show the list and enable
     * refresh.
     */
    public void updateDevices(List<LelinkServiceInfo> infos) {
        if (infos!=null&&infos.size()>0) {
            Log.i("HpPlaySelectDeviceView","updateConnectAdapter = " + infos.size());
            progressBar.setVisibility(View.GONE);
            hideEmpty();
        }else {
            Log.i("HpPlaySelectDeviceView","updateConnectAdapter = infos is null ");
            progressBar.setVisibility(View.GONE);
            showEmpty();
        }
        adapter.setDevices(infos);
    }
    /**
     * This only stores the device in the adapter. The highlight does not redraw until
     * refreshAdapter or a data change rebinds the rows.
     */
    public void setSelectInfo(LelinkServiceInfo info){
        adapter.setSelectedDevice(info);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onRefresh() {
        // The value 4 is View.INVISIBLE: the bar is hidden but keeps its layout space, unlike
        // GONE.
        progressBar.setVisibility(4);
        syncDevices();
        // The spinner is stopped after a fixed 2000 ms, whether or not syncDevices found any
        // devices.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }


    public interface SelectDeviceCallback {
        public void onSelectCancelled();
        public void onDeviceSelected(LelinkServiceInfo device);
    }

}
