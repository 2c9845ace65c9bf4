/*
 * Shows business cards in a pull-to-refresh expandable list, grouped under the first company name
 * of each card. New data enters through reFreshPageWhenDataArrived and goes to notifyListView,
 * which stops the refresh spinner and calls updateDataByCompany. That method sorts the cards by
 * company pinyin, builds parallel group and child lists in sorted order, and hands them to the
 * adapter before the adapter is notified. Pulling to refresh only sends a broadcast, so fresh data
 * must come back through reFreshPageWhenDataArrived. Tapping a child row opens the detail page for
 * that card.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.selsator.qijia.business.businesscardholder.adapter.CardInfoSortByCompanyAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.NameGroupBean;
import com.selsator.qijia.business.businesscardholder.dao.CardInfoDao;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.ChineseComparatorUtils;
import com.selsator.qijia.utils.Utils;
import com.galdatix.qijia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class CardInfoCompanyFragment extends SuperBaseLoadingFragment {

	private PullToRefreshExpandableListView pullToRefreshExpandableListView;
	private ExpandableListView expandableListView_card_info;
	private CardInfoSortByCompanyAdapter sortByCompanyAdapter;
	private LinearLayout ll_hot_search_no_results;
	/**
	 * Parallel to childs: the group at index i titles the cards at index i of childs. Both are
	 * rebuilt on every update.
	 */
	private List<NameGroupBean> groups;
	private List<List<CardInfoNew>> childs;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_card_info_company;
	}

	@Override
	public void dealLogicBeforeInitView() {
		MobclickAgent.onEvent(getActivity(), "Card_Company");
		// The adapter is created here because initView attaches it to the list, so it has to exist
		// before initView runs.
		sortByCompanyAdapter = new CardInfoSortByCompanyAdapter(mAct);
	}

	@Override
	public void initView(View view) {
		pullToRefreshExpandableListView = (PullToRefreshExpandableListView) view
				.findViewById(R.id.expandableListView_card_info);

		// The pull-to-refresh widget wraps the real ExpandableListView, and the adapter, empty
		// view and child listener are all set on that inner view.
		expandableListView_card_info = pullToRefreshExpandableListView
				.getRefreshableView();

		expandableListView_card_info.setAdapter(sortByCompanyAdapter);

		ll_hot_search_no_results = (LinearLayout) view
				.findViewById(R.id.ll_no_results);

		initCommonEmptyLayoutView(view, "\u6682\u65e0\u540d\u7247\u4fe1\u606f");

		expandableListView_card_info.setEmptyView(ll_hot_search_no_results);
		expandableListView_card_info
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// The card is read from the adapter's own child lists, so the positions
						// match what is on screen.
						List<CardInfoNew> list = sortByCompanyAdapter
								.getChilds().get(groupPosition);
						CardInfoNew cardInfo = list.get(childPosition);
						Bundle bundle = new Bundle();
						bundle.putSerializable("cardinfo", cardInfo);
						bundle.putInt("jumpFrom", 0);
						bundle.putString("type", cardInfo.getType());
						openPage(true, CardInfoDetailFragment.class.getName(),
								bundle, SuperBaseFragment.Anim.default_anim);
						// Returning true marks the click as handled.
						return true;
					}
				});

		pullToRefreshExpandableListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshBase refreshView) {
						// Only a refresh request is broadcast here; the spinner keeps running
						// until notifyListView calls onRefreshComplete.
						Utils.broadcastRefreshCardInfo();
					}
				});
	}

	@Override
	public void dealLogicAfterInitView(View view) {

	}

	@Override
	public void onClickEvent(View view) {

	}

	protected void notifyListView(ArrayList<CardInfoNew> cardInfos) {
		// This runs before any data handling, so a null or empty list still ends the refresh.
		pullToRefreshExpandableListView.onRefreshComplete();
		updateDataByCompany(cardInfos);
		sortByCompanyAdapter.notifyDataSetChanged();
	}

	/**
	 * Each call starts a new thread. Rows are deleted before the insert, so the table ends up
	 * holding this list instead of this list added to the old rows. A DbException is only printed.
	 */
	protected void saveCardInfoToLocal(final List<CardInfoNew> cardInfos) {
		final CardInfoDao cardInfoDao = new CardInfoDao(mAct);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 先清空数据库表格中的数据
					cardInfoDao.deleteAll();
					cardInfoDao.insertToDB(cardInfos);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	protected void afterLoadCardInfoFailed(String message) {
		showToast(message);
	}

	private void updateDataByCompany(ArrayList<CardInfoNew> cardInfos) {

		// A LinkedHashMap keeps keys in insertion order, and the cards are sorted first, so groups
		// come out in pinyin order. For example, companies Beta, Alpha, Beta sort to Alpha, Beta,
		// Beta and give the groups Alpha (1) and Beta (2). Keys are the raw names, so two names
		// with equal pinyin become separate but adjacent groups.
		LinkedHashMap<String, List<CardInfoNew>> maps = new LinkedHashMap<String, List<CardInfoNew>>();
		// Fresh lists are made on each call, so null or empty input leaves the adapter with two
		// empty lists.
		groups = new ArrayList<NameGroupBean>();
		childs = new ArrayList<List<CardInfoNew>>();

		if (cardInfos != null && cardInfos.size() > 0) {

			try {
				// Orders cards by the upper-cased pinyin of the first company name so that groups
				// come out alphabetically. Cards without entries or with a blank first company name
				// sort first and compare equal to each other; the catch keeps the unsorted order
				// instead of crashing.
				Collections.sort(cardInfos, new Comparator<CardInfoNew>() {
					@Override
					public int compare(CardInfoNew card1, CardInfoNew card2) {
						// For example, if card1 has no entries and card2 has a company name, the
						// result is -1. If neither card has a name, the result is 0.
						int result = -1;
						ArrayList<CardCompanyInfo> ent1 = card1.getEntList();
						if (ent1 != null && ent1.size() > 0) {
							if (TextUtils.isEmpty(ent1.get(0).getCompanyName())) {
								result = hasCompanyName(card2) ? -1 : 0;
							} else {
								ArrayList<CardCompanyInfo> ent2 = card2
										.getEntList();
								if (ent2 != null && ent2.size() > 0) {
									if (TextUtils.isEmpty(ent2.get(0)
											.getCompanyName())) {
										// card1 is named and card2 is blank, so card2 must sort
										// first and card1 ranks after it.
										result = 1;
									} else {
										if (ChineseComparatorUtils
												.cn2py(ent1.get(0)
														.getCompanyName())
												.toUpperCase()
												.equals(ChineseComparatorUtils
														.cn2py(ent2.get(0)
																.getCompanyName())
														.toUpperCase())) {
											result = 0;
										} else {
											result = ChineseComparatorUtils
													.cn2py(
															ent1.get(0)
																	.getCompanyName())
													.toUpperCase()
													.compareTo(
															ChineseComparatorUtils
																	.cn2py(ent2
																			.get(0)
																			.getCompanyName())
																	.toUpperCase());
										}
									}
								} else {
									result = 1;
								}
							}
						} else {
							result = hasCompanyName(card2) ? -1 : 0;
						}

						return result;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			for (int i = 0; i < cardInfos.size(); i++) {
				CardInfoNew businessCard = cardInfos.get(i);
				ArrayList<CardCompanyInfo> entList = businessCard.getEntList();
				// Cards that the sort pushed to the front for lacking a company are skipped here
				// and appear in no group.
				if (entList == null || entList.size() == 0) {
					continue;
				}
				String companyName = entList.get(0).getCompanyName();
				if (TextUtils.isEmpty(companyName)) {
					continue;
				}
				// 如果该分区的名字已经存在 那么直接添加
				if (maps.containsKey(companyName)) {
					maps.get(companyName).add(businessCard);
				} else {
					// 如果不存在 重新创建键值
					List<CardInfoNew> childList = new ArrayList<CardInfoNew>();
					childList.add(businessCard);
					maps.put(companyName, childList);
				}
			}

			Iterator<String> iterator = maps.keySet().iterator();

			while (iterator.hasNext()) {
				final String key = iterator.next();
				NameGroupBean groupBean = new NameGroupBean();
				groupBean.setTitle(key);
				List<CardInfoNew> chidList = maps.get(key);
				// The total is the number of cards under the company, for example 2 for Beta
				// above.
				groupBean.setTotal(chidList.size());
				groups.add(groupBean);
				childs.add(chidList);
			}

			sortByCompanyAdapter.setGroups(groups);
			sortByCompanyAdapter.setChilds(childs);

		} else {
			// The empty lists still replace the adapter's data, so old rows are cleared and the
			// empty view can show.
			sortByCompanyAdapter.setGroups(groups);
			sortByCompanyAdapter.setChilds(childs);
		}
	}

	/**
	 * Only the first entry counts: this returns true when there is at least one entry and that
	 * entry's company name is non-empty.
	 */
	private static boolean hasCompanyName(CardInfoNew card) {
		ArrayList<CardCompanyInfo> entList = card.getEntList();
		return entList != null && entList.size() > 0
				&& !TextUtils.isEmpty(entList.get(0).getCompanyName());
	}

	@Override
	public void onUpdateData() {
		super.onUpdateData();
	}

	/**
	 * The list passed in is sorted in place by updateDataByCompany.
	 */
	public void reFreshPageWhenDataArrived(ArrayList<CardInfoNew> cardInfos) {
		notifyListView(cardInfos);
	}
}
