/*
 * Coordinates a row of dropdown buttons, each paired with a list view, plus a shared mask, so that
 * at most one list is open at a time. The open list is held in currentDropdownList. The lists call
 * show and hide through the Container interface, and a mask tap calls hide; both animate the lists
 * and mask and keep the buttons' checked states in step. init must run before show or hide, since
 * it loads the animations and binds each list. Picks go to the listener as the button's index and
 * the chosen item's value.
 */
package com.ralrevan.base.widget.dropDownMenu;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.util.TypeUtils;
import com.ralrevan.base.R;

import java.util.List;

public class DropdownButtonsController implements DropdownListView.Container {
	private View mask;

	private List<DropdownButton> buttons;
	private List<DropdownListView> listViews;
	private List<List<DropdownItemObject>> datas;
	private Animation dropdown_in;
	private Animation dropdown_out;
	private Animation dropdown_mask_out;

	private Context context;
	private OnSelectionChangedListener listener;

	/**
	 * buttons, listViews and datas are matched by index, so buttons and datas need at least as
	 * many entries as listViews.
	 */
	public DropdownButtonsController(Context context, View mask, List<DropdownButton> buttons, List<DropdownListView> listViews, List<List<DropdownItemObject>> datas) {
		this.context = context;
		this.mask = mask;
		this.buttons = buttons;
		this.listViews = listViews;
		this.datas = datas;
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		this.listener = listener;
	}

	private void reset() {
		for (DropdownButton button : buttons) {
			button.setChecked(false);
		}
		for (DropdownListView listView : listViews) {
			listView.setVisibility(View.GONE);
			listView.clearAnimation();
		}
		mask.setVisibility(View.GONE);
		mask.clearAnimation();
	}

	public void init() {
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DropdownButtonsController.this.hide();
			}
		});

		dropdown_in = AnimationUtils.loadAnimation(context, R.anim.dropdown_in);
		dropdown_out = AnimationUtils.loadAnimation(context, R.anim.dropdown_out);
		dropdown_mask_out = AnimationUtils.loadAnimation(context, R.anim.dropdown_mask_out);
		// When the mask fade ends, every list and the mask are hidden and all buttons unchecked,
		// unless a list was opened during the fade.
		dropdown_mask_out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (DropdownButtonsController.this.currentDropdownList == null) {
					DropdownButtonsController.this.reset();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		for (int i = 0; i < listViews.size(); i++) {
			DropdownListView listView = listViews.get(i);
			DropdownButton button = buttons.get(i);
			// This index tag is what onSelectionChanged later reports as the category.
			button.setTag(i);
			listView.bind(datas.get(i), button, this, null);
		}
		reset();
	}

	private DropdownListView currentDropdownList;

	@Override
	public void show(DropdownListView listView) {
		// Switching lists hides the old one at once while the mask stays visible.
		if (currentDropdownList != null) {
			currentDropdownList.clearAnimation();
			currentDropdownList.startAnimation(dropdown_out);
			currentDropdownList.setVisibility(View.GONE);
			currentDropdownList.button.setChecked(false);
		} else {
			// A list closed a moment ago may still be fading out; it is hidden now, since the
			// reset at the end of the fade is skipped once this list is shown.
			reset();
		}

		currentDropdownList = listView;

		mask.clearAnimation();
		mask.setVisibility(View.VISIBLE);

		currentDropdownList.clearAnimation();
		currentDropdownList.startAnimation(dropdown_in);
		currentDropdownList.setVisibility(View.VISIBLE);
		currentDropdownList.button.setChecked(true);
	}

	@Override
	public void hide() {
		// Lists stay VISIBLE during the slide-out; the reset at the end of the mask fade sets them
		// GONE.
		if (currentDropdownList != null) {
			currentDropdownList.clearAnimation();
			currentDropdownList.startAnimation(dropdown_out);
			currentDropdownList.button.setChecked(false);
			mask.clearAnimation();
			mask.startAnimation(dropdown_mask_out);
		}
		currentDropdownList = null;
	}

	@Override
	public void onSelectionChanged(DropdownListView view) {
		if (listener != null) {
			listener.onSelectionChanged(TypeUtils.castToInt(view.button.getTag()), view.current.value);
		}
	}

	public static interface OnSelectionChangedListener {
		void onSelectionChanged(int category, String selected);
	}
}
