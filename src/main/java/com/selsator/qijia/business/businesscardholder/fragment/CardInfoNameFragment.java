/*
 * Shows business cards as a flat list sorted with PinyinComparator. A side letter bar jumps to the
 * first card under a letter, and a pinned letter header tracks the top card while scrolling. Data
 * arrives through reFreshPageWhenDataArrived and goes to notifyListView, which stops the XListView
 * refresh and then either sorts and shows the cards or clears the list, hides the side bar and
 * shows the empty state. The adjustments of plus and minus one treat list position 0 as a header
 * row, so adapter index i is list position i + 1. Fragment results are handled here and then
 * passed on to the parent fragment.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.adapter.CardInfoNameAdapet;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.PinyinComparator;
import com.selsator.qijia.business.businesscardholder.dao.CardInfoDao;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.SideBar;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

public class CardInfoNameFragment extends SuperBaseLoadingFragment {

	private XListView xListView_card_info_name;
	private CardInfoNameAdapet cardInfoNameAdapet;

	private RelativeLayout layout_card_info_index_letter;
	private TextView tv_card_info_index_letter;
	private TextView card_info_center_dialog; // 中间显示的拼音字母
	private SideBar card_info_sidrbar;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_card_info_name;
	}

	@Override
	public void dealLogicBeforeInitView() {
		MobclickAgent.onEvent(getActivity(), "Card_Name");
		cardInfoNameAdapet = new CardInfoNameAdapet(mAct);
	}
	
	@Override
	protected int getTargetId() {
		return 16;
	}

	@Override
	public void initView(View view) {
		xListView_card_info_name = (XListView) view
				.findViewById(R.id.xlistview_card_info_name);

		// Load-more is turned off, so only the pull-down refresh listener does anything.
		xListView_card_info_name.setPullLoadEnable(false);
		xListView_card_info_name.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				Utils.broadcastRefreshCardInfo();
			}

			@Override
			public void onLoadMore() {
			}
		});

		xListView_card_info_name.setOnScrollListener(ll);

		initEmptyLayout(xListView_card_info_name);
		setEmptyLayout(R.layout.common_no_result, "\u6682\u65e0\u540d\u7247\u4fe1\u606f");
		// The loading state stays until notifyListView shows either the cards or showEmpty.
		showLoading();

		card_info_center_dialog = (TextView) view
				.findViewById(R.id.card_info_center_dialog);

		card_info_sidrbar = (SideBar) view.findViewById(R.id.card_info_sidrbar);
		card_info_sidrbar.setTextView(card_info_center_dialog);
		card_info_sidrbar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						char charAt = s.charAt(0);
						// The adapter returns the first index whose letter matches the touched
						// one, or -1 when no card sits under that letter; in that case the list
						// does not move.
						int firstIndexListMapsLetter = cardInfoNameAdapet
								.getFirstIndexListMapsLetter(charAt + "");
						if (firstIndexListMapsLetter != -1) {
							// The +1 skips the header row: adapter index 3 becomes list position
							// 4.
							xListView_card_info_name
									.setSelection(firstIndexListMapsLetter + 1);
						}
					}
				});
		xListView_card_info_name.setAdapter(cardInfoNameAdapet);
		xListView_card_info_name
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Subtracting one turns the list position back into an adapter index,
						// because position 0 is the header.
						CardInfoNew cardInfo = cardInfoNameAdapet
								.getCardInfos().get(position - 1);

						Bundle bundle = new Bundle();
						bundle.putSerializable("cardinfo", cardInfo);
						bundle.putString("type", cardInfo.getType());
						openPage(true, CardInfoDetailFragment.class.getName(),
								bundle, SuperBaseFragment.Anim.default_anim);
					}
				});

		layout_card_info_index_letter = (RelativeLayout) view
				.findViewById(R.id.layout_card_info_index_letter);
		tv_card_info_index_letter = (TextView) view
				.findViewById(R.id.tv_card_info_index_letter);
	}

	/**
	 * This scroll listener drives the pinned letter header; onXScrolling and onScroll also print
	 * values to standard output.
	 */
	XListView.OnXScrollListener ll = new XListView.OnXScrollListener() {
		@Override
		public void onXScrolling(View view) {
			System.out.println("-------------");
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int first, int visiablecount,
				int total) {
			System.out.println("first--" + first);
			System.out.println("visiablecount--" + visiablecount);
			System.out.println("total---" + total);

			// The first visible position counts the header, so one is subtracted to get an adapter
			// index, and 0 stays 0. For example, first = 5 gives index 4.
			int firstIndex = first == 0 ? first : first - 1;
			ArrayList<CardInfoNew> cardInfos = cardInfoNameAdapet
					.getCardInfos();
			if (cardInfos != null && cardInfos.size() > 0) {
				CardInfoNew cardInfoNew = cardInfos.get(firstIndex);
				String name_pinyin = cardInfoNew.getName_pinyin();

				int firstIndexListMapsLetter = cardInfoNameAdapet
						.getFirstIndexListMapsLetter(name_pinyin);
				// The header is hidden at the top of the list, or when the letter's first index
				// lies beyond the top card. For example, with the top card at index 4 and its
				// letter starting at index 2, the header shows that card's name_pinyin.
				if (firstIndex == 0 || firstIndexListMapsLetter > firstIndex) {
					System.out.println("-----go");
					setLetterTagInVisiable();
				} else {
					System.out.println("-----come");
					setLetterTagVisiable(name_pinyin);
				}
			}
		}
	};

	protected void setLetterTagInVisiable() {
		layout_card_info_index_letter.setVisibility(View.GONE);
	}

	protected void setLetterTagVisiable(String firstLetter) {
		layout_card_info_index_letter.setVisibility(View.VISIBLE);
		tv_card_info_index_letter.setText(firstLetter);
	}

	@Override
	public void dealLogicAfterInitView(View view) {

	}

	@Override
	public void onClickEvent(View view) {

	}

	private void notifyListView(ArrayList<CardInfoNew> cardInfos) {
		xListView_card_info_name.stopRefresh();

		PinyinComparator comparator = new PinyinComparator(); // 拼音比对类
		// A non-empty list is sorted in place before the adapter gets it.
		if (cardInfos != null && cardInfos.size() > 0) {
			card_info_sidrbar.setVisibility(View.VISIBLE);
			Collections.sort(cardInfos, comparator);
			cardInfoNameAdapet.setCardInfos(cardInfos);
			cardInfoNameAdapet.notifyDataSetChanged();
		} else {
			// Null or empty input still goes to the adapter so the old rows are cleared. INVISIBLE
			// keeps the side bar's space in the layout.
			cardInfoNameAdapet.setCardInfos(cardInfos);
			cardInfoNameAdapet.notifyDataSetChanged();
			card_info_sidrbar.setVisibility(View.INVISIBLE);
			showEmpty();
		}
	}

	private void afterLoadCardInfoFailed(String respDesc) {
		showToast(respDesc);
	}

	/**
	 * The table is emptied and then filled with this list on a new thread; a DbException is only
	 * printed.
	 */
	private void saveCardInfoToLocal(final ArrayList<CardInfoNew> cardInfos) {
		final CardInfoDao cardInfoDao = new CardInfoDao(mAct);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					cardInfoDao.deleteAll(); // 先清空数据库表格中的数据
					cardInfoDao.insertToDB(cardInfos);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onUpdateData() {
		super.onUpdateData();
	}

	public void reFreshPageWhenDataArrived(ArrayList<CardInfoNew> cardInfos) {
		notifyListView(cardInfos);
	}
	
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		// After the base class handles the result, it is passed to the parent fragment, which must
		// be a SuperBaseFragment or the cast throws.
		super.onFragmentResult(requestCode, resultCode, data);
		((SuperBaseFragment)getParentFragment()).onFragmentResult(requestCode, resultCode, data);
	}
}
