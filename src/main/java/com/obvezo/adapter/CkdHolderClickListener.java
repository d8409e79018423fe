/*
 * Forwards a click on a CkdAdapter row to the adapter's item listener and passes the holder's
 * layout position, read at click time so that it matches where the row is now.
 */
package com.obvezo.adapter;

import android.util.Log;
import android.view.View;

class CkdHolderClickListener implements View.OnClickListener {
    final CkdAdapter adapter;
    final CkdAdapter.CkdViewHolder holder;

    CkdHolderClickListener(CkdAdapter adapter, CkdAdapter.CkdViewHolder holder) {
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
