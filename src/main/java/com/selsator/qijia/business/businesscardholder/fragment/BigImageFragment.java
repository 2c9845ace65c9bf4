/*
 * Shows the image URLs passed in the "imgList" argument as swipeable PhotoView pages in a
 * HackyViewPager. dealLogicBeforeInitView inflates one page per URL up front, starts each load
 * through ImageLoader with a placeholder for loading, empty and failed images, and stores each
 * page by index in views. SamplePagerAdapter then only attaches and detaches those prebuilt pages
 * instead of building them.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.widget.photoview.HackyViewPager;
import com.selsator.qijia.widget.photoview.PhotoView;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class BigImageFragment extends SuperBaseLoadingFragment{

	private HackyViewPager vp_big_img;
	private ArrayList<String> imgList;
	private SparseArray<View> views;
	private DisplayImageOptions options;
	
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_big_image;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Expects an ArrayList<String> of image URIs under "imgList". The cast is unchecked, and a
		// missing or empty list leaves views null.
		imgList = (ArrayList<String>) getArguments().getSerializable("imgList");
		
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_person_img) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_person_img) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_person_img) // 设置图片加载或解码过程中发生错误显示的图片
		.resetViewBeforeLoading(true) // 设置图片在加载前是否重置、复位
		.cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.build();
		
		if(imgList!=null&&imgList.size()>0){
			views = new SparseArray<View>();
			
			// All pages are inflated and their loads started at once, not when the user pages to
			// them.
			for(int i=0;i<imgList.size();i++){
				View view = View.inflate(mAct, R.layout.item_img_layout, null);
				PhotoView iv_img = (PhotoView) view.findViewById(R.id.iv_img);
				ImageLoader.getInstance().displayImage(imgList.get(i),iv_img,options);
				views.append(i, view);
			}
		}
		
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("大图模式");
		
		vp_big_img = (HackyViewPager) view.findViewById(R.id.vp_big_img);
		SamplePagerAdapter samplePagerAdapter = new SamplePagerAdapter();
		vp_big_img.setAdapter(samplePagerAdapter);
		
	}

	@Override
	public void dealLogicAfterInitView(View rootView) {

	}

	@Override
	public void onClickEvent(View v) {

	}
	
	@Override
	protected void onLeftNavClick() {
	    super.onLeftNavClick();
	    popToBack();
	}

	class SamplePagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			// views stays null when no images were passed in
			return views == null ? 0 : views.size();
		}

		/**
		 * Adds the stored page for this position and returns that same view as the page key, which
		 * isViewFromObject compares by identity.
		 */
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page is only detached and stays in views, so paging back re-adds it without
			// reloading the image.
			container.removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
