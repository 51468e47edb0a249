/*
 * Shows the address of each PositionEntity as a plain list row. Tapping an entry that already has
 * coordinates hands it to the OnCallback, if one is set. An entry with both coordinates at exactly
 * 0 instead starts a PoiSearchTask, which is given this adapter.
 */
package com.ralrevan.parking.amap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.common.collect.Lists;

import java.util.List;

public class RecomandAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The list starts empty, so getCount returns 0 before any entities are set.
	 */
	private List<PositionEntity> mPositionEntities = Lists.newArrayList();

	private OnCallback onCallback;

	public RecomandAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * This does not refresh the list; the caller must call notifyDataSetChanged.
	 */
	public void setPositionEntities(List<PositionEntity> mPositionEntities) {
		this.mPositionEntities = mPositionEntities;
	}

	public void setCallback(OnCallback onCallback) {
		this.onCallback = onCallback;
	}

	@Override
	public int getCount() {
		return mPositionEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mPositionEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tipText = null;
		if (convertView == null) {
			// simple_list_item_1 has a TextView at its root, which makes the cast valid.
			tipText = (TextView) LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, null);
		} else {
			tipText = (TextView) convertView;
		}

		final PositionEntity entity = mPositionEntities.get(position);
		tipText.setText(entity.address);

		// Only an entity at exactly (0, 0) is treated as unresolved, so one with latitude 0 and
		// longitude 5 goes to the callback.
		tipText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No coordinates yet: resolve the address with a POI search first.
				if (entity.latitue == 0 && entity.longitude == 0) {
					new PoiSearchTask(mContext, RecomandAdapter.this).search(entity.address, entity.city);
				} else if (onCallback != null) {
					onCallback.callback(entity);
				}

			}
		});
		return tipText;
	}

	/**
	 * The callback receives the tapped entity, but only when it already has coordinates.
	 */
	public static interface OnCallback {
		public void callback(PositionEntity entity);
	}

}
