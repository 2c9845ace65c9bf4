/*
 * Shows the cards in one group as an alphabetised swipe list with a letter side bar, and lets the
 * user remove members, add members or delete the group. The group comes from the fragment
 * arguments, and its embedded card JSON fills datas at once. getCardsInGroup then replaces datas
 * from the server, saves a copy to the local database, sorts it by initial, builds the side-bar
 * letters and first-row positions, and installs a fresh adapter. If the reply parses to null, the
 * rows are read from the local database and go through the same steps. Remove mode is driven by
 * isChecked and isOnDeleteState, and selected ids collect in cardIds and the adapter's shared
 * isSelected map.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.business.businesscardholder.adapter.OperateGroupAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.Group;
import com.selsator.qijia.business.businesscardholder.bean.HttpResponse;
import com.selsator.qijia.business.businesscardholder.dao.CardInfoDao;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.framework.base.PreFragmentFinishListener;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.CitySideBar;
import com.selsator.qijia.widget.xswipelistview.SwipeMenu;
import com.selsator.qijia.widget.xswipelistview.SwipeMenuCreator;
import com.selsator.qijia.widget.xswipelistview.SwipeMenuItem;
import com.selsator.qijia.widget.xswipelistview.XListView;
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
 * Serves as the pull-to-refresh listener of its own list and as the finish listener of the
 * AddMemberFragment pages it opens, so returning from an add page triggers a refetch.
 */
