/*
 * Hosts three stockholder tabs, a radio group above a ViewPager, and keeps the checked button and
 * the shown page in step. The pages come from StockViewPagerAdapter, built on the child fragment
 * manager, which records each page fragment it creates in viewPagerFragments.
 * dealLogicBeforeInitView must run before initView because the adapter is built there, and it
 * needs an arguments bundle to read the "id" from.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.galdatix.qijia.R;

import java.lang.reflect.Field;

public class StockHolderStatisticFragment extends SuperBaseLoadingFragment {

	private String lcid;

	private RadioGroup rg_stock;

	private RadioButton rb_jg, rb_zrr, rb_qt;

	private ViewPager vp_stock_info;

	private StockViewPagerAdapter stockViewPagerAdapter;

	private SparseArray<SuperBaseFragment> viewPagerFragments;

	public String getLcid() {
		return lcid;
	}

	public void setLcid(String lcid) {
		this.lcid = lcid;
	}

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_stockhodler;
	}

	@Override
	public void dealLogicBeforeInitView() {
		viewPagerFragments = new SparseArray<SuperBaseFragment>(3);
		lcid = getArguments().getString("id");
		stockViewPagerAdapter = new StockViewPagerAdapter(getChildFragmentManager(), viewPagerFragments);
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("股东信息");
		getStockHolderStatisticsData();
		rg_stock = (RadioGroup) view.findViewById(R.id.rg_stock);
		// The listener reads vp_stock_info only when a button is checked, after initView has
		// assigned it below; the ids rb_jg, rb_zrr and rb_qt select pages 0, 1 and 2.
		rg_stock.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_jg:
					vp_stock_info.setCurrentItem(0);
					break;
				case R.id.rb_zrr:
					vp_stock_info.setCurrentItem(1);
					break;
				case R.id.rb_qt:
					vp_stock_info.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});
		rb_jg = (RadioButton) view.findViewById(R.id.rb_jg);
		rb_zrr = (RadioButton) view.findViewById(R.id.rb_zrr);
		rb_qt = (RadioButton) view.findViewById(R.id.rb_qt);
		vp_stock_info = (ViewPager) view.findViewById(R.id.vp_stock_info);
		vp_stock_info.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Checks the radio group child at the page's index, so the group's children must be
			// RadioButtons in page order.
			@Override
			public void onPageSelected(int position) {
				((RadioButton) rg_stock.getChildAt(position)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		vp_stock_info.setAdapter(stockViewPagerAdapter);
	}

	private void getStockHolderStatisticsData() {

	}

	@Override
	public void dealLogicAfterInitView(View view) {

	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onDetach() {
		super.onDetach();
		stockViewPagerAdapter = null;
		// Reflection clears the support Fragment's private mChildFragmentManager after detach; if
		// the field is missing or cannot be set, the checked exception is rethrown unchecked.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}

}
