package com.ralrevan.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrevan.base.R;

/**
 * Small centred box with a spinner, or an icon, above a message (layout progress_view).
 */
public class ProgressDialog {

	private Dialog dialog;

	public ProgressDialog(Context context, String message) {
		this(context, 0, message);
	}

	/**
	 * A non-zero iconRes replaces the spinner with that image.
	 */
	public ProgressDialog(Context context, int iconRes, String message) {
		View view = LayoutInflater.from(context).inflate(R.layout.progress_view, null);
		TextView messageView = (TextView) view.findViewById(R.id.progress_message);
		messageView.setText(message);
		if (iconRes != 0) {
			view.findViewById(R.id.progress_view).setVisibility(View.GONE);
			messageView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
		}
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
	}

	public ProgressDialog show() {
		dialog.show();
		return this;
	}

	public ProgressDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public void dismiss() {
		if (dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Shows the dialog if it is not showing yet and closes it after delayMillis.
	 */
	public void dismiss(long delayMillis) {
		if (!dialog.isShowing())
			show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, delayMillis);
	}
}
