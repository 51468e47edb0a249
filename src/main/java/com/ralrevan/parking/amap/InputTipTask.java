package com.ralrevan.parking.amap;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Fills a RecomandAdapter with AMap input tips. An area tip has no point and becomes an entity at
 * 0,0, which the adapter resolves with a POI search in the tip's area.
 */
public class InputTipTask implements Inputtips.InputtipsListener {

	private static InputTipTask instance;
	private Context mContext;
	private RecomandAdapter mAdapter;

	private InputTipTask(Context context, RecomandAdapter adapter) {
		this.mContext = context;
		this.mAdapter = adapter;
	}

	/** Each search screen has its own adapter, so the shared task is pointed at the latest one. */
	public static InputTipTask getInstance(Context context, RecomandAdapter adapter) {
		if (instance == null) {
			instance = new InputTipTask(context, adapter);
		} else {
			instance.mContext = context;
			instance.mAdapter = adapter;
		}
		return instance;
	}

	/** adCode limits the tips to that area's city; an empty one searches everywhere. */
	public void searchTips(String keyword, String adCode) {
		new Inputtips(mContext, this).requestInputtips(keyword, adCode);
	}

	@Override
	public void onGetInputtips(List<Tip> tips, int rCode) {
		// A failed search (no network) gives no list and leaves the tips shown.
		if (tips == null) {
			return;
		}
		List<PositionEntity> entities = Lists.newArrayList();
		for (Tip tip : tips) {
			LatLonPoint point = tip.getPoint();
			if (point == null) {
				entities.add(new PositionEntity(0, 0, tip.getName(), tip.getAdcode()));
			} else {
				entities.add(new PositionEntity(point.getLatitude(), point.getLongitude(), tip.getName(), tip.getAdcode()));
			}
		}
		mAdapter.setPositionEntities(entities);
		mAdapter.notifyDataSetChanged();
	}
}
