/*
 * Shows a dialog anchored at the bottom of the screen, with one wheel picker over name/value pairs
 * that are sorted by value. The wheel shows each pair's name, and the centred entry is drawn at
 * maxsize while the others use minsize. The constructor sorts the list and builds the dialog at
 * once, so setTitle, setOnClickCallback and setOnCancelListener can be chained before show.
 * Pressing save passes the selected pair's value and name, plus the tag, to the callback in a
 * Message bundle. Either button then dismisses the dialog.
 */
package com.ralrevan.parking;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.event.OnClick;
import com.ralrevan.base.widget.wheel.OnWheelChangedListener;
import com.ralrevan.base.widget.wheel.OnWheelScrollListener;
import com.ralrevan.base.widget.wheel.WheelView;
import com.ralrevan.base.widget.wheel.adapter.AbstractWheelTextAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;

public class WheelDialog implements View.OnClickListener {

	private Context context;
	private Dialog dialog;
	private Display display;
	private Handler.Callback callback;
	/**
	 * These injected views are filled by ViewUtils.inject in builder, from the ids named in their
	 * annotations, so nothing may touch them before builder runs.
	 */
	@Inject(android.R.id.icon)
	private WheelView wheelView;
	@Inject(android.R.id.icon1)
	private WheelView secondWheelView;
	@Inject(android.R.id.closeButton)
	private TextView closeButton;
	@Inject(android.R.id.button1)
	private TextView saveButton;
	@Inject(android.R.id.title)
	private TextView title;
	@Inject(android.R.id.content)
	private LinearLayout content;

	/**
	 * These are text sizes for the centred row and for every other row; both the adapter and
	 * setTextviewSize read them each time they style a row.
	 */
	public float maxsize = 24;
	public float minsize = 14;

	private String tag;

	/**
	 * Wheel index i maps straight to pairs.get(i), which onClick relies on; the adapter holds this
	 * same list.
	 */
	private List<NameValuePair> pairs;

	public WheelDialog(final Context context, List<NameValuePair> pairs, final String tag) {
		this.context = context;

		// Collections.sort reorders the caller's list in place, by plain String order of the
		// values, so "10" sorts before "9".
		Collections.sort(pairs, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair lhs, NameValuePair rhs) {
				return lhs.getValue().compareTo(rhs.getValue());
			}
		});

		this.pairs = pairs;
		this.tag = tag;

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		// Calling builder here means the injected views exist before any chained setter uses them.
		builder();
	}

	private WheelDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_city_select, null);
		ViewUtils.inject(this, view);

		// Only the first wheel is used.
		secondWheelView.setVisibility(View.GONE);
		// The start index 0 matches setCurrentItem(0), so the first row is drawn large before any
		// scrolling.
		final NameValueAdapter adapter = new NameValueAdapter(context, pairs, 0);

		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(0);
		wheelView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Styling matches on text rather than index, because the adapter only knows the
				// text views it has created.
				String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, adapter);
			}
		});

		// Resizing on every step, and not only when scrolling stops, keeps the large text on the
		// row that is centred while the wheel moves.
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
				setTextviewSize(currentText, adapter);
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		// Bottom-left gravity with zero offsets, plus the content width set to the display width
		// below, places a full-width sheet at the bottom.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		content.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public WheelDialog setOnClickCallback(Handler.Callback callback) {
		this.callback = callback;
		return this;
	}

	public WheelDialog setTitle(CharSequence title) {
		this.title.setText(title);
		return this;
	}

	/**
	 * Rows show each pair's name. currentIndex is set only in the constructor, so getItem enlarges
	 * just that index, and later highlighting comes from setTextviewSize.
	 */
	private class NameValueAdapter extends AbstractWheelTextAdapter {
		List<NameValuePair> nameValuePairs;
		private int currentIndex;

		protected NameValueAdapter(Context context, List<NameValuePair> nameValuePairs, int currentIndex) {
			super(context, R.layout.wheel_empty_item, R.id.tempValue);
			this.nameValuePairs = nameValuePairs;
			this.currentIndex = currentIndex;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {

			View view = super.getItem(index, cachedView, parent);
			TextView textView = getTextView(view, getItemTextResource());
			if (currentIndex == index) {
				textView.setTextSize(maxsize);
			} else {
				textView.setTextSize(minsize);
			}

			return view;
		}

		@Override
		public int getItemsCount() {
			return nameValuePairs.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return nameValuePairs.get(index).getName();
		}

	}

	/**
	 * Every created text view whose text equals the given name gets maxsize, so two pairs with the
	 * same name would both be enlarged.
	 */
	private void setTextviewSize(String curriteItemText, AbstractWheelTextAdapter adapter) {
		List<TextView> arrayList = adapter.getTextViews();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			TextView textvew = arrayList.get(i);
			String currentText = textvew.getText().toString();
			if (curriteItemText.equals(currentText)) {
				textvew.setTextSize(maxsize);
			} else {
				textvew.setTextSize(minsize);
			}
		}
	}

	public void show() {
		dialog.show();
	}

	public WheelDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
		return this;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * Both buttons dismiss the dialog, but only save calls the callback. It is called directly on
	 * the current thread and not posted through a Handler.
	 */
	@OnClick({android.R.id.button1, android.R.id.closeButton})
	public void onClick(View v) {

		if (v.getId() == android.R.id.button1) {
			if (callback != null) {
				Message msg = new Message();
				Bundle data = new Bundle();
				// The bundle keys are "value", "name" and "tag", each looked up by the wheel's
				// current index.
				data.putString("value", pairs.get(wheelView.getCurrentItem()).getValue());
				data.putString("name", pairs.get(wheelView.getCurrentItem()).getName());
				data.putString("tag", tag);
				msg.setData(data);
				callback.handleMessage(msg);
			}
		}

		dismiss();

	}

}
