/*
 * Per-row holder for CommonAdapter. get either inflates the layout into a new holder, which tags
 * itself onto the row view, or recovers the holder from a recycled view's tag, and then records
 * the position. getView caches findViewById results by id, and the setters look up views through
 * it and return the holder for chaining.
 */
package com.dalribex.kuxiaoer.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalribex.kuxiaoer.R;

/**
 * CommonAdapter 的行：缓存行内控件，提供链式设置
 */
public class CommonViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;
    private final View convertView;
    private int position;

    private CommonViewHolder(Context context, View convertView) {
        this.context = context;
        this.convertView = convertView;
        // The tag is how get finds this holder again when the view is recycled.
        convertView.setTag(this);
    }

    static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutResId, int position) {
        // A non-null convertView must come from this adapter's own layout, because its tag is cast
        // back to a holder.
        CommonViewHolder holder = convertView == null
                ? new CommonViewHolder(context, LayoutInflater.from(context).inflate(layoutResId, parent, false))
                : (CommonViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            // Cached per holder, so each id is searched once per row view rather than on every
            // bind.
            views.put(id, view);
        }
        return (V) view;
    }

    public CommonViewHolder setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }

    /**
     * 从网络加载图片
     */
    public CommonViewHolder setImageURI(int id, String url) {
        ImageView imageView = getView(id);
        Glide.with(context).load(url).placeholder(R.mipmap.default_image).error(R.mipmap.error_image).into(imageView);
        return this;
    }

    /**
     * 显示本地图片资源
     */
    public CommonViewHolder setImageBitmap(int id, int resId) {
        ImageView imageView = getView(id);
        // Clearing any pending Glide load stops a URL request started for a recycled row from
        // overwriting the resource set next.
        Glide.clear(imageView);
        imageView.setImageResource(resId);
        return this;
    }
}
