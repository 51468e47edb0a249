/*
 * Search screen that lists address suggestions as the user types and returns the tapped one to its
 * caller. Each non-empty edit asks InputTipTask for tips within the area code saved by
 * OtherActivity. The adapter callback sends the chosen PositionEntity back as the entity extra
 * with RESULT_OK.
 */
package com.ralrevan.parking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ListView;

import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.framwork.widget.ClearEditText;
import com.ralrevan.parking.amap.InputTipTask;
import com.ralrevan.parking.amap.PositionEntity;
import com.ralrevan.parking.amap.RecomandAdapter;

import java.util.ArrayList;

public class SearchActivity extends SwipeBackActivity implements TextWatcher {

    @Inject(R.id.search)
    private ClearEditText search;

    @Inject(R.id.list)
    private ListView listView;

    private RecomandAdapter adapter;
    private InputTipTask task;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);

        // Callers may pass a hint extra; without one, the parking-spot prompt is used.
        String hint = getIntent().hasExtra("hint") ? getIntent().getStringExtra("hint") : "您的车停在哪儿";

        SpannableString span = new SpannableString(hint);
        // Wrapping the hint in a 16dip size span sizes the hint apart from the field's text style.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);// true表示按dip，false表示按像素
        span.setSpan(sizeSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        search.setHint(new SpannableString(span));
        search.addTextChangedListener(this);

        adapter = new RecomandAdapter(this);

        adapter.setCallback(new RecomandAdapter.OnCallback() {

            @Override
            public void callback(PositionEntity entity) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("entity", entity));
                finish();
            }
        });

        listView.setAdapter(adapter);

        // The task is given the adapter, so tip results are filled in there rather than returned
        // here.
        task = InputTipTask.getInstance(this, adapter);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Clearing the field empties the list at once instead of querying with an empty string.
        if (s.length() > 0)
            task.searchTips(s.toString(), Contants.adCode);
        else {
            adapter.setPositionEntities(new ArrayList<PositionEntity>());
            adapter.notifyDataSetChanged();
        }
    }

}
