/*
 * Shows the user's cards as an alphabetical list with a letter side bar, where each row can be
 * checked. The chosen cards are then sent to a group as members, or, when the isFrom argument is
 * 1, imported with the company name and lcid taken from the arguments. Arguments are read first,
 * then views and listeners are wired, then getCardInfo loads the list. Its callback sorts and
 * groups datas and builds indexes, which the side bar and the scroll handler both read. Row clicks
 * keep cardIds and cardInfos in step with the checked rows, and the right header icon turns that
 * selection into the network call.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.adapter.AddMemberAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoResponse;
import com.selsator.qijia.business.businesscardholder.bean.HttpResponse;
import com.selsator.qijia.business.businesscardholder.dao.CardInfoDao;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.framework.base.PreFragmentFinishListener;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.utils.TransToPinYin;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.CitySideBar;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加成员页面
 */
public class AddMemberFragment extends SuperBaseLoadingFragment implements
		XListView.IXListViewListener {
	/**
	 * Index letters in list order, one per run of equal first letters; null when the list is
	 * empty, so every reader checks for null first.
	 */
	private List<String> indexes;
	private AddMemberAdapter xSwipeListAdapter;
	private XListView xSwipeListView;
	private CitySideBar sideBar;
	private Handler mHandler;
	private LinearLayout layoutSearch;
	/**
	 * Cards shown in the list, in display order; a list position is treated as one past the index
	 * into this list, both when selecting and when clicking.
	 */
	private ArrayList<CardInfoNew> datas;
	private String groupId;
	/**
	 * Ids of the checked cards in click order; joined into cardIdsString when the right icon is
	 * pressed.
	 */
	private List<String> cardIds;
	private AlphaAnimation alphaAnimation;
	private AlphaAnimation alphaAnimation_reverse;
	private String currentGroup = "";
	private int isFrom = 0;// 0 =: 添加成员, 1：从名片夹导入
	/**
	 * True while the side bar is faded out, so the fade-in runs once per drag instead of on every
	 * touch-scroll event; the hide handler sets it back.
	 */
	private boolean isStartAnimation = true;
	/**
	 * True until the first fade-out; only the first fade-in also switches the side bar to VISIBLE.
	 */
	private boolean isFirst = true;
	private String cardIdsString = "";
	/**
	 * The checked cards themselves, kept alongside cardIds; import reads these objects rather than
	 * the ids.
	 */
	private List<CardInfoNew> cardInfos;
	private String lcid = "";
	private String companyName = "";
	private CardInfoNew selfCard;

	private LinearLayout ll_no_results;

	private PreFragmentFinishListener preFragmentFinishListener;

	public PreFragmentFinishListener getPreFragmentFinishListener() {
		return preFragmentFinishListener;
	}

	public void setPreFragmentFinishListener(
			PreFragmentFinishListener preFragmentFinishListener) {
		this.preFragmentFinishListener = preFragmentFinishListener;
	}

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_addmember;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Every key is read straight from the bundle, so this page needs arguments; the values are
		// kept for the page's whole life.
		groupId = getArguments().getString("groupId");
		isFrom = getArguments().getInt("isFrom");
		lcid = getArguments().getString("lcid");
		companyName = getArguments().getString("companyName");
		cardIds = new ArrayList<String>();
		datas = new ArrayList<CardInfoNew>();
		cardInfos = new ArrayList<CardInfoNew>();
		// fillAfter keeps each animation's end alpha, so after the 200 ms fade-out the side bar
		// stays invisible while still VISIBLE, and only the 100 ms fade-in shows it again.
		alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(100);
		alphaAnimation.setFillAfter(true);
		alphaAnimation_reverse = new AlphaAnimation(1f, 0f);
		alphaAnimation_reverse.setDuration(200);
		alphaAnimation_reverse.setFillAfter(true);
		currentGroup = getArguments().getString("currentGroup");
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIconVisiable(true);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightFuctionIconVisiable(true);
		setHeadRightFuctionIcon(R.drawable.common_head_bingo);
		setHeadRightMoreIconVisiable(false);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		if (isFrom == 1) {// 导入
			setHeadTitle("从名片夹导入");
		} else {
			setHeadTitle("添加成员");
		}
		setHeadTitleColor(Color.BLACK);
		layoutSearch = (LinearLayout) view.findViewById(R.id.layout_search);
		xSwipeListView = (XListView) view
				.findViewById(R.id.groupdetail_xswipelist);
		ll_no_results = (LinearLayout) view.findViewById(R.id.ll_no_results);
		xSwipeListView.setEmptyView(ll_no_results);

		sideBar = (CitySideBar) view.findViewById(R.id.groupdetail_sidrbar);

		// Message 0 from the scroll listener hides the side bar; it is posted with a delay when
		// scrolling stops and removed when a new drag starts.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				sideBar.startAnimation(alphaAnimation_reverse);
				isStartAnimation = true;
				isFirst = false;
				super.handleMessage(msg);
			}
		};

		sideBar.setOnTouchingLetterChangedListener(new CitySideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {

						// Finds the first row whose pinyin starts with the touched letter; "#"
						// matches too, because initFirstLetter stores "#" for non-letter pinyin.
						// Example: touching B with rows An, Ai, Bo finds data index 2 and selects
						// list position 3.
						char c = s.charAt(0);
						int pos = -1;
						for (int i = 0; i < datas.size(); i++) {
							char c1 = datas.get(i).getName_pinyin().charAt(0);
							if (c1 == c) {
								pos = i;
								break;
							}
						}

						if (pos != -1) {
							xSwipeListView.setSelection(pos + 1);
						}

					}
				});

		layoutSearch.setOnClickListener(this);
		xSwipeListView.setPullRefreshEnable(false);
		xSwipeListView.setPullLoadEnable(false);
		xSwipeListView.setXListViewListener(this);
		xSwipeListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Checking toggles the row's box and stores the state in the adapter
						// class's isSelected map under the data index. It then adds or removes the
						// card in both selection lists, so they stay in step. Remove works by
						// equals, so it drops the first matching id and card.
						AddMemberAdapter.ViewHolder holder = (AddMemberAdapter.ViewHolder) view
								.getTag();
						if (holder != null) {
							if (holder.noteDelete != null) {
								holder.noteDelete.toggle();
								AddMemberAdapter.isSelected.put(position - 1,
										holder.noteDelete.isChecked());
								if (holder.noteDelete.isChecked()) {
									cardIds.add(datas.get(position - 1).getId());
									cardInfos.add(datas.get(position - 1));
								} else {
									cardIds.remove(datas.get(position - 1)
											.getId());
									cardInfos.remove(datas.get(position - 1));
								}
							}
						}
					}
				});
		xSwipeListView
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

						// Idle starts the 1300 ms hide timer, and a new drag cancels it and fades
						// the side bar in, so the bar shows only during scrolling and shortly
						// after.
						if (scrollState == SCROLL_STATE_IDLE) {
							mHandler.sendEmptyMessageDelayed(0, 1300);

						} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
							mHandler.removeMessages(0);
							if (indexes != null && indexes.size() > 0) {
								String[] letters = new String[indexes.size()];
								for (int i = 0; i < indexes.size(); i++) {
									letters[i] = indexes.get(i);
								}
								// Letters go through a static setter on the side bar class, so the
								// array is set again before each showing.
								CitySideBar.setLetters(letters);
								if (isFirst == true) {
									sideBar.setVisibility(View.VISIBLE);
									sideBar.startAnimation(alphaAnimation);
								} else {
									if (isStartAnimation) {
										sideBar.startAnimation(alphaAnimation);
										isStartAnimation = false;
									}
								}
							}
						}

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		getCardInfo();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_search:
			Bundle bundle = new Bundle();
			bundle.putInt("searchType", 1);
			// The whole loaded list goes to the search page as a serializable extra; 200 is the
			// request code for its result.
			bundle.putSerializable("groupInfoNews", datas);
			openPageForResult(CardInfoSearchFragment.class.getName(), bundle,
					SuperBaseFragment.Anim.fade, 200);
			break;

		}
	}

	@Override
	protected void onLeftNavClick() {
		popToBack();
		super.onLeftNavClick();
	}

	@Override
	protected void onRightFunctionClick() {
		// Builds the comma-joined id string for addMember; ids a, b, c give "a,b,c", and a single
		// id gives the id alone. With nothing selected the old value stays, but the empty checks
		// below return before any request.
		if (cardIds.size() > 0) {
			if (cardIds.size() == 1) {
				this.cardIdsString = cardIds.get(0);
			} else {
				this.cardIdsString = "";
				for (int i = 0; i < cardIds.size(); i++) {
					if (i == cardIds.size() - 1) {
						this.cardIdsString = cardIdsString + cardIds.get(i);
					} else {
						this.cardIdsString = cardIdsString + cardIds.get(i)
								+ ",";
					}
				}
			}
		}

		// Import sends the selected card objects, while adding members sends only the id string
		// built above.
		if (isFrom == 1) {// 从名片夹导入
			if (cardIds.size() == 0) {
				showToast("至少选中一个名片");
				return;
			} else {
				importCardInfo();
			}
		} else {// 添加成员
			if (cardIds.size() == 0) {// 添加成员
				showToast("请至少选择一项");
				return;
			} else {
				addMember();
			}
		}
		super.onRightFunctionClick();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	protected void getCardInfo() {
		// Caching is enabled for this request. The callback parses resultString itself instead of
		// using the typed result.
		Request request = RequestMaker.getInstance().getCardInfoRequest("4");
		request.setCache(true);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoResponse>() {

			@Override
			public void onComplete(CardInfoResponse result, String resultString) {
				dismissProgressDialog();
				JSONObject jsonObject;
				try {
					if (resultString != null) {

						jsonObject = new JSONObject(resultString);
						if (jsonObject.optInt("respCode") == 0) {
							JSONObject data = jsonObject.optJSONObject("data");
							// This local cardInfos hides the field of the same name, so a reload
							// never touches the selection list.
							List<CardInfoNew> cardInfos = JSON.parseArray(
									data.optString("cards"), CardInfoNew.class);
							selfCard = JSON.parseObject(data.optString("selfCard"), CardInfoNew.class);
							// datas is refilled in place and then gets a new adapter. sortList
							// must run before initFirstLetter, because the index builder adds a
							// letter only when it differs from the previous row's.
							if (datas.size() != 0) {
								datas.clear();
							}
							datas.addAll(cardInfos);
							sortList(datas);
							indexes = initFirstLetter(datas);

							xSwipeListAdapter = new AddMemberAdapter(datas,
									mAct);
							xSwipeListView.setAdapter(xSwipeListAdapter);
							if (indexes != null && indexes.size() > 0) {
								String[] letters = new String[indexes.size()];
								for (int i = 0; i < indexes.size(); i++) {
									letters[i] = indexes.get(i);
								}
								CitySideBar.setLetters(letters);
							}
						} else {
							showToast(jsonObject.optString("respDesc"));
						}
					} else {
						showToast("加载名片失败!");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onPreExecute() {
				showProgressDialog();
			}
		});
	}

	/** 添加成员 **/
	private void addMember() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The server gets the group id and the comma-joined ids that onRightFunctionClick must
		// have built into cardIdsString before this runs.
		paramsMap.put("groupId", groupId);
		paramsMap.put("cardIds", cardIdsString);
		Request request = new Request(ApiDefinition.ADDMEMBER_TOGROUP,
				paramsMap, HttpResponse.class);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {

			@Override
			public void onComplete(HttpResponse result, String resultString) {
				dismissProgressDialog();
				HttpResponse result1 = JSON.parseObject(resultString,
						HttpResponse.class);
				if (result1 != null) {
					if (result1.getRespCode() == 0) {
						popToBack();
						// A non-empty currentGroup from the arguments is passed back so the
						// previous page can refresh that group; otherwise the no-argument callback
						// is used. Both are skipped when no listener was set.
						if (!StringUtil.isEmpty(currentGroup)) {
							if (preFragmentFinishListener != null) {
								preFragmentFinishListener
										.OnPreFragmentFinish(currentGroup);
							}
						} else {
							if (preFragmentFinishListener != null) {
								preFragmentFinishListener
										.OnPreFragmentFinish();
							}
						}
					} else {
						showToast(result1.getRespDesc());
					}
				} else {
					showToast("添加成员失败");
				}
			}

			@Override
			public void onPreExecute() {
				showProgressDialog();
			}
		});
	}

	/** 保存名片夹数据到本地数据库 **/
	private void saveCardInfoToLocal(final ArrayList<CardInfoNew> cardInfos) {
		// Replaces the whole local card table on a plain background thread by deleting all rows
		// and then inserting the given cards. A DbException is printed and leaves the table as the
		// failed step left it.
		final CardInfoDao cardInfoDao = new CardInfoDao(mAct);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					cardInfoDao.deleteAll();
					cardInfoDao.insertToDB(cardInfos);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 从本地数据库获取名片数据 **/
	private void getDataFromLocalDB() {
		final CardInfoDao cardInfoDao = new CardInfoDao(mAct);
		AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// Reads every stored card into datas on the background side. The result is
					// false when the read throws or returns null, and onPostExecute does nothing
					// with it.
					datas = (ArrayList<CardInfoNew>) cardInfoDao.findAll();
					return datas == null ? false : true;
				} catch (DbException e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
			}
		};

		asyncTask.execute();
	}

	/**
	 * 按照字母进行排序
	 * 
	 * @param list
	 */
	private void sortList(List<CardInfoNew> list) {

		// Orders cards by first pinyin letter. Ties go to the pinyin of the name's first
		// character, compared letter by letter up to the fourth, with the shorter spelling first
		// when one is a prefix of the other. Example: "a" against "ai" gives -1 on length; "an"
		// against "ai" gives 1 because n comes after i. Keys equal in their first four letters
		// compare as 0.
		Collections.sort(list, new Comparator<CardInfoNew>() {

			@Override
			public int compare(CardInfoNew lhs, CardInfoNew rhs) {
				int result = 0;

				if (lhs.firstPinyinLetter() > rhs.firstPinyinLetter()) {
					result = 1;
					return result;
				} else if (lhs.firstPinyinLetter() < rhs.firstPinyinLetter()) {
					result = -1;
					return result;
				}

				// 第一个字母相同或不是字母的情况

				String key_lhs = TransToPinYin.getInstance().convert(
						lhs.getName().charAt(0) + ""); // 获取拼音
				String key_rhs = TransToPinYin.getInstance().convert(
						rhs.getName().charAt(0) + "");

				// 第一个中文转成拼音后的长度大于1,第二个中文转成拼音后的长度等于1的情况
				if (key_lhs.length() > 1 && key_rhs.length() == 1) {
					result = 1;
					return result;
				} else if (key_lhs.length() == 1 && key_rhs.length() > 1) {
					result = -1;
					return result;
				} else if (key_lhs.length() == 1 && key_rhs.length() == 1) {
					return result;
				}

				// 两个中文转成拼音后的长度都大于1的情况
				if (key_lhs.length() > 1 && key_rhs.length() > 1) {

					if (key_lhs.charAt(1) > key_rhs.charAt(1)) {
						result = 1;
						return result;
					} else if (key_lhs.charAt(1) < key_rhs.charAt(1)) {
						result = -1;
						return result;
					}

					// 第二个字母相同或不是字母的情况

					// 第一个中文转成拼音后的长度大于2,第二个中文转成拼音后的长度等于2的情况
					if (key_lhs.length() > 2 && key_rhs.length() == 2) {
						result = 1;
						return result;
					} else if (key_lhs.length() == 2 && key_rhs.length() > 2) {
						result = -1;
						return result;
					} else if (key_lhs.length() == 2 && key_rhs.length() == 2) {
						return result;
					}

					// 两个中文转成拼音后的长度都大于2的情况
					if (key_lhs.length() > 2 && key_rhs.length() > 2) {

						if (key_lhs.charAt(2) > key_rhs.charAt(2)) {
							result = 1;
							return result;
						} else if (key_lhs.charAt(2) < key_rhs.charAt(2)) {
							result = -1;
							return result;
						}

						// 第三个字母相同或不是字母的情况

						// 第一个中文转成拼音后的长度大于3,第二个中文转成拼音后的长度等于3的情况
						if (key_lhs.length() > 3 && key_rhs.length() == 3) {
							result = 1;
							return result;
						} else if (key_lhs.length() == 3
								&& key_rhs.length() > 3) {
							result = -1;
							return result;
						} else if (key_lhs.length() == 3
								&& key_rhs.length() == 3) {
							return result;
						}

						// 两个中文转成拼音后的长度都大于3的情况
						if (key_lhs.length() > 3 && key_rhs.length() > 3) {

							if (key_lhs.charAt(3) > key_rhs.charAt(3)) {
								result = 1;
								return result;
							} else if (key_lhs.charAt(3) < key_rhs.charAt(3)) {
								result = -1;
								return result;
							}

							// 第四个字母相同或不是字母的情况
							// 前4个字母以后的都视为相同
							return result;
						}
					}
				}
				return result;
			}
		});
	}

	/**
	 * sidebar中插入字母
	 * 
	 * @param datas
	 */
	private List<String> initFirstLetter(List<CardInfoNew> datas) {
		List<String> indexes = new ArrayList<String>();
		// Returns null rather than an empty list when there are no cards, which is why callers
		// test for null.
		if (datas == null || datas.size() <= 0)
			return null;
		ArrayList<CardInfoNew> list_zh = new ArrayList<CardInfoNew>();
		ArrayList<CardInfoNew> list_none_zh = new ArrayList<CardInfoNew>();
		for (CardInfoNew bean : datas) {
			// This runs before the "#" rewrite below, so an empty pinyin counts as "#" here.
			char pinyin = bean.firstPinyinLetter();
			if (!String.valueOf(pinyin).matches("[A-Za-z]")) {
				list_none_zh.add(bean);
			} else {
				list_zh.add(bean);
			}
		}
		// Moves cards that start with a letter ahead of the rest and keeps the sort order inside
		// each part, so all "#" rows form one run at the bottom.
		datas.clear();
		datas.addAll(list_zh);
		datas.addAll(list_none_zh);

		String oldLetter = "";
		for (int i = 0; i < datas.size(); i++) {
			CardInfoNew model = datas.get(i);
			String letter = model.getName_pinyin();
			if (TextUtils.isEmpty(letter)) {
				letter = "#";
				model.setName(letter);
			}
			// A row whose pinyin starts with anything but a letter gets "#" as its stored pinyin,
			// so the side bar lookup and the index letter agree. "1" is caught by the digit check
			// and "1abc" by the first-character check.
			if (letter.matches("[0-9]")) {
				letter = "#";
				model.setName_pinyin(letter);
			}
			char cl = letter.substring(0, 1).charAt(0);
			if (!String.valueOf(cl).matches("[A-Za-z]")) {
				letter = "#";
				model.setName_pinyin(letter);
			}
			// An index letter is added each time the first letter changes between neighbours.
			// This yields one entry per group only because the list is already grouped, for
			// example An,Ai,Bo,# gives [A, B, #].
			letter = letter.substring(0, 1);
			if (!oldLetter.equals(letter)) {
				indexes.add(letter);
				oldLetter = letter;
			}

		}

		return indexes;
	}

	private void importCardInfo() {
		final ArrayList<CardInfoNew> cardInfoNews = new ArrayList<CardInfoNew>();

		// Each selected card is changed in place. List fields are stored as JSON strings, and a
		// first company entry is created if missing. That entry is then overwritten with this
		// page's company name and lcid and has its logo cleared, and the current user id is
		// attached. These are the same objects shown in datas.
		if (cardInfos != null && cardInfos.size() > 0) {
			for (CardInfoNew item : cardInfos) {

				ArrayList<String> emailList = item.getEmailList();
				if (emailList != null && emailList.size() > 0) {
					item.setEmail(EntPlusJsonParser.toJsonStr(emailList));
				}

				ArrayList<String> mobileList = item.getMobileList();
				if (mobileList != null && mobileList.size() > 0) {
					item.setMobile(EntPlusJsonParser.toJsonStr(mobileList));
				}

				ArrayList<String> telephoneList = item.getTelephoneList();
				if (telephoneList != null && telephoneList.size() > 0) {
					item.setTelephone(EntPlusJsonParser
							.toJsonStr(telephoneList));
				}

				ArrayList<CardCompanyInfo> companies = item.getEntList();
				if (companies == null) {
					companies = new ArrayList<CardCompanyInfo>();
					item.setEntList(companies);
				}
				CardCompanyInfo cardCompanyInfo;
				if (companies.size() == 0) {
					cardCompanyInfo = new CardCompanyInfo();
					companies.add(cardCompanyInfo);
				} else {
					cardCompanyInfo = companies.get(0);
				}
				cardCompanyInfo.setCompanyName(companyName);
				cardCompanyInfo.setLcid(lcid);
				cardCompanyInfo.setCompanyLogo(null);
				cardInfoNews.add(item);
				addUserId(item);
			}
			// 确认对话框
			this.showMutiDialog("确定", "取消", "您确定要修改联系人的企业名称吗", new DialogBuilder.ClickCallbak() {

				@Override
				public void onConfirm() {
					if (cardInfoNews.size() > 0) {
						Request request = RequestMaker.getInstance()
								.getImportFromCardInfoRequest("2", cardInfoNews);
						getNetWorkData(request,
								new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {

									@Override
									public void onPreExecute() {
										showProgressDialog("正在导入...");

									}

									@Override
									public void onComplete(
											NoDataResponse result,
											String resultString) {
										dismissProgressDialog();
										HttpResponse httpResponse = JSON
												.parseObject(resultString,
														HttpResponse.class);
										if (httpResponse != null) {
											// On success the card refresh and IKonwPeople refresh
											// broadcasts go out before the page closes and the
											// listener is told.
											if (httpResponse.getRespCode() == 0) {
												// 发出通知, 更新名片详情
												Utils.broadcastRefreshCardInfo();
												Utils.broadcastRefreshIKonwPeople();
												
												showToast("导入成功");
												
												popToBack();
												if (preFragmentFinishListener != null) {
													preFragmentFinishListener
															.OnPreFragmentFinish();
												}
											}
										} else {
											showToast("导入失败");
										}
									}
								});
					} else {
						showToast("至少选择一项");
					}
				}

				@Override
				public void onCancle() {

				}

			}, true);
		}
	}

	
	private void addUserId(CardInfoNew item) {
		getApplication();
		// Uses the signed-in user kept by the application; when none is stored, the card's user id
		// is left unchanged.
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		if (userInfo != null) {
			String userId = userInfo.getUserId();
			item.setUserId(userId);
		}
	}

	private void addCompanyInfo(CardInfoNew item) {
		// A new company entry is appended only when both lcid and companyName are non-empty;
		// existing entries are kept.
		if (!TextUtils.isEmpty(lcid) && !TextUtils.isEmpty(companyName)) {
			CardCompanyInfo companyInfo = new CardCompanyInfo();
			companyInfo.setLcid(lcid);
			companyInfo.setCompanyName(companyName);
			item.getEntList().add(companyInfo);
		}
	}
}
