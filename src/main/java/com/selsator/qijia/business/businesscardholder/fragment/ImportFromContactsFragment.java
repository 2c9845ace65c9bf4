/*
 * Loads the device's contacts on a background task, orders them by the first letter of their
 * pinyin, and shows them in a pull-to-refresh list with a letter side bar and a checkbox on each
 * row. datas holds the displayed contacts and cardInfos the selected subset. Row clicks and the
 * select-all box keep cardInfos, the counter text and the adapter's shared isSelected map in step,
 * all keyed by data index. The side bar fades in when a touch scroll starts and fades out 1.3 s
 * after scrolling stops, driven by a delayed handler message. The header's right button turns each
 * selected contact into import form and sends them all in one request; on success the fragment
 * pops and notifies the previous fragment.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.business.businesscardholder.adapter.ContactsAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.HttpResponse;
import com.selsator.qijia.business.businesscardholder.manager.CardInfoManager;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.framework.base.PreFragmentFinishListener;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.CitySideBar;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 类描述:从通讯录导入联系人
 */
public class ImportFromContactsFragment extends SuperBaseLoadingFragment implements XListView.IXListViewListener {

	/**
	 * datas is the displayed list in sorted order; cardInfos holds the selected entries, which are
	 * the same objects that datas holds.
	 */
	private List<CardInfoNew> datas, cardInfos;
	private XListView xSwipeListView;
	private ContactsAdapter xSwipeAdapter;
	private CitySideBar sideBar;
	private Handler mHandler;
	/**
	 * indexes holds the distinct index keys in list order, or null when no contacts are loaded.
	 */
	private List<String> indexes, cardIds;
	private CheckBox selectAll;
	private TextView contacts;
	private boolean isStartAnimation = true;// 记录索引条动画开始与否

	private AlphaAnimation alphaAnimation, alphaAnimation_reverse;

	/**
	 * Stays true until the first fade-out runs; while it is true, every touch scroll makes the
	 * side bar visible and restarts the fade-in.
	 */
	private boolean isFirst = true;
	private PreFragmentFinishListener preFragmentFinishListener;
	private String cardIdsString = "";// 选中的名片ID

	public PreFragmentFinishListener getPreFragmentFinishListener() {
		return preFragmentFinishListener;
	}

