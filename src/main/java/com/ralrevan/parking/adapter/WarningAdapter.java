/*
 * Lists warnings in rows that show their creation time, hiding any whose id is in the shared
 * Contants.removeIds collection. The delete button adds the row's id to that collection and
 * refreshes the list. notifyDataSetChanged then removes that warning from the list before
 * redrawing. Filtering removes entries from the list object it was given.
 */
package com.ralrevan.parking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.parking.Contants;
import com.ralrevan.parking.R;
import com.ralrevan.parking.model.Warning;

import java.util.Iterator;
import java.util.List;

public class WarningAdapter extends BaseAdapter {

	private Context mContext;
	private List<Warning> warnings = Lists.newArrayList();

	public WarningAdapter(Context mContext, List<Warning> warnings) {
		this.mContext = mContext;
		this.warnings = warnings;
		// The list passed in is filtered here, at construction.
		remove();
	}

	/**
	 * Nothing is filtered or redrawn here; the new list is filtered on the next
	 * notifyDataSetChanged.
	 */
	public void setWarnings(List<Warning> warnings) {
		this.warnings = warnings;
	}

	@Override
	public int getCount() {
		return warnings.size();
	}

	// Drops warnings the user has already dismissed.
	private void remove() {
		for (Iterator<Warning> iterator = warnings.iterator(); iterator.hasNext();) {
			Warning warning = iterator.next();
			if (Contants.removeIds.contains(warning.getId())) {
				iterator.remove();
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Filtering runs before the super call, so getCount already reflects the removal when the
		// list redraws.
		remove();
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return this.warnings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_warning, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		final Warning warning = warnings.get(position);
		// The creation time, as "HH:mm:ss", fills the single %s in the html template.
		holder.subLine.setText(String.format(html, warning.getCreateTime("HH:mm:ss")));
		// The listener is set again on every bind, so a recycled row deletes the warning it now
		// shows.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Contants.removeIds.add(warning.getId());
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private class ItemHolder {
		@Inject(R.id.subLine)
		TextView subLine;
		@Inject(R.id.deleteButton)
		ImageView deleteButton;

		public ItemHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}

	private final String html = "%s 您的车辆附近在抄罚单，请快速移车";

}
