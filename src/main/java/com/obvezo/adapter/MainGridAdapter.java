/*
 * Fills grid cells with a category icon and name using the view-holder pattern. New cells are
 * inflated and injected by xUtils, and the holder is stored in the view tag so that recycled cells
 * skip the lookup. The icon is loaded from the item's logo string by the xUtils image loader.
 */
package com.obvezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.R;
import com.obvezo.bean.MainBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainGridAdapter extends BaseAdapter {
    List<MainBean.DataEntity.ItemEntity.CateItemEntity> items;
    LayoutInflater inflater;

    public void setItems(List<MainBean.DataEntity.ItemEntity.CateItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public MainGridAdapter(Context context, List<MainBean.DataEntity.ItemEntity.CateItemEntity> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainGridViewHolder holder = null;
        if (convertView == null){
            holder = new MainGridViewHolder();
            // With a null root, the layout params declared on the cell's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.grid_main_item, null, false);
            // Setting the tag before injection works because injection fills the same holder
            // object.
            convertView.setTag(holder);
            x.view().inject(holder, convertView);
        }else {
            holder = (MainGridViewHolder) convertView.getTag();
        }
        holder.icon.setTag(items.get(position).getLogo());
        if (holder.icon.getTag() != null){
            x.image().bind(holder.icon, holder.icon.getTag().toString());
        }
        if (items.get(position).getName() != null){
            holder.titleText.setText(items.get(position).getName());
        }
        return convertView;
    }

    class MainGridViewHolder{
        @ViewInject(value = R.id.grid_main_pic)
        private ImageView icon;
        @ViewInject(value = R.id.grid_main_title)
        private TextView titleText;
    }

}
