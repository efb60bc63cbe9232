/*
 * Wraps a string array in an ArrayAdapter for a spinner, passing the row layout and items through
 * unchanged.
 */
package com.dalvania.picefect.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter: one row of the given layout, a TextView, per item.
 */
public class MyAdapter extends ArrayAdapter<String> {

    /**
     * The layout must have a TextView as its root, because this ArrayAdapter constructor writes
     * each item's text onto that root view.
     */
    public MyAdapter(Context context, int layout, String[] items) {
        super(context, layout, items);
    }
}
