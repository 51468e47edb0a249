/*
 * Supplies wheel item views by inflating itemResourceId, reusing convertView when one is passed,
 * and writing getItemText(index) into the TextView that getTextView finds. Subclasses supply
 * getItemText and the item count. Each TextView filled is remembered once in textViews, so callers
 * can restyle all of them later through getTextViews. Data-change observers registered here are
 * notified when a subclass calls notifyDataChangedEvent.
 */
package com.ralrevan.base.widget.wheel.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are inflated from itemResource and show getItemText in the TextView
 * itemTextResource (0: the item view itself is the TextView).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	private List<TextView> textViews = new ArrayList<TextView>();
	private DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes yield null rather than a view; with 3 items, both -1 and 3 return
		// null.
		if (index < 0 || index >= getItemsCount())
			return null;
		if (convertView == null)
			convertView = inflater.inflate(itemResourceId, parent, false);
		TextView textView = getTextView(convertView, itemTextResourceId);
		// A null here means the layout had no view with itemTextResourceId, and the item view is
		// then returned without text.
		if (textView != null) {
			// Recycled views come back holding the same TextView, so the contains check keeps the
			// list to one entry per distinct view ever inflated.
			if (!textViews.contains(textView))
				textViews.add(textView);
			textView.setText(getItemText(index));
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Empty slots use the same item layout but get no text.
		return convertView != null ? convertView : inflater.inflate(itemResourceId, parent, false);
	}

	/**
	 * With textResource 0 the whole item view is cast to TextView; otherwise the child with that
	 * id is looked up and cast.
	 */
	protected TextView getTextView(View view, int textResource) {
		return (TextView) (textResource == 0 ? view : view.findViewById(textResource));
	}

	public int getItemTextResource() {
		return itemTextResourceId;
	}

	/**
	 * Every TextView this adapter has filled so far.
	 */
	public List<TextView> getTextViews() {
		return textViews;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	protected void notifyDataChangedEvent() {
		observable.notifyChanged();
	}
}
