/*
 * Filters a list of business cards, passed in through the fragment arguments, as the user types,
 * and shows the matches with a highlight range. Each non-empty text change starts a background
 * task that picks a search by the key's character class: letter keys go lower-cased to the pinyin
 * search, numeric keys to the number search, and every other key to the Chinese search. Each
 * search scans every card's fields in a fixed order and keeps at most one result per card, so the
 * card's last matching field decides what is highlighted. onPostExecute then switches between the
 * result list, a no-data layout and the default layout, and passes the results to an adapter that
 * is created the first time it is needed.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.adapter.SearchResultAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.CardSearchBean;
import com.selsator.qijia.business.businesscardholder.callback.TurnCompanyDetailCallBack;
import com.selsator.qijia.business.businesscardholder.dao.CardInfoDao;
import com.selsator.qijia.business.qijia.fragment.CompanyDetailFragment;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.KeyboardUtil;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CardInfoSearchFragment extends SuperBaseLoadingFragment implements TurnCompanyDetailCallBack {

	/**
	 * Cards searched by every query. dealLogicBeforeInitView replaces this empty list with the
	 * serialized list from the arguments, which is null if that key is absent; in that case every
	 * search returns an empty list.
	 */
	private ArrayList<CardInfoNew> groupInfoNews = new ArrayList<CardInfoNew>();
	private CardInfoDao cardInfoDao;
	private EditText et_card_info;
	private TextView btn_card_info_search;
	private ListView lv_card_search_result;
	private LinearLayout ll_card_search_no_results;
	/**
	 * Created on the first notifyResultListView call and reused afterwards; the item-click handler
	 * reads its bean list to turn a row position into a card.
	 */
	private SearchResultAdapter searchResultAdapter;
	private LinearLayout layout_default;
	private LinearLayout layout_nodata;

	@Override
	public int getContentResouceId() {
		isNeedBackTofinish = true;
		return R.layout.fragment_card_info_search;
	}
	
	@Override
	protected int getTargetId() {
		return 49;
	}
	
	/**
	 * Builds the adapter once and registers this fragment as its company-detail callback; later
	 * calls only swap the data and search key and refresh. Clearing the text passes a null list
	 * with an empty key.
	 */
	protected void notifyResultListView(List<CardSearchBean> result, String key) {
		if (searchResultAdapter == null) {
			searchResultAdapter = new SearchResultAdapter(mAct);
			searchResultAdapter.setTurnCompanyDetailCallBack(this);
			searchResultAdapter.setCardSearchBeans(result);
			searchResultAdapter.setSearchKey(key);
			lv_card_search_result.setAdapter(searchResultAdapter);
		} else {
			searchResultAdapter.setCardSearchBeans(result);
			searchResultAdapter.setSearchKey(key);
			searchResultAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void dealLogicBeforeInitView() {
		MobclickAgent.onEvent(getActivity(), "Card_Search");
		cardInfoDao = new CardInfoDao(mAct);
		// Arguments must be set before this runs, since getArguments() is dereferenced directly.
		groupInfoNews = (ArrayList<CardInfoNew>) getArguments().getSerializable("groupInfoNews");
	}

	@Override
	public void initView(View view) {
		layout_default = (LinearLayout) view.findViewById(R.id.layout_default);
		et_card_info = (EditText) view.findViewById(R.id.et_card_info);
		et_card_info.requestFocus();
		KeyboardUtil.showKeyBoard(et_card_info);
		btn_card_info_search = (TextView) view.findViewById(R.id.btn_card_info_search);
		btn_card_info_search.setOnClickListener(this);

		lv_card_search_result = (ListView) view.findViewById(R.id.lv_card_search_result);
		ll_card_search_no_results = (LinearLayout) view.findViewById(R.id.ll_no_results);
		// The ListView shows this layout in place of the list whenever the adapter has no rows;
		// layout_nodata is a separate view that onPostExecute toggles itself.
		lv_card_search_result.setEmptyView(ll_card_search_no_results);
		layout_nodata = (LinearLayout) view.findViewById(R.id.layout_nodata);
		lv_card_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The row position is used directly as an index into the adapter's bean list.
				CardSearchBean cardSearchBean = searchResultAdapter.getCardSearchBeans().get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardinfo", cardSearchBean.getCardInfoNew());
				bundle.putString("type", "2");
				bundle.putString("jumpFrom", "0");
				openPage(NewInfoDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
				KeyboardUtil.hideKeyBoard(mAct);
				// Clearing the text fires onTextChanged with length 0, which resets the adapter
				// and brings back the default layout for when the user returns.
				et_card_info.setText("");
			}
		});
		et_card_info.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// An empty field never starts a search; it clears the adapter and shows the
				// default layout instead.
				if (s.length() > 0) {
					gotoSearch(s.toString());
				} else if (s.length() == 0) {
					notifyResultListView(null, "");
					lv_card_search_result.setVisibility(View.GONE);
					layout_default.setVisibility(View.VISIBLE);
					layout_nodata.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void dealLogicAfterInitView(View view) {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// The search button acts as a cancel: it hides the keyboard and leaves the page without
		// searching.
		case R.id.btn_card_info_search:
			KeyboardUtil.hideKeyBoard(mAct);
			popToBack();
			break;

		default:
			break;
		}
	}

	private void gotoSearch(final String key) {

		// The query runs off the UI thread and reads the captured key rather than its params; the
		// views are touched only in onPostExecute.
		AsyncTask<String, Void, List<CardSearchBean>> queryTask = new AsyncTask<String, Void, List<CardSearchBean>>() {

			@Override
			protected void onPostExecute(List<CardSearchBean> result) {
				super.onPostExecute(result);
				// Each builder returns a new list, so a result is either empty or has rows; an
				// empty result hides both the list and the default layout and shows the no-data
				// layout.
				if (result != null && result.size() > 0) {
					lv_card_search_result.setVisibility(View.VISIBLE);
					layout_default.setVisibility(View.GONE);
					layout_nodata.setVisibility(View.GONE);
					notifyResultListView(result, key);
				} else if (result != null && result.size() == 0) {
					lv_card_search_result.setVisibility(View.GONE);
					layout_default.setVisibility(View.GONE);
					layout_nodata.setVisibility(View.VISIBLE);
				}

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<CardSearchBean> doInBackground(String... params) {
				List<CardSearchBean> cardSearchBeans = null;
				// The key's character class picks the field set: pinyin names for letters, phone
				// numbers for numeric keys, and names and companies for everything else, including
				// mixed keys that are neither Chinese nor numeric.
				if (StringUtil.isLetter(key)) {
					cardSearchBeans = queryByPinyin(key.toLowerCase());
				} else {
					if (StringUtil.isNumeric(key)) {
						cardSearchBeans = queryByNumber(key);
					} else if (StringUtil.isChinese(key)) {
						cardSearchBeans = queryByChinese(key);
					} else {
						cardSearchBeans = queryByChinese(key);
					}
				}

				return cardSearchBeans;
			}
		};
		queryTask.execute(key);

	}

	protected List<CardSearchBean> queryByChinese(String key) {
		List<CardInfoNew> list = groupInfoNews;
		return buildSearchResultByChinese(key, list);
	}

	/**
	 * Checks each card's name, then its first company's position, then that company's name, each
	 * with a plain substring search. Before any hit is added, an earlier bean for the same card id
	 * is removed, so each card appears once, placed by its last matching field. Example: for key
	 * "明", name "李明" and company "明达公司", the name hit at index 1 is replaced by the company hit,
	 * which highlights "明达公司" from index 0 for length 1 and shows name "李明".
	 */
	private List<CardSearchBean> buildSearchResultByChinese(String key, List<CardInfoNew> list) {
		ArrayList<CardSearchBean> searchBeans = new ArrayList<CardSearchBean>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CardInfoNew cardInfoNew = list.get(i);
				String name = cardInfoNew.getName();
				int index;
				if (!TextUtils.isEmpty(name)) {
					index = name.indexOf(key);
					if (index >= 0) {
						CardSearchBean searchBean = new CardSearchBean();
						searchBean.setStartChangeColorIndex(index);
						searchBean.setLength(key.length());
						searchBean.setCardInfoNew(cardInfoNew);
						// A name hit highlights the name itself and leaves name empty; the
						// company-name hit below instead sets name to the card's name and
						// highlights the company.
						searchBean.setHighlightPart(name);
						searchBean.setName("");
						for (int j = 0; j < searchBeans.size(); j++) {
							if (cardInfoNew.getId().equals(searchBeans.get(j).getCardInfoNew().getId())) {
								searchBeans.remove(j);
							}
						}
						searchBeans.add(searchBean);
					}
				}
				
				ArrayList<CardCompanyInfo> companies = cardInfoNew.getEntList();
				if (companies != null && companies.size() > 0) {
					// Only the first company in the list is searched; cards with no companies are
					// matched on name alone.
					CardCompanyInfo cardCompanyInfo = companies.get(0);
					String position = cardCompanyInfo.getPosition();
					if(!StringUtil.isEmpty(position)){
						index = position.indexOf(key);
						if (index >= 0) {
							// A position hit sets only the card, with no highlight range or text.
							CardSearchBean searchBean = new CardSearchBean();
							searchBean.setCardInfoNew(cardInfoNew);
							for (int j = 0; j < searchBeans.size(); j++) {
								if (cardInfoNew.getId().equals(searchBeans.get(j).getCardInfoNew().getId())) {
									searchBeans.remove(j);
								}
							}
							searchBeans.add(searchBean);
						}
					}
					
					String companyName = cardCompanyInfo.getCompanyName();
					if(!StringUtil.isEmpty(companyName)){
						index = companyName.indexOf(key);
						if (index >= 0) {
							CardSearchBean searchBean = new CardSearchBean();
							searchBean.setStartChangeColorIndex(index);
							searchBean.setLength(key.length());
							searchBean.setCardInfoNew(cardInfoNew);
							searchBean.setName(cardInfoNew.getName());
							searchBean.setHighlightPart(companyName);
							for (int j = 0; j < searchBeans.size(); j++) {
								if (cardInfoNew.getId().equals(searchBeans.get(j).getCardInfoNew().getId())) {
									searchBeans.remove(j);
								}
							}
							searchBeans.add(searchBean);
						}
					}
				}

			}
			return searchBeans;
		} else {
			return searchBeans;
		}
	}

	protected List<CardSearchBean> queryByNumber(String key) {
		List<CardInfoNew> list = groupInfoNews;
		return buildSearchResultByNumber(key, list);
	}

	/**
	 * Tests every mobile number, every telephone number, the full-pinyin name, and then the first
	 * company's position and name. An earlier bean for the same card is removed before each add,
	 * so the card's last matching field wins.
	 */
	private ArrayList<CardSearchBean> buildSearchResultByNumber(String key, List<CardInfoNew> list) {
		ArrayList<CardSearchBean> searchBeans = new ArrayList<CardSearchBean>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CardInfoNew cardInfoNew = list.get(i);
				String mobile = cardInfoNew.getMobile();

				// Mobile numbers are stored as a JSON array of strings; a value that fails to
				// parse throws, the empty catch drops it, and the search moves on to the telephone
				// field.
				try {
					ArrayList<String> mobileList = new Gson().fromJson(mobile, new TypeToken<List<String>>() {
					}.getType());
					if (mobileList != null && mobileList.size() > 0) {
						// If two numbers of one card both match, the bean for the later number
						// replaces the earlier one.
						for (int j = 0; j < mobileList.size(); j++) {
							String phone = mobileList.get(j);
							int index = phone.indexOf(key);
							if (index >= 0) {
								CardSearchBean searchBean = new CardSearchBean();
								searchBean.setStartChangeColorIndex(index);
								searchBean.setLength(key.length());
								searchBean.setCardInfoNew(cardInfoNew);
								searchBean.setHighlightPart(phone);
								searchBean.setName(cardInfoNew.getName());
								for (int m = 0; m < searchBeans.size(); m++) {
									if (cardInfoNew.getId().equals(searchBeans.get(m).getCardInfoNew().getId())) {
										searchBeans.remove(m);
									}
								}
								searchBeans.add(searchBean);
							}

						}
					}
				} catch (Exception e) {
				}

				String telephone = cardInfoNew.getTelephone();
				try {
					ArrayList<String> telephoneList = new Gson().fromJson(telephone, new TypeToken<List<String>>() {
					}.getType());
					if (telephoneList != null && telephoneList.size() > 0) {
						for (int j = 0; j < telephoneList.size(); j++) {
							String tele = telephoneList.get(j);
							int index = tele.indexOf(key);
							if (index >= 0) {
								CardSearchBean searchBean = new CardSearchBean();
								searchBean.setStartChangeColorIndex(index);
								searchBean.setLength(key.length());
								searchBean.setCardInfoNew(cardInfoNew);
								searchBean.setHighlightPart(tele);
								searchBean.setName(cardInfoNew.getName());
								for (int m = 0; m < searchBeans.size(); m++) {
									if (cardInfoNew.getId().equals(searchBeans.get(m).getCardInfoNew().getId())) {
										searchBeans.remove(m);
									}
								}
								searchBeans.add(searchBean);
							}
						}
					}
				} catch (Exception e) {
				}

				String name = cardInfoNew.getName();
				String name_quanpin = cardInfoNew.getName_quanpin();
				// The full-pinyin name is searched with the same numeric key; a hit highlights the
				// pinyin text and shows the card's name.
				if (!TextUtils.isEmpty(name_quanpin)) {
					int index = name_quanpin.indexOf(key);
					if (index >= 0) {
						CardSearchBean searchBean = new CardSearchBean();
						searchBean.setStartChangeColorIndex(index);
						searchBean.setLength(key.length());
						searchBean.setCardInfoNew(cardInfoNew);
						searchBean.setHighlightPart(name_quanpin);
						searchBean.setName(name);
						for (int j = 0; j < searchBeans.size(); j++) {
							if (cardInfoNew.getId().equals(searchBeans.get(j).getCardInfoNew().getId())) {
								searchBeans.remove(j);
							}
						}
						searchBeans.add(searchBean);
					}
				}
				
				ArrayList<CardCompanyInfo> companies = cardInfoNew.getEntList();
				if (companies != null && companies.size() > 0) {
					CardCompanyInfo cardCompanyInfo = companies.get(0);
					String position = cardCompanyInfo.getPosition();
					if(!StringUtil.isEmpty(position)){
						int index = position.indexOf(key);
						if (index >= 0) {
							CardSearchBean searchBean = new CardSearchBean();
							searchBean.setCardInfoNew(cardInfoNew);
							for (int j = 0; j < searchBeans.size(); j++) {
								if (cardInfoNew.getId().equals(searchBeans.get(j).getCardInfoNew().getId())) {
									searchBeans.remove(j);
								}
							}
							searchBeans.add(searchBean);
						}
					}
					
					String companyName = cardCompanyInfo.getCompanyName();
					if(!StringUtil.isEmpty(companyName)){
						int index = companyName.indexOf(key);
						if (index >= 0) {
							CardSearchBean searchBean = new CardSearchBean();
							searchBean.setStartChangeColorIndex(index);
							searchBean.setLength(key.length());
							searchBean.setCardInfoNew(cardInfoNew);
							searchBean.setName(cardInfoNew.getName());
							searchBean.setHighlightPart(companyName);
							for (int j = 0; j < searchBeans.size(); j++) {
								if (cardInfoNew.getId().equals(searchBeans.get(j).getCardInfoNew().getId())) {
									searchBeans.remove(j);
								}
							}
							searchBeans.add(searchBean);
						}
					}
				}
			}
			return searchBeans;
		} else {
			return searchBeans;
		}
	}

	protected List<CardSearchBean> queryByPinyin(String key) {
		List<CardInfoNew> list = groupInfoNews;
		return buildSearchByPinyin(key, list);
	}

	/**
	 * The key is already lower-case. A full-pinyin name hit adds the card with no highlight. Only company-name
	 * hits carry a highlight range.
	 */
	private ArrayList<CardSearchBean> buildSearchByPinyin(String key, List<CardInfoNew> list) {
		ArrayList<CardSearchBean> searchBeans = new ArrayList<CardSearchBean>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				CardInfoNew cardInfoNew = list.get(i);
				String name = cardInfoNew.getName_quanpin();
				int index;
				if (!TextUtils.isEmpty(name)) {
					// indexOf is case-sensitive, so only lower-case text in the stored pinyin,
					// position and company name can match the lower-cased key.
					index = name.indexOf(key);
					if (index >= 0) {
						CardSearchBean searchBean = new CardSearchBean();
						searchBean.setCardInfoNew(cardInfoNew);
						for (int j = 0; j < searchBeans.size(); j++) {
							if (cardInfoNew.getId().equals(searchBeans.get(j).getCardInfoNew().getId())) {
								searchBeans.remove(j);
							}
						}
						searchBeans.add(searchBean);
					}
				}

				// The position and company-name checks mirror the Chinese search, and a
				// company-name hit replaces any earlier pinyin hit for the same card.
				ArrayList<CardCompanyInfo> companies = cardInfoNew.getEntList();
				if (companies != null && companies.size() > 0) {
					CardCompanyInfo cardCompanyInfo = companies.get(0);
					String position = cardCompanyInfo.getPosition();
					if(!StringUtil.isEmpty(position)){
						index = position.indexOf(key);
						if (index >= 0) {
							CardSearchBean searchBean = new CardSearchBean();
							searchBean.setCardInfoNew(cardInfoNew);
							for (int j = 0; j < searchBeans.size(); j++) {
								if (cardInfoNew.getId().equals(searchBeans.get(j).getCardInfoNew().getId())) {
									searchBeans.remove(j);
								}
							}
							searchBeans.add(searchBean);
						}
					}
					
					String companyName = cardCompanyInfo.getCompanyName();
					if(!StringUtil.isEmpty(companyName)){
						index = companyName.indexOf(key);
						if (index >= 0) {
							CardSearchBean searchBean = new CardSearchBean();
							searchBean.setStartChangeColorIndex(index);
							searchBean.setLength(key.length());
							searchBean.setCardInfoNew(cardInfoNew);
							searchBean.setName(cardInfoNew.getName());
							searchBean.setHighlightPart(companyName);
							for (int j = 0; j < searchBeans.size(); j++) {
								if (cardInfoNew.getId().equals(searchBeans.get(j).getCardInfoNew().getId())) {
									searchBeans.remove(j);
								}
							}
							searchBeans.add(searchBean);
						}
					}
				}

			}
			return searchBeans;
		} else {
			return searchBeans;
		}
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		// After the base handling, back navigation leaves this page.
		popToBack();
	}

	@Override
	protected void onRightFunctionClick() {

		super.onRightFunctionClick();

	}

	/**
	 * Reached through the callback registered on the adapter; opens the company detail page for
	 * the given id with isFromHomeLogo set to false.
	 */
	@Override
	public void onTurnCompanyDetail(String lcid) {
		Bundle bundle = CompanyDetailFragment.getBundleData(lcid, "", "");
		bundle.putBoolean("isFromHomeLogo", false);
		openPage(true, CompanyDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
	}

	@Override
	public void onTurnEdit(CardInfoNew cardInfoNew) {
	}

}
