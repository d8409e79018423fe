/*
 * Click handler for one MyCollectionAdapter row. At click time it reads the holder's current
 * layout position, logs it and passes the view and position to the adapter's itemClickListener,
 * which must still be set.
 */
package com.obvezo.adapter;

import android.util.Log;
import android.view.View;

class MyCollectionClickListener implements View.OnClickListener {
    final MyCollectionAdapter adapter;
    final MyCollectionAdapter.MyCollectionViewHolder holder;

    MyCollectionClickListener(MyCollectionAdapter adapter, MyCollectionAdapter.MyCollectionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getLayoutPosition();
        Log.d("TAG", "onClick: " + position);
        adapter.itemClickListener.onItemClick(v, position);
    }
}
