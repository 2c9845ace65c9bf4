package com.selsator.qijia.widget.imageslider.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.qijia.business.main.bean.FocusItemBean;

/**
 * Home page focus slide: the focus image with its title, date and description over its foot.
 */
public class HomeFocusSliderView extends BaseSliderView {

	private FocusItemBean mItem;

	public HomeFocusSliderView(Context context) {
		super(context);
	}

	public void setImageSliderItem(FocusItemBean item) {
		mItem = item;
	}

	@Override
	public View getView() {
		FrameLayout root = new FrameLayout(mContext);
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		if (mItem != null) {
			LinearLayout texts = new LinearLayout(mContext);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setBackgroundColor(Color.parseColor("#80000000"));
			int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			texts.setPadding(pad, pad / 2, pad, pad * 2);
			texts.addView(line(mItem.getTv_name(), 16));
			texts.addView(line(mItem.getTv_time(), 12));
			texts.addView(line(mItem.getTv_desp(), 13));
			root.addView(texts, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		bindEventAndShow(root, image);
		return root;
	}

	private TextView line(String text, int sp) {
		TextView tv = new TextView(mContext);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(sp);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setText(text);
		return tv;
	}
}
