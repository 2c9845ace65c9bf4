/*
 * Wraps a ViewPager, whose SliderAdapter shows the views of mSliders, and a row of dots that
 * updateIndicator keeps in step after each page change, add or clear. Auto cycling is mCycleTask
 * reposting itself on this view's handler. startAutoCycle replaces any pending run, each run
 * advances one page and reposts, and stopAutoCycle removes it. mCycling records whether cycling is
 * on, so setDuration can restart it with the new delay.
 */
package com.selsator.qijia.widget.imageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selsator.qijia.widget.imageslider.SliderTypes.BaseSliderView;

import java.util.ArrayList;

/**
 * A pager of slides with a row of dots that marks the current one; once startAutoCycle is called
 * it moves on to the next slide every duration milliseconds, and from the last back to the first.
 */
public class SliderLayout extends FrameLayout {

	/** Where the dots sit. */
	public enum PresetIndicators {
		/**
		 * The only preset: dots centred along the bottom edge.
		 */
		Center_Bottom(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

		private final int gravity;

		PresetIndicators(int gravity) {
			this.gravity = gravity;
		}
	}

	/** How one slide gives way to the next. */
	public enum Transformer {
		/** The plain side-by-side slide of a ViewPager. */
		Default(null);

		/**
		 * Default holds null, which setPresetTransformer hands to the ViewPager as is.
		 */
		private final ViewPager.PageTransformer transformer;

		Transformer(ViewPager.PageTransformer transformer) {
			this.transformer = transformer;
		}
	}

	private final ViewPager mPager;
	private final LinearLayout mIndicator;
	private final ArrayList<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
	private final SliderAdapter mAdapter = new SliderAdapter();
	/**
	 * Delay between slides in milliseconds, 4000 unless setDuration changes it.
	 */
	private long mDuration = 4000;
	private boolean mCycling;

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			// With one slide or none nothing moves, but the task still reposts itself, so cycling
			// picks up once more slides are added.
			if (mSliders.size() > 1) {
				// The modulo wraps around: with 3 slides, page 2 goes to (2 + 1) % 3 = 0.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mSliders.size(), true);
			}
			postDelayed(this, mDuration);
		}
	};

	public SliderLayout(Context context) {
		this(context, null);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		mPager.setAdapter(mAdapter);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		int pad = dp(6);
		mIndicator.setPadding(pad, pad, pad, pad);
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				PresetIndicators.Center_Bottom.gravity));
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Recolours the dots so the newly selected page's dot turns white.
				updateIndicator();
			}
		});
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	public void addSlider(BaseSliderView slider) {
		mSliders.add(slider);
		// The adapter is told first, then the dots are recounted and recoloured for the new list.
		mAdapter.notifyDataSetChanged();
		updateIndicator();
	}

	public void removeAllSliders() {
		mSliders.clear();
		mAdapter.notifyDataSetChanged();
		updateIndicator();
	}

	public void setPresetTransformer(Transformer transformer) {
		mPager.setPageTransformer(false, transformer.transformer);
	}

	public void setPresetIndicator(PresetIndicators indicator) {
		LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
		lp.gravity = indicator.gravity;
		mIndicator.setLayoutParams(lp);
	}

	public void setDuration(long duration) {
		mDuration = duration;
		// Restarting drops the pending run, so the new delay counts from now rather than after the
		// old one.
		if (mCycling) {
			startAutoCycle();
		}
	}

	public void startAutoCycle() {
		// Removing first keeps repeated calls from leaving two tasks posted, which would advance
		// twice per period.
		removeCallbacks(mCycleTask);
		mCycling = true;
		postDelayed(mCycleTask, mDuration);
	}

	public void stopAutoCycle() {
		mCycling = false;
		removeCallbacks(mCycleTask);
	}

	/** One dot a slide; the current slide's dot is white, the others grey. */
	private void updateIndicator() {
		int count = mSliders.size();
		// Trims or adds dots until there is one per slide, reusing existing ones; every dot is
		// then recoloured.
		while (mIndicator.getChildCount() > count) {
			mIndicator.removeViewAt(mIndicator.getChildCount() - 1);
		}
		while (mIndicator.getChildCount() < count) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.leftMargin = lp.rightMargin = dp(3);
			mIndicator.addView(dot, lp);
		}
		for (int i = 0; i < count; i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			// The current page's dot is white and the rest are grey.
			shape.setColor(i == mPager.getCurrentItem() ? Color.WHITE : Color.GRAY);
			mIndicator.getChildAt(i).setBackgroundDrawable(shape);
		}
		// One slide or none shows no dots.
		mIndicator.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
	}

	private class SliderAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mSliders.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The slider's view itself serves as the page key, so isViewFromObject compares
			// identity and destroyItem removes that same view.
			View v = mSliders.get(position).getView();
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Slides are rebuilt after a change, since any of them may be gone.
			return POSITION_NONE;
		}
	}
}
