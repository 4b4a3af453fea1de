package com.iflytek.ichang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Any list over one AdapterItem class: each row view gets its own item, made with the init
 * arguments. The list is read live, so rows follow what callers add to it. Data that is a
 * ViewIdProvider picks the row's layout.
 */
public class UserListAdapter extends BaseAdapter {
    private final Context context;
    private final List<?> list;
    private Class<? extends AdapterItem> itemClass;
    private Object[] initArgs;

    public UserListAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemView(Class<? extends AdapterItem> itemClass, Object... initArgs) {
        this.itemClass = itemClass;
        this.initArgs = initArgs;
    }

    public void setItemClass(Class<? extends AdapterItem> itemClass) {
        setItemView(itemClass);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object data = getItem(position);
        if (convertView == null) {
            AdapterItem item;
            try {
                item = itemClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            item.initObj(initArgs);
            int layout = data instanceof ViewIdProvider ? ((ViewIdProvider) data).getViewId() : item.layoutId();
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            item.inflateUI(convertView);
            convertView.setTag(item);
        }
        ((AdapterItem) convertView.getTag()).refreshItem(data, position, getCount());
        return convertView;
    }
}
