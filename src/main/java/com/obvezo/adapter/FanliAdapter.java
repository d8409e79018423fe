/*
 * Supplies list rows for a list of items using the view-holder pattern. A row is inflated only
 * when no recycled view is offered, xUtils injection fills its fields, and the holder is kept in
 * the view's tag for reuse. Each row shows a logo loaded by the xUtils image loader, or a bundled
 * image as a fallback, and two prices prefixed with the yuan sign.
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
import com.obvezo.bean.FanliBean;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FanliAdapter extends BaseAdapter {
    private Context context;
    private List<FanliBean.DataEntity.ItemEntity> items;
    private LayoutInflater inflater;

    public void setItems(List<FanliBean.DataEntity.ItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public FanliAdapter(Context context, List<FanliBean.DataEntity.ItemEntity> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        notifyDataSetChanged();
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
        // The id is the position itself, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FanliViewHolder holder = null;
        if (convertView == null) {
            holder = new FanliViewHolder();
            convertView = inflater.inflate(R.layout.fanli_item, parent, false);
            // Injection fills the holder's @ViewInject fields from the matching view ids in the
            // new row.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FanliViewHolder) convertView.getTag();
        }
        // The logo string is kept in the view's tag. Each bind sets either the loaded image or the
        // fallback image, so a recycled row never shows an earlier logo.
        holder.logo.setTag(items.get(position).getLogo());
        if (holder.logo.getTag() != null) {
            x.image().bind(holder.logo, holder.logo.getTag().toString());
        } else {
            holder.logo.setImageResource(R.mipmap.logo);
        }
        holder.fanliPrice.setText("￥" + items.get(position).getJfb());
        holder.discountPrice.setText("￥" + items.get(position).getPrice());
        return convertView;
    }

    class FanliViewHolder {
        @ViewInject(value = R.id.fanli_item_logo)
        private ImageView logo;
        @ViewInject(value = R.id.fanli_fanli_price)
        private TextView fanliPrice;
        @ViewInject(value = R.id.fanli_discount_price)
        private TextView discountPrice;
    }

}
