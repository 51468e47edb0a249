package com.ralrevan.parking.amap;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Resolves an address without coordinates by a keyword POI search and puts the places found, with
 * their coordinates, into the adapter in its place.
 */
public class PoiSearchTask implements PoiSearch.OnPoiSearchListener {

	private Context mContext;
	private RecomandAdapter mAdapter;
	private String mCity;

	public PoiSearchTask(Context context, RecomandAdapter adapter) {
		this.mContext = context;
		this.mAdapter = adapter;
	}

	public void search(String address, String city) {
		mCity = city;
		PoiSearch.Query query = new PoiSearch.Query(address, "", city);
		query.setPageSize(20);
		query.setPageNum(0);
		PoiSearch search = new PoiSearch(mContext, query);
		search.setOnPoiSearchListener(this);
		search.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// A failed search (no network) gives no result and leaves the list shown.
		if (result == null) {
			return;
		}
		List<PositionEntity> entities = Lists.newArrayList();
		for (PoiItem item : result.getPois()) {
			entities.add(new PositionEntity(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(),
					item.getTitle(), mCity));
		}
		mAdapter.setPositionEntities(entities);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}
}
