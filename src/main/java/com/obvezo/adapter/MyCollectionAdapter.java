/*
 * Binds saved collection entries to RecyclerView rows that show a title, a cover bitmap or a
 * fallback drawable, and a relative age built by formatTime. setItemClickListener stores the
 * listener, and bindItem attaches a MyCollectionClickListener only when one is set. That listener
 * reads the adapter's field at the moment the row is clicked.
 */
package com.obvezo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.R;
import com.obvezo.bean.MyCollection;

import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.MyCollectionViewHolder> {

    MyCollectionItemClickListener itemClickListener;
    private LayoutInflater inflater;
    private List<MyCollection> collections;

    @Override
    public MyCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyCollectionViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public interface MyCollectionItemClickListener {
        void onItemClick(View view,int position);
    }

    /**
     * Only rows bound after this call get a click handler, because no rebind is requested here.
     */
    public void setItemClickListener(MyCollectionItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MyCollectionAdapter(Context context, List<MyCollection> collections){
        this.inflater = LayoutInflater.from(context);
        this.collections = collections;
    }

    public void setCollections(List<MyCollection> collections) {
        this.collections = collections;
        notifyDataSetChanged();
    }

    public MyCollectionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new MyCollectionViewHolder(inflater.inflate(R.layout.fragment_history_item, parent, false));
    }

    public void bindItem(MyCollectionViewHolder holder, int position) {
        MyCollection myCollection = collections.get(position);
        // Null or empty titles are cleared rather than skipped, so a recycled row shows no stale
        // title.
        if (!TextUtils.isEmpty(myCollection.getTitle())){

            holder.titleText.setText(myCollection.getTitle());
        }else{
            holder.titleText.setText("");
        }
        // Without a bitmap, the bundled saoma drawable is shown instead.
        if (myCollection.getBitmap() != null){
            holder.coverImage.setImageBitmap(myCollection.getBitmap());
        }else{
            holder.coverImage.setImageResource(R.drawable.saoma);
        }
        holder.timeText.setText(formatTime(myCollection.getTime()));
        if (itemClickListener != null){
            holder.itemView.setOnClickListener(new MyCollectionClickListener(this, holder));
        }
    }

    @Override
    public int getItemCount() {
        return collections.size();
    }

    // describes how long ago the given millisecond time was
    private String formatTime(long time){
        String timeString = "";
        long endTime = System.currentTimeMillis();
        // Gives the elapsed time in whole seconds, truncated. For example, 26 hours ago gives
        // 93600, so day is 1, hour is 2 and minute is 0, printed as 1天2小时前.
        long diffTime = (endTime - time) / 1000;

        long day = diffTime / (24 * 60 * 60);
        // Hours and minutes are remainders within the day and the hour, so they stay within 0–23
        // and 0–59 and seconds are dropped.
        long hour = (diffTime / (60 * 60) % 24);
        long minute = (diffTime / 60) % 60;

        // Under one minute, for example 45 seconds, every part is zero and the just-now text is
        // returned.
        if (minute == 0 && hour == 0 && day == 0){
            timeString = "刚刚";
        }else{
            if (hour == 0 & day == 0){
                timeString = minute + "分钟前";
            }else{
                // Once hours are non-zero, minutes are dropped. For example, 90 minutes ago (5400
                // s) gives hour 1 and minute 30 and prints 1小时前.
                if (day == 0){
                    timeString = hour+"小时前";
                }else{
                    timeString = day + "天" + hour + "小时前";
                }
            }
        }
        return timeString;
    }

   public class MyCollectionViewHolder extends RecyclerView.ViewHolder{
        private TextView titleText;
        private TextView timeText;
        private ImageView coverImage;

        public MyCollectionViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.fragment_history_text);
            timeText = view.findViewById(R.id.fragment_history_time);
            coverImage = view.findViewById(R.id.fragment_history_image);
        }
    }
}
