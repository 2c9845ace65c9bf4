package com.selsator.qijia.widget.imageslider.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selsator.qijia.utils.ImageUtils;
import com.galdatix.qijia.R;

/**
 * One page of a SliderLayout: an image loaded from a URL, a bundle for the caller's data and a
 * click listener. Subclasses build the page's view.
 */
public abstract class BaseSliderView {

	protected Context mContext;
	private final Bundle mBundle = new Bundle();
	private String mUrl;
	private OnSliderClickListener mOnSliderClickListener;

	protected BaseSliderView(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	public BaseSliderView image(String url) {
		mUrl = url;
		return this;
	}

	public String getUrl() {
		return mUrl;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
		mOnSliderClickListener = l;
		return this;
	}

	/** The page's view, made anew on each call. */
	public abstract View getView();

	/** Makes v report clicks on this slide and shows the slide's image in target. */
	protected void bindEventAndShow(View v, ImageView target) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnSliderClickListener != null) {
					mOnSliderClickListener.onSliderClick(BaseSliderView.this);
				}
			}
		});
		ImageUtils.setImageView(mContext, mUrl, target, R.drawable.default_focus_img);
	}

	public interface OnSliderClickListener {
		public void onSliderClick(BaseSliderView slider);
	}
}
