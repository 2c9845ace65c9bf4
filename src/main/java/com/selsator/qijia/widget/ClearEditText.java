/*
 * Keeps a clear icon in the right compound-drawable slot in step with focus and text. The text
 * watcher and the focus listener both show it only while the field is focused and not empty.
 * onTouchEvent treats a finger lifted over that slot as a tap on the icon. The focus flag is
 * cached in hasFocus because the watcher needs it. The view is its own focus listener, so a
 * listener set later from outside replaces it and the icon stops following focus.
 */
package com.selsator.qijia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text; a tap on the
 * icon empties it. Focus changes, clears and text changes are reported to the ClickListenerCallBack.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

	/**
	 * Kept even while hidden, so it can be put back into the slot.
	 */
	private Drawable mClearDrawable;
	private boolean hasFocus;
	private ClickListenerCallBack mCallBack;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The layout's right drawable is the clear icon; without one a platform icon is used.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Sized to 1.2 times the text size, replacing the drawable's own bounds; for example, 40
		// px text gives a 48 px icon.
		int size = (int) (getTextSize() * 1.2f);
		mClearDrawable.setBounds(0, 0, size, size);
		// Hidden at first even when the layout supplied text, because the field has no focus yet.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(hasFocus && s.length() > 0);
				if (mCallBack != null) {
					mCallBack.onTextChange();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setClickListener(ClickListenerCallBack callBack) {
		mCallBack = callBack;
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// setCompoundDrawables uses the bounds set in the constructor and keeps the other three
		// slots.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon spans from the total right padding, which includes the drawable, to the plain
		// padding. For example, width 300, total padding 60 and padding 10 give x between 240 and
		// 290.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			// setText also fires the watcher, so the icon hides and onTextChange comes before
			// onClearClick.
			setText("");
			if (mCallBack != null) {
				mCallBack.onClearClick();
			}
			// The event is consumed, so the lift does not reach EditText's own handling.
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
		if (mCallBack != null) {
			mCallBack.onfocusChanged(hasFocus);
		}
	}

	public interface ClickListenerCallBack {
		void onfocusChanged(boolean hasFocus);

		void onClearClick();

		void onTextChange();
	}
}
