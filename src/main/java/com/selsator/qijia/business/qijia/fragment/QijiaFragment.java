/*
 * Hosts the home screen, a two-page ViewPager with a pair of tab labels kept in step with the
 * page, plus a search entry, a drawer toggle and a camera button for capturing business cards. Tab
 * taps and page swipes both go through reSetViewPagerTab, and a swipe also asks the page's
 * fragment to update. The camera is started from the activity, and its result arrives as a
 * "Scan_Result" local broadcast; when the request code matches, the receiver opens the card edit
 * page with the captured data. The pager adapter and the fragment's child manager are cleared on
 * detach, so the next attach builds them fresh.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoEditFragment;
import com.selsator.qijia.business.main.fragment.MainFragment;
import com.selsator.qijia.business.qijia.adapter.MainViewPagerAdapter;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.Utils;
import com.galdatix.qijia.R;
import com.selnoren.common.cardcapture.PreviewActivity;

import java.lang.reflect.Field;

/**
 * 显示首页的主体内容
 */
@Deprecated
public class QijiaFragment extends SuperBaseLoadingFragment {
	/**
	 * Page fragments are keyed by page index and shared with the pager adapter. An index with no
	 * entry makes page selection do nothing, including the tab highlight.
	 */
	private SparseArray<SuperBaseFragment> viewPagerFragments;

	private MainViewPagerAdapter mainViewPagerAdapter;
	private View ll_qijia_search;
	private TextView tv_qijia_hot_search;
	private TextView tv_qijia_history_search;
	private ViewPager vp_qijia_main;
	/************
	 * 键值说明
	 */

	public static final int REQUESTCODE_RYSDK = 301;
	/**
	 * Only an edit result that also carries result code 400 triggers the card refresh broadcast in
	 * onFragmentResult.
	 */
	protected static final int REQUEST_EDIT_CODE = 350;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_qijia;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The initial capacity matches the two tabs.
		viewPagerFragments = new SparseArray<SuperBaseFragment>(2);

	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadRightMoreIconVisiable(false);
		setHeadRightFuctionIconVisiable(true);
		setHeadRightFuctionIcon(R.drawable.head_carmer);
		setHeadLeftNavIconVisiable(true);
		setHeadTitle("首页");

		ll_qijia_search = view.findViewById(R.id.ll_qijia_search);
		ll_qijia_search.setOnClickListener(this);
		tv_qijia_hot_search = (TextView) view.findViewById(R.id.tv_qijia_hot_search);
		tv_qijia_hot_search.setOnClickListener(this);
		tv_qijia_history_search = (TextView) view.findViewById(R.id.tv_qijia_history_search);
		tv_qijia_history_search.setOnClickListener(this);

		vp_qijia_main = (ViewPager) view.findViewById(R.id.vp_qijia_main);
		// Tab styling follows a swipe only when a fragment exists for the new index; otherwise the
		// previous tab stays highlighted.
		vp_qijia_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				SuperBaseFragment fragment = viewPagerFragments.get(index);
				if (null != fragment) {
					reSetViewPagerTab(index);
					fragment.onUpdateData();
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction("Scan_Result");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Registered on the app-wide local broadcast manager and removed only in onDestroy, not on
		// view teardown. Any earlier registration is dropped first, so a rebuilt view keeps one.
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(scanResultReceive);
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(scanResultReceive, filter);
	}

	@Override
	public void dealLogicAfterInitView(View parentView) {
		// The adapter lives until onDetach clears it, so the first view creation after an attach
		// builds and sets a new one. Later view creations reuse it and only notify it of changes.
		if (mainViewPagerAdapter == null) {
			mainViewPagerAdapter = new MainViewPagerAdapter(getChildFragmentManager(), viewPagerFragments);
			vp_qijia_main.setAdapter(mainViewPagerAdapter);
		} else {
			mainViewPagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_qijia_search:
			turnToSearch();
			break;
		case R.id.tv_qijia_hot_search:
			// The highlight is set here directly rather than left to onPageSelected. That callback
			// is skipped when the page is already current or has no fragment.
			reSetViewPagerTab(0);
			vp_qijia_main.setCurrentItem(0);
			break;

		case R.id.tv_qijia_history_search:
			reSetViewPagerTab(1);
			vp_qijia_main.setCurrentItem(1);

			break;

		default:
			break;
		}

	}

