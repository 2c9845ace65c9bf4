package com.selsator.qijia.business.businesscardholder.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.adapter.XSwipeListAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoResponse;
import com.selsator.qijia.business.businesscardholder.bean.Group;
import com.selsator.qijia.business.businesscardholder.bean.HttpResponse;
import com.selsator.qijia.business.businesscardholder.callback.TurnCompanyDetailCallBack;
import com.selsator.qijia.business.businesscardholder.dao.CardInfoDao;
import com.selsator.qijia.business.businesscardholder.manager.CardInfoManager;
import com.selsator.qijia.business.main.fragment.FuctionGuideFrament;
import com.selsator.qijia.business.qijia.db.UserBehaviorLogDao;
import com.selsator.qijia.business.qijia.fragment.CompanyDetailFragment;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.framework.base.PreFragmentFinishListener;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.LogUtil;
import com.selsator.qijia.utils.NetUtil;
import com.selsator.qijia.utils.PreferenceUtil;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.utils.TransToPinYin;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.CircleImageView;
import com.selsator.qijia.widget.CitySideBar;
import com.selsator.qijia.widget.rightmorepop.MenuBean;
import com.selsator.qijia.widget.rightmorepop.MoreMenuBuilder;
import com.selsator.qijia.widget.xswipelistview.SwipeMenu;
import com.selsator.qijia.widget.xswipelistview.SwipeMenuCreator;
import com.selsator.qijia.widget.xswipelistview.SwipeMenuItem;
import com.selsator.qijia.widget.xswipelistview.XListView;
import com.galdatix.qijia.R;
import com.google.zxing.client.android.CaptureActivity;
import com.lidroid.xutils.exception.DbException;
import com.selnoren.common.cardcapture.PreviewActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as pull-to-refresh listener for the list, as finish listener for the child pages it opens,
 * and as the adapter's company-detail and edit callback; each of these leads back to a reload of
 * datas or to opening another page.
 */
public class CardInfoMainFragment extends SuperBaseLoadingFragment implements XListView.IXListViewListener, PreFragmentFinishListener, TurnCompanyDetailCallBack {

	public final static int DELETE_CARD_SUCCESS = 100;
	/**
	 * Request code for scanning someone else's paper card with PreviewActivity; a Scan_Result
	 * broadcast carrying it opens the editor with type "2". AddMemberFragment is opened with it as
	 * well, and onFragmentResult answers 300 by reloading the current group.
	 */
	public final static int REQUESTCODE_RYSDK = 300;
	/**
	 * Request code for scanning the user's own card from the guide overlay; a Scan_Result
	 * broadcast carrying it opens the editor with type "1" and isScanFrom 2.
	 */
	public final static int REQUESTCODE_RYSDK_SELF = 3001;
	/**
	 * Shared by the QR capture activity, the self-card editor opened from _mAddCard and
	 * EditGroupFragment; onFragmentResult has no branch for it.
	 */
	public final static int REQUEST_CODE = 1001;
	private Button btn_gotoComplete , btn_guid_cancel ;
	private RelativeLayout layout_guid_complete ;
	private RelativeLayout layout_guid_add  , layout_nondata , nodata_inGroup;
	private ImageView img_guid_scanCard , img_guid_scanQRCode , img_guid_madd   ;
	private LinearLayout btn_scanCard , btn_scanQRcode , btn_madd  ,btn_scancancel;
	private Button btn_addMember_toGroup ;
	/**
	 * Group picked in the title popup; set together with currentPosition and read by the
	 * add-member button of the empty-group layout.
	 */
	private Group currentGroup ;
	/**
	 * -1 means the list shows all cards; any other value is the index into myGroups of the shown
	 * group. It picks between getCardInfo and getCardsInGroup on every reload and turns a swipe
	 * delete into a group-member removal.
	 */
	private int currentPosition = -1 ;
    @Override
	protected int getTargetId() {
		return 42;
	}

	@Override
	public int getContentResouceId() {
		// Set when the layout id is requested, so the keyboard stays hidden and the window is not
		// resized when this page opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
		| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		return R.layout.fragment_cardinfomain_new;
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	private ArrayList<MenuBean> menuBeans;
	private RadioAdapter radioAdapter ;

	private RelativeLayout.LayoutParams lp;
	private AlphaAnimation alphaAnimation;
	private AlphaAnimation alphaAnimation_reverse;
	@Override
	public void dealLogicBeforeInitView() {
		// The order here is the position that rightMoreClick switches on: 0 starts the text-card
		// scan, 1 the QR scan, 2 the manual editor and 3 the contacts import.
		menuBeans = new ArrayList<MenuBean>();
		menuBeans.add(new MenuBean("扫描文字名片", R.drawable.liebiao_saomingpian));
		menuBeans.add(new MenuBean("扫描二维码名片", R.drawable.liebiao_saoerweima));
		menuBeans.add(new MenuBean("手动添加", R.drawable.liebiao_shoudongtianjia));
		menuBeans.add(new MenuBean("从通讯录导入", R.drawable.liebiao_daoru));
		lp = new RelativeLayout.LayoutParams(DensityPixel.dip2px(mAct, 22),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Fade-in for the letter side bar when a touch scroll starts; setFillAfter keeps the bar
		// at full alpha after the 100 ms run.
		alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(100);
		alphaAnimation.setFillAfter(true);

		// Fade-out played by mHandler after scrolling stops, and once in dealLogicAfterInitView so
		// the bar starts hidden; setFillAfter keeps it transparent afterwards.
		alphaAnimation_reverse = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation_reverse.setDuration(200);
		alphaAnimation_reverse.setFillAfter(true);

		// listSortState is static, so it outlives this instance; resetting it here makes every new
		// view start in pinyin order.
		listSortState = 0;
	}

	private ImageButton headLeftBtn, headRightBtn;
	private CheckBox headCenterTextView;;
	private XListView xSwipeListView;
	private CitySideBar newSideBar;
	private ArrayList<CardInfoNew> nextPageDatas;
	@Override
	public void initView(View view) {
		layout_guid_complete = (RelativeLayout) view.findViewById(R.id.layout_guide_complete) ;
		btn_gotoComplete = (Button) view.findViewById(R.id.btn_goto_completeinfo);
		btn_gotoComplete.setOnClickListener(this);
		layout_guid_add = (RelativeLayout) view.findViewById(R.id.layout_guide_add);
		img_guid_scanCard = (ImageView) view.findViewById(R.id.guid_scan_card);
		img_guid_scanQRCode = (ImageView) view.findViewById(R.id.guid_scan_qrcode);
		img_guid_madd = (ImageView) view.findViewById(R.id.guid_madd);
		btn_guid_cancel = (Button) view.findViewById(R.id.guid_cancel);
		img_guid_scanCard.setOnClickListener(this);
		img_guid_scanQRCode.setOnClickListener(this);
		img_guid_madd.setOnClickListener(this);
		btn_guid_cancel.setOnClickListener(this);
		
		layout_nondata = (RelativeLayout) view.findViewById(R.id.layout_nondata) ;
		
		
		nodata_inGroup = (RelativeLayout) view.findViewById(R.id.layout_group_nondata) ;
		btn_addMember_toGroup = (Button) view.findViewById(R.id.btn_addmember_togroup);
		// The button lives in the empty-group layout, which only getCardsInGroup makes visible,
		// after a group click has set currentGroup. Both bundle keys carry the group id.
		btn_addMember_toGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("groupId", currentGroup.getId());
				bundle.putString("currentGroup", currentGroup.getId());
				AddMemberFragment fg = (AddMemberFragment) openPageForResult(
						AddMemberFragment.class.getName(), bundle,
						SuperBaseFragment.Anim.default_anim, REQUESTCODE_RYSDK);
				// Registers this page so that AddMemberFragment's finish callback reloads the
				// group through OnPreFragmentFinish.
				fg.setPreFragmentFinishListener(CardInfoMainFragment.this);
			}
		});
		headLeftBtn = (ImageButton) view
				.findViewById(R.id.ib_common_head_left_nav);
		headRightBtn = (ImageButton) view
				.findViewById(R.id.ib_common_head_right_function_icon);
		headCenterTextView = (CheckBox) view
				.findViewById(R.id.tv_common_head_title);
		xSwipeListView = (XListView) view
				.findViewById(R.id.carinfomain_xswipelist);
		newSideBar = (CitySideBar) view.findViewById(R.id.card_info_sidrbar);

