/*
 * Builds app-styled Dialogs from inflated layouts in two variants, one showing a text message and
 * one hosting a caller-supplied View. Both fill in the title and wire the ok and cancel views to
 * the optional listener, each followed by dismiss. Both then set the inflated layout as the
 * dialog's content. The returned dialog is not shown; the caller must call show().
 */
package com.selnoren.common.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CustomizeDialog {

	public static Dialog Builder(Context context, String title,
			String strMessage,
			final CustomizeDialogClickListener listener) {

		// Style, layout and view IDs are resolved by name through Res at runtime, so these names
		// must exist in the app's resources.
		final Dialog dialog = new Dialog(context, Res.get().getStyle("ry_dialog_simple"));
		final View view = LayoutInflater.from(context).inflate(
				Res.get().getLayout("ry_dialog_msg"), null);
		if (!TextUtils.isEmpty(title)) {
			TextView textView = (TextView) view.findViewById(Res.get().getId("dialog_title"));
			textView.setText(title);
		}
		// A null or empty message leaves the layout's own text; ScrollingMovementMethod lets a
		// long message scroll inside the TextView.
		if (strMessage != null && strMessage.length() > 0) {
			TextView messageView = (TextView) view.findViewById(Res.get().getId("dialog_message"));
			messageView.setText(strMessage);
			messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
		}
		final View okButton = view.findViewById(Res.get().getId("dialog_ok"));
		final View cancelButton = view.findViewById(Res.get().getId("dialog_cancel"));
		// The listener runs before dismiss and receives the whole inflated view, so it can read
		// other widgets from it; with a null listener both buttons just close the dialog.
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doPositiveClick(view, dialog);
				}
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doNegativeClick(view, dialog);
				}
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		return dialog;
	}

	public static Dialog Builder(Context context, String title,
			View contentview, final CustomizeDialogClickListener listener) {

		final Dialog dialog = new Dialog(context, Res.get().getStyle("ry_dialog_simple"));
		final View view = LayoutInflater.from(context).inflate(
				Res.get().getLayout("ry_dialog_view"), null);
		TextView textView = (TextView) view.findViewById(Res.get().getId("dialog_title"));
		if (!TextUtils.isEmpty(title)) {
			textView.setText(title);
		}
		if (contentview != null) {
			ViewGroup viewGroup = (ViewGroup) view
					.findViewById(Res.get().getId("dialog_content_view"));
			// contentview must not already have a parent, because ViewGroup.addView throws
			// IllegalStateException for a child that has one.
			viewGroup.addView(contentview);
		}
		final View okButton = view.findViewById(Res.get().getId("dialog_ok"));
		final View cancelButton = view.findViewById(Res.get().getId("dialog_cancel"));
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doPositiveClick(view, dialog);
				}
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.doNegativeClick(view, dialog);
				}
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * Callback for the two buttons; the dialog is dismissed right after either method returns, so
	 * neither needs to dismiss it itself.
	 */
	public interface CustomizeDialogClickListener {
		public void doPositiveClick(View view, Dialog dialog);

		public void doNegativeClick(View view, Dialog dialog);
	}

}