	public void setPreFragmentFinishListener(
			PreFragmentFinishListener preFragmentFinishListener) {
		this.preFragmentFinishListener = preFragmentFinishListener;
	}

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_importfrom_contacts;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The lists exist before initView registers its listeners, so those listeners never see a
		// null datas.
		datas = new ArrayList<>();
		cardInfos = new ArrayList<>();
		// 索引条动画
		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);// 开始-结束值
		alphaAnimation.setDuration(100);
		alphaAnimation.setFillAfter(true); // 设置后，view会停留在动画的最后状态
		// The fade-in lasts 100 ms and the fade-out 200 ms; fill-after keeps the bar transparent
		// once the fade-out ends.
		alphaAnimation_reverse = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation_reverse.setDuration(200);
		alphaAnimation_reverse.setFillAfter(true);
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.close_x_selector);
		setHeadRightFuctionIcon(R.drawable.common_head_bingo);
		setHeadRightMoreIconVisiable(false);
		xSwipeListView = (XListView) view
				.findViewById(R.id.import_contacts_xswipelist);
		initEmptyLayout(xSwipeListView);
		setHeadTitle("从通讯录导入");
		setEmptyLayout(R.layout.common_no_result, "暂无通讯录数据");
		sideBar = (CitySideBar) view.findViewById(R.id.card_info_sidrbar);

		// Any message fades the bar out and re-arms the fade-in; the scroll listener sends and
		// removes only message 0.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				sideBar.startAnimation(alphaAnimation_reverse);
				isStartAnimation = true;
				isFirst = false;
				super.handleMessage(msg);
			}

		};

		selectAll = (CheckBox) view.findViewById(R.id.all_select);
		contacts = (TextView) view.findViewById(R.id.contacts_num);

		sideBar.setOnTouchingLetterChangedListener(new CitySideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps to the first contact whose pinyin starts with exactly the touched
				// character. The list row is one past the data index, the same offset as position
				// - 1 in item clicks. With no match the list stays where it is.
				char index = s.charAt(0);
				int pos = -1;
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).getName_pinyin().charAt(0) == index) {
						pos = i;
						break;
					}
				}
				if (pos != -1) {
					xSwipeListView.setSelection(pos + 1);
				}
			}
		});
		xSwipeListView.setPullRefreshEnable(true);
		xSwipeListView.setPullLoadEnable(false);
		xSwipeListView.setXListViewListener(this);

		xSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ContactsAdapter.ViewHolder viewHolder = (ContactsAdapter.ViewHolder) view.getTag();
				if (viewHolder != null) {
					// Toggles the row's checkbox and records the new state under the data index,
					// the same key that select-all uses.
					if (viewHolder.noteDelete != null) {
						viewHolder.noteDelete.toggle();
						ContactsAdapter.isSelected.put(position - 1,
								viewHolder.noteDelete.isChecked());
						if (viewHolder.noteDelete.isChecked()) {
							cardInfos.add(datas.get(position - 1));
						} else {
							// Deselecting removes the row's contact again, so cardInfos follows
							// the checkbox state.
							cardInfos.remove(datas.get(position - 1));
						}
					}
				}
				if (contacts != null) {
					// The counter shows "(n)" for n selected rows, so three checked rows give
					// "(3)", and it is blank at zero.
					if (cardInfos != null && cardInfos.size() == 0) {
						contacts.setText("");
					} else {
						contacts.setText("(" + cardInfos.size() + ")");
					}
				}

			}

		});

		xSwipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, the fade-out is posted 1300 ms later. Starting a touch
				// scroll removes that pending message, so the bar stays visible while the user
				// keeps scrolling.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mHandler.sendEmptyMessageDelayed(0, 1300);
				} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					mHandler.removeMessages(0);
					// Before any contacts are loaded, indexes is null, and the side bar is neither
					// filled nor shown.
					if (indexes == null || indexes.size() <= 0) {
						return;
					}
					String[] letters = new String[indexes.size()];
					for (int i = 0; i < indexes.size(); i++) {
						letters[i] = indexes.get(i);
					}
					CitySideBar.setLetters(letters);
					if (isFirst) {
						sideBar.setVisibility(View.VISIBLE);
						sideBar.startAnimation(alphaAnimation);
					} else {
						// After the first fade-out, this flag limits the fade-in to once per
						// visible period; the handler sets it again when the bar fades out.
						if (isStartAnimation) {
							sideBar.startAnimation(alphaAnimation);
							isStartAnimation = false;
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking marks every data index from 0 to size - 1 as selected and refills
				// cardInfos from all of datas; unchecking clears both. notifyDataSetChanged then
				// redraws the checkboxes from the map.
				if (isChecked) {
					contacts.setText("(" + datas.size() + ")");
					// 避免与之前单独选中的项重复
					cardInfos.clear();
					for (int i = 0; i < datas.size(); i++) {
						ContactsAdapter.isSelected.put(i, true);
						cardInfos.add(datas.get(i));
					}
				} else {
					for (int i = 0; i < datas.size(); i++) {
						ContactsAdapter.isSelected.put(i, false);
					}
					cardInfos.clear();
					contacts.setText("");
				}
				xSwipeAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		getDataFromSystemConstract();
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onLeftNavClick() {
		popToBack();
		super.onLeftNavClick();
	}

	@Override
	protected void onRightFunctionClick() {
		importCardInfo();
		super.onRightFunctionClick();
	}

	/**
	 * 从系统通讯录获取名片列表
	 */
	private void getDataFromSystemConstract() {
		final AsyncTask<Void, Void, Integer> async = new AsyncTask<Void, Void, Integer>() {

			private List<CardInfoNew> loaded;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("正在加载通讯录信息...");
			}

			@Override
			protected Integer doInBackground(Void... params) {

				// Result codes: 1 when contacts were read, 0 when none came back, and 2 when
				// reading threw. onPostExecute turns 0 and 2 into toasts.
				int result = 0;
				try {
					List<CardInfoNew> list = CardInfoManager
							.geContract(mAct);

					if (list != null && list.size() > 0) {
						// Handed to onPostExecute, which refills datas on the UI thread; it is only
						// cleared when a non-empty result arrives, so a failed or empty reload keeps
						// the old contacts.
						loaded = list;
						result = 1;
					} else {
						result = 0;
					}
				} catch (Exception e) {
					result = 2;
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// Ends the refresh header and the loading dialog in every outcome, errors
				// included.
				xSwipeListView.stopRefresh();
				dismissProgressDialog();
				if (loaded != null) {
					if (datas != null && datas.size() > 0) {
						datas.clear();
					}
					datas.addAll(loaded);
				}
				// Sorting and indexing run even when nothing was loaded, so a failed refresh
				// re-sorts and re-indexes the old contacts. initFirstLetter also reorders datas so
				// that non-letter entries follow letter entries.
				sortList(datas);
				indexes = initFirstLetter(datas);
				// A new adapter is built on every load and replaces the previous one on the list.
				xSwipeAdapter = new ContactsAdapter(datas, mAct);
				xSwipeListView.setAdapter(xSwipeAdapter);
				if (indexes != null && indexes.size() > 0) {
					String[] letters = new String[indexes.size()];
					for (int i = 0; i < indexes.size(); i++) {
						letters[i] = indexes.get(i);
					}
					CitySideBar.setLetters(letters);
				}

				if (result == 2) {
					showToast("加载通讯录信息失败，请检查系统权限设置!");
				} else if (result == 0) {
					showToast("通讯录为空!");
				}
			}
		};
		async.executeAllowingLoss();

	}

	/**
	 * 导入名片信息
	 */
	private void importCardInfo() {
		final ArrayList<CardInfoNew> upCardInfos = new ArrayList<CardInfoNew>();
		if (cardInfos != null && cardInfos.size() > 0) {
			// Each list field is written as a JSON string into its single-value field only when
			// the list is non-empty, so an empty list leaves the old value. This changes the same
			// objects that datas shows.
			for (CardInfoNew cardInfoNew : cardInfos) {
				ArrayList<String> emails = cardInfoNew.getEmailList();
				if (emails != null && emails.size() > 0) {
					cardInfoNew.setEmail(EntPlusJsonParser.toJsonStr(emails));
				}
				ArrayList<String> mobile = cardInfoNew.getMobileList();
				if (mobile != null && mobile.size() > 0) {
					cardInfoNew.setMobile(EntPlusJsonParser.toJsonStr(mobile));
				}
				ArrayList<String> telephone = cardInfoNew.getTelephoneList();
				if (telephone != null && telephone.size() > 0) {
					cardInfoNew.setTelephone(EntPlusJsonParser.toJsonStr(telephone));
				}
				ArrayList<String> address = cardInfoNew.getAddressList();
				if (address != null && address.size() > 0) {
					cardInfoNew.setAddress(EntPlusJsonParser.toJsonStr(address));
				}
				ArrayList<String> position = cardInfoNew.getPositionList();
				if (position != null && position.size() > 0) {
					cardInfoNew.setPosition(EntPlusJsonParser.toJsonStr(position));
				}
				ArrayList<String> website = cardInfoNew.getWebsiteList();
				if (website != null && website.size() > 0) {
					cardInfoNew.setWebsite(EntPlusJsonParser.toJsonStr(website));
				}
				addUserId(cardInfoNew);
				upCardInfos.add(cardInfoNew);
			}
		
		
			if (upCardInfos.size() > 0) {
				Request request = RequestMaker.getInstance().getImportInfoRequest("2", upCardInfos);
				getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {

					@Override
					public void onPreExecute() {
						showProgressDialog("正在导入...");
					}
					@Override
					public void onComplete(NoDataResponse result, String jsonResultStr) {
						dismissProgressDialog();
						// A non-null body is parsed as HttpResponse. respCode 0 shows the count,
						// for example "已导入联系人5" for five contacts, then closes the fragment and
						// notifies the listener. Any other code shows no message, and a null body
						// shows the failure toast.
						if (jsonResultStr != null) {
							HttpResponse httpResponse = JSON.parseObject(jsonResultStr, HttpResponse.class);
							if(httpResponse.getRespCode()==0){
								showToast("已导入联系人" + upCardInfos.size());
								popToBack();
								if (preFragmentFinishListener != null) {
									preFragmentFinishListener.OnPreFragmentFinish();
								}
							}		
							}else{
							showToast("导入失败");
						}
					
				
				
					}
				});
			} else {
				showToast("至少选择一项");
			}
		} else {
			showToast("至少选中一个名片");
		}
		
		
	}

	private void addUserId(CardInfoNew cardInfoNew) {
		// The user id stays unset when no user info is stored.
		LoginResponse.UserInfo userInfo = getApplication().getUserInfo();
		if (userInfo != null) {
			String userId = userInfo.getUserId();
			cardInfoNew.setUserId(userId);
		}
		
	}

	/**
	 * A-Z排序
	 * 
	 * @param list
	 */
	private void sortList(List<CardInfoNew> list) {
		// Orders by the upper-cased first character of the pinyin only. Empty pinyin is first
		// replaced with "#" so that charAt(0) is safe, and "#" (35) sorts before "A" (65). Equal
		// first letters compare as 0 and Collections.sort is stable, so "li" and "Liu" keep their
		// loaded order.
		if (list != null && list.size() > 1) {
			Collections.sort(list, new Comparator<CardInfoNew>() {

				@Override
				public int compare(CardInfoNew lhs, CardInfoNew rhs) {

					int flag = 0;
					if (StringUtil.isEmpty(lhs.getName_pinyin())) {
						lhs.setName_pinyin("#");
					}
					if (StringUtil.isEmpty(rhs.getName_pinyin())) {
						rhs.setName_pinyin("#");
					}
					if (lhs.getName_pinyin().toUpperCase().charAt(0) > rhs.getName_pinyin().toUpperCase().charAt(0)) {
						flag = 1;
					} else if (lhs.getName_pinyin().toUpperCase().charAt(0) < rhs.getName_pinyin().toUpperCase()
							.charAt(0)) {
						flag = -1;
					} else {
						flag = 0;
					}
					return flag;
				}
			});
		}
	}

	/**
	 * 去除重复字母
	 * 
	 * @param list
	 */
	private List<String> initFirstLetter(List<CardInfoNew> list) {
		List<String> indexes = new ArrayList<String>();
		// Returns null rather than an empty list for empty input; callers check for it before
		// building the side bar letters.
		if (list == null || list.size() <= 0) {
			return null;
		}
		ArrayList<CardInfoNew> listLetter = new ArrayList<CardInfoNew>();// 字母         
		ArrayList<CardInfoNew> listSymbol = new ArrayList<CardInfoNew>();// 符号
		// This split keeps order within each part. Entries whose pinyin starts with a letter stay
		// in sorted order and all others move to the end, so entries given "#" by the sort end up
		// last.
		for (CardInfoNew cardInfoNew : list) {
			String pinyin = cardInfoNew.getName_pinyin();
			if (TextUtils.isEmpty(pinyin) || !String.valueOf(pinyin.charAt(0)).matches("[A-Za-z]")) {
				listSymbol.add(cardInfoNew);
				continue;
			}
			listLetter.add(cardInfoNew);
			
		}
		list.clear();
		list.addAll(listLetter);
		list.addAll(listSymbol);
		String oldLetter = "";
		for (int i = 0; i < list.size(); i++) {
			CardInfoNew cardInfoNew = list.get(i);
			String firstLetter = cardInfoNew.getName_pinyin();
			if (TextUtils.isEmpty(firstLetter)) {
				firstLetter = "#";
				cardInfoNew.setName(firstLetter);
			}
			// The index key is the raw first character, with digits and other non-letters turned
			// into "#" and written back to the pinyin, so "3com" becomes "#". Letter case is kept,
			// so "a" and "A" are different keys.
			firstLetter = firstLetter.substring(0, 1);
			if (firstLetter.matches("[0-9]")) {
				firstLetter = "#";
				cardInfoNew.setName_pinyin(firstLetter);
			}
			char firstStr = firstLetter.charAt(0);
			if (!String.valueOf(firstStr).matches("[A-Za-z]")) {
				firstLetter = "#";
				cardInfoNew.setName_pinyin(firstLetter);
			}
			// Runs of equal keys collapse to one, so the keys A, A, B, #, # give [A, B, #].
			if (!oldLetter.equals(firstLetter)) {
				indexes.add(firstLetter);
				oldLetter = firstLetter;
			}
		}
		return indexes;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the contacts; load-more is turned off in initView.
		getDataFromSystemConstract();
	}

	@Override
	public void onLoadMore() {

	}

}
