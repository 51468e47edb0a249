/*
 * Contract for the views a wheel widget shows: a view for each index below the item count, plus an
 * empty-item view. Observers can also be registered for data-set changes.
 */
package com.ralrevan.base.widget.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView ViewAdapter
 */
public interface WheelViewAdapter {
	View getItem(int index, View convertView, ViewGroup parent);
	int getItemsCount();
	View getEmptyItem(View convertView, ViewGroup parent);
    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
