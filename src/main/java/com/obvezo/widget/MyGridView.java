package com.obvezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView
extends GridView {
    public MyGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MyGridView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    // Measures with the largest AT_MOST height so every row is laid out.
    @Override
    public void onMeasure(int n, int n2) {
        // 536870911 is Integer.MAX_VALUE >> 2, which leaves the two mode bits clear.
        // Integer.MIN_VALUE equals MeasureSpec.AT_MOST.
        super.onMeasure(n, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
    }
}