		// Handles the delayed message 0 sent 1300 ms after scrolling stops. isStartAnimation
		// becomes true so the next touch scroll fades the bar in again, and isFirst becomes false
		// so later scrolls no longer call setVisibility.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				newSideBar.startAnimation(alphaAnimation_reverse);
				isStartAnimation = true;
				isFirst = false;
				super.handleMessage(msg);
			}
		};
		// Every row gets two swipe buttons, 94 dp and 90 dp wide; their order gives the index that
		// onMenuItemClick switches on, 0 for calling and 1 for deleting.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(mAct);
				// set a icon
				openItem.setIcon(R.drawable.list_tonghua_lv);
				openItem.setWidth(DensityPixel.dip2px(mAct, 94));
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mAct);
				// set item width
				deleteItem.setWidth(DensityPixel.dip2px(mAct, 90));
				// set a icon
				deleteItem.setIcon(R.drawable.list_shanchu_hong);
				// add to menu
				menu.addMenuItem(deleteItem);

			}
		};
		// set creator

		xSwipeListView.setMenuCreator(creator);
		// Only pull-down refresh is enabled; it calls onRefresh, which reloads either the current
		// group or all cards.
		xSwipeListView.setPullRefreshEnable(true);
		xSwipeListView.setPullLoadEnable(false);
		xSwipeListView.setXListViewListener(this);
		// Adds the self-card header built by initListHeadView above the cards; together with one
		// more leading row it is why item clicks and side-bar jumps shift indices by two.
		xSwipeListView.addHeaderView(initListHeadView());
		xSwipeListView
				.setOnMenuItemClickListener(new XListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// position is used as an index into datas exactly as the menu listener
						// reports it.
						switch (index) {
						case 0:
							// 通话
							String telephone = "";
							String mobile = "";
							// The first landline and the first mobile are used; an empty list
							// counts as no number.
							ArrayList<String> telephones = datas.get(position)
									.getTelephoneList();
							if (telephones != null && telephones.size() > 0) {
								telephone = telephones.get(0);
							}
							ArrayList<String> mobiles = datas.get(position)
									.getMobileList();
							if (mobiles != null && mobiles.size() > 0) {
								mobile = mobiles.get(0);
							}
							// A mobile number wins whenever one exists; the landline is offered
							// only when it is the sole number. For telephone "a" and mobile "b",
							// telMobile("b") runs; for telephone "a" and no mobile,
							// telTelphone("a") runs; with neither, a toast is shown and nothing is
							// dialled.
							if (StringUtil.isEmpty(telephone)
									&& StringUtil.isEmpty(mobile)) {
								showToast("此联系人暂无联系电话");
							} else if (!StringUtil.isEmpty(telephone)
									&& StringUtil.isEmpty(mobile)) {
								telTelphone(telephone);
							} else if (StringUtil.isEmpty(telephone)
									&& !StringUtil.isEmpty(mobile)) {
								telMobile(mobile);
							} else {
								telMobile(mobile);
							}
							break;
						case 1:
							// 删除
							final CardInfoNew cardInfoNew = datas
									.get(position);
							String name = cardInfoNew.getName();
							showMutiDialog("确定删除联系人:" + name + "?",
									new DialogBuilder.ClickCallbak() {
										@Override
										public void onConfirm() {
											// In the all-cards view the card is deleted on the
											// server; in a group view only its membership in
											// myGroups.get(currentPosition) is removed, by card
											// id.
											if (currentPosition == -1) {
												deleteCard(cardInfoNew);
											}else{
												deleteGroupMember(myGroups.get(currentPosition), cardInfoNew.getId());
											}
										}
										@Override
										public void onCancle() {
									}
							});
							break;
						}
						return false;
					}
				});
		// The chosen card opens in NewInfoDetailFragment under request code 200; onFragmentResult
		// reloads all cards when that page reports isHaveChange.
		xSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				CardInfoNew cardInfo = datas.get(position-2) ;// 减二个 头数量
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardinfo",cardInfo);
				bundle.putString("type", cardInfo.getType());
				bundle.putInt("isScanFrom", 1);
				openPageForResult(
						NewInfoDetailFragment.class.getName(), bundle,
						SuperBaseFragment.Anim.default_anim, 200);
			}
		});
		// Drives the side bar: it fades in on a touch scroll and fades out 1300 ms after the list
		// becomes idle.
		xSwipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// An empty index list, such as after a date sort clears it, hides the bar for
				// good; a null list skips this check and the branches below then do nothing.
				if (indexes != null && indexes.size() == 0) {
					newSideBar.setVisibility(View.GONE);
					return;
				}
				// State 0 is idle and state 1 is touch scrolling; a fling (state 2) neither
				// schedules the fade-out nor cancels it.
				if (scrollState == 0) {
					mHandler.sendEmptyMessageDelayed(0, 1300);

				} else if (scrollState == 1) {
					mHandler.removeMessages(0);
					if (indexes != null && indexes.size() > 0) {
						
						// The letters are rebuilt on every touch scroll so they follow the current
						// indexes; the leading "我" entry is the side bar's jump-to-top item.
						// Indexes [A, B, #] give [我, A, B, #].
						String[] arr = new String[indexes.size() + 1];
						arr[0] = "我";
						for (int i = 1; i < arr.length; i++) {
							arr[i] = indexes.get(i - 1);
						}
						CitySideBar.setLetters(arr);
						// On the first scroll the bar, hidden since dealLogicAfterInitView, is
						// made visible. Later, the fade-in plays only when a fade-out has run
						// since the last fade-in, so continued scrolling does not restart it.
						if (isFirst) {
							newSideBar.setVisibility(View.VISIBLE);
							newSideBar.startAnimation(alphaAnimation);
						} else {
							if (isStartAnimation) {
								newSideBar.startAnimation(alphaAnimation);
								isStartAnimation = false;
							}
						}

					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// Opens the batch editor for the cards currently in datas, together with the shown group,
		// if any, and the self card; the editor reports back through OnPreFragmentFinish.
		headLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// datas is created with the field and never set to null, so in practice this
				// blocks only an empty list.
				if (datas != null && datas.size() == 0) {
					showToast("没有可操作的名片");
					return;
				}
				Bundle _bundle = new Bundle();
				_bundle.putSerializable("datas", datas);
				if(currentPosition != -1){
					_bundle.putSerializable("currentGroup", myGroups.get(currentPosition));
				}
				_bundle.putSerializable("selfCard", selfCard);
				MobclickAgent.onEvent(getActivity(), "B_NEW_USER_GUIDE");
				if(NetUtil.isNetDeviceAvailable(mAct)){
					CardInfoBatchEditFragmentNew fg = (CardInfoBatchEditFragmentNew) openPage(false,
							CardInfoBatchEditFragmentNew.class.getName(), _bundle,
							SuperBaseFragment.Anim.default_anim);
					fg.setPreFragmentFinishListener(CardInfoMainFragment.this);
				}else{
					showToast("网络不可用，请检查网络连接");
				}
				// The behaviour log entry is written whether or not the batch page opened.
				try {
					new UserBehaviorLogDao(mAct).addLog(55);
				} catch (DbException e1) {
					e1.printStackTrace();
				}
			}
		});
		headRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightMoreClick();
			}
		});

		// Only a check opens the popup; the popup's dismiss listener clears the check again, so
		// the checkbox follows the popup's visibility.
		headCenterTextView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					showCenterPop();
				}
			}
		});
		// Maps a touched side-bar letter to the first card starting with it. The +2 skips the two
		// leading rows: with pinyins [Ai, Bo, Chen], touching "B" finds index 1 and selects row 3.
		// Sort type 2 ignores touches.
		newSideBar
				.setOnTouchingLetterChangedListener(new CitySideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if(xSwipeListAdapter.sortType == 0){
							// The "我" entry scrolls back to the top by setting the adapter again
							// instead of selecting a row.
							if (s.equals("我")) {
								xSwipeListView.setAdapter(xSwipeListAdapter);
								return;
							}
							int position = -1;
							char first = s.charAt(0);
							for (int i = 0; i < datas.size(); i++) {
								// The match is a case-sensitive char comparison against the first
								// character of the stored pinyin, which initFirstLetter has
								// already turned into "#" for non-letters.
								if (datas.get(i).getName_pinyin().charAt(0) == first) {
									position = i;
									break;
								}
							}
							if (position != -1) {
								xSwipeListView.setSelection(position+2);
							}
						}else if(xSwipeListAdapter.sortType == 1){
							// Company mode repeats the lookup on company capitals, which
							// sortByCompanyName has set to a single letter or "#".
							if (s.equals("我")) {
								xSwipeListView.setAdapter(xSwipeListAdapter);
								return;
							}
							int position = -1;
							char first = s.charAt(0);
							for (int i = 0; i < datas.size(); i++) {
								if (datas.get(i).getCompanyCapital().charAt(0) == first) {
									position = i;
									break;
								}
							}
							if (position != -1) {
								xSwipeListView.setSelection(position+2);
							}
						}
					}
				});
		// Registered on the application's LocalBroadcastManager, so only broadcasts sent inside
		// this process arrive; scanResultReceive handles these five actions and onDestroy
		// unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ScanQRFailWithMADD");
		filter.addAction("ScanQRSucess");
		filter.addAction("Scan_Result");
		filter.addAction("REFRESH_CARD_INFO");
		filter.addAction("del_card_record");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(scanResultReceive,
				filter);
		// 250 dp square scan frame, passed as SCAN_WIDTH and SCAN_HEIGHT to both QR capture
		// launches.
		scanViewWidth = DensityPixel.dip2px(mAct, 250);
		scanViewHeight = DensityPixel.dip2px(mAct, 250);
		// Must run before getCardInfo, because initHeadPop creates myGroups and radioAdapter,
		// which the response handler fills.
		headCenterPopWin = initHeadPop();
		initScanWindow();
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// Hides the side bar at start; the first touch scroll makes it visible.
		newSideBar.startAnimation(alphaAnimation_reverse);
		// Flag 1 shows the progress dialog while the cards load.
		getCardInfo(1);
		if (mAct != null) {
			// Offers to import cards shared with the user, if any ids are stored locally.
			showSharedCardDilog();
		}
	}

	/**
	 * Rows of the sort-option list in the title popup; the row at oldPosition0, the chosen sort
	 * option, is highlighted, and -1 highlights none.
	 */
	private class TextAdapter extends BaseAdapter {

		private List<String> list;

		public TextAdapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder viewholder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mAct).inflate(
						R.layout.item_sortted_basis, null);
				viewholder = new Viewholder();
				viewholder.textView = (TextView) convertView
						.findViewById(R.id.item_sorttedbasis_text);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			if (oldPosition0 == position) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.blue_deep));
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}
			viewholder.textView.setText(list.get(position));
			return convertView;
		}
	}
	/**
	 * Rows of the group list in the title popup. It holds the myGroups list itself, so clearing
	 * and refilling myGroups followed by notifyDataSetChanged updates it; the row at oldPosition
	 * is highlighted.
	 */
	private class RadioAdapter extends BaseAdapter {

		private List<Group> list;
		
		public RadioAdapter(List<Group> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder viewholder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mAct).inflate(
						R.layout.item_sortted_basis, null);
				// Rows are inflated without a parent, so width and height are set here to fill the
				// list's width.
				convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				viewholder = new Viewholder();

				viewholder.textView = (TextView) convertView
						.findViewById(R.id.item_sorttedbasis_text);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			if (oldPosition == position) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.blue_deep));
			} else {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			}			
			// Each row reads group name, four spaces, then the group's count.
			viewholder.textView.setText(list.get(position).getName()+"    "+list.get(position).getCount());
			return convertView;
		}
	}

	/**
	 * Cached row views for both popup adapters, kept as the row's tag; only textView is filled.
	 */
	private class Viewholder {
		private RadioButton radiobtn;
		private TextView textView;
	}
	/**
	 * Fills the header from selfCard and copies name, first company name and first position into
	 * preferences for other pages. Logo cases: no self card shows one placeholder; a card with no
	 * company, or whose first company has no lcid, shows another; otherwise the first company's
	 * logo loads with its own fallback.
	 */
	private void refreshSelfInfo(){
	if (selfCard != null) {
		// A header photo is loaded only when the card has an image; the initials text is then
		// cleared.
		if (selfPhoto != null&& !StringUtil.isEmpty(selfCard.getPersonImg())) {
			ImageUtils.setImageView(mAct, selfCard
					.getPersonImg(), selfPhoto ,R.drawable.bg_name );
			selfPhoto_text.setText("");
		}
		// The name is cut with generateShortTitle at 6 and the position at 5; preferences keep the
		// full values.
		if (!StringUtil.isEmpty(selfCard.getName())) {
			myName = selfCard.getName();
			selfName.setText(StringUtil.generateShortTitle(myName,6));
			PreferenceUtil.putString("myNameKey", myName);
		} else {
			selfName.setText("在这里添加我的名片");
		}
		// Only the first company in the list is shown in the header.
		ArrayList<CardCompanyInfo> entList = selfCard.getEntList();
		if (entList != null && entList.size() > 0) {
			CardCompanyInfo tv_company = entList.get(0);
			selfCompany.setText(tv_company.getCompanyName());
			PreferenceUtil.putString("MyCompany", tv_company.getCompanyName());
			selfJob.setText(StringUtil.generateShortTitle(tv_company.getPosition(), 5));
			PreferenceUtil.putString("positString", tv_company.getPosition());

			if (StringUtil.isEmpty(tv_company.getLcid())) {
				selfCompanyLogo.setImageDrawable(mAct.getResources()
						.getDrawable(R.drawable.guanlianshibai));
			} else {
				ImageUtils.setImageView(mAct, selfCard.getEntList().get(0)
						.getCompanyLogo(), selfCompanyLogo,R.drawable.self_company_logo);
			}
		}else{
			selfCompanyLogo.setImageDrawable(mAct.getResources()
					.getDrawable(R.drawable.guanlianshibai));
		}
	}else{
		selfName.setText("在这里添加我的名片");
		selfCompanyLogo.setImageDrawable(mAct.getResources()
				.getDrawable(R.drawable.weiguanlian));
	}
}
	/**
	 * Reloads only the group list, for example after group members changed, using the same request
	 * as getCardInfo and ignoring the cards in the response.
	 */
	private void refreshGroup(){
		Request myQijiaFollowGroup = RequestMaker.getInstance().getCardInfoRequest("4");
		// With caching on, the framework may answer from a cached response.
		myQijiaFollowGroup.setCache(true);
		getNetWorkData(myQijiaFollowGroup,
				new HttpRequestAsyncTask.OnLoadingListener<CardInfoResponse>() {

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onComplete(CardInfoResponse result,
								String resultString) {
						try {
							if(resultString!=null){
								JSONObject jsonObject = new JSONObject(resultString);
								// respCode 0 means success here and in every other handler in this
								// page; any other code shows the server's respDesc.
								if (jsonObject.optInt("respCode")==0) {
									List<Group> list = JSON.parseArray(
											jsonObject.optJSONObject("data").optString("groups"),
											Group.class);
									if(myGroups.size()>0){
										myGroups.clear() ;
									}
									myGroups.addAll(list) ;
									radioAdapter.notifyDataSetChanged() ;
								}else{
									showToast(jsonObject.optString("respDesc"));
								}
							}else{
								showToast("更新分组失败!");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Loads self card, groups and all cards in one request and rebuilds the whole screen. flag 0
	 * loads silently; any other value shows a progress dialog. On a failed or non-zero response
	 * the list falls back to the local database.
	 */
	protected void getCardInfo(final int flag) {
		Request request = RequestMaker.getInstance().getCardInfoRequest("4");
		request.setCache(true);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoResponse>() {

			@Override
			public void onPreExecute() {
				if (flag != 0) {
					showProgressDialog();
				}
			}

			@Override
			public void onComplete(CardInfoResponse result,
								   String resultString) {
				// The progress dialog and the pull-to-refresh header are stopped on every
				// completion, including failures.
				LogUtil.Logd(CardInfoMainFragment.this.getClass().getName(), resultString);
				dismissProgressDialog();
				xSwipeListView.stopRefresh();
				if (resultString != null) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(resultString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObject.optInt("respCode") == 0) {
						JSONObject data = jsonObject.optJSONObject("data");
						// selfCard stays null when the response has no self card, which the
						// header, share button and guide checks handle.
						selfCard = JSON.parseObject(data.optString("selfCard"), CardInfoNew.class);
						if(selfCard != null){
							// Stores a share link of the form base URL + share action + "?cardId="
							// + card id + "&userId=" + user id; showShare builds the same form for
							// the card being shared.
							String shareurl = new StringBuilder(CompilationConfig.BASE_URL).append(ApiDefinition.SHARE_CARD_INFO.getAction()).append("?cardId=")
									.append(selfCard.getId()).append("&userId=").append(EntPlusApplication.getUserInfo().getUserId()).toString();
							PreferenceUtil.putString("shareurl", shareurl);
						}
						refreshSelfInfo();
						// Groups are refilled into the same list that radioAdapter holds, so the
						// popup shows the new counts.
						List<Group> groups = JSON.parseArray(data.optString("groups"), Group.class);
						if(myGroups.size()>0){
							myGroups.clear() ;
						}
						myGroups.addAll(groups) ;
						radioAdapter.notifyDataSetChanged() ;
						// The title shows the total card count from this response, for example 12
						// cards gives a count of 12 in the title.
						List<CardInfoNew> list = JSON.parseArray(data.optString("cards"), CardInfoNew.class);
						if (datas.size() != 0) {
							datas.clear();
						}
						datas.addAll(list);
						String count = datas.size()+"";
						String selfCount = "名片夹("+count+")";
						headCenterTextView.setText(selfCount);
						// Order matters: sortList puts equal first letters next to each other, and
						// initFirstLetter then moves non-letter names to the end and builds one
						// index letter per run, which works only on the sorted list.
						sortList(datas); // 拼音排序
						indexes = initFirstLetter(datas); //索引排序
						if (positions != null && positions.size() > 0) {
							positions.clear();
						}
						// positions gets the first row of each letter section. Pinyins [An, Ai,
						// Bo, #] give 0, 0, 2, 3 and so positions [0, 2, 3]; contains() keeps
						// duplicates out.
						for (int i = 0; i < datas.size(); i++) {
							int pos = getPositionForSection(datas.get(i).getName_pinyin().charAt(0), datas);
							if (!positions.contains(pos)) {
								positions.add(pos);
							}
						}
						// A new adapter is created on every load and given this page as callback
						// for company-detail and edit taps.
						xSwipeListView.setPositions(positions);
						xSwipeListAdapter = new XSwipeListAdapter(
								datas, mAct);
						xSwipeListAdapter.setTurnCompanyDetailCallBack(CardInfoMainFragment.this);
						xSwipeListView.setAdapter(xSwipeListAdapter);
						// Side-bar letters are the indexes prefixed with "我"; with no cards
						// initFirstLetter returns null and the bar is hidden.
						if (indexes != null && indexes.size() > 0) {
							String[] arr = new String[indexes.size() + 1];
							arr[0] = "我";
							for (int i = 1; i < arr.length; i++) {
								arr[i] = indexes.get(i - 1);
							}
							CitySideBar.setLetters(arr);
							newSideBar.invalidate();
						}else{
							newSideBar.setVisibility(View.GONE);
						}
						// In the all-cards view only the general empty layout can be visible; the
						// group empty layout is always hidden.
						if(datas.size() == 0 ){
							layout_nondata.setVisibility(View.VISIBLE);
							nodata_inGroup.setVisibility(View.GONE);
						}else{
							layout_nondata.setVisibility(View.GONE);
							nodata_inGroup.setVisibility(View.GONE);
						}
						// Writes the fetched list to the local database, which getDataFromLocalDB
						// reads when a later load fails.
						saveCardInfoToLocal(selfCard, datas);
						
						// The complete-your-card guide stays visible while the self card is
						// missing or has no name; once named, both guide overlays are hidden.
						if (selfCard != null && !StringUtil.isEmpty(selfCard.getName())) {
							layout_guid_complete.setVisibility(View.GONE);
							layout_guid_add.setVisibility(View.GONE);
						}else{
							layout_guid_complete.setVisibility(View.VISIBLE);
						}
						// With no cards the batch-edit button is greyed and not clickable.
						if (datas.size() == 0) {
							headLeftBtn.setBackgroundResource(R.drawable.title_piliang_hui);
							headLeftBtn.setClickable(false);
						}else{
							headLeftBtn.setBackgroundResource(R.drawable.btn_search_selector);
							headLeftBtn.setClickable(true);
						}
						// Company mode re-sorts the list just built and rebuilds positions and
						// indexes from company capitals; a letter goes into indexes only when its
						// first row is new. Capitals [B, B, Z, #] give positions [0, 2, 3] and
						// indexes [B, Z, #].
						if (listSortState == 1) {
							sortByCompanyName();
							if(positions != null && positions.size() > 0){
								positions.clear();
							}
							if(indexes != null && indexes.size() > 0){
								indexes.clear();
							}
							for (int i = 0; i < datas.size(); i++) {
								int pos = getPositionForSection_byName(datas.get(i).getCompanyCapital().charAt(0), datas);
								if (!positions.contains(pos)) {
									positions.add(pos);
									indexes.add(datas.get(i).getCompanyCapital());
								}
							}
							xSwipeListView.setPositions(positions);
							xSwipeListAdapter = new XSwipeListAdapter(datas, mAct);
							xSwipeListAdapter.sortType = 1;
							xSwipeListAdapter.setTurnCompanyDetailCallBack(CardInfoMainFragment.this);
							xSwipeListView.setAdapter(xSwipeListAdapter);
							headCenterTextView.setText("按公司("+count+")");
						} else if (listSortState == 2) {
							sortByDate();
							if(positions != null && positions.size() > 0){
								positions.clear();
							}
							for (int i = 0; i < datas.size(); i++) {
								int pos = getPositionForSection_byData(datas.get(i).getCreate_time_str(), datas);
								if (!positions.contains(pos)) {
									positions.add(pos);
								}
							}
							xSwipeListView.setPositions(positions);
							xSwipeListAdapter = new XSwipeListAdapter(datas, mAct);
							xSwipeListAdapter.sortType = 2;
							xSwipeListAdapter.setTurnCompanyDetailCallBack(CardInfoMainFragment.this);
							xSwipeListView.setAdapter(xSwipeListAdapter);
							if (indexes != null) {
								indexes.clear();
							}
							headCenterTextView.setText("按时间("+count+")");
						}
						// The feature guide is started only for users whose self card has a name.
						if (selfCard != null && !StringUtil.isEmpty(selfCard.getName())) {
							FuctionGuideFrament.startFuctionGuide(
									CardInfoMainFragment.this, R.drawable.helpimg_cardinfomain);
						}
					} else {
						showToast(jsonObject.optString("respDesc"));
						
						// On a server error the list shows whatever the local database holds.
						getDataFromLocalDB() ; // 获取本地缓存
					}
				} else {
					showToast("加载名片失败!");
					getDataFromLocalDB() ; // 获取本地缓存
				}
			}
		});
	}
	
	/**
	 * Ids of cards shared with the user are kept locally until handled; confirming imports them
	 * and cancelling discards them, so the prompt is shown once per pending batch.
	 */
	protected void showSharedCardDilog(){
		final ArrayList<String> localSharedCardList = SharedPreferenceHelper.getLocalSharedCardList();
		if(localSharedCardList != null && localSharedCardList.size() > 0){
			showMutiDialog("确认将分享的名片导入名片夹?", new DialogBuilder.ClickCallbak() {
				@Override
				public void onConfirm() {
					improtShareCard();
				}
				@Override
				public void onCancle() {
					SharedPreferenceHelper.removeLocalSharedCard();
				}
			});
		}
	}
	/**
	 * Checks again for pending shared cards whenever this page is refreshed while attached.
	 */
	@Override
	public void onPageRefresh() {
		super.onPageRefresh();
		if(mAct!= null ){
			showSharedCardDilog();
		}
	}
	/**
	 * Sends the stored shared-card ids to the server. Only on success are the ids removed and a
	 * refresh broadcast sent; on failure they stay, and the prompt appears again on the next
	 * refresh.
	 */
	private void improtShareCard() {
		String cardIds = SharedPreferenceHelper.getLocalSharedCard();
		Request request = RequestMaker.getInstance().getImportShareCardRequest(cardIds);
		getNetWorkData(request , new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {
			
			@Override
			public void onPreExecute() {
				showProgressDialog("正在导入名片");
			}
			
			@Override
			public void onComplete(NoDataResponse result, String resultString) {
				dismissProgressDialog() ;
				if(result != null){
					if(result.getRespCode() == 0){
						SharedPreferenceHelper.removeLocalSharedCard();
						Utils.broadcastRefreshCardInfo();
						showToast("导入电子名片成功！");
					}else{
						showToast("导入电子名片失败！");
					}
				}else{
					showToast("导入电子名片失败！");
				}
			}
		});
	}
	
	/**
	 * Offline fallback. It reads every stored card in the background, then fills datas and rebuilds
	 * the name index on the UI thread. The list is not sorted here, and indexes and the side bar
	 * are left as they were.
	 */
	private void getDataFromLocalDB(){
		final CardInfoDao cardInfoDao = new CardInfoDao(mAct);
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			private List<CardInfoNew> loaded;

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// A null result or a DbException returns false, which leaves datas as it was.
					List<CardInfoNew> list = (ArrayList<CardInfoNew>) cardInfoDao.findAll();
					if (list != null) {
						loaded = list;
						return true;
					}else{
						return false;
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
				return false;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// Without a database result the current datas is kept, and it is still shown again
				// below with a new adapter.
				if (result && loaded != null) {
					datas.clear();
					datas.addAll(loaded);
				}
				// The header is refilled from the self card already in memory; the database read
				// does not load one.
				refreshSelfInfo();
				if (positions != null && positions.size() > 0) {
					positions.clear();
				}
				for (int i = 0; i < datas.size(); i++) {
					int pos = getPositionForSection(datas.get(i)
							.getName_pinyin().charAt(0), datas);
					if (!positions.contains(pos)) {
						positions.add(pos);
					}
				}
				xSwipeListView.setPositions(positions);
				xSwipeListAdapter = new XSwipeListAdapter(
						datas, mAct);
				xSwipeListAdapter.setTurnCompanyDetailCallBack(CardInfoMainFragment.this);
				xSwipeListView.setAdapter(xSwipeListAdapter);
			}
		};
		task.execute() ;
	}
	
	/**
	 * Failures to save are only logged, so a failed save leaves the previous local copy in place.
	 */
	private void saveCardInfoToLocal(final CardInfoNew selfCard , final ArrayList<CardInfoNew> cardInfos){
		try {
			CardInfoManager.saveCardInfoToLocal(cardInfos, mAct);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	 /**
	  * Receives clicks from the guide overlay and from the scan options dialog, the views that
	  * were given this page as listener.
	  */
	 @Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.et_card_info_search_condition:
			openPage(true, CardInfoSearchFragment.class.getName(), null,
					SuperBaseFragment.Anim.fade);
			break;
		// Swaps the complete-your-card overlay for the add-options overlay; guid_cancel below
		// swaps them back.
		case R.id.btn_goto_completeinfo:
			layout_guid_add.setVisibility(View.VISIBLE) ;
			layout_guid_complete.setVisibility(View.GONE) ;
			break ;
		// The guide's scan uses REQUESTCODE_RYSDK_SELF, so the result opens as the user's own
		// card; the dialog's scan further down uses REQUESTCODE_RYSDK, for someone else's card.
		case R.id.guid_scan_card:
			getActivity().startActivityForResult(
					new Intent(getActivity(), PreviewActivity.class),
					REQUESTCODE_RYSDK_SELF);
			MobclickAgent.onEvent(getActivity(), "B_ADD_INFO_CARD");
			
			try {
				new UserBehaviorLogDao(mAct).addLog(57);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break ;
		case R.id.guid_scan_qrcode:
			scanning();
			
			MobclickAgent.onEvent(getActivity(), "B_ADD_INFO_CARD");
			
			try {
				new UserBehaviorLogDao(mAct).addLog(57);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case R.id.guid_madd:
			_mAddCard();
			MobclickAgent.onEvent(getActivity(), "B_ADD_INFO_CARD");
			
			try {
				new UserBehaviorLogDao(mAct).addLog(57);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break ;
		case R.id.guid_cancel:
			layout_guid_add.setVisibility(View.GONE) ;
			layout_guid_complete.setVisibility(View.VISIBLE) ;
			break ;
		// The scan options dialog closes before each action so it is not left on screen behind the
		// opened page.
		case R.id.btn_scancancel:
			dismissScanOptWindow();
			break;
		case R.id.btn_scanCard:
			dismissScanOptWindow();
			try {
				new UserBehaviorLogDao(mAct).addLog(2);
			} catch (DbException e) {
				e.printStackTrace();
			}
			getActivity().startActivityForResult(
					new Intent(getActivity(), PreviewActivity.class),
					REQUESTCODE_RYSDK);
			break;
		case R.id.btn_scanQRcode:
			dismissScanOptWindow();
			scanning();
			break;
		case R.id.btn_madd:
			dismissScanOptWindow();
			_mAddCard();
			break ;
		default:
			break;
		}
	}
	/**
	 * Turns in-process broadcasts into page openings, reloads and deletes while this page lives.
	 */
	private BroadcastReceiver scanResultReceive = new BroadcastReceiver() {
		// Holds the card from the last del_card_record broadcast while its delete request runs.
		private CardInfoNew cardInfo ;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Scan results come back as a broadcast carrying the request code the scan was started
			// with; the code decides whether the editor opens the card as someone else's (type
			// "2", isScanFrom 1) or as the user's own (type "1", isScanFrom 2).
			if (action.equals("Scan_Result")) {
				int requestCode = intent.getIntExtra("requestCode", 0);
				// 3014, which has no name, is a scan of someone else's card as well.
				if (requestCode == REQUESTCODE_RYSDK || requestCode == 3014) {
					CardInfoNew cardInfo = (CardInfoNew) intent.getSerializableExtra("cardinfo");
					String imgpath = intent.getStringExtra("imgpath");
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfo);
					bundle.putString("imgPath", imgpath);
					bundle.putString("type", "2");
					bundle.putInt("jumpFrom", 3);
					bundle.putInt("mode", 0);
					bundle.putString("createType", "1");
					bundle.putInt("isScanFrom", 1);// 扫描进入详情
					openPage(CardInfoEditFragment.class.getName(), bundle,
							SuperBaseFragment.Anim.default_anim);
				} else if (requestCode == REQUESTCODE_RYSDK_SELF || requestCode == MyCardInfoFragment.REQUESTCODE_RYSDK) {
					CardInfoNew cardInfo = (CardInfoNew) intent.getSerializableExtra("cardinfo");
					String imgpath = intent.getStringExtra("imgpath");
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfo);
					bundle.putString("imgPath", imgpath);
					bundle.putString("type", "1");
					bundle.putInt("jumpFrom", 3);
					bundle.putInt("mode", 0);
					bundle.putString("createType", "1");
					bundle.putInt("isScanFrom", 2);// 扫描进入详情
					openPage(CardInfoEditFragment.class.getName(), bundle,
							SuperBaseFragment.Anim.default_anim);
				}
			} else if (action.equals("REFRESH_CARD_INFO")) {
				// Group view reloads the group's cards and the group counts; otherwise all cards
				// reload with a progress dialog.
				if(currentPosition != -1){
					getCardsInGroup(currentPosition);
					refreshGroup() ;
				}else{		
					getCardInfo(1);
				}
			} else if (action.equals("ScanQRFailWithMADD")) {
				// flagRequest comes from the QR launch: 1 from rightMoreClick for another person's
				// card, 4 from scanning() for the user's own. A failed scan falls back to the
				// matching manual editor.
				if (intent.getIntExtra("flagRequest", -1) == 1) {
					mAddCard();
				}else if(intent.getIntExtra("flagRequest", -1) == 4){
					_mAddCard();
				}
			} else if (action.equals("ScanQRSucess")) {
				// Flag 1 opens the scanned card in the editor as another person's card, with mode
				// 1 and createType "2".
				if (intent.getIntExtra("flagRequest", -1) == 1) {
					CardInfoNew cardInfoNew = (CardInfoNew) intent
							.getSerializableExtra("CardInfoNew");
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfoNew);
					bundle.putString("type", "2");
					bundle.putInt("jumpFrom", 6);
					bundle.putInt("mode", 1);
					bundle.putString("createType", "2");
					openPage(CardInfoEditFragment.class.getName(), bundle,
							SuperBaseFragment.Anim.default_anim);
				}else if(intent.getIntExtra("flagRequest", -1) == 4){
					CardInfoNew cardInfoNew = (CardInfoNew) intent
							.getSerializableExtra("CardInfoNew");
					// Flag 4 gives the scanned card the self card's id, so the editor works on the
					// user's own card, with mode 3 and type "1"; without a self card the id is
					// left as scanned.
					if (selfCard != null) {
						cardInfoNew.setId(selfCard.getId() != null ? selfCard.getId()
								: "");
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfoNew);
					bundle.putString("type", "1");
					bundle.putInt("jumpFrom", 6);
					bundle.putInt("mode", 3);
					bundle.putString("createType", "2");
					openPage(CardInfoEditFragment.class.getName(), bundle,
							SuperBaseFragment.Anim.default_anim);
				}
			}else if(action.equals("del_card_record")){
				cardInfo = (CardInfoNew) intent.getSerializableExtra("cardInfoNew");
				// Turns off the success toast for this one delete; deleteCard sets isShowToast
				// back to true when the delete succeeds.
				isShowToast = false ;
				deleteCard(cardInfo);
			}
		}
	};

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops scan and refresh broadcasts from reaching this page after it is destroyed.
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(scanResultReceive);
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the support library Fragment's private child manager by reflection, so a later
		// attach creates a new one instead of reusing one tied to the old activity. If the field
		// cannot be found or set, the detach fails with a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private int scanViewWidth = 0;
	private int scanViewHeight = 0;
	/**
	 * Cards currently listed, from all cards or from one group; every load refills this list and
	 * every sort reorders it in place.
	 */
	private ArrayList<CardInfoNew> datas = new ArrayList<CardInfoNew>();
	/**
	 * Side-bar letters for the shown order; null when the list is empty and cleared in date mode.
	 */
	private List<String> indexes;
	/**
	 * Row index of the first card of each section, handed to XListView.setPositions.
	 */
	private List<Integer> positions = new ArrayList<Integer>();
	private XSwipeListAdapter xSwipeListAdapter;
	private List<String> basises;
	private ListView sorttedCardinfosBasis, myGroup;
	/**
	 * Created in initHeadPop and only cleared and refilled afterwards; radioAdapter holds this
	 * same list.
	 */
	private ArrayList<Group> myGroups ; 
	private PopupWindow headCenterPopWin;
	/**
	 * Highlighted rows in the popup: oldPosition in the group list, oldPosition0 in the sort list;
	 * -1 highlights none.
	 */
	private int oldPosition = -1, oldPosition0 = -1;
	private TextView tx_allCards;
	/**
	 * 0 pinyin order, 1 company order, 2 date order; read after each load to decide whether to
	 * re-sort.
	 */
	private static int listSortState = 0;
	private Handler mHandler; // 索引条
	/**
	 * True while the bar is faded out, so the next touch scroll fades it in.
	 */
	private boolean isStartAnimation = true;
	/**
	 * True until the first fade-out, so the first scroll makes the hidden bar visible.
	 */
	private boolean isFirst = true;
	private String myName;
	private final int DELETE = 0;
	private final int REFRESH = 1;
	private Dialog scanOptWindow ;
	
	@Override
	protected void onRightFunctionClick() {
		super.onRightFunctionClick();
	}
	/**
	 * Starts the text-card scan for someone else's card; the result returns as a Scan_Result
	 * broadcast with REQUESTCODE_RYSDK.
	 */
	private void scanNewCard(){
		getActivity().startActivityForResult(
				new Intent(getActivity(), PreviewActivity.class),
				REQUESTCODE_RYSDK);
	}
	/**
	 * Shows the add menu under the right title button; every choice logs the shared event first,
	 * then the per-choice one.
	 */
	private void rightMoreClick() {
		MoreMenuBuilder
				.showMoreMenuPop(
						mAct,
						menuBeans,
						0,
						160,
						headRightBtn,
						new MoreMenuBuilder.OnRightMenuClick() {

							@Override
							public void onclick(int position) {
								MobclickAgent.onEvent(getActivity(),
										"B_ADD_CONNect");
								
								try {
									new UserBehaviorLogDao(mAct).addLog(56);
								} catch (DbException e) {
									e.printStackTrace();
								}
								Bundle bundle = new Bundle();
								switch (position) {
								case 0:
									MobclickAgent.onEvent(getActivity(),
											"B_SCANN_CARD");
									// 扫描文字名片
									scanNewCard();
									
									try {
										new UserBehaviorLogDao(mAct).addLog(62);
									} catch (DbException e) {
										e.printStackTrace();
									}
									break;
								case 1:
									// flagRequest 1 marks this QR scan as another person's card;
									// the receiver's ScanQR branches read it back.
									Intent _intent = new Intent();
									//添加二维码扫描功能
									_intent.setAction("com.google.zxing.client.android.SCAN");
									_intent.putExtra("SCAN_WIDTH", scanViewWidth);
									_intent.putExtra("SCAN_HEIGHT", scanViewHeight);
									_intent.putExtra("flagRequest", 1);
									_intent.setClass(getActivity(), CaptureActivity.class);
									getActivity().startActivityForResult(_intent, REQUEST_CODE);
									MobclickAgent.onEvent(getActivity(), "B_QR");// 友盟统计
										
									try {
										new UserBehaviorLogDao(mAct).addLog(63);
									} catch (DbException e) {
										e.printStackTrace();
									}
									break;
								case 2:
									MobclickAgent.onEvent(getActivity(), "Card_ManuallyAdd");
									// A blank card with one empty company, mobile and position, so
									// the editor shows one field of each; it matches the card
									// built in mAddCard.
									CardInfoNew cardInfo = new CardInfoNew();
									cardInfo.setName("");
									ArrayList<CardCompanyInfo> companys=new ArrayList<CardCompanyInfo>();
									CardCompanyInfo cardCompanyInfo=new CardCompanyInfo();
									cardCompanyInfo.setCompanyName("");
									companys.add(cardCompanyInfo);
									cardInfo.setEntList(companys);
									ArrayList<String> mobileList = new ArrayList<String>();
									mobileList.add("");
									cardInfo.setMobileList(mobileList);
									ArrayList<String> positionList = new ArrayList<String>();
									positionList.add("");
									cardInfo.setPositionList(positionList);
									bundle.putSerializable("cardInfo", cardInfo);
									bundle.putInt("jumpFrom", 2);
									bundle.putInt("mode", 1);
									bundle.putString("type", "2");
									bundle.putString("createType", "3");
									openPage(
											CardInfoEditFragment.class
													.getName(), bundle,
											SuperBaseFragment.Anim.default_anim);
									MobclickAgent.onEvent(getActivity(),
											"B_HAND_ADD");
									
									try {
										new UserBehaviorLogDao(mAct).addLog(64);
									} catch (DbException e) {
										e.printStackTrace();
									}
									break;
								case 3:
									MobclickAgent.onEvent(getActivity(),
											"B_FROM_IMPORT_ADDRESS");
									// The import page is given this page as finish listener, so
									// the list reloads when it closes.
									bundle.putInt("dataSorce", 1);
									bundle.putString("lcid", "");
									bundle.putInt("jumpFrom", 0);
									bundle.putString("companyName", "");
									bundle.putString("type", "2");
									ImportFromContactsFragment fg = (ImportFromContactsFragment) openPage(
											ImportFromContactsFragment.class
													.getName(), bundle,
											SuperBaseFragment.Anim.default_anim);
									fg.setPreFragmentFinishListener(CardInfoMainFragment.this);
									
									try {
										new UserBehaviorLogDao(mAct).addLog(65);
									} catch (DbException e) {
										e.printStackTrace();
									}
									break;
								case 4:
									MobclickAgent.onEvent(getActivity(),
											"Card_EmportToContacts");
									if(NetUtil.isNetDeviceAvailable(mAct)){
										bundle.putInt("jumpFrom", 1);
										bundle.putInt("dataSorce", 0);
										bundle.putString("type", "4");
										openPage(true,
												CardInfoBatchEditFragment.class
														.getName(), bundle,
												SuperBaseFragment.Anim.default_anim);
									}else{
										showToast("网络不可用，请检查网络连接");
									}
									break;
								default:
									break;
								}
							}
						});

	}

	/**
	 * Opens the editor on a blank card of someone else (type "2", mode 1), without waiting for a
	 * result; used when a QR scan with flagRequest 1 fails.
	 */
	private void mAddCard() {

		Bundle bundle = new Bundle();
		MobclickAgent.onEvent(getActivity(), "Card_ManuallyAdd");
		CardInfoNew cardInfo = new CardInfoNew();
		cardInfo.setName("");
		ArrayList<CardCompanyInfo> companys=new ArrayList<CardCompanyInfo>();
		CardCompanyInfo cardCompanyInfo=new CardCompanyInfo();
		cardCompanyInfo.setCompanyName("");
		companys.add(cardCompanyInfo);
		cardInfo.setEntList(companys);
		ArrayList<String> mobileList = new ArrayList<String>();
		mobileList.add("");
		cardInfo.setMobileList(mobileList);
		ArrayList<String> positionList = new ArrayList<String>();
		positionList.add("");
		cardInfo.setPositionList(positionList);
		bundle.putSerializable("cardInfo", cardInfo);
		bundle.putInt("jumpFrom", 2);
		bundle.putInt("mode", 1);
		bundle.putString("type", "2");
		bundle.putString("createType", "3");
		openPage(CardInfoEditFragment.class.getName(), bundle,
				SuperBaseFragment.Anim.default_anim);

	}

	/**
	 * Reorders list in place and returns one letter per run of equal first letters; returns null
	 * for a null or empty list, which callers check. The caller must sort the list first, or a
	 * letter can appear in several runs.
	 */
	private List<String> initFirstLetter(List<CardInfoNew> list) {// 建立header
		List<String> indexes = new ArrayList<String>();
		if (list == null || list.size() <= 0) {
			return null;
		}
		// Cards whose first pinyin letter is not A to Z go to the end; order inside each part
		// stays as sorted.
		ArrayList<CardInfoNew> characters = new ArrayList<CardInfoNew>();
		ArrayList<CardInfoNew> signs = new ArrayList<CardInfoNew>();
		for (CardInfoNew e : list) {
			char C = e.firstPinyinLetter();
			if (!(C + "").matches("[A-Za-z]")) {
				signs.add(e);
			} else {
				characters.add(e);
			}
		}
		list.clear();
		list.addAll(characters);
		list.addAll(signs);
		String oldLetter = "";
		for (int i=0;i<list.size();i++) {
			CardInfoNew cardInfoNew = list.get(i);
			String name_pinyin = cardInfoNew.getName_pinyin();
			// An empty pinyin writes "#" into the name; the non-letter check below then writes
			// "#" into the pinyin too.
			if (TextUtils.isEmpty(name_pinyin)) {
				name_pinyin = "#";
				cardInfoNew.setName(name_pinyin);
			}
			// matches() tests the whole string, so this catches only a one-digit pinyin such as
			// "5"; longer pinyins starting with a digit are caught by the next check.
			if (name_pinyin.matches("[0-9]")) {
				name_pinyin = "#";
				cardInfoNew.setName_pinyin(name_pinyin);
			}
			// After these checks the stored pinyin starts with a letter or is "#".
			char C = name_pinyin.charAt(0);
			if (!(C + "").matches("[A-Za-z]")) {
				name_pinyin = "#";
				cardInfoNew.setName_pinyin(name_pinyin);
			}
			// Equal first letters are adjacent after the sort. Pinyins [An, Ai, Bo, #] give
			// indexes [A, B, #], one per change.
			name_pinyin = name_pinyin.substring(0, 1);
			if (!oldLetter.equals(name_pinyin)) {
				indexes.add(name_pinyin);
				oldLetter = name_pinyin;
			}
		}
		return indexes;
	}

	/**
	 * Builds the 150 dp header with the self card, search bar, company logo and share button; the
	 * header views are kept in fields for refreshSelfInfo.
	 */
	private View initListHeadView() {
		View view = LayoutInflater.from(mAct).inflate(
				R.layout.cardinfomain_listhead, null);
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DensityPixel.dip2px(mAct, 150)));
		layoutSelfInfo = (RelativeLayout) view
				.findViewById(R.id.layout_self_info);

		layoutSelfInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a self card the header prompts to add one, so the self-card editor opens;
				// MyCardInfoFragment needs a card and would crash on null.
				if (selfCard == null) {
					_mAddCard();
					return;
				}
				// With a self card, its own page opens with isScanFrom 2 and the card's type.
				MobclickAgent.onEvent(getActivity(), "SEE_OTHER_CARD");
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardinfo",selfCard);
				bundle.putString("type", selfCard.getType());
				bundle.putInt("isScanFrom", 2);
				openPage(true, MyCardInfoFragment.class.getName(),
						bundle, SuperBaseFragment.Anim.default_anim);
				
				try {
					new UserBehaviorLogDao(mAct).addLog(48);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		searchLayout = (LinearLayout) view.findViewById(R.id.rl_home_search);
		searchText = (TextView) view
				.findViewById(R.id.et_qijia_search_condition);// 顶部搜索控件
		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Either branch opens the search over the cards now in datas, so a group view
				// searches only that group; request code 200 lets onFragmentResult reload when the
				// search page reports a change.
				if (datasFlag == 0) {
					Bundle _bundle = new Bundle();
					_bundle.putSerializable("groupInfoNews", datas);
					openPageForResult(CardInfoSearchFragment.class.getName(),
							_bundle, SuperBaseFragment.Anim.fade, 200);

				} else {
					Bundle _bundle = new Bundle();
					_bundle.putSerializable("groupInfoNews", datas);
					openPageForResult(CardInfoSearchFragment.class.getName(),
							_bundle, SuperBaseFragment.Anim.fade, 200);
				}

			}
		});
		selfPhoto = (CircleImageView) view.findViewById(R.id.photo);
		selfPhoto_text = (TextView) view.findViewById(R.id.photo_text);
		selfName = (TextView) view.findViewById(R.id.name);
		// Photo, initials and name are clickable only when no network is available.
		if (NetUtil.isNetAvailable(mAct)) {
			selfPhoto.setClickable(false);
			selfPhoto_text.setClickable(false);
			selfName.setClickable(false);
		} else {
			selfPhoto.setClickable(true);
			selfPhoto_text.setClickable(true);
			selfName.setClickable(true);
		}
		
		selfJob = (TextView) view.findViewById(R.id.job);
		selfCompany = (TextView) view.findViewById(R.id.company);
		selfCompanyLogo = (ImageView) view
				.findViewById(R.id.listhead_companylogo);
		selfCompanyLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The company page needs the network and an lcid on the first company; otherwise a
				// toast explains why nothing opens.
				if (NetUtil.isNetAvailable(mAct)) {
					if (selfCard != null && selfCard.getEntList() != null && selfCard.getEntList().size() > 0
							&& selfCard.getEntList().get(0) != null
							&& !StringUtil.isEmpty(selfCard.getEntList().get(0)
							.getLcid())) {
						Bundle bundle = CompanyDetailFragment.getBundleData(selfCard
								.getEntList().get(0).getLcid(), "", "");
						bundle.putBoolean("isFromHomeLogo", false);
						openPage(true, CompanyDetailFragment.class.getName(),
								bundle, SuperBaseFragment.Anim.default_anim);
					} else {
						showToast("名片未关联企业");
					}
				} else {
					showToast("网络不可用");
				}
			}
		});
		selfCompanyLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		btn_share = (ImageButton) view.findViewById(R.id.listhead_share);
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "B_MY_CARD_SHARE");
				
				try {
					new UserBehaviorLogDao(mAct).addLog(60);
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Sharing needs a self card with a name; otherwise the user is asked to complete
				// it.
				if (selfCard != null && !StringUtil.isEmpty(selfCard.getName())) {
					showShare(selfCard);
				}else{
					showToast("请完善个人名片信息");
				}
			}
		});
		return view;
	}

	/**
	 * Null until a successful getCardInfo finds one; header, share, logo, guide and own-card
	 * editor paths all check it.
	 */
	private CardInfoNew selfCard;

	private CircleImageView selfPhoto;

	private ImageView selfCompanyLogo;

	private TextView selfPhoto_text;

	private TextView selfName, selfJob, selfCompany;

	private ImageButton btn_share;

	private LinearLayout editGroup;

	private RelativeLayout layoutSelfInfo;

	private TextView searchText;

	private LinearLayout searchLayout;

	/**
	 * Builds the 200 by 330 dp title popup with three parts: the all-cards entry, the two sort
	 * options and the group list with its edit link. It also creates myGroups and radioAdapter,
	 * which later loads fill.
	 */
	private PopupWindow initHeadPop() {
		View view = LayoutInflater.from(mAct).inflate(
				R.layout.popwindow_carinfomain_head, null);

		PopupWindow popupWindow = new PopupWindow(view);
		popupWindow = new PopupWindow(view, DensityPixel.dip2px(mAct, 200), DensityPixel.dip2px(mAct, 330));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Unchecks the title so its state follows the popup.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				headCenterTextView.setChecked(false);
			}
		});
		tx_allCards = (TextView) view.findViewById(R.id.center_pop_text_allcards);
		// Returns to all cards in pinyin order: clears group and sort highlights, resets
		// currentPosition and datasFlag, and reloads.
		tx_allCards.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCenterPop();
				MobclickAgent.onEvent(getActivity(),
						"B_SEARCH_CARD_KEYS");
				currentPosition = -1 ;
				oldPosition = -1;
				oldPosition0 = -1;
				tx_allCards.setTextColor(mAct.getResources().getColor(R.color.text_inblue_gray));
				searchText.setText("在全部名片夹中搜索");
				datasFlag = 0;
				getCardInfo(1);
				listSortState = 0;
				
				try {
					new UserBehaviorLogDao(mAct).addLog(49);
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				try {
					new UserBehaviorLogDao(mAct).addLog(59);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		sorttedCardinfosBasis = (ListView) view
				.findViewById(R.id.list_sort_cardinfos);
		basises = new ArrayList<String>();
		basises.add("按时间");
		basises.add("按公司");

		sorttedCardinfosBasis.setAdapter(new TextAdapter(basises));
		// Row 0 of basises selects date order (state 2) and row 1 company order (state 1). Either
		// choice leaves group view and reloads all cards, and the re-sort runs in getCardInfo's
		// handler.
		sorttedCardinfosBasis.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				showCenterPop();
				oldPosition = -1;
				oldPosition0 = position;
				currentPosition = -1 ;
				searchText.setText("在全部名片夹中搜索");
				tx_allCards.setTextColor(mAct.getResources().getColor(R.color.card_color));
				if (position == 0) {
					listSortState = 2;
					getCardInfo(1);
					if(indexes != null ){
						indexes.clear();
					}
				} else if (position == 1) {
					listSortState = 1;
					getCardInfo(1);
				}
			}
		});

		myGroup = (ListView) view.findViewById(R.id.list_sort_mygroup);
		myGroups = new ArrayList<Group>() ;
		radioAdapter = new RadioAdapter(myGroups) ;
		myGroup.setAdapter(radioAdapter);
		// Selecting a group switches the list to that group's cards in pinyin order and highlights
		// it in the popup.
		myGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				tx_allCards.setTextColor(mAct.getResources().getColor(R.color.card_color));
				showCenterPop();
				listSortState = 0 ;
				oldPosition0 = -1;
				MobclickAgent.onEvent(getActivity(),
						"B_SEE_BY_GROUP");
				
				try {
					new UserBehaviorLogDao(mAct).addLog(76);
				} catch (DbException e) {
					e.printStackTrace();
				}
				oldPosition = position ;
				currentGroup = myGroups.get(position) ;
				currentPosition = position ;
				tx_allCards.setTextColor(mAct.getResources().getColor(R.color.white));
                // datasFlag is one more than the group index; onRefresh and OnPreFragmentFinish
                // read myGroups.get(datasFlag - 1), the same group as currentPosition.
                datasFlag = position +1 ;
				searchText
						.setText("在" + myGroups.get(position).getName() + "中搜索");
				getCardsInGroup(position);
				MobclickAgent.onEvent(getActivity(),
						"SEE_BY_GROUP");
				
				try {
					new UserBehaviorLogDao(mAct).addLog(76);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		
		// Opens the group editor with the current groups.
		editGroup = (LinearLayout) view.findViewById(R.id.edit_mygroup) ;
		editGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCenterPop() ;
				Bundle bundle = new Bundle() ;
				bundle.putSerializable("groups", myGroups);
				// REQUEST_CODE is also used by the QR and self-card editors.
				openPageForResult(EditGroupFragment.class.getName(),
						bundle, SuperBaseFragment.Anim.default_anim , REQUEST_CODE) ;
				MobclickAgent.onEvent(getActivity(),
						"B_EDIT_GROUP");
				
				try {
					new UserBehaviorLogDao(mAct).addLog(77);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		return popupWindow;
	}

	/**
	 * Toggles the title popup, anchored to the window's focused view and shown 70 dp below the
	 * top, centred.
	 */
	private void showCenterPop() {
		if (headCenterPopWin != null) {
			if (headCenterPopWin.isShowing()) {
				headCenterPopWin.dismiss();
			} else {
				headCenterPopWin.showAtLocation(mAct.getWindow()
						.getCurrentFocus(), Gravity.TOP | Gravity.CENTER, 0,
						DensityPixel.dip2px(mAct, 70));
			}
		}
	}

	/**
	 * Orders cards by firstPinyinLetter; ties compare the pinyin of each name's first character
	 * from index 1 on. A shorter pinyin comes first when the other extends it ("ba" before "bai"),
	 * otherwise the first differing character decides ("bai" before "bao"). Up to four characters
	 * are compared, and Collections.sort keeps the earlier order for ties.
	 */
	private void sortList(List<CardInfoNew> list) {
		Collections.sort(list, new Comparator<CardInfoNew>() {

			@Override
			public int compare(CardInfoNew lhs, CardInfoNew rhs) {
				if (lhs.firstPinyinLetter() > rhs.firstPinyinLetter()) {
					return 1;
				} else if (lhs.firstPinyinLetter() < rhs.firstPinyinLetter()) {
					return -1;
				} else {
					String lhs_nextCase = TransToPinYin.getInstance().convert(
							lhs.getName().charAt(0) + "");
					String rhs_nextCase = TransToPinYin.getInstance().convert(
							rhs.getName().charAt(0) + "");
					// When either conversion is empty the two cards count as equal.
					if (StringUtil.isEmpty(lhs_nextCase) || StringUtil.isEmpty(rhs_nextCase)) {
						return 0;
					}
					if (lhs_nextCase.length() > 1 && rhs_nextCase.length() == 1) {
						return 1;
					} else if (lhs_nextCase.length() == 1
							&& rhs_nextCase.length() > 1) {
						return -1;
					} else if (lhs_nextCase.length() == 1
							&& rhs_nextCase.length() == 1) {
						return 0;
					} else if (lhs_nextCase.length() > 1
							&& rhs_nextCase.length() > 1) {
						// Index 0 is skipped because the first letters already tied.
						if (lhs_nextCase.charAt(1) > rhs_nextCase.charAt(1)) {
							return 1;
						} else if (lhs_nextCase.charAt(1) < rhs_nextCase
								.charAt(1)) {
							return -1;
						} else {
							if (lhs_nextCase.length() > 2
									&& rhs_nextCase.length() == 2) {
								return 1;
							} else if (lhs_nextCase.length() == 2
									&& rhs_nextCase.length() > 2) {
								return -1;
							} else if (lhs_nextCase.length() == 2
									&& rhs_nextCase.length() == 2) {
								return 0;
							} else if (lhs_nextCase.length() > 2
									&& rhs_nextCase.length() > 2) {
								if (lhs_nextCase.charAt(2) > rhs_nextCase
										.charAt(2)) {
									return 1;
								} else if (lhs_nextCase.charAt(2) < rhs_nextCase
										.charAt(2)) {
									return -1;
								} else {
									if (lhs_nextCase.length() > 3
											&& rhs_nextCase.length() == 3) {
										return 1;
									} else if (lhs_nextCase.length() == 3
											&& rhs_nextCase.length() > 3) {
										return -1;
									} else if (lhs_nextCase.length() == 3
											&& rhs_nextCase.length() == 3) {
										return 0;
									} else if (lhs_nextCase.length() > 3
											&& rhs_nextCase.length() > 3) {
										if (lhs_nextCase.charAt(3) > rhs_nextCase
												.charAt(3)) {
											return 1;
										} else if (lhs_nextCase.charAt(3) < rhs_nextCase
												.charAt(3)) {
											return -1;
										} else {
											return 0;
										}
									}
								}
							}
						}
					}
				}
				return 0;
			}
		});
	}

	/**
	 * Both dial helpers ask for confirmation, then open the dialer with the number.
	 */
	private void telTelphone(final String telephone) {
		showMutiDialog("是否拨打" + telephone + "?", new DialogBuilder.ClickCallbak() {
			@Override
			public void onConfirm() {
				tel(telephone);
			}

			@Override
			public void onCancle() {
			}
		});
	}

	private void telMobile(final String phone) {
		showMutiDialog("是否拨打" + phone + "?", new DialogBuilder.ClickCallbak() {
			@Override
			public void onConfirm() {
				tel(phone);
			}

			@Override
			public void onCancle() {
			}
		});
	}

	private void tel(String phone) {
		Intent intent = new Intent();
		// ACTION_DIAL only fills the number into the dialer; the user still places the call.
		intent.setAction("android.intent.action.DIAL");
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	/**
	 * Deletes a card on the server. On success it sends the refresh broadcast, which reloads the
	 * list; the toast is skipped once when isShowToast was cleared, and the flag is set back.
	 */
	protected void deleteCard(CardInfoNew cardInfo) {
		Request request = RequestMaker.getInstance().getCardDeleteRequest(
				cardInfo.getId());
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在删除...");
			}

			@Override
			public void onComplete(NoDataResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.getRespCode() == 0) {
						if (isShowToast) {
							showToast("删除成功");
						} else {
							isShowToast = true;
						}
						Utils.broadcastRefreshCardInfo();
					} else {
						showToast(result.getRespDesc());
					}
				} else {
					showToast("删除失败...");
				}
			}
		});
	}

	/**
	 * Orders datas by the first character of the company capital, then moves "#" cards to the end
	 * in their sorted order. Capitals ["C", "", "B"] become [B, C, #]. Returns at once on an empty
	 * list.
	 */
	protected void sortByCompanyName() {
		if (datas == null || datas.isEmpty()) {
			return;
		}
		Collections.sort(datas, new Comparator<CardInfoNew>() {
			@Override
			public int compare(CardInfoNew lhs, CardInfoNew rhs) {
				int result = 0;
				// The comparator itself normalises capitals: empty or anything other than one
				// letter becomes "#". matches() tests the whole string, so "AB" also becomes "#".
				if (StringUtil.isEmpty(lhs.getCompanyCapital())) {
					lhs.setCompanyCapital("#");
				} else {
					if (!lhs.getCompanyCapital().matches("[a-zA-Z]")) {
						lhs.setCompanyCapital("#");
					}
				}
				if (StringUtil.isEmpty(rhs.getCompanyCapital())) {
					rhs.setCompanyCapital("#");
				} else {
					if (!rhs.getCompanyCapital().matches("[a-zA-Z]")) {
						rhs.setCompanyCapital("#");
					}
				}
				// '#' has a lower char code than any letter, so it sorts first here; the partition
				// below moves those cards to the end.
				if (lhs.getCompanyCapital().charAt(0) > rhs
						.getCompanyCapital().charAt(0)) {
					result = 1;
				} else if (lhs.getCompanyCapital().charAt(0) < rhs
						.getCompanyCapital().charAt(0)) {
					result = -1;
				}
				return result;
			}
		});
		ArrayList<CardInfoNew> cardInfosListLetterOfEn = new ArrayList<CardInfoNew>();
		ArrayList<CardInfoNew> cardInfosListLetterOfEnMutiple = new ArrayList<CardInfoNew>();
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).getCompanyCapital()
					.equals("#")) {
				cardInfosListLetterOfEnMutiple.add(datas.get(i));
			} else {
				cardInfosListLetterOfEn.add(datas.get(i));
			}
		}
		datas.clear();
		datas.addAll(cardInfosListLetterOfEn);
		datas.addAll(cardInfosListLetterOfEnMutiple);
	}
	
	/**
	 * Orders newest first by the numeric create_time.
	 */
	protected void sortByDate() {
		// 按照入库时间排序
		if (datas == null || datas.isEmpty()) {
			return;
		}
		Collections.sort(datas, new Comparator<CardInfoNew>() {

			@Override
			public int compare(CardInfoNew companyInfoA,
					CardInfoNew companyInfoB) {

				// A missing create_time is set to the current time in milliseconds, so undated
				// cards sort as newest, and the value stays on the card.
				if (StringUtil.isEmpty(companyInfoA.getCreate_time())) {
					companyInfoA.setCreate_time(System.currentTimeMillis()
							+ "");
				}
				if (StringUtil.isEmpty(companyInfoB.getCreate_time())) {
					companyInfoB.setCreate_time(System.currentTimeMillis()
							+ "");
				}

				// Descending: "2000" comes before "1000".
				return Double.parseDouble(companyInfoA.getCreate_time()) > Double
						.parseDouble(companyInfoB.getCreate_time()) ? -1
						: Double.parseDouble(companyInfoA.getCreate_time()) < Double
								.parseDouble(companyInfoB.getCreate_time()) ? 1
								: 0;

			}
		});
	}

	/**
	 * Shares a card as text and link: the text is the name (or a default), four spaces, the first
	 * company's position, a line break and the first company's name; the link has the same form as
	 * the shareurl stored in getCardInfo.
	 */
	private void showShare(CardInfoNew cardInfo) {
		MobclickAgent.onEvent(getActivity(), "Card_Share");

		String position = "";
		ArrayList<CardCompanyInfo> companies = cardInfo.getEntList();
		if (companies != null && companies.size() > 0) {
			CardCompanyInfo cardCompanyInfo = companies.get(0);
			if (cardCompanyInfo != null) {
				position = cardCompanyInfo.getPosition();
			}
		}
		String sharedContent = "";
		if (cardInfo.getName() != null) {
			sharedContent = cardInfo.getName();
		} else {
			sharedContent = "我的电子名片";
		}
		sharedContent = sharedContent + "    " + position + "\n ";
		String s = cardInfo.getEntList() != null && cardInfo.getEntList().size() > 0
				? cardInfo.getEntList().get(0).getCompanyName() : "";
		sharedContent += s;
		String sharedUrl = CompilationConfig.BASE_URL + ApiDefinition.SHARE_CARD_INFO.getAction();
		sharedUrl += "?cardId=" + cardInfo.getId() + "&userId=" + EntPlusApplication.getInstance()
				.getUserInfo().getUserId();

		String shareTitle = "京津冀企信分享一张名片给您";
		Bundle bundleData = ShareNewFragment.getBundleData(sharedContent, cardInfo, sharedUrl, shareTitle, 6, 2);
		openPageForResult(ShareNewFragment.class.getName(), bundleData, SuperBaseFragment.Anim.present, 0);

	}
	

	/**
	 * Pull-to-refresh reloads the shown group or all cards and resets the search hint to match.
	 */
	@Override
	public void onRefresh() {
		if(currentPosition != -1){
			getCardsInGroup(currentPosition);
			searchText.setText("在"+myGroups.get(datasFlag -1).getName()+"中搜索");
		}else{		
			getCardInfo(1);
			searchText.setText("在全部名片夹中搜索");
		}
	}

	/**
	 * Empty, since load-more is disabled in initView.
	 */
	@Override
	public void onLoadMore() {
		
	}

	/**
	 * Runs when a child page that got this listener finishes; same reload as onRefresh.
	 */
	@Override
	public void OnPreFragmentFinish() {
		if(currentPosition != -1){
			getCardsInGroup(currentPosition);
			searchText.setText("在"+myGroups.get(datasFlag -1).getName()+"中搜索");
		}else{		
			getCardInfo(1);
			searchText.setText("在全部名片夹中搜索");
		}
	}
	/**
	 * Suppresses the next delete-success toast when false; deleteCard restores it.
	 */
	private boolean isShowToast = true ;
	/**
	 * Builds the bottom sheet of scan options, full width, whose buttons are handled in
	 * onClickEvent.
	 */
	private void initScanWindow() {
		View view = LayoutInflater.from(mAct).inflate(
				R.layout.popwindow_scanopt_personal, null);
		scanOptWindow = new Dialog(getActivity(), R.style.ProgressDialog);
		scanOptWindow.setContentView(view);
		scanOptWindow.getWindow().setGravity(Gravity.BOTTOM);
		scanOptWindow.getWindow().setWindowAnimations(R.style.popwin_anim_style);
		WindowManager.LayoutParams lp = scanOptWindow.getWindow()
				.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		scanOptWindow.getWindow().setAttributes(lp);
		btn_scanCard = (LinearLayout) view.findViewById(R.id.btn_scanCard);
		btn_scanQRcode = (LinearLayout) view.findViewById(R.id.btn_scanQRcode);
		btn_madd = (LinearLayout) view.findViewById(R.id.btn_madd);
		btn_scancancel = (LinearLayout) view.findViewById(R.id.btn_scancancel);
		btn_scanCard.setOnClickListener(this);
		btn_scanQRcode.setOnClickListener(this);
		btn_madd.setOnClickListener(this);
		btn_scancancel.setOnClickListener(this);
	}
	private void showScanOptWindow(){
		if(scanOptWindow != null){
			scanOptWindow.show();
		}
	}
	private void dismissScanOptWindow() {
		if (scanOptWindow != null) {
			if (scanOptWindow.isShowing()) {
				scanOptWindow.dismiss();
			}
		}
	}
	/**
	 * QR scan for the user's own card; flagRequest 4 tells the receiver to use the self-card
	 * editor.
	 */
	private void scanning(){
		Intent _intent = new Intent();
		//添加二维码扫描功能
		_intent.setAction("com.google.zxing.client.android.SCAN");
		_intent.putExtra("SCAN_WIDTH", scanViewWidth);
		_intent.putExtra("SCAN_HEIGHT", scanViewHeight);
		_intent.putExtra("flagRequest", 4);
		_intent.setClass(getActivity(), CaptureActivity.class);
		getActivity().startActivityForResult(_intent, REQUEST_CODE);
	}
	/**
	 * Opens the editor on a blank own card (type "1", mode 3) under REQUEST_CODE; with a self card
	 * it carries the self card's id, so the editor works on that card. Unlike mAddCard, the
	 * position goes on the company entry.
	 */
	private void _mAddCard() {
		CardInfoNew cardInfoNew = new CardInfoNew();
		Bundle bundle3 = new Bundle();
		Bundle mbundle = new Bundle();
		cardInfoNew.setName("");
		ArrayList<String> moblieList = new ArrayList<String>();
		moblieList.add("");
		cardInfoNew.setMobileList(moblieList);
		ArrayList<CardCompanyInfo> entList = new ArrayList<CardCompanyInfo>();
		CardCompanyInfo infoNewE = new CardCompanyInfo();
		infoNewE.setCompanyName("");
		infoNewE.setPosition("");
		entList.add(infoNewE);
		cardInfoNew.setEntList(entList);
		if (selfCard != null) {
			cardInfoNew.setId(selfCard.getId() != null ? selfCard.getId() : "");
		}
		mbundle.putSerializable("cardInfo", cardInfoNew);
		mbundle.putInt("jumpFrom", 2);
		mbundle.putInt("mode", 3);
		mbundle.putBoolean("isOverFlag", false);
		mbundle.putString("type", "1");
		mbundle.putString("createType", "3");
		openPageForResult(
				CardInfoEditFragment.class.getName(),
				mbundle, SuperBaseFragment.Anim.default_anim, REQUEST_CODE);
	}

	/**
	 * Linear scan returning the first index whose uppercased pinyin starts with section, or -1. It
	 * is called once per card, so rebuilding positions is quadratic in the card count.
	 */
	public int getPositionForSection(int section, List<CardInfoNew> list) {
		for (int i = 0; i < list.size(); i++) {
			String sortStr = list.get(i).getName_pinyin();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Same scan over company capitals, for company order.
	 */
	public int getPositionForSection_byName(int section, List<CardInfoNew> list) {
		for (int i = 0; i < list.size(); i++) {
			String sortStr = list.get(i).getCompanyCapital();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns the first card whose create_time_str equals createTime exactly, or -1; used for date
	 * sections.
	 */
	public int getPositionForSection_byData(String createTime,
			List<CardInfoNew> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCreate_time_str().equals(createTime)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Set to group index + 1 on a group click and to 0 for all cards; the search hint reads it
	 * back as a group index.
	 */
	private int datasFlag = 0 ; //记录datas的数据情况 0代表所有 1 代表A组内的 2 代表B组内的 3代表C组内的
	/**
	 * Finish callback with a text argument; reloads the current group's cards and the group
	 * counts.
	 */
	@Override
	public void OnPreFragmentFinish(String str) {
		getCardsInGroup(currentPosition);
		refreshGroup() ;
	}

	/**
	 * Called by the list adapter; opens the company detail for the given lcid, not as the
	 * home-logo variant.
	 */
	@Override
	public void onTurnCompanyDetail(final String lcid) {
		Bundle bundle = CompanyDetailFragment.getBundleData(lcid, "", "");
		bundle.putBoolean("isFromHomeLogo", false);
		openPage(true,
				CompanyDetailFragment.class.getName(),
				bundle, SuperBaseFragment.Anim.default_anim);
	}

	/**
	 * 200 comes from the detail and search pages and reloads all cards only if they report a
	 * change; 300 comes from AddMemberFragment and reloads the current group.
	 */
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 200){
			boolean isHaveChange = data.getBooleanExtra("isHaveChange", false);
			if (isHaveChange) {
				getCardInfo(1);
			}
		}else if(requestCode == 300){
			getCardsInGroup(currentPosition);
		}
		super.onFragmentResult(requestCode, resultCode, data);
	}

	/**
	 * Called by the list adapter; opens the editor on the card with mode 2 and type "2".
	 */
	@Override
	public void onTurnEdit(CardInfoNew cardInfoNew) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("cardInfo",cardInfoNew);
		bundle.putString("type", "2");
		bundle.putInt("mode", 2);
		openPageForResult(
				CardInfoEditFragment.class
						.getName(), bundle,
				SuperBaseFragment.Anim.default_anim,0);
	}
	/**
	 * Loads the cards of myGroups.get(position) and rebuilds the list, title and empty layouts the
	 * same way getCardInfo does; self card, groups and the local copy are not touched. The title
	 * shows group name and card count, for example a group with 3 cards shows its name followed by
	 * (3).
	 */
	private void getCardsInGroup(final int position){
		Map<String, String> paramsMap = new HashMap<String, String>() ;
		paramsMap.put("groupId", myGroups.get(position).getId()) ;
		Request request = new Request(ApiDefinition.GETCARDS_INGROUP, paramsMap , HttpResponse.class) ;
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {
			@Override
			public void onPreExecute() {
				showProgressDialog() ;
			}
			@Override
			public void onComplete(HttpResponse result,
					String resultString) {
				dismissProgressDialog() ;
				xSwipeListView.stopRefresh();
				// The response is parsed again from the raw string rather than taken from the
				// typed result.
				HttpResponse httpResponse = JSON.parseObject(resultString, HttpResponse.class) ;
					try {
						if(httpResponse != null){
							if(httpResponse.getRespCode() == 0){
								JSONObject jsonObject = new JSONObject(httpResponse.getData()) ;
								List<CardInfoNew> list = JSON.parseArray(jsonObject.optString("cards"), CardInfoNew.class) ;
								if (datas.size() != 0) {
									datas.clear();
								}
								datas.addAll(list);
								sortList(datas); // 拼音排序
								indexes = initFirstLetter(datas); //索引排序
								if (positions != null && positions.size() > 0) {
									positions.clear();
								}
								for (int i = 0; i < datas.size(); i++) {
									int pos = getPositionForSection(datas.get(i).getName_pinyin().
											charAt(0), datas);
									if (!positions.contains(pos)) {
										positions.add(pos);
									}
								}
								xSwipeListView.setPositions(positions);
								xSwipeListAdapter = new XSwipeListAdapter(
										datas, mAct);
								xSwipeListAdapter.setTurnCompanyDetailCallBack(CardInfoMainFragment.this);
								xSwipeListView.setAdapter(xSwipeListAdapter);
								String groupName = myGroups.get(position).getName()+"(" + datas.size() +")";
								headCenterTextView.setText(groupName);
								// In group view only the group empty layout, with its add-member
								// button, can be visible.
								if(datas.size() == 0){
									nodata_inGroup.setVisibility(View.VISIBLE);
									layout_nondata.setVisibility(View.GONE);
								}else{
									nodata_inGroup.setVisibility(View.GONE);
									layout_nondata.setVisibility(View.GONE);
								}
								// Applies the active sort mode to the group's cards, as
								// getCardInfo does for all cards.
								if (listSortState == 1) {
									sortByCompanyName();
									if(positions != null && positions.size() > 0){
										positions.clear();
									}
									if(indexes != null && indexes.size() > 0){
										indexes.clear();
									}
									for (int i = 0; i < datas.size(); i++) {
										int pos = getPositionForSection_byName(datas.get(i).getCompanyCapital().charAt(0), datas);
										if (!positions.contains(pos)) {
											positions.add(pos);
											indexes.add(datas.get(i).getCompanyCapital());
										}
									}
									xSwipeListView.setPositions(positions);
									xSwipeListAdapter = new XSwipeListAdapter(datas, mAct);
									xSwipeListAdapter.sortType = 1;
									xSwipeListAdapter.setTurnCompanyDetailCallBack(CardInfoMainFragment.this);
									xSwipeListView.setAdapter(xSwipeListAdapter);
								} else if (listSortState == 2) {
									sortByDate();
									if(positions != null && positions.size() > 0){
										positions.clear();
									}
									for (int i = 0; i < datas.size(); i++) {
										int pos = getPositionForSection_byData(datas.get(i).getCreate_time_str(), datas);
										if (!positions.contains(pos)) {
											positions.add(pos);
										}
									}
									xSwipeListView.setPositions(positions);
									xSwipeListAdapter = new XSwipeListAdapter(datas, mAct);
									xSwipeListAdapter.sortType = 2;
									xSwipeListAdapter.setTurnCompanyDetailCallBack(CardInfoMainFragment.this);
									xSwipeListView.setAdapter(xSwipeListAdapter);
									indexes.clear();
								}
							}else{
								showToast(httpResponse.getRespDesc());
							}
						}else{
							// With no parsable response the list shows the local copy, which holds
							// all saved cards rather than this group's.
							showToast("获取分组名片信息失败");
							getDataFromLocalDB() ; // 获取本地缓存
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
	}
	/**
	 * Removes the cards in params, sent as cardIds, from the group; the swipe delete passes a
	 * single id. Success reloads the shown group.
	 */
	private void deleteGroupMember(Group group_delete , String params){
		Map<String, String> paramsMap = new HashMap<String, String>() ;
		paramsMap.put("groupId", group_delete.getId()) ;
		paramsMap.put("cardIds", params) ;
		Request request = new Request(ApiDefinition.DELETEMEMBER_INGROUP, paramsMap , HttpResponse.class) ;
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {
			@Override
			public void onPreExecute() {
				showProgressDialog() ;
			}
			@Override
			public void onComplete(HttpResponse result,
					String resultString) {
				dismissProgressDialog() ;
				HttpResponse httpResponse = JSON.parseObject(resultString, HttpResponse.class) ;
				if(httpResponse != null){
					if(httpResponse.getRespCode() == 0){
						getCardsInGroup(currentPosition);
					}else{
						showToast(httpResponse.getRespDesc()) ;
					}
				}else{
					showToast("删除分组成员失败") ;
				}
			}
		});
	}
}
