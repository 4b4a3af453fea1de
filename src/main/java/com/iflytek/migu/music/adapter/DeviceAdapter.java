/*
 * Backs a list of Bluetooth devices with one row per DeviceEntry. Each row shows the device name,
 * an icon chosen from words in that name, and highlight colours if it is the selected row. Rows
 * are reused through a ViewHolder kept as the view's tag. Callers replace the list with setDevices
 * and mark a row with setSelectedPosition. Neither call refreshes the list itself, so the caller
 * has to notify the adapter afterwards.
 */
package com.iflytek.migu.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.migu.music.ColorRes;
import com.iflytek.migu.music.DrawableIds;
import com.iflytek.migu.music.LayoutRes;
import com.iflytek.migu.music.ViewIds;
import com.iflytek.migu.music.pojo.DeviceEntry;

import java.util.List;

public final class DeviceAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceEntry> devices;
    /**
     * -1 means no row is selected, since no position ever equals it.
     */
    private int selectedPosition = -1;

    public DeviceAdapter(Context context, List<DeviceEntry> devices) {
        this.context = context;
        this.devices = devices;
    }

    public final void setDevices(List<DeviceEntry> devices) {
        // Only the reference is stored, so getCount and getView read whatever list was passed in.
        this.devices = devices;
    }

    @Override
    public final int getCount() {
        return devices.size();
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        // The position itself is the id, so a device's id shifts whenever the list changes.
        return i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        DeviceEntry entry = devices.get(i);
        ViewHolder holder;
        View view;
        // A new row is inflated and its two views are looked up once. A reused row gets them back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder(this);
            view = LayoutInflater.from(context).inflate(LayoutRes.deviceItem, null);
            holder.text = (TextView) view.findViewById(ViewIds.deviceName);
            holder.icon = (ImageView) view.findViewById(ViewIds.deviceIcon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        String deviceName = entry.getDevice().getName();
        // The name is shown before the null check below, which only guards the contains calls.
        holder.text.setText(deviceName);
        // 设备名可能为空
        if (deviceName == null) {
            deviceName = "";
        }
        // Each match replaces the icon, so the last matching word wins: a name with both "Mini"
        // and "Singer" shows the singer icon.
        if (deviceName.contains("Mini")) {
            holder.icon.setImageResource(DrawableIds.miniIcon);
        }
        if (deviceName.contains("Boom Box")) {
            holder.icon.setImageResource(DrawableIds.boomBoxIcon);
        }
        if (deviceName.contains("MIII")) {
            holder.icon.setImageResource(DrawableIds.miiiIcon);
        }
        if (deviceName.contains("Singer")) {
            holder.icon.setImageResource(DrawableIds.singerIcon);
        }
        // With none of the four words the icon is cleared to resource 0. Without this, a reused
        // row could keep another device's icon.
        if (!deviceName.contains("Mini")
                && !deviceName.contains("Boom Box")
                && !deviceName.contains("MIII")
                && !deviceName.contains("Singer")) {
            holder.icon.setImageResource(0);
        }
        // Both colours are set in each branch so a reused row never keeps the highlight from its
        // earlier position.
        if (this.selectedPosition == i) {
            holder.text.setTextColor(context.getResources().getColor(ColorRes.selectedText));
            view.setBackgroundColor(context.getResources().getColor(ColorRes.selectedBackground));
        } else {
            holder.text.setTextColor(context.getResources().getColor(ColorRes.normalText));
            view.setBackgroundColor(context.getResources().getColor(ColorRes.normalBackground));
        }
        return view;
    }
}
