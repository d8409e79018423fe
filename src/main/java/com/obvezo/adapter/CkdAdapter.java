/*
 * Shows tracking entries in a RecyclerView, one row per item with a date, a clock time,
 * HTML-rendered text and a status icon. Rows are inflated in inflateViewHolder and filled in
 * bindItem, which reads the shared AppConfig.expressStatus to decide whether the first row is
 * highlighted in blue. Times arrive in seconds and bindTime splits them into a date part and a
 * clock part. Clicks go through CkdHolderClickListener, which reads the package-visible
 * itemClickListener when a row is clicked.
 */
package com.obvezo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.R;
import com.obvezo.util.AppConfig;
import com.obvezo.util.LogUtil;
import com.obvezo.bean.CkdBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class CkdAdapter extends RecyclerView.Adapter<CkdAdapter.CkdViewHolder> {

    /**
     * Read by CkdHolderClickListener on each click; bindItem gives a row a click handler only if
     * this is non-null at bind time.
     */
    CkdItemClickListener itemClickListener;
    private LayoutInflater inflater;
    private List<CkdBean.DataEntity.ItemEntity> items ;

    @Override
    public CkdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(CkdViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public interface CkdItemClickListener{
        void onItemClick(View view,int position);
    }

    public CkdAdapter(Context context, List<CkdBean.DataEntity.ItemEntity> items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Replaces the list reference and redraws every row; the list must not be null, because
     * getItemCount calls size on it.
     */
    public void setItems(List<CkdBean.DataEntity.ItemEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public CkdViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it; RecyclerView adds the row itself.
        return new CkdViewHolder(inflater.inflate(R.layout.activity_ckd_item, parent, false));
    }

    public void bindItem(CkdViewHolder holder, int position) {
        // Each branch sets the colors and icon on every bind, because a recycled holder may still
        // carry the highlight of a former first row.
        if (AppConfig.expressStatus == 6){
            // the reply's status is 6 (CkdCallback keeps it in expressStatus): the first entry is
            // highlighted
            if (position == 0){
                holder.dateText.setTextColor(Color.rgb(25,131,209));
                holder.timeText.setTextColor(Color.rgb(25,131,209));
                holder.contentText.setTextColor(Color.rgb(25,131,209));
                holder.statusImage.setImageResource(R.mipmap.kdjgd_icon);
            }else{
                holder.dateText.setTextColor(Color.rgb(138,138,138));
                holder.timeText.setTextColor(Color.rgb(138,138,138));
                holder.contentText.setTextColor(Color.rgb(138,138,138));
                holder.statusImage.setImageResource(R.mipmap.kdjg_icon);
            }
            bindTime(holder, items.get(position).getTime());
            // A null text becomes an empty string so that a recycled row does not keep the
            // previous entry's text.
            if (items.get(position).getContext() != null){

                holder.contentText.setText(Html.fromHtml( items.get(position).getContext()));
            }else{
                holder.contentText.setText("");
            }
        }else{
            holder.dateText.setTextColor(Color.rgb(138,138,138));
            holder.timeText.setTextColor(Color.rgb(138,138,138));
            holder.contentText.setTextColor(Color.rgb(138,138,138));
            holder.statusImage.setImageResource(R.mipmap.kdjg_icon);
            bindTime(holder, items.get(position).getTime());
            if (items.get(position).getContext() != null){
                holder.contentText.setText(Html.fromHtml( items.get(position).getContext()));
            }else{
                holder.contentText.setText("");
            }
        }
        if (itemClickListener != null){
            holder.itemView.setOnClickListener(new CkdHolderClickListener(this, holder));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // time is in seconds; shows the date and the clock time in separate views
    private void bindTime(CkdViewHolder holder, long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        LogUtil.log(sdf.format(time * 1000));
        // Multiplying by 1000 turns seconds into the milliseconds that format expects; the result
        // is in the device's default time zone.
        String dateText = sdf.format(time * 1000);
        String date = dateText.substring(0, dateText.indexOf(" "));
        // The pattern has exactly one space, so the clock part keeps it as a leading character,
        // for example " 08:30".
        String clockTime = dateText.substring(dateText.indexOf(" "), dateText.length());
        holder.dateText.setText(date);
        holder.timeText.setText(clockTime);
    }

    /**
     * Finds the four row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class CkdViewHolder extends RecyclerView.ViewHolder{
        private TextView dateText;
        private TextView timeText;
        private TextView contentText;
        private ImageView statusImage;

        public CkdViewHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.activity_ckd_item_time1);
            timeText = view.findViewById(R.id.activity_ckd_item_time2);
            contentText = view.findViewById(R.id.activity_ckd_item_content);
            statusImage = view.findViewById(R.id.activity_ckd_item_status);
        }
    }

}