public class GroupDetailFragment extends SuperBaseLoadingFragment implements
		XListView.IXListViewListener, PreFragmentFinishListener {
	private LinearLayout layoutSearch;
	private CitySideBar sideBar;
	private XListView xSwipeListView;
	private OperateGroupAdapter xSwipeListAdapter;
	private Group group;
	private RelativeLayout layout_operateGroup;
	private Button btn_addMem, btn_removeMem, btn_deleteGroup;
	/**
	 * True while remove mode is on; row taps then toggle a selection instead of opening the card.
	 */
	private boolean isOnDeleteState = false;
	private RelativeLayout layout_nondata;
	private ArrayList<CardInfoNew> datas;
	/**
	 * Ids of the cards ticked in remove mode, in tap order; they are joined into one
	 * comma-separated request parameter.
	 */
	private List<String> cardIds;
	/**
	 * Row count from the first successful fetch; it stays -1 until a fetch succeeds.
	 */
	private int oldSize = -1;
	/**
	 * Distinct initials in list order, handed to the side bar; null when datas is empty.
	 */
	private List<String> indexes;
	private boolean isFirstGetData = true;
	/**
	 * Index of the first row for each distinct upper-cased initial, rebuilt on every load.
	 */
	private List<Integer> positions = new ArrayList<>();
	private Handler mHandler;
	/**
	 * isStartAnimation lets the fade-in start once per fade-out cycle, and isFirst marks that the
	 * bar has never faded out yet.
	 */
	private boolean isStartAnimation = true;
	private AlphaAnimation alphaAnimation,alphaAnimation_reverse;
	private boolean isFirst = true;
	
	public PreFragmentFinishListener getPreFragmentFinishListener() {
		return preFragmentFinishListener;
	}

	public void setPreFragmentFinishListener(
			PreFragmentFinishListener preFragmentFinishListener) {
		this.preFragmentFinishListener = preFragmentFinishListener;
	}

	/**
	 * Flags for getCardsInGroup: REFRESH shows a progress dialog first, and DELETE adds the
	 * post-removal reset and toast.
	 */
	private final int DELETE = 0, REFRESH = 1;
	/**
	 * Told when the group has been deleted on the server, so the page below can react.
	 */
	private PreFragmentFinishListener preFragmentFinishListener;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_groupdetail;
	}

	@Override
	public void dealLogicBeforeInitView() {
		group = (Group) getArguments().get("group");
		datas = new ArrayList<>();
		// Seeds the rows from the card JSON carried by the group, so datas is filled before the
		// first network reply arrives.
		if(!StringUtil.isEmpty(group.getCards())){
			datas.addAll(JSON.parseArray(group.getCards(), CardInfoNew.class));
		}
		cardIds = new ArrayList<>();
		
		// The fade-in lasts 100 ms and the fade-out 200 ms; setFillAfter keeps the end alpha, so
		// the bar stays transparent after fading while its visibility stays VISIBLE.
		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(100);
		alphaAnimation.setFillAfter(true);
		
		alphaAnimation_reverse = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation_reverse.setDuration(200);
		alphaAnimation_reverse.setFillAfter(true);
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIconVisiable(true);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		// The title starts with the group's stored count and is later rewritten with datas.size()
		// after each successful fetch.
		setHeadTitle(group.getName() + "(" + group.getCount() + ")");
		setHeadTitleColor(Color.BLACK);
		layout_nondata = (RelativeLayout) view.findViewById(R.id.layout_nondata);
		layoutSearch = (LinearLayout) view.findViewById(R.id.layout_search);
		xSwipeListView = (XListView) view
				.findViewById(R.id.groupdetail_xswipelist);
		sideBar = (CitySideBar) view.findViewById(R.id.groupdetail_sidrbar);

		Button btn_addmember = (Button) view
				.findViewById(R.id.btn_addmember_togroup);
		btn_addmember.setOnClickListener(this);
		
		// Runs on the thread that builds the view; the delayed message sent when scrolling stops
		// fades the bar out and re-arms the fade-in for the next scroll.
		mHandler = new Handler(){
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
				// Looks for the first row whose stored pinyin starts with exactly this character;
				// for example, "W" with pinyin ["li","lu","W..."] gives position 2.
				char firstLetter = s.charAt(0);
				int position = -1;
				 for (int i = 0; i < datas.size(); i++) {
					if(datas.get(i).getName_pinyin().charAt(0) == firstLetter){
						position = i;
						break;
					}
				}
				 if(position != -1){
					 // List positions run one ahead of indexes into datas, so row 2 is selected as
					 // 3; nothing happens when no row matches.
					 xSwipeListView.setSelection(position + 1);	 
				 }
			}
		});

		layout_operateGroup = (RelativeLayout) view
				.findViewById(R.id.layout_operateGroup);
		btn_addMem = (Button) view.findViewById(R.id.add_memer);
		btn_removeMem = (Button) view.findViewById(R.id.remove_memer);
		btn_deleteGroup = (Button) view.findViewById(R.id.delete_group);

		layoutSearch.setOnClickListener(this);
		btn_addMem.setOnClickListener(this);
		btn_removeMem.setOnClickListener(this);
		btn_deleteGroup.setOnClickListener(this);
		// Each row gets a single 90 dp swipe button, which is why only menu index 0 is handled
		// below.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(mAct);
				deleteItem.setWidth(DensityPixel.dip2px(mAct, 90));
				deleteItem.setIcon(R.drawable.list_yichu_hong);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		xSwipeListView.setMenuCreator(creator);

		xSwipeListView.setPullRefreshEnable(true);
		xSwipeListView.setPullLoadEnable(false);
		xSwipeListView.setXListViewListener(this);
		xSwipeListView.setOnMenuItemClickListener(new XListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:
							deleteGroupMember(group, datas.get(position)
									.getId());
							break;
						}
						return false;

					}
				});

		xSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting one maps the list position back to a datas index, matching
				// setSelection(position + 1) above.
				if (isOnDeleteState) {
					// A tap flips the row's flag in the adapter's shared map and adds or removes
					// its id in cardIds, so both stay in step.
					if (OperateGroupAdapter.isSelected.get(position - 1)) {
						cardIds.remove(datas.get(position - 1).getId());
						OperateGroupAdapter.isSelected
								.put(position - 1, false);
					} else {
						OperateGroupAdapter.isSelected.put(position - 1,
								true);
						cardIds.add(datas.get(position - 1).getId());
					}
					xSwipeListAdapter.notifyDataSetChanged();
				} else {
					CardInfoNew cardInfo = datas.get(position - 1);
					Bundle b = new Bundle();
					b.putSerializable("cardinfo", cardInfo);
					b.putString("type", cardInfo.getType());
					b.putInt("isFrom", 5);
					openPageForResult(
							NewInfoDetailFragment.class.getName(), b,
							SuperBaseFragment.Anim.default_anim,
							200);
				}

			}
		});
		xSwipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Stopping schedules the fade-out 1.3 s later, and a new touch scroll cancels it
				// first, so the bar stays up between quick flings.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					mHandler.sendEmptyMessageDelayed(0, 1300);
				}else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
					mHandler.removeMessages(0);
					if(null == indexes || indexes.size() <= 0){
						return;
					}
					String[] arr = new String[indexes.size()];
					for (int i = 0; i < indexes.size(); i++) {
						arr[i] = indexes.get(i);
					}
					CitySideBar.setLetters(arr);
					
					// The first scroll makes the bar visible. Later scrolls fade it in only if it
					// has faded out, so a scroll inside the 1.3 s window does not restart the
					// animation.
					if(isFirst){
						sideBar.setVisibility(View.VISIBLE);
						sideBar.startAnimation(alphaAnimation);
					}else{
						if(isStartAnimation){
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
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// 1 equals REFRESH, so the first load also shows the progress dialog.
		getCardsInGroup(1);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.layout_search:
			Bundle b = new Bundle();
			b.putInt("searchType", 1);
			// The search page gets the current, already sorted rows instead of querying again.
			b.putSerializable("groupInfoNews", datas);
			openPageForResult(CardInfoSearchFragment.class.getName(), b,
					SuperBaseFragment.Anim.fade, 200);
			break;
		case R.id.btn_addmember_togroup:
			Bundle b_add = new Bundle();
			b_add.putString("groupId", group.getId());
			AddMemberFragment addMemberFragment = (AddMemberFragment) openPageForResult(
					AddMemberFragment.class.getName(), b_add,
					SuperBaseFragment.Anim.default_anim,
					200);
			// Registering as finish listener makes OnPreFragmentFinish refetch the group when the
			// add page closes.
			addMemberFragment.setPreFragmentFinishListener(this);
			break;
		case R.id.add_memer:
			Bundle b1 = new Bundle();
			b1.putString("groupId", group.getId());
			AddMemberFragment addMemberFragment1 = (AddMemberFragment) openPageForResult(
					AddMemberFragment.class.getName(), b1,
					SuperBaseFragment.Anim.default_anim,
					200);
			addMemberFragment1.setPreFragmentFinishListener(this);
			break;
		// isChecked true means the screen is in normal mode. This toggles remove mode. Leaving
		// remove mode clears the selection flags for every row and empties cardIds.
		case R.id.remove_memer:
			if (isChecked) {
				isOnDeleteState = true;
				btn_removeMem.setText("取消移出");
				isChecked = false;
				setHeadRightFuctionIconVisiable(true);
				setHeadRightFuctionIcon(R.drawable.common_head_bingo);
				xSwipeListAdapter.setChecked(true);
				xSwipeListAdapter.notifyDataSetChanged();
			} else {
				isOnDeleteState = false;
				btn_removeMem.setText("移出成员");
				isChecked = true;
				setHeadRightFuctionIconVisiable(false);
				xSwipeListAdapter.setChecked(false);
				for (int i = 0; i < datas.size(); i++) {
					OperateGroupAdapter.isSelected.put(i, false);
				}
				cardIds.clear();
				xSwipeListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.delete_group:
			// The group is deleted only after the user confirms; cancel does nothing.
			showMutiDialog("确定", "取消", "确认删除该分组吗？", new DialogBuilder.ClickCallbak() {
				@Override
				public void onConfirm() {
					deleteGroup(group);
				}

				@Override
				public void onCancle() {

				}
			});
			break;
		default:
			break;
		}
	};
	private boolean isChecked = true;

	@Override
	protected void onLeftNavClick() {
		popToBack();
		System.out.println("--------" + oldSize);
		System.out.println("--------" + datas.size());
		// A changed member count triggers a broadcast for other card lists. If no fetch ever
		// succeeded, oldSize is -1 and this always broadcasts.
		if (oldSize != datas.size()) {
			Utils.broadcastRefreshCardInfo();
		}
		super.onLeftNavClick();
	}

	private String cardIdsString = "";

	@Override
	protected void onRightFunctionClick() {
		// Clears the string left from an earlier confirm so ids do not pile up.
		if (!StringUtil.isEmpty(cardIdsString)) {
			cardIdsString = "";
		}

		if (cardIds.size() > 0) {
			if (cardIds.size() == 1) {
				cardIdsString = cardIds.get(0);
			} else {
				// Joins with commas and no trailing comma; for example, ["a","b","c"] gives
				// "a,b,c".
				for (int i = 0; i < cardIds.size(); i++) {
					if (i == cardIds.size() - 1) {
						cardIdsString = cardIdsString + cardIds.get(i);
					} else {
						cardIdsString = cardIdsString + cardIds.get(i) + ",";
					}
				}
			}
		}
		if (cardIds.size() == 0) {
			showToast("请至少选择一项");
		} else {
			deleteGroupMember(group, cardIdsString);
			super.onRightFunctionClick();
		}
	}

	@Override
	public void onRefresh() {
		getCardsInGroup(REFRESH);
	}

	/**
	 * Pull-to-load is disabled in initView, so this is never needed.
	 */
	@Override
	public void onLoadMore() {

	}

	/** 刷新名片分组信息 */
	private void getCardsInGroup(final int flag) {
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("groupId", group.getId());
		Request request = new Request(ApiDefinition.GETCARDS_INGROUP,
				paramsMap, HttpResponse.class);
		// Success means the reply parses with respCode 0 and its data field is a JSON object whose
		// "cards" array replaces datas completely.
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {
			@Override
			public void onPreExecute() {
				if(flag == REFRESH){
					showProgressDialog();
				}
			}

			@Override
			public void onComplete(HttpResponse result, String resultString) {
				dismissProgressDialog();
				xSwipeListView.stopRefresh();
				// The reply text is parsed again here rather than using the result argument. This
				// call is outside the try, so a parse failure is not caught below.
				HttpResponse httpResponse = JSON.parseObject(resultString,
						HttpResponse.class);
				try {
					if (httpResponse != null) {
						if (httpResponse.getRespCode() == 0) {
							JSONObject object = new JSONObject(httpResponse.getData());
							// 获取到的cards代表本分组下的所有名片
							List<CardInfoNew> list = JSON.parseArray(object.optString("cards"), CardInfoNew.class);
							if (datas.size() != 0) {
								datas.clear();
							}
							datas.addAll(list);
							// Only the first successful fetch sets oldSize, so the back button
							// compares against the count the page opened with.
							if (isFirstGetData) {
								oldSize = datas.size();
								isFirstGetData = false;
							}
							//保存到本地数据库
							saveCardInfoToLocal(datas);
							// The order matters: initFirstLetter regroups the sorted rows and
							// writes "#" into non-letter pinyin, and the position loop needs that
							// non-empty pinyin for charAt(0).
							sortList(datas);
							indexes = initFirstLetter(datas);
							if (positions != null && positions.size() > 0) {
								positions.clear();
							}
							// For example, pinyin ["li","lu","wang","#"] gives positions [0,2,3],
							// the first row of L, W and #.
							for (int i = 0; i < datas.size(); i++) {
								int position = getPositionForSection(datas
										.get(i).getName_pinyin()
										.charAt(0), datas);
								if (!positions.contains(position)) {
									positions.add(position);
								}
							}
							xSwipeListView.setPositions(positions);
							// A new adapter is built each time, so any selection shown before the
							// fetch is dropped.
							xSwipeListAdapter = new OperateGroupAdapter(datas,
									mAct);
							xSwipeListView.setAdapter(xSwipeListAdapter);
							if (null != indexes && indexes.size() > 0) {
								final String[] arr = new String[indexes.size()];
								for (int i = 0; i < indexes.size(); i++) {
									arr[i] = indexes.get(i);
								}
								CitySideBar.setLetters(arr);
							}
							// A refresh that arrives while remove mode is on leaves the mode,
							// clearing the selection flags and cardIds.
							if (!isChecked) {
								isOnDeleteState = false;
								cardIds.clear();
								btn_removeMem.setText("移出成员");
								isChecked = true;
								setHeadRightFuctionIconVisiable(false);
								xSwipeListAdapter.setChecked(false);
								for (int i = 0; i < datas.size(); i++) {
									OperateGroupAdapter.isSelected.put(i,
											false);
								}
								xSwipeListAdapter.notifyDataSetChanged();
							}
							// After a member removal, the header confirm button is hidden and the
							// rebuilt adapter is set again before the success toast.
							if (flag == DELETE) {
								btn_removeMem.setText("移出成员");
								isChecked = true;
								setHeadRightFuctionIconVisiable(false);
								xSwipeListAdapter.setChecked(false);
								xSwipeListView
										.setAdapter(xSwipeListAdapter);
								showToast("删除成功");
							}
							setHeadTitle(group.getName() + "("
									+ datas.size() + ")");
							// With no members, the empty layout replaces the search bar.
							if (datas.size() == 0) {
								layout_nondata.setVisibility(View.VISIBLE);
								layoutSearch.setVisibility(View.GONE);
							} else {
								layout_nondata.setVisibility(View.GONE);
								layoutSearch.setVisibility(View.VISIBLE);
							}
						} else {
							showToast(httpResponse.getRespDesc());
						}
					} else {
						showToast("获取分组名片信息失败");
						// Only a reply that parses to null falls back to the local database; a
						// non-zero respCode just shows its message.
						getDataFromLocalDB();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**保存服务器返回的数据到本地数据库*/
	private void saveCardInfoToLocal(final ArrayList<CardInfoNew> cardInfos){
		final CardInfoDao cardInfoDao = new CardInfoDao(mAct);
		// The copy keeps the list order that the background thread writes separate from datas,
		// which the caller sorts and regroups right away.
		final ArrayList<CardInfoNew> snapshot = new ArrayList<>(cardInfos);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Everything in the DAO is deleted before the insert, so the table then holds
					// just this group's cards; a DbException between the two steps leaves it
					// empty.
					cardInfoDao.deleteAll();
					cardInfoDao.insertToDB(snapshot);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**获取本地数据库的数据*/
	private void getDataFromLocalDB(){
		final CardInfoDao cardInfoDao = new CardInfoDao(mAct);
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			// kept apart from datas, which updateCatdInfo clears before copying
			private ArrayList<CardInfoNew> localCards;

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean flag = false;
				try {
					// A null result or a DbException leaves the flag false, so onPostExecute
					// changes nothing.
					localCards = (ArrayList<CardInfoNew>) cardInfoDao.findAll();
					if (localCards == null) {
						flag = false;
					} else {
						flag = true;
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				return flag;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// onPostExecute runs on the UI thread, so updateCatdInfo can touch the list views.
				if (result) {
					updateCatdInfo(localCards);
				}
			}
		};
		task.execute();
	}
	/**
	 * Repeats the success path of getCardsInGroup for local rows, without the title, empty-state
	 * or remove-mode updates, and writes the rows back to the database.
	 */
	private void updateCatdInfo(List<CardInfoNew> cardInfos){
		if (datas.size() != 0) {
			datas.clear();
		}
		datas.addAll(cardInfos);
		
		saveCardInfoToLocal(datas);
		sortList(datas);
		indexes = initFirstLetter(datas);
		if (positions != null && positions.size() > 0) {
			positions.clear();
		}
		for (int i = 0; i < datas.size(); i++) {
			int position = getPositionForSection(datas
					.get(i).getName_pinyin()
					.charAt(0), datas);
			if (!positions.contains(position)) {
				positions.add(position);
			}
		}
		xSwipeListView.setPositions(positions);
		xSwipeListAdapter = new OperateGroupAdapter(datas,
				mAct);
		xSwipeListView.setAdapter(xSwipeListAdapter);
		if (null != indexes && indexes.size() > 0) {
			final String[] arr = new String[indexes.size()];
			for (int i = 0; i < indexes.size(); i++) {
				arr[i] = indexes.get(i);
			}
			CitySideBar.setLetters(arr);
		}
	}
	/** 对List进行排序,请在调用此方法前，确保已经对datas进行了移除空白数据 */
	private void sortList(final List<CardInfoNew> list) {
		Collections.sort(list, new Comparator<CardInfoNew>() {
			@Override
			public int compare(CardInfoNew lhs, CardInfoNew rhs) {
				// Compares only the upper-cased first character, so names sharing an initial keep
				// their relative order, because Collections.sort is stable. An empty pinyin sorts
				// as "#".
				return Character.compare(lhs.firstPinyinLetter(), rhs.firstPinyinLetter());
			}
		});
	}

	/**
	 * Regroups list in place so cards with a letter initial come first and the rest follow, each
	 * part keeping its sorted order. It then returns the initials in that order, one per run.
	 */
	private List<String> initFirstLetter(List<CardInfoNew> list) {
		List<String> indexes = null;
		if (null != list && list.size() > 0) {
			ArrayList<CardInfoNew> letterList = new ArrayList<CardInfoNew>();
			ArrayList<CardInfoNew> otherList = new ArrayList<CardInfoNew>();
			for (CardInfoNew e : list) {
				String pinyin = e.getName_pinyin();
				// A card goes to the second part when its pinyin is empty or its first character
				// is not an ASCII letter.
				if (TextUtils.isEmpty(pinyin) || !(pinyin.charAt(0) + "").matches("[A-Za-z]")) {
					otherList.add(e);
				} else {
					letterList.add(e);
				}
			}
			list.clear();
			list.addAll(letterList);
			list.addAll(otherList);

			indexes = new ArrayList<String>();
			String oldLetter = "";
			for (int i = 0; i < list.size(); i++) {
				CardInfoNew cardInfoNew = list.get(i);
				String name_pinyin = cardInfoNew.getName_pinyin();
				// An empty pinyin is replaced by "#" only in the local variable and in the name
				// field, so the stored pinyin stays empty. The first loop above treats it as a
				// non-letter.
				if (TextUtils.isEmpty(name_pinyin)) {
					name_pinyin = "#";
					cardInfoNew.setName(name_pinyin);
				}
				// matches() needs the whole string to be one digit, such as "7"; longer values
				// such as "9x" are caught by the next check.
				if (name_pinyin.matches("[0-9]")) {
					name_pinyin = "#";
					cardInfoNew.setName_pinyin(name_pinyin);
				}
				char firstChar = name_pinyin.charAt(0);
				// Any non-letter initial, including the "#" put in for an empty pinyin, is written
				// back to the card as pinyin "#". For example, ["li","lu","wang","","9x"] gives
				// indexes ["l","w","#"].
				if (!(firstChar + "").matches("[A-Za-z]")) {
					name_pinyin = "#";
					cardInfoNew.setName_pinyin(name_pinyin);
				}
				// A new index entry is added only when the initial differs from the previous row,
				// so two names with the same initial but different pinyin add one entry.
				name_pinyin = name_pinyin.substring(0, 1);
				if (!oldLetter.equals(name_pinyin)) {
					indexes.add(name_pinyin);
					oldLetter = name_pinyin;
				}
			}
		}
		return indexes;
	}

	/** 删除分组 */
	private void deleteGroup(Group group) {
		// The request sends only the group id. On success, this page is popped and the listener is
		// told.
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("id", group.getId());
		Request request = new Request(ApiDefinition.DELETE_GROUP, paramsMap,
				HttpResponse.class);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {
			@Override
			public void onPreExecute() {
				showProgressDialog();
			}

			@Override
			public void onComplete(HttpResponse result, String resultString) {
				dismissProgressDialog();
				HttpResponse httpResponse = JSON.parseObject(resultString,
						HttpResponse.class);
				if (httpResponse != null) {
					if (httpResponse.getRespCode() == 0) {
						popToBack();
						if(null != preFragmentFinishListener){
							preFragmentFinishListener.OnPreFragmentFinish();
						}
					} else {
						showToast(httpResponse.getRespDesc());
					}
				} else {
					showToast("删除分组失败");
				}
			}
		});
	}

	/** 删除分组成员 */
	private void deleteGroupMember(Group group, String params) {
		// params is one card id from the swipe menu or the comma-joined ids from the header
		// confirm.
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("groupId", group.getId());
		paramsMap.put("cardIds", params);
		Request request = new Request(ApiDefinition.DELETEMEMBER_INGROUP,
				paramsMap, HttpResponse.class);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {
			@Override
			public void onPreExecute() {
				showProgressDialog();
			}

			@Override
			public void onComplete(HttpResponse result, String resultString) {
				HttpResponse httpResponse = JSON.parseObject(resultString,
						HttpResponse.class);
				if (httpResponse != null) {
					if (httpResponse.getRespCode() == 0) {
						// The dialog from onPreExecute is not dismissed here: DELETE skips showing
						// a new one, and the refetch's onComplete closes this one.
						getCardsInGroup(DELETE);
						if(cardIds.size() > 0){
							cardIds.clear();
						}
					} else {
						dismissProgressDialog();
						showToast(httpResponse.getRespDesc());
					}
				} else {
					dismissProgressDialog();
					showToast("删除分组成员失败");
				}
			}
		});
	}
	
	/** 根据字母的ASCII值获取它在listview中该字母首次出现的位置 */
	public int getPositionForSection(int section,List<CardInfoNew> list) {
		for (int i = 0; i < list.size(); i++) {
			String sortStr = list.get(i).getName_pinyin();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/** 添加成员码的回调 */
	@Override
	public void OnPreFragmentFinish() {
		// An add page has closed, so the group is fetched again with the progress dialog shown.
		getCardsInGroup(REFRESH);
	}

	@Override
	public void OnPreFragmentFinish(String data) {

	}

}
