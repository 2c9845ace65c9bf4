/*
 * Shows a one-time, full-screen hint image over a page. startFuctionGuide checks a stored flag
 * kept per calling fragment class and, if set, opens this page 600 ms later with the image id in
 * its arguments, then clears the flag. The page reads the id before building its views, sets it as
 * the background, and closes itself on a tap on the image or the close button. It also closes at
 * once if the arguments or the image id are missing.
 */
package com.selsator.qijia.business.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.galdatix.qijia.R;

public class FuctionGuideFrament  extends SuperBaseLoadingFragment {

	
	/**
	 * The close image, held in a field named for its "got it" label.
	 */
	private ImageView img_iknow;//我知道了
	
	/**
	 * Drawable shown as the page background; 0 means no image was passed.
	 */
	private int guideResId;//引导页图片
	
	/**检测是否需要显示引导页,可根据界面多次显示**/
	public static void startFuctionGuide(final SuperBaseFragment fragment,int guideResId) {
		// The key is the calling fragment's class name, so each page keeps its own show-once flag.
		boolean isNeed = SharedPreferenceHelper.getIsNeedGuide(fragment.getClass().getName());//取得本地存储
		if(isNeed){//需要打开页面
			final Bundle bundle = new Bundle();
			bundle.putInt("guideResId", guideResId);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					//需要打开页面，打开完毕后更改本地存储，如果屏蔽掉，就总在那该页面停留
					fragment.openPage(FuctionGuideFrament.class.getName(), bundle,Anim.none);//打开动画页面
					SharedPreferenceHelper.setIsNeedShowGuide(fragment.getClass().getName(), false);//本地存储改为false 下次不显示
				}
			}, 600);
		}
	}
	
	
	@Override
	public int getContentResouceId() {
		
		return R.layout.fragment_fuction_guide;
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle arguments = getArguments();
		if (arguments == null) {
			popToBack();
		}else{
			// Bundle.getInt returns 0 for a missing key, and initView treats 0 as having no image
			// and closes the page.
			guideResId = arguments.getInt("guideResId");
		}
	}

	@Override
	public void initView(View view) {
		img_iknow = (ImageView)view.findViewById(R.id.img_cancel);
		img_iknow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popToBack();//退出该页面
			}
		});
	
		//设置背景图片
		if(guideResId!=0){
			view.findViewById(R.id.ll_fuction_bg).setBackgroundResource(guideResId);
			// The background only takes clicks when an image was set; onClickEvent closes the page
			// for it.
			view.findViewById(R.id.ll_fuction_bg).setOnClickListener(this);
		}else{
			//如果未取得图片资源，就直接退出该页面
			popToBack();
		}
		
	}

	@Override
	public void dealLogicAfterInitView(View view) {

	}

	@Override
	public void onClickEvent(View v) {

		switch (v.getId()) {
		case R.id.ll_fuction_bg:
			popToBack();//退出引导页
			break;
		default:
			break;
		}

	}

}
