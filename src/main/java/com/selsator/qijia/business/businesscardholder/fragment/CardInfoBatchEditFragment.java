/*
 * Shows a checkable, pinyin-sorted list of business cards, or of the phone's contacts, and applies
 * one batch action to the checked entries. The "jumpFrom" argument selects the action: 0 and 3
 * import, 1 exports to the system contacts, and 2 deletes. The "dataSorce" argument selects where
 * the list comes from: the server for 0, the device contacts for 1. Loading fills the shared
 * cardInfos field, and notifyListView filters, sorts and hands it to the adapter. The right header
 * button then collects the checked adapter items and sends them on with a network request or a
 * background task; success broadcasts a refresh and pops the fragment.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.adapter.BusinessCardEditAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoResponse;
import com.selsator.qijia.business.businesscardholder.bean.PinyinComparator;
import com.selsator.qijia.business.businesscardholder.dao.CardInfoDao;
import com.selsator.qijia.business.businesscardholder.manager.CardInfoManager;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.SideBar;
import com.selsator.qijia.widget.rightmorepop.MenuBean;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 名片批量操作
 */
@SuppressLint("InflateParams")
public class CardInfoBatchEditFragment extends SuperBaseLoadingFragment {

	private XListView xListView_card_infos;
	private SideBar sideBar;
	private TextView center_dialog;
	/**
	 * Holds the most recently loaded list. It is written from the contacts task's background
	 * thread or from the network callback, and it is read by notifyListView.
	 */
	private ArrayList<CardInfoNew> cardInfos;
	private BusinessCardEditAdapter businessCardEditAdapter;

