/*
 * Wraps a styled Dialog as a loading box with one message line that cannot be cancelled and is
 * drawn at 0.7 window alpha. A constructor only builds the Dialog and stores the message. Nothing
 * is inflated or shown until showDialog or initDialog runs, which inflates the progress layout,
 * finds the message view and shows the dialog. setText uses that view, so it must follow
 * initDialog. closeDialog dismisses the same Dialog instance.
 */
package com.evtatec.project.app169;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class CustomLoading {
	private Dialog dialog;
	private Context context;
	private String down_msg = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...";
	private TextView msgView;

	public CustomLoading(Context context) {
		this.context = context;
		dialog = new Dialog(context, R.style.cdialog);
		dialog.setOnCancelListener(onCancelListener);
	}

	public CustomLoading(Context context, String msg) {
		this.context = context;
		// A null msg leaves the layout's own text, because initDialog sets the text only when the
		// message is non-null.
		down_msg = msg;
		dialog = new Dialog(context, R.style.cdialog);
		dialog.setOnCancelListener(onCancelListener);
	}

	@SuppressLint("NewApi")
	public void initDialog() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.progressbar, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.alpha = 0.7f;
		dialog.getWindow().setAttributes(lp);

		msgView = (TextView) dialog.findViewById(R.id.down_msg);
		if (down_msg != null) {
			msgView.setText(down_msg);
		}
		dialog.show();
	}

	public void setProgress(long progressValue) {

	}

	public void setText(String string) {
		msgView.setText(string);
	}

	public void showDialog() {
		initDialog();
	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	public boolean isShowing(){
		return dialog.isShowing();
		
	}

	DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(final DialogInterface dialog) {
			dialog.dismiss();
		}
	};

}
