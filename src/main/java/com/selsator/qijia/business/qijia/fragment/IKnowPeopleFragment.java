/*
 * Shows the people linked to one company, whose id and name come from the fragment arguments, as a
 * paged list sorted by pinyin, and lets the user remove a person's link to that company.
 * dealLogicBeforeInitView reads the arguments and creates the list and adapter. initView wires the
 * list listeners, registers the broadcast receiver and builds the scan dialog.
 * dealLogicAfterInitView starts the first load. The cardInfos list is the shared state: server
 * loads, broadcasts and fragment results all change it and then call notifyListView. Leaving by
 * the nav button or the back key reports the list size to the previous page under
 * RESULT_CODE_I_KNOW.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.PinyinComparator;
import com.selsator.qijia.business.businesscardholder.fragment.AddMemberFragment;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoEditFragment;
import com.selsator.qijia.business.businesscardholder.fragment.NewInfoDetailFragment;
import com.selsator.qijia.business.qijia.adapter.IKnowPeopleAdapter;
import com.selsator.qijia.business.qijia.bean.CardInfoSaveResponse;
import com.selsator.qijia.business.qijia.bean.IknowResponse;
import com.selsator.qijia.framework.base.PreFragmentFinishListener;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.rightmorepop.MenuBean;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.SDKUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 我认识的
 */
