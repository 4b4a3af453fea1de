/*
 * Turns a list of GradeItem rows into a two-column table for a list view, reusing recycled row
 * views and restyling each one on every bind. The first row is drawn as the header, with its own
 * background and bold text, and every other row as a plain row. The description column's layout
 * weight is set from weight on every bind.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.akg.chang.R;

import java.util.List;

/**
 * A two-column table (title | description); row 0 is the header. weight is the description
 * column's width relative to the title column's 1.
 */
class GradeItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<GradeItem> items;
    private final int weight;

    GradeItemAdapter(Context context, List<GradeItem> items, int weight) {
        this.context = context;
        this.items = items;
        this.weight = weight;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GradeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since items carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grade, parent, false);
        }
        TextView title = (TextView) view.findViewById(R.id.grade_item_title);
        TextView description = (TextView) view.findViewById(R.id.grade_item_description);
        ((LinearLayout.LayoutParams) description.getLayoutParams()).weight = weight;
        title.setText(getItem(position).title);
        description.setText(getItem(position).description);
        boolean header = position == 0;
        // Background and typeface are set in both cases, because a recycled header view can be
        // reused for a plain row and would otherwise stay bold.
        view.setBackgroundResource(header ? R.color.grade_header : R.color.grade_row);
        title.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        description.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