	private ArrayList<MenuBean> menuBeans;
	/** 导出到手机 OR 批量删除 */
	private int jumpFrom = 0;
	/** 名片夹，通讯录跳转进来是通讯录，否则是名片数据 */
	private int dataSource = 0;
	private boolean isEidt = false;
	/**
	 * Company id passed in by the caller. When jumpFrom is 3 it filters out cards already linked
	 * to this company, and when it and companyName are both non-empty it is attached to every
	 * imported card.
	 */
	private String lcid;
	private String companyName;
	/**
	 * Card type sent with the load and import requests. dealLogicBeforeInitView overwrites this
	 * default with the "type" argument, and Bundle.getString returns null when that key is absent.
	 */
	private String type = "2";

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_business_card_edit;
	}

	@Override
	protected int getTargetId() {
		// Maps jumpFrom 1 to 14 and jumpFrom 0 to 15. Every other mode, including 2 and 3, gets
		// -1.
		return jumpFrom == 1 ? 14 : (jumpFrom == 0 ? 15 : -1);

	}

	@Override
	public void dealLogicBeforeInitView() {
		// 获取名片详情界面点击右上角发送方式
		jumpFrom = getArguments().getInt("jumpFrom", 0);
		// The argument key is read exactly as spelled here, so callers must use the same key.
		dataSource = getArguments().getInt("dataSorce", 0);
		lcid = getArguments().getString("lcid");
		companyName = getArguments().getString("companyName");
		businessCardEditAdapter = new BusinessCardEditAdapter(mAct);
		type = getArguments().getString("type");
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIcon(R.drawable.common_head_bingo);
		xListView_card_infos = (XListView) view.findViewById(R.id.xListView_card_infos);

		initEmptyLayout(xListView_card_infos);

		// 判断标题，名片导出方式
		if (jumpFrom == 0) {
			// Only some mode pairs set a title. jumpFrom 0 with dataSource 0, and jumpFrom 3 with
			// dataSource 1, leave the header title unset.
			if (dataSource == 1) {
				setHeadTitle("通讯录");
				setEmptyLayout(R.layout.common_no_result, "暂无通讯录数据");
			}
		} else if (jumpFrom == 1) {
			setHeadTitle("导出到手机");
			setEmptyLayout(R.layout.common_no_result, "暂无名片夹数据");
		} else if (jumpFrom == 2) {
			setHeadTitle("批量操作");
			setEmptyLayout(R.layout.common_no_result, "暂无名片夹数据");
		} else if (jumpFrom == 3) {
			setEmptyLayout(R.layout.common_no_result, "暂无名片夹数据");
			if (dataSource == 0) {
				setHeadTitle("名片夹");
			}
		}

		setHeadRightMoreIconVisiable(false);

		// Replaces the adapter built in dealLogicBeforeInitView with one that also receives
		// dataSource. Only this instance is attached to the list and used by every later method.
		businessCardEditAdapter = new BusinessCardEditAdapter(mAct, dataSource);
		xListView_card_infos.setPullLoadEnable(false);
		// Pull-to-refresh reloads from the current source. Paging is turned off, so onLoadMore is
		// never needed.
		xListView_card_infos.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				fillData();
			}

			@Override
			public void onLoadMore() {

			}
		});
		xListView_card_infos.setAdapter(businessCardEditAdapter);

		center_dialog = (TextView) view.findViewById(R.id.center_dialog);
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		sideBar.setTextView(center_dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				char letter = s.charAt(0);
				// Jumps to the first entry whose letter matches the touched sidebar letter. -1
				// means no entry has that letter, and the list is then left where it is.
				int position = businessCardEditAdapter.getFirstIndexListMapsLetter(letter);
				if (position != -1) {
					xListView_card_infos.setSelection(position);
				}
			}
		});

		xListView_card_infos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list counts one row ahead of the adapter data, so position 0 is ignored and
				// row n toggles adapter item n-1. The check state lives on the CardInfoNew object
				// itself, which is what getPitchOnCardInfo and importCardInfo later read.
				if (position != 0) {
					CardInfoNew cardInfoNew = businessCardEditAdapter.getCardInfos().get(position - 1);
					if (cardInfoNew.isChecked()) {
						cardInfoNew.setChecked(false);
					} else {
						cardInfoNew.setChecked(true);
					}
					businessCardEditAdapter.notifyDataSetChanged();
				}

			}
		});

		// 延迟500ms加载 数据
		xListView_card_infos.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The first load runs 500 ms after initView, posted on the list view. Later loads
				// come only from pull-to-refresh.
				fillData();

			}
		}, 500);
	}

	/**
	 * dataSource 0 loads from the server and 1 loads from the device contacts. Any other value
	 * loads nothing.
	 */
	private void fillData() {
		if (dataSource == 0) {
			getDataFromNet();
		} else if (dataSource == 1) {
			getDataFromSystemConstract();
		}
	}

	private void getDataFromSystemConstract() {
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("正在加载通讯录信息...");
			}

			@Override
			protected Integer doInBackground(Void... params) {
				int result;
				try {
					// Runs on the background thread and replaces cardInfos. If geContract throws,
					// cardInfos keeps whatever it held before.
					cardInfos = CardInfoManager.geContract(mAct);
					if (cardInfos == null || cardInfos.size() <= 0) {
						result = 0;
					} else {
						result = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = 2;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// notifyListView runs for every outcome, so an empty or failed read still shows
				// the empty layout unless earlier data is still in cardInfos. The toast comes
				// after that: result 2 means an exception and 0 means no contacts.
				xListView_card_infos.stopRefresh();
				dismissProgressDialog();
				notifyListView();
				if (result == 2) {
					showToast("加载通讯录信息失败，请检查系统权限设置!");
				} else if (result == 0) {
					showToast("通讯录为空!");
				}
			}
		};
		task.executeAllowingLoss();
	}

	@SuppressWarnings("unused")
	private void getDataFromLocalDb() {
		final CardInfoDao cardInfoDao = new CardInfoDao(mAct);
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					cardInfos = (ArrayList<CardInfoNew>) cardInfoDao.findAll();
					if (cardInfos == null) {
						return false;
					} else {
						return true;
					}
				} catch (DbException e) {
					e.printStackTrace();
					return false;
				}

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("正在加载名片夹信息...");
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				xListView_card_infos.stopRefresh();
				dismissProgressDialog();
				if (result) {
					notifyListView();
				} else {
					getDataFromNet();
				}

			}

		};
		task.execute();
	}

	protected void getDataFromNet() {
		// Requests the card list for the current type. On respCode 0 it replaces cardInfos, caches
		// the list locally, and refreshes the view.
		Request request = RequestMaker.getInstance().getCardInfoRequest(type);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在加载名片信息...");
			}

			@Override
			public void onComplete(CardInfoResponse result, String resultString) {
				dismissProgressDialog();
				xListView_card_infos.stopRefresh();
				if (result != null) {
					int code = result.getRespCode();
					if (code == 0) {
						// Empties the previous list before the field is pointed at the new
						// response data.
						if (cardInfos != null && cardInfos.size() > 0) {
							cardInfos.clear();
						}
						cardInfos = result.getData();
						try {
							// A local save failure is only logged, and the fresh data is still
							// shown.
							CardInfoManager.saveCardInfoToLocal(cardInfos, mAct);
						} catch (DbException e) {
							e.printStackTrace();
						}
						notifyListView();
					} else {
						afterLoadCardInfoFailed(result.getRespDesc());
					}
				} else {
					afterLoadCardInfoFailed("加载名片失败!");
				}

			}
		});
	}

	protected void afterLoadCardInfoFailed(String message) {
		showToast(message);
	}

	@Override
	public void dealLogicAfterInitView(View view) {

	}

	/**
	 * Rebuilds the list from cardInfos. A null or empty list shows the empty layout and hides the
	 * sidebar; otherwise the list is filtered, sorted with PinyinComparator, and given to the
	 * adapter.
	 */
	private void notifyListView() {
		PinyinComparator comparator = new PinyinComparator();
		if (cardInfos != null && cardInfos.size() > 0) {
			sideBar.setVisibility(View.VISIBLE);
			// A card is removed when any of its companies has a non-empty lcid equal to this
			// fragment's lcid. For example, with lcid "A", a card whose entList has ids "B" and
			// "A" is dropped, while a card with only "B" stays.
			if (jumpFrom == 3) {// 名片夹跳转进来,过滤掉存在当前好友列表的名片信息
				Iterator<CardInfoNew> iterator = cardInfos.iterator();
				while (iterator.hasNext()) {
					CardInfoNew cardInfo = iterator.next();
					ArrayList<CardCompanyInfo> entList = cardInfo.getEntList();
					if (entList != null && entList.size() > 0) {
						for (CardCompanyInfo companyInfo : entList) {
							String companyLcid = companyInfo.getLcid();
							if (TextUtils.isEmpty(companyLcid)) {
								continue;
							}
							if (lcid.equals(companyLcid)) {// 名片已经存在好友列表
								iterator.remove();
								break;
							}
						}
					}
				}
			}
			// The filter above can remove every card, so the list is checked for emptiness again
			// before sorting.
			if (cardInfos.size() == 0) {
				showEmpty();
			} else {
				Collections.sort(cardInfos, comparator);
				businessCardEditAdapter.setCardInfos(cardInfos);
				businessCardEditAdapter.notifyDataSetChanged();
			}
		} else {
			showEmpty();
			sideBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}

	/*
	 * 数据选中、导出、删除按钮
	 */
	@Override
	protected void onRightFunctionClick() {
		super.onRightFunctionClick();
		// Modes 0 and 3 share importCardInfo, which picks its request by the mode passed in. Any
		// other value does nothing.
		switch (jumpFrom) {
		case 0:
			importCardInfo(jumpFrom);
			break;
		case 1:
			exportToSystem();
			break;
		case 2:
			deleteCardInfo();
			break;
		case 3:
			importCardInfo(jumpFrom);
			break;
		default:
			break;
		}
	}

	/**
	 * 批量添加好友 或 点击好友详情名片批量操作
	 */
	private void importCardInfo(int jumpFrom) {
		// Builds the list of checked cards to send. If the adapter has no items, the method ends
		// without a request or a toast; "至少选择一项" appears only when items exist but none is
		// checked.
		ArrayList<CardInfoNew> pitchOnCardInfos = new ArrayList<CardInfoNew>();
		ArrayList<CardInfoNew> adapterInfos = businessCardEditAdapter.getCardInfos();
		if (adapterInfos != null && adapterInfos.size() > 0) {
			for (CardInfoNew cardInfo : adapterInfos) {
				if (cardInfo.isChecked()) {

					ArrayList<String> emailList = cardInfo.getEmailList();
					// Each non-empty list is stored as a JSON string in the matching single-value
					// field. A null or empty list leaves the existing field value untouched.
					if (emailList != null && emailList.size() > 0) {
						cardInfo.setEmail(EntPlusJsonParser.toJsonStr(emailList));
					}

					ArrayList<String> mobileList = cardInfo.getMobileList();
					if (mobileList != null && mobileList.size() > 0) {
						cardInfo.setMobile(EntPlusJsonParser.toJsonStr(mobileList));
					}

					ArrayList<String> telephoneList = cardInfo.getTelephoneList();
					if (telephoneList != null && telephoneList.size() > 0) {
						cardInfo.setTelephone(EntPlusJsonParser.toJsonStr(telephoneList));
					}

					// 地址
					ArrayList<String> addressList = cardInfo.getAddressList();
					if (addressList != null && addressList.size() > 0) {
						cardInfo.setAddress(EntPlusJsonParser.toJsonStr(addressList));
					}

					// 职位
					ArrayList<String> positionList = cardInfo.getPositionList();
					if (positionList != null && positionList.size() > 0) {
						cardInfo.setPosition(EntPlusJsonParser.toJsonStr(positionList));
					}

					// 网址
					ArrayList<String> websiteList = cardInfo.getWebsiteList();
					if (websiteList != null && websiteList.size() > 0) {
						cardInfo.setWebsite(EntPlusJsonParser.toJsonStr(websiteList));
					}

					pitchOnCardInfos.add(cardInfo);

					// This mutates the adapter's own objects. Importing again without reloading
					// keeps a single company entry per lcid.
					addCompanyInfo(cardInfo);

					addUserId(cardInfo);
				}
			}

			if (pitchOnCardInfos.size() > 0) {
				Request request = null;
				// Only modes 0 and 3 reach this method from onRightFunctionClick, so one of these
				// two requests is always built.
				if (jumpFrom == 0) {
					request = RequestMaker.getInstance().getImportInfoRequest(type, pitchOnCardInfos);
				} else if (jumpFrom == 3) {
					request = RequestMaker.getInstance().getImportFromCardInfoRequest(type, pitchOnCardInfos);
				}

				getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {

					@Override
					public void onPreExecute() {
						showProgressDialog("正在导入...");
					}

					@Override
					public void onComplete(NoDataResponse result, String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getRespCode() == 0) {
								showToast("导入成功");
								Utils.broadcastRefreshCardInfo();
								Utils.broadcastRefreshIKonwPeople();
								// On success the card and people lists are told to refresh, and
								// the fragment pops itself 500 ms later.
								xListView_card_infos.postDelayed(new Runnable() {

									@Override
									public void run() {
										// 500ms 之后执行退出回退栈
										popToBack();
									}
								}, 500);
							} else {
								showToast(result.getRespDesc());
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
	}

	/**
	 * 当前登录用户信息
	 * 
	 * @param cardInfo
	 */
	private void addUserId(CardInfoNew cardInfo) {
		// If no user is logged in, the card's userId is left unchanged.
		LoginResponse.UserInfo userInfo = EntPlusApplication.getUserInfo();
		if (userInfo != null) {
			String userId = userInfo.getUserId();
			cardInfo.setUserId(userId);
		}
	}

	private void addCompanyInfo(CardInfoNew cardInfo) {
		// Does nothing unless lcid and companyName are both non-empty.
		if (!TextUtils.isEmpty(lcid) && !TextUtils.isEmpty(companyName)) {
			CardCompanyInfo companyInfo = new CardCompanyInfo();
			companyInfo.setLcid(lcid);
			companyInfo.setCompanyName(companyName);
			// Returns early if the card already lists this lcid, so the card never gets a
			// duplicate company entry.
			for (CardCompanyInfo existing : cardInfo.getEntList()) {
				if (lcid.equals(existing.getLcid())) {
					return;
				}
			}
			cardInfo.getEntList().add(companyInfo);
		}
	}

	/**
	 * 导出到系统通讯录
	 */
	protected void exportToSystem() {
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				// Collects the checked cards on the background thread. getPitchOnCardInfo returns
				// null when nothing is checked, and that null is passed straight to
				// importToSystemContact.
				ArrayList<CardInfoNew> infos = getPitchOnCardInfo();
				return CardInfoManager.importToSystemContact(mAct, infos);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("正在导出...");
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				// Result 0 shows success and pops the fragment, 1 asks the user to select an item,
				// and 2 reports a permission failure. Any other value shows nothing.
				if (result == 0) {
					showToast("导出成功！");
					popToBack();
				} else if (result == 1) {
					showToast("请至少选择一项！");
				} else if (result == 2) {
					showToast("名片夹导出失败，请检查系统权限设置!");
				}
			}

		};
		task.execute();
	}

	/***
	 * 批量删除按当前选中状态批量删除
	 */
	protected void deleteCardInfo() {
		final ArrayList<CardInfoNew> pitchOnCardInfo = getPitchOnCardInfo();
		// With nothing checked the toast is shown, and the else branch below then returns before
		// any dialog appears.
		if (pitchOnCardInfo == null || pitchOnCardInfo.size() == 0) {
			showToast("请至少选择一项！");
		}

		final StringBuilder sBuilder = new StringBuilder();// 名片id列表
		// Joins the ids with a trailing comma after each one. For ids 12 and 34 this builds
		// "12,34,".
		if (pitchOnCardInfo != null && pitchOnCardInfo.size() > 0) {
			for (CardInfoNew cardInfo : pitchOnCardInfo) {
				sBuilder.append(cardInfo.getId());
				sBuilder.append(",");
			}
		} else {
			return;
		}

		showMutiDialog("是否删除已选中的联系人？", new DialogBuilder.ClickCallbak() {

			@Override
			public void onConfirm() {
				delete(sBuilder, pitchOnCardInfo);

			}

			@Override
			public void onCancle() {

			}
		});

	}

	private void delete(StringBuilder sBuilder, final ArrayList<CardInfoNew> pitchOnCardInfo) {
		// Drops the trailing comma, so "12,34," becomes "12,34". The builder is never empty here
		// because deleteCardInfo only calls this after appending at least one id.
		String substring = sBuilder.substring(0, sBuilder.length() - 1);
		Request request = RequestMaker.getInstance().getCardDeleteRequest(substring);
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
						isEidt = true;
						showToast("删除成功");
						Utils.broadcastRefreshCardInfo();
						xListView_card_infos.postDelayed(new Runnable() {
							@Override
							public void run() {
								popToBack();
							}
						}, 500);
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
	 * 筛选被选中的条目
	 */
	protected ArrayList<CardInfoNew> getPitchOnCardInfo() {
		// Returns the checked adapter items in list order. It returns null both when the adapter
		// list is null and when no item is checked, never an empty list.
		ArrayList<CardInfoNew> pitchOnCardInfos = new ArrayList<CardInfoNew>();
		ArrayList<CardInfoNew> adapterInfos = businessCardEditAdapter.getCardInfos();
		if (adapterInfos != null) {
			for (CardInfoNew cardInfo : adapterInfos) {
				if (cardInfo.isChecked()) {
					pitchOnCardInfos.add(cardInfo);
				}
			}
			if (pitchOnCardInfos.size() <= 0)
				pitchOnCardInfos = null;

			return pitchOnCardInfos;
		}

		return null;
	}

}
