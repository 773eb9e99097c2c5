/*
 * Lists DeviceInfo entries in a side popup, shows the current network state and lets the user
 * refresh or pick a device. The constructor sets the slide animation and resets the host window's
 * alpha. It then calls setupList, which builds a DeviceListAdapter with this popup as its
 * SingleValueListener. A tap in the adapter returns through onValue, which forwards the item to
 * listener.onSelected and dismisses. The change button calls listener.onRefresh, and new results
 * reach the list through updateDevices.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.listener.SingleValueListener;
import com.gardario.haofangfa.talkshow.popuwindow.adapter.DeviceListAdapter;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.pelnemex.dlnasender.api.bean.DeviceInfo;

import java.util.List;

/**
 * @desc : 设备选择弹窗
 */
public class DevicePickerPopup extends BasePopupWindow implements SingleValueListener {


    private Activity activity;
    private DevicePickListener listener;


    private TextView backButton;
    private TextView wifiText;
    private TextView changeButton;
    private RecyclerView recyclerView;
    private DeviceListAdapter deviceAdapter;
    /**
     * The latest list from the constructor or updateDevices; it may be null.
     */
    private List<DeviceInfo> devices;
    private TextView searchingText;
    private RelativeLayout rootView;

    public DevicePickerPopup(Activity activity, List<DeviceInfo> devices,int popupType, DevicePickListener listener) {
        super(activity,true,popupType);
        this.activity = activity;
        this.listener = listener;
        this.devices = devices;
        setAnimationStyle(R.style.RightDialogWindowAnim);
        // Sets the activity window's alpha to 1.0, so the host window is drawn fully opaque while
        // this popup is up.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
        initData();
        setupList();
    }

    /**
     * Uses recyclerView and searchingText, so it runs after findViews. A null or empty list shows
     * the searching text; a list of, say, 2 devices hides it.
     */
    private void setupList() {
        deviceAdapter = new DeviceListAdapter(activity,this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(deviceAdapter);
        deviceAdapter.setDevices(devices);
        if (devices==null||devices.size()==0){
            searchingText.setVisibility(View.VISIBLE);
        }else {
            searchingText.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.touping_list_pop_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        
    }



    @Override
    protected void findViews(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.play_list_recyclerview);
        backButton = (TextView) contentView.findViewById(R.id.tv_back);
        wifiText = (TextView) contentView.findViewById(R.id.iv_wifi);
        changeButton = (TextView) contentView.findViewById(R.id.tv_change);
        searchingText = (TextView) contentView.findViewById(R.id.iv_searching);
        rootView = (RelativeLayout) contentView.findViewById(R.id.play_list_pop_root_view);
        // Picks the network label. Null info gives the no-connection text and unavailable info
        // gives the unavailable text. A WIFI type shows the network name, and a MOBILE type shows
        // the mobile label. Any other type, such as ethernet, leaves the label as the layout
        // defines it.
        NetworkInfo networkInfo = NetworkUtils.getNetworkInfo();
        if (networkInfo == null) {
            wifiText.setText("无可用网络连接，请检查网络设置");
        } else if (!networkInfo.isAvailable()) {
            wifiText.setText("网络连接不可用，请检查网络设置");
        } else {
            String networkType = networkInfo.getTypeName();
            if ("WIFI".equalsIgnoreCase(networkType)) {
                String wifiName = NetworkUtils.getWifiName();
                String hotName = wifiName;
                // Strips every double quote from the name, so a name read with surrounding quotes
                // is shown bare. An empty or null name is used as is.
                if (!TextUtils.isEmpty(wifiName)){
                    hotName = wifiName.replaceAll("\"","");
                }
                wifiText.setText("当前网络：" + hotName);
            } else if ("MOBILE".equalsIgnoreCase(networkType)) {
                wifiText.setText("当前网络：移动网络");
            }
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spins the change button from 0.5 to 360 degrees over one second as visual
                // feedback for the refresh.
                ObjectAnimator animator= ObjectAnimator.ofFloat(changeButton,"rotation",0.5f,360);
                animator.setDuration(1000);
                animator.start();
                searchingText.setVisibility(View.VISIBLE);
                listener.onRefresh();
                // new Handler() binds to the looper of the thread running the click, which is the
                // main thread. After 8000 ms it hides the searching text, whether or not any
                // devices arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchingText.setVisibility(View.GONE);
                    }
                }, 8 * 1000);
            }
        });

    }

    /**
     * Called by DeviceListAdapter, which received this popup in setupList. The selected object is
     * passed on unchanged and the popup closes.
     */
    @Override
    public void onValue(Object object) {
        listener.onSelected(object);
        dismiss();
    }


    public interface DevicePickListener{
        void onRefresh();
        void onSelected(Object o);
    }

    /**
     * Needs deviceAdapter, which setupList creates in the constructor. Applies the same empty-list
     * rule as setupList.
     */
    public void updateDevices(List<DeviceInfo> devices) {
        this.devices = devices;
        deviceAdapter.setDevices(devices);
        if (devices==null||devices.size()==0){
            searchingText.setVisibility(View.VISIBLE);
        }else {
            searchingText.setVisibility(View.GONE);
        }
    }

}
