/*
 * Backs a single-choice list of AMap POI results, where each row shows a title, an optional
 * snippet and a radio button. The selection lives in two places: states, which maps a row position
 * (as a string) to a checked flag, and selectedPoiItem. A click on the row or its button clears
 * every flag, marks that position, redraws the list and reports the item to the OnClickListener.
 * If the first getView after creation or clear is for position 0 and that row is unselected, the
 * row is auto-selected and reported. clear resets the items, the selection and that first-draw
 * flag.
 */
package com.ralrevan.amap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.ralrevan.amap.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PoiAdapter extends BaseAdapter {

    private Context mContext;
    private List<PoiItem> items = new ArrayList<PoiItem>();

    /**
     * Keys are String.valueOf(position); a missing key counts as unchecked.
     */
    HashMap<String, Boolean> states = new HashMap<>();
    private PoiItem selectedPoiItem;
    /**
     * Set true at the end of every getView, so only the very first row drawn can trigger the
     * automatic selection.
     */
    private boolean inited = false ;

    private OnClickListener mListener;

    public interface OnClickListener {
        void onClick(PoiItem item);
    }

    public PoiAdapter(Context context, OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Only replaces the list reference; flags in states stay keyed by position and carry over to
     * the new items unless clear ran first.
     */
    public void setItems(List<PoiItem> items) {
        this.items = items;
    }

    public void addItem(PoiItem item) {
        this.items.add(item);
    }

    public void addItems(List<PoiItem> items) {
        this.items.addAll(items);
    }

    public void clear() {
        this.items.clear();
        this.states.clear();
        this.selectedPoiItem = null;
        this.inited = false;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_poi, null);
            holder = new ViewHolder();

            holder.tvName = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.subName = (TextView) convertView.findViewById(R.id.sub_device_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PoiItem item = items.get(position);
        holder.tvName.setText(item.getTitle());

        if (item.getSnippet() == null || "".equals(item.getSnippet())) {
            holder.subName.setVisibility(View.GONE);
        } else {
            holder.subName.setVisibility(View.VISIBLE);
            holder.subName.setText(item.getSnippet());
        }

        holder.rb_state = (RadioButton) convertView.findViewById(R.id.rb_light);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                // position is captured from this getView call; because views are recycled, a new
                // listener is attached on each bind so that it points at the current row.
                states.put(String.valueOf(position), true);
                selectedPoiItem = items.get(position);
                // Makes the list call getView again for the visible rows, which read the updated
                // states to redraw their radio buttons.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClick(selectedPoiItem);
                }
            }
        };
        holder.rb_state.setOnClickListener(listener);

        boolean checked = false;

        // For a row that is unchecked or not seen yet: check it only in the auto-selection case,
        // and record the result so the key exists and a later click can reset it.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            if (!inited && position == 0) {
                checked = true;
                selectedPoiItem = items.get(position);
                if (mListener != null) {
                    mListener.onClick(selectedPoiItem);
                }

            }
            states.put(String.valueOf(position), checked);

        } else {
            checked = true;
        }

        inited = true;
        holder.rb_state.setChecked(checked);
        convertView.setOnClickListener(listener);
        return convertView;
    }


    class ViewHolder {
        RadioButton rb_state;
        TextView tvName;
        TextView subName;
    }
}
