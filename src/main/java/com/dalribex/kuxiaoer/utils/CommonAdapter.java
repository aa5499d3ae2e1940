/*
 * Base ListView adapter with a single row layout: getView gets a recycled or new CommonViewHolder
 * for that layout and hands it, with the row's item, to the subclass's convert.
 */
package com.dalribex.kuxiaoer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：一种行布局，子类在 convert 中填充每一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;
    private final int layoutResId;

    public CommonAdapter(Context context, List<T> datas, int layoutResId) {
        this.context = context;
        this.datas = datas;
        this.layoutResId = layoutResId;
    }

    public void setListData(List<T> datas) {
        // Only swaps the reference; callers must call notifyDataSetChanged for the list to redraw.
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a row.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutResId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(CommonViewHolder holder, T item);
}
