package com.alvezo.yiqu.idioms.stories.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter that shows labels and pairs each one with the int at the same index in values.
 */
public class IntArrayAdapter extends ArrayAdapter<String> {
    /**
     * Read by spinner position, so there must be a value for every label; a shorter array makes
     * getValue throw ArrayIndexOutOfBoundsException.
     */
    private final int[] mValues;

    public IntArrayAdapter(Context context, String[] labels, int[] values) {
        super(context, android.R.layout.simple_spinner_item, labels);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mValues = values;
    }

    public int getValue(int position) {
        return mValues[position];
    }
}
