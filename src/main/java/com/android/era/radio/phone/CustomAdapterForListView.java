package com.android.era.radio.phone;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows one station name a row. getItem(position) is that name, which the lists read back with
 * parent.getItemAtPosition.
 */
class CustomAdapterForListView extends ArrayAdapter<String> {

    CustomAdapterForListView(Context context, List<String> names) {
        super(context, R.layout.list_item, names);
    }
}
