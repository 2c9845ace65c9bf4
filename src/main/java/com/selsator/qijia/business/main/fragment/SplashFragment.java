package com.selsator.qijia.business.main.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.galdatix.qijia.R;

/**
 * Splash screen; it only fades in the icon, and its clicks do nothing.
 */
public class SplashFragment extends SuperBaseFragment{
	
	private RelativeLayout rl_welcome;
	private ImageButton splash_icon; 
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_splash;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView(View view) {
		rl_welcome = (RelativeLayout) view.findViewById(R.id.rl_welcome);
		splash_icon = (ImageButton) view.findViewById(R.id.splash_icon);
		// The icon fades in as soon as the view is built; no listener reacts when the fade ends.
		splash_icon.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.alpha_in_long));
	}

	@Override
	public void dealLogicAfterInitView(View view) {
	}

	@Override
	public void onClickEvent(View view) {
		
	}
}