public class IKnowPeopleFragment extends SuperBaseLoadingFragment implements
		PreFragmentFinishListener {

	/**
	 * Receives cardInfos through notifyListView; item clicks read rows from the adapter's copy of
	 * the reference.
	 */
	private IKnowPeopleAdapter konwPeopleAdapter;
	private XListView xListView_key_people;
	/**
	 * Replaced outright by a non-append load, so notifyListView must run afterwards to hand the
	 * new list to the adapter.
	 */
	private ArrayList<CardInfoNew> cardInfos;
	private String lcid;//企业ID
	private String companyName;//公司名称
	/**
	 * Request code used when starting the QR capture activity in scanning().
	 */
	public static final int REQUEST_CODE = 1001;
	/**
	 * A Scan_Result broadcast opens the editor only when its requestCode extra equals this value.
	 */
	public static final int REQUESTCODE_RYSDK = 600;
	private View ll_no_results;//空视图
	private LinearLayout btn_scanCard;
	private LinearLayout btn_scanQRcode;
	private LinearLayout btn_scancancel;
	private Dialog scanOptWindow;//弹出的dialog
	private int displaySize;//屏幕尺寸
	/**
	 * Both scan sizes are set to 250dp converted to pixels in initView and sent as SCAN_WIDTH and
	 * SCAN_HEIGHT.
	 */
	private int scanViewWidth = 0;
	private int scanViewHeight = 0;
	private int pageSize = 10;// 页大小
	/**
	 * One-based page number. onRefresh resets it to 1, onLoadMore increments it, and a failed
	 * append load decrements it again.
	 */
	private int page = 1;// 当前页
	/**
	 * Id of the card's company entry whose lcid equals this page's lcid; it is found on long-press
	 * confirm and sent to the unmatch request.
	 */
	private String matchId = "";
	/**
	 * Passed as "type" in every bundle that opens CardInfoEditFragment.
	 */
	private String type = "2";// 以你认识的人名义新增名片

	/**
	 * Row picked for unmatching, kept so the async completion removes that same row.
	 */
	private int index;
	private ArrayList<MenuBean> menuBeans;

	@Override
	protected int getTargetId() {
		return 18;
	}

	@Override
	public int getContentResouceId() {
		// The inherited flag is set here so it is in place before the view is built.
		isNeedBackTofinish = true;
		return R.layout.fragment_i_know_people;
	}

	@Override
	public void dealLogicBeforeInitView() {
		if (getArguments() == null) {
			popToBack();
		} else {
			// The id is read with get() and cast, so a non-String value under "id" throws
			// ClassCastException.
			lcid = (String) getArguments().get("id");
			companyName = getArguments().getString("companyName");
			// An empty or missing id pops the page and leaves the list, adapter and menu
			// uninitialised.
			if (TextUtils.isEmpty(lcid)) {
				popToBack();
			} else {
				cardInfos = new ArrayList<CardInfoNew>();
				konwPeopleAdapter = new IKnowPeopleAdapter(mAct);
				menuBeans = new ArrayList<MenuBean>();
				menuBeans.add(new MenuBean("从名片夹导入", R.drawable.liebiao_daoru_mpj));
			}
		}
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIcon(R.drawable.title_mpjdaoru_selector);
		setHeadTitle("我认识的");
		setHeadTitleColor(Color.BLACK);
		initCommonEmptyLayoutView(view, "暂无我认识的人");
		xListView_key_people = (XListView) view.findViewById(R.id.xListView_key_people);
		// Load-more stays off until a response shows fewer rows loaded than the server total.
		xListView_key_people.setPullLoadEnable(false);
		xListView_key_people.setAdapter(konwPeopleAdapter);
		ll_no_results = view.findViewById(R.id.ll_no_results);
		xListView_key_people.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh restarts at page 1 and replaces the list rather than appending to it.
				page = 1;
				getIKnowPeople(false);
			}

			@Override
			public void onLoadMore() {
				page++;
				getIKnowPeople(true);
			}
		});

		xListView_key_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//下拉刷新的head的index为0，所以此处要用position-1
				CardInfoNew cardInfoN = konwPeopleAdapter.getCardInfos().get(position - 1);
				Bundle bundle = new Bundle();
				// The detail page gets the card under "cardinfo" with jumpFrom 1 and request code
				// 0.
				bundle.putSerializable("cardinfo", cardInfoN);
				bundle.putInt("jumpFrom", 1);
				openPageForResult(NewInfoDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim, 0);

			}
		});

		xListView_key_people.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				showMutiDialog("是否解除匹配", new DialogBuilder.ClickCallbak() {

					@Override
					public void onConfirm() {
						//下拉刷新的head的index为0，所以此处要用position-1
						index = position - 1;
						//拿到对应的对象
						CardInfoNew removeInfo = cardInfos.get(index);
						// Every company entry is scanned. If several carry this lcid, the last
						// one's id wins.
						if (removeInfo != null) {
							ArrayList<CardCompanyInfo> entList = removeInfo.getEntList();
							for (CardCompanyInfo item : entList) {
								String itemLcid = item.getLcid();
								if (!TextUtils.isEmpty(itemLcid) && itemLcid.equals(lcid)) {
									matchId = item.getId();
								}
							}
						}
						// The unmatch request is sent only when a matching entry id is available.
						if (!TextUtils.isEmpty(matchId)) {
							UnmatchingCompany(matchId);
						}
					}

					@Override
					public void onCancle() {

					}
				});
				// Returning true consumes the long press, so an item click does not also fire.
				return true;
			}
		});

		//注册广播
		IntentFilter intent = new IntentFilter();
		// The addNewReceiver handles these five actions. It is registered with the application's
		// LocalBroadcastManager and unregistered in onDestroy.
		intent.addAction("ScanQRFailWithMADD");
		intent.addAction("ScanQRSucess");
		intent.addAction("Scan_Result");
		intent.addAction("refresh_i_konw");
		intent.addAction("REFRESH_I_KNOWN");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(addNewReceiver, intent);

		initScanWindow();
		displaySize = SDKUtils.getDisplaySize(getActivity());
		scanViewWidth = DensityPixel.dip2px(mAct, 250);
		// Square scan frame of 250dp on each side.
		scanViewHeight = DensityPixel.dip2px(mAct, 250);

	}

	/**
	 * On respCode 0 it shows a toast, broadcasts a card refresh and removes row index from the
	 * list. A non-zero respCode shows nothing, and a null result shows the failure toast.
	 */
	protected void UnmatchingCompany(String matchId) {
		Request request = RequestMaker.getInstance().getUnMatchCompany(matchId);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoSaveResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在取消匹配企业信息");
			}

			@Override
			public void onComplete(CardInfoSaveResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.getRespCode() == 0) {
						showToast("取消匹配企业信息成功");
						Utils.broadcastRefreshCardInfo();
						cardInfos.remove(index);
						konwPeopleAdapter.notifyDataSetChanged();
					}
				} else {
					showToast("取消匹配企业信息失败...");
				}

			}
		});

	}

	/**
	 * When more is true, the page is appended to cardInfos; when false, it replaces the list.
	 * Example with pageSize 10 and total 23: after page 1 the size is 10 (< 23, load-more on),
	 * after page 2 it is 20, and after page 3 it is 23, which turns load-more off.
	 */
	protected void getIKnowPeople(final boolean more) {
		Request request = RequestMaker.getInstance().getIknowPeopleRequest(lcid, page, pageSize);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<IknowResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在加载...");
			}

			@Override
			public void onComplete(IknowResponse result, String resultString) {
				dismissProgressDialog();
				xListView_key_people.stopLoadMore();
				xListView_key_people.stopRefresh();
				// The empty view is attached only after a response, so the placeholder does not
				// show while the first load is pending.
				xListView_key_people.setEmptyView(ll_no_results);
				if (result != null) {
					if (result.getRespCode() == 0) {
						IknowResponse.IknowResponseBody data = result.getData();
						if (data != null) {
							// A null list in a successful response leaves the rows and the
							// load-more state unchanged.
							if (data.getList() != null) {
								if (more) {
									cardInfos.addAll(data.getList());
								} else {
									cardInfos = data.getList();
								}
								if (cardInfos.size() < data.getTotal()) {//判断是否需要加载更多
									xListView_key_people.setPullLoadEnable(true);
								} else {//不需要加载更多
									xListView_key_people.setPullLoadEnable(false);
								}

								notifyListView();
							}
						}
					} else {
						// Rolling the page back lets the next load-more retry the same page.
						if (more) page--;
						showToast(result.getRespDesc());
					}

				} else {
					if (more) page--;
					showToast("加载出错");
				}

			}
		});
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// The first load runs 500 ms after view setup, posted through the list view's handler.
		xListView_key_people.postDelayed(new Runnable() {
			@Override
			public void run() {
				getIKnowPeople(false);
			};
		}, 500);
	}

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(addNewReceiver);
	}

	BroadcastReceiver addNewReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each branch builds a card bound to this company and opens CardInfoEditFragment,
			// except the two refresh actions, which reload or prune the list.
			if (action.equals("Scan_Result")) {
				int requestCode = intent.getIntExtra("requestCode", 0);
				// A recognised card gets this company inserted at position 0 of its entList,
				// keeping any existing entries. It then opens the editor in mode 3 with jumpFrom 4
				// and the image path.
				if (requestCode == REQUESTCODE_RYSDK) {
					CardInfoNew cardInfo = (CardInfoNew) intent.getSerializableExtra("cardinfo");
					ArrayList<CardCompanyInfo> entList = cardInfo.getEntList();
					if (entList == null) {
						entList = new ArrayList<CardCompanyInfo>();
					}
					{
						CardCompanyInfo companyInfo = new CardCompanyInfo();
						companyInfo.setLcid(lcid);
						companyInfo.setCompanyName(companyName);
						entList.add(0, companyInfo);
					}
					cardInfo.setEntList(entList);
					String imgpath = intent.getStringExtra("imgpath");
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfo);
					bundle.putString("imgPath", imgpath);
					bundle.putInt("jumpFrom", 4);
					bundle.putInt("mode", 3);
					bundle.putString("type", type);
					openPageForResult(CardInfoEditFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim, 0);
				}
			} else if (action.equals("refresh_i_konw")) {
				//刷新
				page = 1;
				getIKnowPeople(false);
			} else if (action.equals("ScanQRFailWithMADD")) {
				int flagRequest = intent.getIntExtra("flagRequest", -1);
				// Flag 3 is the value scanning() sends. A failed scan opens a blank card with this
				// company fixed as undeletable and unclickable, plus one empty mobile and one
				// empty position.
				if (flagRequest == 3) {
					CardInfoNew cardInfo = new CardInfoNew();
					cardInfo.setName("");
					ArrayList<CardCompanyInfo> companys = new ArrayList<CardCompanyInfo>();
					{
						CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
						cardCompanyInfo.setCompanyName(companyName);
						cardCompanyInfo.setLcid(lcid);
						cardCompanyInfo.setCanDel(false);
						cardCompanyInfo.setClick(false);
						companys.add(cardCompanyInfo);
					}
					cardInfo.setEntList(companys);
					ArrayList<String> mobileList = new ArrayList<String>();
					String mobile = "";
					mobileList.add(mobile);
					cardInfo.setMobileList(mobileList);
					ArrayList<String> positionList = new ArrayList<String>();
					positionList.add("");
					cardInfo.setPositionList(positionList);

					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfo);
					bundle.putInt("jumpFrom", 1);
					bundle.putInt("mode", 1);
					bundle.putString("type", type);
					openPageForResult(CardInfoEditFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim, 0);
				}
			} else if (action.equals("ScanQRSucess")) {
				int flagRequest = intent.getIntExtra("flagRequest", -1);
				// Unlike the Scan_Result branch, the scanned card's entList is replaced by a list
				// holding only this company.
				if (flagRequest == 3) {
					CardInfoNew cardInfo = (CardInfoNew) intent.getSerializableExtra("CardInfoNew");
					ArrayList<CardCompanyInfo> companys = new ArrayList<CardCompanyInfo>();
					{
						CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
						cardCompanyInfo.setCompanyName(companyName);
						cardCompanyInfo.setLcid(lcid);
						cardCompanyInfo.setCanDel(false);
						cardCompanyInfo.setClick(false);
						companys.add(cardCompanyInfo);
					}
					cardInfo.setEntList(companys);
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfo);
					bundle.putInt("jumpFrom", 1);
					bundle.putInt("mode", 1);
					bundle.putString("type", type);
					openPageForResult(CardInfoEditFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim, 0);
				}
			} else if (action.equals("REFRESH_I_KNOWN")) {
				CardInfoNew cardInfoNew = (CardInfoNew) intent.getSerializableExtra("CardInfoNew");
				// Removes the card with the same id from the list.
				refreshIkonwList(cardInfoNew, true);
			}
		}
	};

	/**
	 * 返回键返回处理
	 */
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		Intent intent = new Intent();
		// The result carries count 0 when the list was never created.
		int listSize = (cardInfos != null ? cardInfos.size() : 0);
		intent.putExtra("count", listSize);
		setFragmentResult(RESULT_CODE_I_KNOW, intent);
		popToBack();
	}

	/**
	 * 手机返回键返回处理
	 */
	@Override
	protected void onBackfinish() {
		// The result is set before super.onBackfinish so it is in place before the page finishes.
		Intent intent = new Intent();
		int listSize = (cardInfos != null ? cardInfos.size() : 0);
		intent.putExtra("count", listSize);
		setFragmentResult(RESULT_CODE_I_KNOW, intent);
		super.onBackfinish();
	}

	@Override
	protected void onRightMoreClick() {
		super.onRightMoreClick();
		Bundle bundle = new Bundle();
		bundle.putString("lcid", lcid);
		bundle.putString("companyName", companyName);
		bundle.putInt("isFrom", 1);
		//跳转到从名片夹中导入
		AddMemberFragment fg = (AddMemberFragment) openPage(AddMemberFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
		fg.setPreFragmentFinishListener(this);

	}

	public static final int RESULT_CODE_I_KNOW = 100;

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		// Result code 400 appends a new card, 800 replaces the card with the same id, and
		// RESULT_CODE_I_KNOW removes the card with the same id.
		if (resultCode == 400) {
			CardInfoNew cardInfoNew = (CardInfoNew) data.getSerializableExtra("cardInfo");
			if (cardInfoNew != null) {
				if (cardInfos == null) {
					cardInfos = new ArrayList<CardInfoNew>();
				}
				cardInfos.add(cardInfoNew);
				notifyListView();
			}
		} else if (resultCode == 800) {//修改名片信息后，返回刷新列表
			CardInfoNew cardInfoNew = (CardInfoNew) data.getSerializableExtra("cardInfo");
			if (cardInfoNew != null && cardInfos != null) {
				refreshIkonwList(cardInfoNew, false);
			}
		} else if (resultCode == RESULT_CODE_I_KNOW) {//解除匹配后刷新数据
			CardInfoNew cardInfoNew = (CardInfoNew) data.getSerializableExtra("cardInfo");
			if (cardInfoNew != null && cardInfos != null) {
				refreshIkonwList(cardInfoNew, true);
			}
		}
	}

	/**
	 * The list is sorted in place by PinyinComparator, then the same list object is handed to the
	 * adapter. An empty or null list skips only the sort.
	 */
	private void notifyListView() {
		if (cardInfos != null && cardInfos.size() > 0) {
			//按拼音排序
			Collections.sort(cardInfos, new PinyinComparator());
			konwPeopleAdapter.setCardInfos(cardInfos);
			konwPeopleAdapter.notifyDataSetChanged();
		} else {
			konwPeopleAdapter.setCardInfos(cardInfos);
			konwPeopleAdapter.notifyDataSetChanged();
		}

	}

	//删除或者更新 newcardInfo
	private void refreshIkonwList(CardInfoNew cardInfoNew, boolean isDelete) {
		// Cards are matched by getId().equals, and only the first match is removed or replaced.
		// With no match the list is unchanged but still re-sorted and redrawn.
		if (isDelete) {
			Iterator<CardInfoNew> iterator = cardInfos.iterator();
			while (iterator.hasNext()) {
				CardInfoNew next = iterator.next();
				if (next.getId().equals(cardInfoNew.getId())) {
					iterator.remove();
					break;
				}
			}
		} else {
			for (int i = 0; i < cardInfos.size(); i++) {
				CardInfoNew cardInfo = cardInfos.get(i);
				if (cardInfo.getId().equals(cardInfoNew.getId())) {
					cardInfos.set(i, cardInfoNew);
					break;
				}
			}
		}
		notifyListView();
	}

	private void initScanWindow() {
		// The bottom-anchored dialog uses popwindow_scanopt. Its three buttons send clicks to this
		// fragment as their listener.
		View contentView = LayoutInflater.from(mAct).inflate(R.layout.popwindow_scanopt, null);
		scanOptWindow = new Dialog(getActivity(), R.style.ProgressDialog);
		scanOptWindow.setContentView(contentView);
		scanOptWindow.getWindow().setGravity(Gravity.BOTTOM);
		scanOptWindow.getWindow().setWindowAnimations(R.style.popwin_anim_style);
		btn_scanCard = (LinearLayout) contentView.findViewById(R.id.btn_scanCard);
		btn_scanQRcode = (LinearLayout) contentView.findViewById(R.id.btn_scanQRcode);
		btn_scancancel = (LinearLayout) contentView.findViewById(R.id.btn_scancancel);
		btn_scanCard.setOnClickListener(this);
		btn_scanQRcode.setOnClickListener(this);
		btn_scancancel.setOnClickListener(this);
	}

	private void showScanOptWindow() {
		// Both show and dismiss are guarded so they do nothing before initScanWindow has run.
		if (scanOptWindow != null) {
			scanOptWindow.show();
		}
	}

	private void dismissScanOptWindow() {
		if (scanOptWindow != null && scanOptWindow.isShowing()) {
			scanOptWindow.dismiss();
		}
	}

	//扫描二维码
	private void scanning() {
		Intent intent = new Intent();
		// setClass targets CaptureActivity directly, and the result goes to the hosting activity
		// under REQUEST_CODE. flagRequest 3 is the value the scan broadcast branches check for.
		intent.setAction("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_WIDTH", scanViewWidth);
		intent.putExtra("SCAN_HEIGHT", scanViewHeight);
		intent.putExtra("flagRequest", 3);
		intent.setClass(getActivity(), CaptureActivity.class);
		getActivity().startActivityForResult(intent, REQUEST_CODE);
	}

	//手动新增
	private void mAddCard() {
		Bundle bundle = new Bundle();
		// Logs the analytics event before building a blank card with one empty company (no lcid),
		// one empty mobile and one empty position. The editor opens with jumpFrom 7 and mode 1.
		MobclickAgent.onEvent(getActivity(), "Card_ManuallyAdd");
		CardInfoNew cardnew = new CardInfoNew();
		cardnew.setName("");
		ArrayList<CardCompanyInfo> companys = new ArrayList<CardCompanyInfo>();
		CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
		cardCompanyInfo.setCompanyName("");
		companys.add(cardCompanyInfo);
		cardnew.setEntList(companys);
		ArrayList<String> mobileList = new ArrayList<String>();
		String mobile = "";
		mobileList.add(mobile);
		cardnew.setMobileList(mobileList);
		ArrayList<String> positionList = new ArrayList<String>();
		positionList.add("");
		cardnew.setPositionList(positionList);
		bundle.putSerializable("cardInfo", cardnew);
		bundle.putInt("jumpFrom", 7);
		bundle.putInt("mode", 1);
		bundle.putString("type", type);
		openPage(true, CardInfoEditFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
	}

	@Override
	public void OnPreFragmentFinish() {
		// Reloads from page 1 so cards imported on the other page appear here.
		page = 1;
		getIKnowPeople(false);
	}

	@Override
	public void OnPreFragmentFinish(String msg) {
	}
}