	/**
	 * Index 0 marks the hot-search tab selected and 1 marks the history tab; any other index
	 * leaves both styles as they are.
	 */
	private void reSetViewPagerTab(int currentTab) {
		if (currentTab == 0) {
			tv_qijia_history_search.setBackgroundResource(R.drawable.tab_unselect_shape);
			tv_qijia_hot_search.setBackgroundResource(R.drawable.tab_select_shape);
			tv_qijia_history_search.setTextColor(getResources().getColor(R.color.common_text_unselect_color));
			tv_qijia_hot_search.setTextColor(getResources().getColor(R.color.common_text_select_color));
		} else if (currentTab == 1) {
			tv_qijia_hot_search.setBackgroundResource(R.drawable.tab_unselect_shape);
			tv_qijia_history_search.setBackgroundResource(R.drawable.tab_select_shape);
			tv_qijia_history_search.setTextColor(getResources().getColor(R.color.common_text_select_color));
			tv_qijia_hot_search.setTextColor(getResources().getColor(R.color.common_text_unselect_color));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in initView, so the receiver keeps listening while the
		// fragment's view is torn down and rebuilt.
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(scanResultReceive);
	}

	private void turnToSearch() {
		openPage(CompanySearchFragment.class.getName(), null, Anim.none, true);
	}

	@Override
	protected void onLeftNavClick() {
		// The next line assumes the parent is a MainFragment. Another parent type throws
		// ClassCastException, and no parent throws NullPointerException.
		super.onLeftNavClick();
        ((MainFragment)getParentFragment()).drawerToggle();

	}

	@Override
	protected void onRightFunctionClick() {
		// The capture screen is started from the activity, so its result does not return here
		// directly. The receiver below takes it from the "Scan_Result" broadcast, matched by
		// REQUESTCODE_RYSDK.
		super.onRightFunctionClick();
		// 照相获取名片
		getActivity().startActivityForResult(new Intent(getActivity(), PreviewActivity.class), REQUESTCODE_RYSDK);
	}

	// 扫描信息返回结果
	private BroadcastReceiver scanResultReceive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast with a null action would throw here, since equals is called on the
			// action.
			if (intent.getAction().equals("Scan_Result")) {
				// A missing requestCode defaults to 0, which never equals 301, so such broadcasts
				// are ignored.
				int requestCode = intent.getIntExtra("requestCode", 0);
				if (requestCode == REQUESTCODE_RYSDK) {
					System.out.println("京津冀企信添加");
					// If the "cardinfo" extra is absent, this is null and is passed on as null.
					CardInfoNew cardInfo = (CardInfoNew) intent.getSerializableExtra("cardinfo");
					String imgpath = intent.getStringExtra("imgpath");
					Bundle b = new Bundle();
					b.putSerializable("cardInfo", cardInfo);
					b.putString("imgPath", imgpath);
					b.putInt("jumpFrom", 3);
					b.putInt("mode", 3);
					openPage(CardInfoEditFragment.class.getName(), b, Anim.default_anim);
				}

			}

		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the adapter makes dealLogicAfterInitView create a new one after the next
		// attach.
		mainViewPagerAdapter = null;

		try {
			// This sets the support Fragment's private mChildFragmentManager field to null by
			// reflection. If that field is missing or cannot be written, the error is rethrown
			// unchecked, so detach crashes.
			Field childFragmentManager = Fragment.class.
					getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		// The refresh is broadcast only when the request code is 350 and the result code is 400;
		// other results are ignored.
		if (requestCode == REQUEST_EDIT_CODE && resultCode == 400) {
			Utils.broadcastRefreshCardInfo();
		}

	}
}
