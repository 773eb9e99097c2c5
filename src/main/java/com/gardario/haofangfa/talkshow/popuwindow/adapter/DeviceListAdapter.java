/*
 * A RecyclerView adapter over its own copy of a device list: setDevices replaces the copy and
 * redraws every row, each row shows a device's name colored by its connection state, and a tap
 * passes that device object to the single-value listener.
 */
package com.gardario.haofangfa.talkshow.popuwindow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.listener.SingleValueListener;
import com.pelnemex.dlnasender.api.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏设备列表适配器: one row a device, by its name, the connected one highlighted; a tap hands
 * the device to the listener.
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceHolder> {

	private final Activity activity;
	private final SingleValueListener listener;
	private final List<DeviceInfo> devices = new ArrayList<>();

	public DeviceListAdapter(Activity activity, SingleValueListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void setDevices(List<DeviceInfo> list) {
		// Clearing first and copying the entries means later changes to the caller's list do not
		// reach the adapter, and a null list just empties it.
		devices.clear();
		if (list != null) {
			devices.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// false keeps the inflater from attaching the row, since RecyclerView adds it to the
		// parent itself.
		return new DeviceHolder(LayoutInflater.from(activity).inflate(R.layout.item_device_list, parent, false));
	}

	@Override
	public void onBindViewHolder(DeviceHolder holder, int position) {
		// The click listener is reset on every bind and captures this position's device, so a
		// recycled row never reports the device it showed before.
		final DeviceInfo device = devices.get(position);
		holder.nameText.setText(device.getName());
		holder.nameText.setTextColor(device.isConnected() ? Color.parseColor("#F95119") : Color.parseColor("#333333"));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onValue(device);
			}
		});
	}

	@Override
	public int getItemCount() {
		return devices.size();
	}

	static class DeviceHolder extends RecyclerView.ViewHolder {
		final TextView nameText;

		DeviceHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.tv_device_name);
		}
	}
}
