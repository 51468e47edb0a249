/*
 * Shows a styled dialog with a settable title and, for the progress type, a spinner, and can close
 * itself after playing an exit animation.
 */
package com.ralrevan.base.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralrevan.base.R;

/**
 * Dialog with a title (layout alert_dialog); the progress type adds a spinner above it.
 */
public class SweetAlertDialog extends Dialog {

	public static final int PROGRESS_TYPE = 5;

	private TextView titleText;

	public SweetAlertDialog(Context context, int type) {
		super(context, R.style.AlertDialogStyle);
		setContentView(R.layout.alert_dialog);
		titleText = (TextView) findViewById(R.id.title_text);
		// Only type 5 (PROGRESS_TYPE) shows the spinner; every other type value hides it.
		findViewById(R.id.progressWheel).setVisibility(type == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
	}

	public SweetAlertDialog setTitleText(String text) {
		titleText.setText(text);
		return this;
	}

	/**
	 * Plays modal_out on the dialog's content, then dismisses it.
	 */
	public void dismissWithAnimation() {
		// A dialog that is not showing returns at once, so no animation runs and no dismiss is
		// scheduled.
		if (!isShowing())
			return;
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.modal_out);
		findViewById(R.id.loading).startAnimation(animation);
		// The dismiss is delayed by the animation's duration on the main looper, so the content
		// finishes its exit animation before the window closes.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, animation.getDuration());
	}
}
