/*
 * Edits one business card: the card and the navigation values come from the fragment arguments,
 * and the fields are shown as adapter rows with an optional card-image header and a footer holding
 * notes, delete and add-field buttons. The header check button rebuilds a fresh CardInfoNew from
 * the rows with getEditValues and validates it. It then saves either through a RequestMaker
 * request (saveCardInfo) or, when a local image exists, by compressing the image and sending a
 * multipart POST (cardImageSizeCompress, then postCardToserver). The shared fields mode, jumpFrom,
 * type and createType pick the endpoint and the page opened afterwards. A local broadcast
 * receiver, registered in initView and unregistered in onDestroy, replaces or patches cardInfo
 * when the image is removed, a rescan arrives or a company is associated.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.activity.BigImageActivity;
import com.selsator.qijia.business.businesscardholder.adapter.CardInfoEditAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoEditItem;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.HttpResponse;
import com.selsator.qijia.business.businesscardholder.bean.TypeEnum;
import com.selsator.qijia.business.businesscardholder.callback.MatchCompanyCallBack;
import com.selsator.qijia.business.qijia.bean.CardInfoSaveResponse;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.framework.base.PreFragmentFinishListenerStr;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.BitmapUtils;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.KeyboardUtil;
import com.selsator.qijia.utils.NetUtil;
import com.selsator.qijia.utils.PreferenceUtil;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.utils.Utils;
import com.galdatix.qijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑名片界面
 */
public class CardInfoEditFragment extends SuperBaseLoadingFragment implements
		PreFragmentFinishListenerStr, MatchCompanyCallBack {
	private ListView listView_card_info_edit;
	private CardInfoEditAdapter editAdapter;
	private CardInfoNew cardInfo;
	/**
	 * Points at the card object passed in the arguments; when cardInfo is later replaced by a
	 * rescan, this reference is unchanged and is broadcast with broadcastDelRecord after the
	 * upload succeeds.
	 */
	private CardInfoNew delCardInfo;
	private View listHeadView;
	/**
	 * Result code set with the saved card when a mode 3 save succeeds.
	 */
	public static final int ADD_USER_INFO_OK = 100;
	/**
	 * Result code set with the deleted card after deleteCard succeeds.
	 */
	public static final int DELETE_CARD_SUCCESS = 100;
	protected static final int EDIT_CARD_INFO_OK = 101;
	/**
	 * Result code set with the server's card after a successful edit save or upload.
	 */
	public static final int EDIT_SUCCESS = 400;
	private LinearLayout ll_delete;
	private LinearLayout layout_guanlianchenggong,layout_guanlianshibai;
	private Button btn_clear;
	private Dialog showAddWindow;
	private LinearLayout btn_mobile;
	private LinearLayout btn_email;
	private LinearLayout btn_weixin;
	private LinearLayout btn_QQ;
	private LinearLayout btn_telphone;
	private LinearLayout btn_scancancel;
	private View add_beizhu;
	private View add_new_layout;
	private TextView noteEditText;
	/**
	 * Local path of the card image; when non-empty, saving goes through compression and multipart
	 * upload instead of saveCardInfo, and cardImageSizeCompress overwrites it with the path it
	 * gets back.
	 */
	private String imgPath;
	private CardInfoNew infoNew;
	private ImageView img_card;
	private String type;
	private Context context;
	/**
	 * Set true only by the company-association broadcast; reported in the result when the user
	 * leaves without saving.
	 */
	private boolean isHaveChange = false;
	/**
	 * Caller code from the arguments, -1 when absent; decides the result or next page after a save
	 * and how mode changes when the image is removed.
	 */
	private int jumpFrom = -1;
	/**
	 * Save mode from the arguments, default 2: 1 and 3 send a save request, 2 and 4 an edit
	 * request, 5 a multipart post to the personal-info action; other values make the check button
	 * do nothing.
	 */
	private int mode = 2;
	/**
	 * When "1", "2" or "3" it selects the title; any non-empty value enables automatic company
	 * matching and is posted as createType.
	 */
	private  String createType="";
	/**
	 * Rows built from the baseline card in initView; back() compares the current rows against it
	 * pair by pair to detect unsaved edits.
	 */
	private ArrayList<CardInfoEditItem> oldList;
	private ArrayList<CardInfoEditItem> newList;
	private CardInfoEditAdapter _cardInfoEditAdapter;
	private boolean isPopFlag = false;
	/**
	 * Baseline card the oldList rows are generated from.
	 */
	private CardInfoNew _oldCardInfoNew;
	private String newNotes = "";
	/**
	 * Trimmed notes text at open time, compared with the current text in back().
	 */
	private String oldNotes = "";
	private int isScanFrom = -1;
	private int isScanFrom_child = -1;
	/**
	 * Company picked on the search page; while non-null, getEditValues stamps its lcid on the
	 * first company of every card it builds.
	 */
	private SimpleCompnayInfo simpleCompnayInfo = null;
	/**
	 * Set by a rescan so the card that was replaced is reported once the new one uploads.
	 */
	private boolean isDelCard = false;
	private final int REQUESTCODE_RYSDK = 3003;

	@Override
	public int getContentResouceId() {
		// Pans the window for the keyboard and keeps the keyboard hidden on entry; set before the
		// layout id is handed back.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		return R.layout.fragment_edit_card;
	}

	@Override
	protected int getTargetId() {
		// 统计id
		return 13;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The adapter must exist before initView, which attaches it; the fragment receives its
		// company-match requests through onMatchingCallBack.
		editAdapter = new CardInfoEditAdapter(mAct);
		editAdapter.setMatchCompanyCallBack(this);

		// The arguments must carry a card under "cardInfo"; initView and the click handlers
		// dereference it without a null check.
		cardInfo = (CardInfoNew) getArguments().getSerializable("cardInfo");
		// Same object reference as cardInfo, not a copy.
		delCardInfo = cardInfo;
		imgPath = getArguments().getString("imgPath");
		jumpFrom = getArguments().getInt("jumpFrom", -1);
		mode = getArguments().getInt("mode", 2);
		type = getArguments().getString("type");
		createType =getArguments().getString("createType");
		isScanFrom = getArguments().getInt("isScanFrom", -1);
		isScanFrom_child = getArguments().getInt("isScanFrom_child", -1);

		// Footer view with the notes field, the delete button and the add-field button; it is
		// inflated without a parent because the ListView adds it as a footer.
		add_new_layout = LayoutInflater.from(getActivity())
				.inflate(R.layout.add_new_layout, null);
		ll_delete = (LinearLayout) add_new_layout.findViewById(R.id.ll_delete);
		noteEditText = (TextView) add_new_layout.findViewById(R.id.et_name);
		// The delete row is shown only for a card with no createType and type "2".
		if (StringUtil.isEmpty(createType)&&!StringUtil.isEmpty(type) && type.equals("2")) {
			ll_delete.setVisibility(View.VISIBLE);
		}
		add_new_layout.findViewById(R.id.btn_clear).setOnClickListener(this);

		add_beizhu = LayoutInflater.from(getActivity())
				.inflate(R.layout.add_beizhu, null);
		add_beizhu.findViewById(R.id.btn_add_beizhu).setOnClickListener(this);
		add_new_layout.findViewById(R.id.btn_add_new).setOnClickListener(this);

	}

	@Override
	public void initView(View view) {
		// Builds the header controls; initShowAddWindow must run here so the add-field dialog
		// exists before its button can be tapped.
		initConnonHeadView(view);
		initShowAddWindow();
		setHeadLeftNavIconVisiable(true);
		setHeadRightFuctionIconVisiable(true);
		setHeadRightFuctionIcon(R.drawable.common_head_bingo);
		setHeadRightMoreIconVisiable(false);
		setHeadLeftNavIcon(R.drawable.close_x_selector);
		// createType takes priority over type when choosing the title; type "1" alone gives the
		// personal-card title.
		if (!StringUtil.isEmpty(createType)&&createType.equals("1")) {
			setHeadTitle("编辑扫描名片");
		} else if (!StringUtil.isEmpty(createType)&&createType.equals("2")){
			setHeadTitle("编辑二维码名片");
		}else if (!StringUtil.isEmpty(createType)&&createType.equals("3")){
			setHeadTitle("手动添加名片");
		}else if (!StringUtil.isEmpty(type)&&type.equals("1")){
			setHeadTitle("编辑个人名片");
		} else {
            setHeadTitle("编辑名片");
		}
		setHeadTitleColor(Color.BLACK);
		layout_guanlianshibai=(LinearLayout) view.findViewById(R.id.layout_guanlian_shibai);
		layout_guanlianchenggong=(LinearLayout) view.findViewById(R.id.layout_guanlian_chenggong);
		listView_card_info_edit = (ListView) view
				.findViewById(R.id.listView_card_info_edit);

		editAdapter.setCardInfoNew(cardInfo);

		// The header and footer are added before setAdapter, since older ListView versions reject
		// a header added after an adapter is set.
		listHeadView = initListHeadView();
		listView_card_info_edit.addHeaderView(listHeadView);
		listView_card_info_edit.addFooterView(add_new_layout);
		listView_card_info_edit.setAdapter(editAdapter);
		String notes = cardInfo.getNotes();
		if (!StringUtil.isEmpty(notes)) {
			// Notes can arrive as JSON-array text; stripping the markers turns ["abc"] into abc,
			// and ["a","b"] into a","b, because only the outer markers are removed.
			if (notes.contains("[\"") && notes.contains("\"]")) {
				notes = notes.replace("[\"", "").replace("\"]", "");
			}
		}
		noteEditText.setText(notes);

		// With isOverFlag the baseline is an empty card with one blank mobile and one company with
		// blank name and position, so any typed value counts as a change; otherwise the baseline
		// is what the rows hold right now.
		if (getArguments().getBoolean("isOverFlag", false)) {
			this._oldCardInfoNew = new CardInfoNew();
			this._oldCardInfoNew.setName("");
			ArrayList<String> moblieList = new ArrayList<String>();
			moblieList.add("");
			this._oldCardInfoNew.setMobileList(moblieList);

			ArrayList<CardCompanyInfo> entList = new ArrayList<CardCompanyInfo>();
			CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
			cardCompanyInfo.setCompanyName("");
			cardCompanyInfo.setPosition("");
			entList.add(cardCompanyInfo);
			this._oldCardInfoNew.setEntList(entList);
		} else {
			this._oldCardInfoNew = this.getEditValues(this.editAdapter
					.getEditItems());
		}

		// This second adapter is never attached to the list; it only turns the baseline card into
		// rows so they can be compared in the same form as editAdapter's.
		this._cardInfoEditAdapter = new CardInfoEditAdapter(mAct);
		this._cardInfoEditAdapter.setCardInfoNew(_oldCardInfoNew);
		this.oldList = _cardInfoEditAdapter.getEditItems();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("OperateImageCard");
		intentFilter.addAction("Scan_Result");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		intentFilter.addAction("refresh_individualcenter");
		// The receiver stays registered until onDestroy.
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(
				scanResultReceive, intentFilter);
		// Taken after setText so the notes shown at open time are the baseline for back().
		oldNotes = noteEditText.getText().toString().trim();
		noteEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current text is stored on the card before it is handed to the notes page;
				// the page's result comes back through OnPreFragmentFinish(String).
				cardInfo.setNotes(noteEditText.getText().toString());
				Bundle bundle = new Bundle();
				bundle.putString("note", cardInfo.getNotes());
				EidtNoteFragment fg = (EidtNoteFragment) openPage(
						EidtNoteFragment.class.getName(), bundle,
						Anim.default_anim);
				fg.setPreFragmentFinishListenerStr(CardInfoEditFragment.this);
			}
		});
	}
	private BroadcastReceiver scanResultReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("OperateImageCard")) {
				int flag = intent.getIntExtra("operateFlag", -1);
				int isScanFrom = intent.getIntExtra("isScanFrom", -1);
				int isScanFrom_child = intent.getIntExtra("isScanFrom_child",
						-1);
				// Flag 1 means the image was removed: the path is cleared, the header is dropped,
				// and a caller of 5 switches to mode 3 while a caller of 3 switches to mode 1, so
				// the save no longer uses the image upload.
				if (flag == 1) {
					imgPath = "";
					cardInfo.setImg_path("");
					PreferenceUtil.putBoolean("delImgPath", true);
					listView_card_info_edit.removeHeaderView(listHeadView);
					if (jumpFrom == 5) {
						mode = 3;
					} else if (jumpFrom == 3) {
						mode = 1;
					}
				}
			} else if (action.equals("refresh_individualcenter")) {
				// The card is first rebuilt from the rows so values typed but not saved survive,
				// then the image fields, which no row carries, are copied back before lcid and
				// name are put on the first company.
				String lcid = intent.getStringExtra("lcid");
				String companyName = intent.getStringExtra("companyName");
				CardInfoNew edited = getEditValues(editAdapter.getEditItems());
				edited.setPersonImg(cardInfo.getPersonImg());
				edited.setImg_path(cardInfo.getImg_path());
				cardInfo = edited;
				List<CardCompanyInfo> companies = cardInfo.getEntList();
				// The update is applied only when a first company exists; an empty or missing list
				// leaves the card as rebuilt and isHaveChange unchanged.
				if (companies != null && companies.size() > 0) {
					CardCompanyInfo cardCompanyInfo = companies.get(0);
					if (cardCompanyInfo != null) {
						cardCompanyInfo.setLcid(lcid);
						cardCompanyInfo.setCompanyName(companyName);

						editAdapter.setCardInfoNew(cardInfo);
						editAdapter.notifyDataSetChanged();
						isHaveChange = true;
					}
				}
			} else if (action.equals("Scan_Result")) {
				String personImg_old = cardInfo.getPersonImg();
				// A rescan replaces the whole card with the scanned one; only the personal image
				// is kept from the old card.
				cardInfo = (CardInfoNew) intent.getSerializableExtra("cardinfo");

				if (personImg_old != null && personImg_old.length() > 0) {

					// 个人头像保留原有的，不随新扫描的名片变化
					cardInfo.setPersonImg(personImg_old);
				}
				isDelCard = true;
				imgPath = cardInfo.getImg_path();

				// The header is rebuilt so it shows the image path taken from the scanned card.
				listView_card_info_edit.removeHeaderView(listHeadView);

				listHeadView = initListHeadView();
				listView_card_info_edit.addHeaderView(listHeadView);
				editAdapter.setCardInfoNew(cardInfo);
				editAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Picks the image source in order: a local file at imgPath is decoded directly, else a
	 * non-empty remote img_path is loaded with a default placeholder, else the image is hidden.
	 */
	private View initListHeadView() {
		View view = LayoutInflater.from(mAct).inflate(
				R.layout.cardedit_list_headview, null);
		img_card = (ImageView) view.findViewById(R.id.img_card);
		if (!StringUtil.isEmpty(imgPath)) {
			Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			img_card.setImageBitmap(bitmap);
		} else if (!StringUtil.isEmpty(cardInfo.getImg_path())) {
			img_card.setVisibility(View.VISIBLE);
			ImageUtils.setImageView(mAct, cardInfo.getImg_path(), img_card,
					R.drawable.img_default);
		} else {
			img_card.setVisibility(View.GONE);
		}
		// A tap opens the full-size view with the current card, mode and path, for result code
		// 7458.
		img_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mAct, BigImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("createType",createType);
				bundle.putInt("isJumpFrom", 1);
				bundle.putInt("isScanFrom", isScanFrom);
				bundle.putInt("isScanFrom_child", isScanFrom_child);
				if (cardInfo != null) {
					bundle.putSerializable("cardInfo", cardInfo);
					bundle.putInt("mode", mode);
					bundle.putString("imgPath", imgPath);
				}
				intent.putExtras(bundle);
				mAct.startActivityForResult(intent, 7458);
			}
		});
		return view;
	}

	/**
	 * Builds the bottom add-field dialog at full width; every button in it is routed to
	 * onClickEvent.
	 */
	private void initShowAddWindow() {
		View view = LayoutInflater.from(mAct).inflate(
				R.layout.popwindow_add, null);
		showAddWindow = new Dialog(getActivity(), R.style.ProgressDialog);
		showAddWindow.setContentView(view);
		showAddWindow.getWindow().setGravity(Gravity.BOTTOM);
		showAddWindow.getWindow().setWindowAnimations(
				R.style.popwin_anim_style);
		WindowManager.LayoutParams lp = showAddWindow.getWindow()
				.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		showAddWindow.getWindow().setAttributes(lp);
		btn_mobile = (LinearLayout) view.findViewById(R.id.btn_mobile);
		btn_email = (LinearLayout) view.findViewById(R.id.btn_email);
		btn_weixin = (LinearLayout) view.findViewById(R.id.btn_weixin);
		btn_QQ = (LinearLayout) view.findViewById(R.id.btn_QQ);
		btn_telphone = (LinearLayout) view.findViewById(R.id.btn_telphone);
		btn_scancancel = (LinearLayout) view.findViewById(R.id.btn_scancancel);
		btn_scancancel.setOnClickListener(this);
		btn_mobile.setOnClickListener(this);
		btn_email.setOnClickListener(this);
		btn_weixin.setOnClickListener(this);
		btn_QQ.setOnClickListener(this);
		btn_telphone.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		//个人名片企业关联
		List<CardCompanyInfo> companies = cardInfo.getEntList();
		// Automatic matching runs only when the first company has a name but no lcid and the card
		// has a createType.
		if(companies!=null && companies.size()!=0) {
			CardCompanyInfo cardCompanyInfo = companies.get(0);
			if (StringUtil.isEmpty(cardCompanyInfo.getLcid()) &&  cardCompanyInfo!=null&& !StringUtil.isEmpty(cardCompanyInfo.getCompanyName())) //如果企业名字未获取到lcid，则走查询是否可关联逻辑
			{
				if(!StringUtil.isEmpty(createType)){
					autoMatchCompany(cardCompanyInfo.getCompanyName());
				}
			}
		}
	}

	/**
	 * 
	 * @title autoMatchCompany
	 * @desc 调用接口判断企业是否可以关联
	 * @param companyName
	 */
	private void autoMatchCompany(final String companyName) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("companyName", companyName);
		Request request = new Request(ApiDefinition.CHECK_IS_MATCHABLE,
				paramsMap, HttpResponse.class);
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onComplete(HttpResponse result,
							String resultString) {
						HttpResponse response = JSON.parseObject(
								resultString, HttpResponse.class);
						String lcid;
						String cardCompanyname;
						if (response != null) {
							if (response.getRespCode() == 207) {
								try {
									JSONObject jsonObject = new JSONObject(
											response.getData());
									lcid = jsonObject.getString("lcid");
									cardCompanyname = jsonObject
											.getString("companyName");
									if (companyName.equals(cardCompanyname)) {
										// The card is rebuilt from the rows so typed values are
										// kept, and a first company is created when the rows
										// produced none.
										cardInfo = getEditValues(editAdapter
												.getEditItems());
										ArrayList<CardCompanyInfo> companies = cardInfo
												.getEntList();

										CardCompanyInfo cardCompanyInfo = null;
										if (companies == null) {
											companies = new ArrayList<CardCompanyInfo>();
											cardInfo.setEntList(companies);
											cardCompanyInfo = new CardCompanyInfo();
											companies.add(cardCompanyInfo);
										} else if (companies.size() == 0) {
											cardCompanyInfo = new CardCompanyInfo();
											companies.add(cardCompanyInfo);
										} else {
											cardCompanyInfo = companies.get(0);
										}
										showToast("企业关联成功");
										editAdapter.setCardInfoNew(cardInfo);
										// The adapter is set again instead of notified so its rows
										// are rebuilt from the new card.
										listView_card_info_edit
												.setAdapter(editAdapter);
										cardCompanyInfo.setLcid(lcid);
									} else {
										showToast("企业关联失败");
									}
								} catch (JSONException e) {
									// A missing lcid or companyName key lands here; the user sees
									// no message.
									e.printStackTrace();
								}
							} else if (response.getRespCode() == 208) {
								
								showToast("企业关联失败");
							}
							else {
								showToast("无网络连接");
							}

						} else {
							
							showToast("查询企业是否可关联失败");
						}
					}
				});
	}

	/**
	 * Associates the card with company lcdId; on response code 0 the lcid goes on the first
	 * company of the current card, which must then have at least one company. Other codes only
	 * refresh the list, and a null result shows the failure message.
	 */
	protected void matchingCompany(final String lcdId, String id) {
		Request request = RequestMaker.getInstance().getMatchCompany(lcdId,
				id);
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnLoadingListener<CardInfoSaveResponse>() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onComplete(CardInfoSaveResponse result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getRespCode() == 0) {
								showToast("关联成功");
								(cardInfo.getEntList().get(0))
								.setLcid(lcdId);
								
								editAdapter.notifyDataSetChanged();
							} else {
								
								editAdapter.notifyDataSetChanged();
							}
						} else {
							showToast("关联失败");
						}

						
					}
				});
	}

	@Override
	public void onClickEvent(View v) {
		// Each add-field button closes the dialog before addNew; the labels passed must match the
		// strings addNew tests, including the double space in the QQ label.
		switch (v.getId()) {
		case R.id.btn_add_beizhu:
			openPage(EditBeiZhuFragment.class.getName(), null,
					Anim.default_anim);
			break;

		case R.id.btn_add_new:
			showAddWindow();
			break;
		case R.id.btn_clear:
			// The card is deleted only after the user confirms.
			showMutiDialog("是否删除该联系人？", new DialogBuilder.ClickCallbak() {
				@Override
				public void onConfirm() {
					deleteCard();
				}

				@Override
				public void onCancle() {
				}
			});
			break;
		case R.id.btn_mobile:
			dismissshowAddWindow();
			addNew("手机");
			break;
		case R.id.btn_email:
			dismissshowAddWindow();
			addNew("邮箱");
			break;
		case R.id.btn_weixin:
			dismissshowAddWindow();
			addNew("微信");
			break;
		case R.id.btn_QQ:
			dismissshowAddWindow();
			addNew("腾讯  QQ");
			break;
		case R.id.btn_telphone:
			dismissshowAddWindow();
			addNew("座机");
			break;
		case R.id.btn_scancancel:
			dismissshowAddWindow();
			break;
		}
	}

	/**
	 * Deletes the card by id. On response code 0 it broadcasts a refresh, returns the card with
	 * DELETE_CARD_SUCCESS and opens the main card page. Other codes show nothing, and a null
	 * result shows the failure message.
	 */
	protected void deleteCard() {
		Request request = RequestMaker.getInstance().getCardDeleteRequest(
				cardInfo.getId());
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {

					@Override
					public void onPreExecute() {
						showProgressDialog("正在删除...");
					}

					@Override
					public void onComplete(NoDataResponse result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getRespCode() == 0) {
								showToast("删除成功");
								Utils.broadcastRefreshCardInfo();
								Intent intent = new Intent();
								intent.putExtra("cardInfo", cardInfo);
								setFragmentResult(DELETE_CARD_SUCCESS, intent);
								openPageForResult(
										CardInfoMainFragment.class.getName(),
										null, Anim.default_anim,
										0);
							}

						} else {
							showToast("删除失败...");
						}
					}
				});
	}

	private void showAddWindow() {
		if (showAddWindow != null) {
			showAddWindow.show();
		}
	}

	/**
	 * dismiss is called only while the dialog is visible.
	 */
	private void dismissshowAddWindow() {
		if (showAddWindow != null && showAddWindow.isShowing()) {
			showAddWindow.dismiss();
		}
	}

	/**
	 * Saves the card. The keyboard is hidden and the network checked first, then the card is
	 * rebuilt from the rows. Checks run in order: the name without spaces must be non-empty, then
	 * the first mobile must be non-blank, then for type "1" company and position are required.
	 * Only after all checks does the image path decide between a plain request and an upload.
	 */
	@Override
	protected void onRightFunctionClick() {
		super.onRightFunctionClick();
		KeyboardUtil.hideKeyBoard(mAct);
		if (NetUtil.isNetAvailable(mAct)) {
			ArrayList<CardInfoEditItem> editItems = editAdapter.getEditItems();
			this.infoNew = getEditValues(editItems);
			infoNew.setId(cardInfo.getId());
			if (cardInfo != null) {
				if (cardInfo.getEntList() != null
						&& cardInfo.getEntList().size() > 0) {
					if (cardInfo.getEntList().get(0) != null) {
						// The lcid is not an edit row, so it is copied from the original card into
						// the first company. It is copied only when getEditValues produced a
						// company, which it does whenever any row has a value.
						if (cardInfo.getEntList().get(0).getLcid() != null) {
							if (infoNew.getEntList() != null) {
								(infoNew.getEntList().get(0)).setLcid(cardInfo
										.getEntList().get(0).getLcid());
							}
						} else if (infoNew.getName() == null) {
							showToast("请输入姓名");
						}

					}
				}
				// The personal image and card image path are not edit rows, so they are carried
				// over from the loaded card.
				infoNew.setPersonImg(cardInfo.getPersonImg());
				infoNew.setImg_path(cardInfo.getImg_path());
			}
			// The notes come from the footer field, not from the rows.
			infoNew.setNotes(noteEditText.getText().toString().trim());
			// A name of "  " becomes "" after removing spaces, so it is rejected like a missing
			// name.
			if (infoNew.getName() == null
					|| TextUtils.isEmpty(infoNew.getName().replaceAll(" ", ""))) {
				showToast("请输入姓名");
			} else if (infoNew.getMobileList() != null
					&& infoNew.getMobileList().size() != 0
					&& !StringUtil.isEmpty(infoNew.getMobileList().get(0)
							.replace(" ", ""))) {
				// Reaching here means a name was set, and getEditValues creates a first company as
				// soon as any row has a value, so get(0) has an element.
				ArrayList<CardCompanyInfo> entList = infoNew.getEntList();
				CardCompanyInfo cardCompanyInfo = entList.get(0);
				if ("1".equals(type)
						&& StringUtil.isEmpty(cardCompanyInfo.getCompanyName())) {
					showToast("请输入公司名称");
				} else if ("1".equals(type)
						&& StringUtil.isEmpty(cardCompanyInfo.getPosition())) {
					showToast("请输入职位");
				} else {
					// With no local image the mode picks create (1, 3) or edit (2, 4), and mode 5
					// posts to the personal-info action without a file; with a local image the
					// card goes through compression first.
					if (TextUtils.isEmpty(this.imgPath)) {
						if (mode == 1) {
							saveCardInfo(infoNew, false, type,createType);
						} else if (mode == 2) {
							saveCardInfo(infoNew, true, type,createType);
						} else if (mode == 3) {
							saveCardInfo(infoNew, false, type,createType);
						} else if (mode == 4) {
							saveCardInfo(infoNew, true, type,createType);
						} else if (mode == 5) {
							postCardToserver(type, null,
									ApiDefinition.UPDATE_PERSONAL_INFO_IMG
											.getAction(), infoNew,createType);
						}
					} else {
						cardImageSizeCompress(infoNew);
					}
				}
			} else {
				this.showToast("请输入手机号");
			}
		} else {
			showToast("网络不可用，请检查网络连接");
		}
	}

	/**
	 * Compresses the image off the main thread, then uploads it. doInBackground replaces imgPath
	 * with the path getThumbUploadPath returns; if that throws, imgPath keeps its old value, so
	 * the original file is uploaded. An empty path returns false and nothing is sent.
	 * onPostExecute runs on the main thread and picks the action: a caller of 5 with an id updates
	 * personal info, any other case uses the save-with-image action.
	 */
	private void cardImageSizeCompress(final CardInfoNew infoNew) {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					imgPath = BitmapUtils.getThumbUploadPath(imgPath, 480);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return TextUtils.isEmpty(imgPath) ? false : true;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				if (result) {
					if (jumpFrom == 5) {
						if (!TextUtils.isEmpty(infoNew.getId())) {
							postCardToserver(
									type,
									imgPath,
									ApiDefinition.UPDATE_PERSONAL_INFO_IMG
											.getAction(), infoNew,createType);
						} else {
							postCardToserver(
									type,
									imgPath,
									ApiDefinition.SAVE_CARD_INFO_WITHIMG
											.getAction(), infoNew,createType);
						}
					} else {
						postCardToserver(
								type,
								imgPath,
								ApiDefinition.SAVE_CARD_INFO_WITHIMG
										.getAction(), infoNew,createType);
					}

				}
			}
		};
		task.execute();
	}

	/**
	 * Sends the card through the edit or save request depending on isEdit. On response code 0 it
	 * pops this page, then handles the result according to the mode at completion time. Non-zero
	 * codes show nothing, and a null result shows the server-error message.
	 */
	private void saveCardInfo(final CardInfoNew cardInfoNew,
			final boolean isEdit, final String type,String createType) {
		Request request = null;
		if (isEdit) {
			request = RequestMaker.getInstance().getEditCardInfoRequest(type,
					cardInfoNew,createType);
		} else {
			request = RequestMaker.getInstance().getSaveCardInfoRequest(type,
					cardInfoNew,createType);
		}
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnLoadingListener<CardInfoSaveResponse>() {
					@Override
					public void onPreExecute() {
						showProgressDialog();
					}

					@Override
					public void onComplete(CardInfoSaveResponse result,
							String resultString) {
						dismissProgressDialog();
						if (result != null) {
							if (result.getRespCode() == 0) {
								popToBack();
								// Mode 1 opens a detail page only for callers 6, 1 and 2:
								// MyCardInfoFragment for type "1", NewInfoDetailFragment for any
								// other non-empty type, and nothing when type is empty.
								if (mode == 1) {
									if (CardInfoEditFragment.this.jumpFrom == 6
											|| CardInfoEditFragment.this.jumpFrom == 1
											|| CardInfoEditFragment.this.jumpFrom == 2) {
										Bundle bundle = new Bundle();
										bundle.putSerializable("cardinfo",
												result.getData());
										bundle.putInt("jumpFrom",
												CardInfoEditFragment.this.jumpFrom);
										if(!StringUtil.isEmpty(type)){
											if(type.equals("1")) {
												openPage(
														MyCardInfoFragment.class
																.getName(),
														bundle, Anim.none);
											}else{
												openPage(
														NewInfoDetailFragment.class
																.getName(),
														bundle, Anim.none);
											}
										}
									}
									Utils.broadcastRefreshCardInfo();
									Intent intent = new Intent();
									intent.putExtra("cardInfo",
											result.getData());
									setFragmentResult(EDIT_SUCCESS, intent);
								} else if (mode == 2) {
									// Mode 2 opens a detail page only when the caller is 7; every
									// mode 2 save still broadcasts and sets EDIT_SUCCESS.
									if (CardInfoEditFragment.this.jumpFrom == 7) {
										Bundle bundle = new Bundle();
										bundle.putSerializable("cardinfo",
												result.getData());
										bundle.putInt("jumpFrom",
												CardInfoEditFragment.this.jumpFrom);
										if(!StringUtil.isEmpty(type)){
											if(type.equals("1")) {
												openPage(
														MyCardInfoFragment.class
																.getName(),
														bundle, Anim.none);
											}else{
												openPage(
														NewInfoDetailFragment.class
																.getName(),
														bundle, Anim.none);
											}
										}
									}
									Utils.broadcastRefreshCardInfo();
									Intent intent = new Intent();
									CardInfoNew cardInfo = result.getData();
									intent.putExtra("cardInfo",
											cardInfo);
									setFragmentResult(EDIT_SUCCESS, intent);

								} else if (mode == 3) {
									// Mode 3 also broadcasts the scan result, returns
									// ADD_USER_INFO_OK and always opens the detail page chosen by
									// type.
									Utils.broadcastScanResult();
									Utils.broadcastRefreshCardInfo();
									Intent intent = new Intent();
									intent.putExtra("cardInfo",
											result.getData());
									setFragmentResult(ADD_USER_INFO_OK, intent);
									popToBack();

									Bundle bundle = new Bundle();
									bundle.putSerializable("cardinfo",
											result.getData());
									bundle.putInt("jumpFrom",
											CardInfoEditFragment.this.jumpFrom);
									if(!StringUtil.isEmpty(type)){
										if(type.equals("1")) {
											openPage(
													MyCardInfoFragment.class
															.getName(),
													bundle, Anim.none);
										}else{
											openPage(
													NewInfoDetailFragment.class
															.getName(),
													bundle, Anim.none);
										}
									}

								} else if (mode == 4) {
									// Mode 4 broadcasts and returns EDIT_SUCCESS without opening a
									// page.
									Utils.broadcastScanResult();
									Utils.broadcastRefreshCardInfo();
									Intent intent = new Intent();
									intent.putExtra("cardInfo",
											result.getData());
									setFragmentResult(EDIT_SUCCESS, intent);
								} else {
									// Reached for any other mode value held when the reply
									// arrives; it refreshes and opens the detail page.
									Utils.broadcastRefreshCardInfo();
									Bundle bundle = new Bundle();
									bundle.putSerializable("cardinfo",
											result.getData());
									bundle.putInt("jumpFrom",
											CardInfoEditFragment.this.jumpFrom);
									if(!StringUtil.isEmpty(type)){
										if(type.equals("1")) {
											openPage(
													MyCardInfoFragment.class
															.getName(),
													bundle, Anim.none);
										}else{
											openPage(
													NewInfoDetailFragment.class
															.getName(),
													bundle, Anim.none);
										}
									}
								}
							}
						} else {
							showToast("服务器错误，请稍后再试！");
						}
					}
				});
	}

	/**
	 * Builds a multipart form and POSTs it with xUtils to BASE_URL plus the action path. Lists and
	 * company fields are encoded with EntPlusJsonParser, and missing ones are sent as empty
	 * strings. The card must have at least one company, because get(0) is read unconditionally.
	 */
	protected void postCardToserver(String type, String path, String url,
			CardInfoNew cardInfo,String createType) {
		long begin_uploadtime = System.currentTimeMillis();
		RequestParams params = new RequestParams();
		CardCompanyInfo cardCompanyInfo = cardInfo.getEntList().get(0);
		if (cardCompanyInfo.getAddress() != null) {
			params.addBodyParameter("address",
					EntPlusJsonParser.toJsonStr(cardCompanyInfo.getAddress()));
		} else {
			params.addBodyParameter("address", "");
		}
		ArrayList<String> emailList = cardInfo.getEmailList();
		if (emailList != null) {
			params.addBodyParameter("email",
					EntPlusJsonParser.toJsonStr(emailList));
		} else {
			params.addBodyParameter("email", "");
		}
		// The name and zip code are added as they are, without null substitution.
		params.addBodyParameter("name", cardInfo.getName());
		params.addBodyParameter(
				"personImg",
				StringUtil.isEmpty(cardInfo.getPersonImg()) ? "" : cardInfo
						.getPersonImg());
		if (cardCompanyInfo.getPosition() != null) {
			params.addBodyParameter("position", EntPlusJsonParser
					.toJsonStr(cardCompanyInfo.getPosition()));
		} else {
			params.addBodyParameter("position", "");
		}

		if (cardCompanyInfo.getWebsite() != null) {
			params.addBodyParameter("website",
					EntPlusJsonParser.toJsonStr(cardCompanyInfo.getWebsite()));
		} else {
			params.addBodyParameter("website", "");
		}

		params.addBodyParameter("zip_code", cardInfo.getZip_code());
		ArrayList<String> mobileList = cardInfo.getMobileList();
		if (mobileList != null) {
			params.addBodyParameter("mobile",
					EntPlusJsonParser.toJsonStr(mobileList));
		} else {
			params.addBodyParameter("mobile", "");
		}

		ArrayList<String> phoneList = cardInfo.getTelephoneList();
		if (phoneList != null) {
			params.addBodyParameter("telephone",
					EntPlusJsonParser.toJsonStr(phoneList));
		} else {
			params.addBodyParameter("telephone", "");
		}

		ArrayList<CardCompanyInfo> entList = cardInfo.getEntList();
		if (entList != null) {
			params.addBodyParameter("entList",
					EntPlusJsonParser.toJsonStr(entList));
		} else {
			params.addBodyParameter("entList", "");
		}

		ArrayList<String> notesList = cardInfo.getNotesList();
		if (notesList != null) {
			params.addBodyParameter("notes",
					EntPlusJsonParser.toJsonStr(notesList));
		} else {
			params.addBodyParameter("notes", "");
		}
		ArrayList<String> qqList = cardInfo.getQQList();
		if (qqList != null) {
			params.addBodyParameter("qq", EntPlusJsonParser.toJsonStr(qqList));
		} else {
			params.addBodyParameter("qq", "");
		}
		ArrayList<String> webchatList = cardInfo.getWeiXinList();
		if (webchatList != null) {
			params.addBodyParameter("weixin",
					EntPlusJsonParser.toJsonStr(webchatList));
		} else {
			params.addBodyParameter("weixin", "");
		}

		// Without a local path, the existing remote image path is sent as text; with one, the file
		// itself is attached.
		if (StringUtil.isEmpty(path)) {
			params.addBodyParameter("img", cardInfo.getImg_path());
		} else {
			params.addBodyParameter("img", new File(path));
		}
		params.addBodyParameter("type", type);
		// createType and id are added only when non-empty, so a card without an id is posted
		// without the id field.
		if(!StringUtil.isEmpty(createType)){
			params.addBodyParameter("createType", createType);
		}
		String cardInfoId = cardInfo.getId();
		if (!TextUtils.isEmpty(cardInfoId)) {
			params.addBodyParameter("id", cardInfoId);
		}

		// Every entry of the application's auth map is appended as a body parameter after the card
		// fields.
		HashMap<String, String> authHashMap = EntPlusApplication.mContext
				.getAuthHashMap();
		Set<String> keys = authHashMap.keySet();
		for (String key : keys) {
			params.addBodyParameter(key, authHashMap.get(key));
		}
		long spend_time = System.currentTimeMillis() - begin_uploadtime;
		HttpUtils http = new HttpUtils();
		// The user agent is set before send; the callbacks below drive the progress dialog.
		http.configUserAgent("android");
		http.send(HttpRequest.HttpMethod.POST, CompilationConfig.BASE_URL + url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog("正在提交名片信息...");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissProgressDialog();
						if (responseInfo != null) {
							HttpResponse response = JSON.parseObject(
									responseInfo.result, HttpResponse.class);
							// Only response code 0 continues; a caller of 5 goes to the
							// user-upload handler, every other caller to the card handler. Other
							// codes just close the dialog.
							if (response.getRespCode() == 0) {
								if (jumpFrom == 5) {
									dealLogicAfterUploadUserSucess(responseInfo);
								} else {
									dealLogicAfterUploadCardSucess(responseInfo);
								}
							}
						} else {
							showToast("提交名片失败");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure closes the dialog and shows no message.
						dismissProgressDialog();
					}
				});
	}

	/**
	 * After a caller-5 upload, it parses the server card, pops the page and broadcasts scan and
	 * refresh events; a parse failure only shows the failure message.
	 */
	protected void dealLogicAfterUploadUserSucess(ResponseInfo<String> responseInfo) {
		CardInfoSaveResponse cardInfoSaveResponse = EntPlusJsonParser.parse(
				responseInfo.result, CardInfoSaveResponse.class);
		if (cardInfoSaveResponse == null) {
			showToast("名片信息提交失败...");

		} else {
			showToast("名片信息提交成功！");
			popToBack();
			Utils.broadcastScanResult();
			Utils.broadcastRefreshCardInfo();
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardinfo", cardInfoSaveResponse.getData());
			int jumpFrom = 2;
			bundle.putInt("jumpFrom", jumpFrom);
		}
	}

	/**
	 * After a card upload, it parses the server card, pops the page and broadcasts a refresh.
	 * Callers -1 and 1 get EDIT_SUCCESS with the card. Any other caller opens a detail page chosen
	 * by type: caller 3 passes jumpFrom 0, caller 4 also broadcasts a people refresh and passes 1,
	 * and other callers pass no jumpFrom.
	 */
	private void dealLogicAfterUploadCardSucess(ResponseInfo<String> responseInfo) {
		CardInfoSaveResponse cardInfoSaveResponse = EntPlusJsonParser.parse(
				responseInfo.result, CardInfoSaveResponse.class);
		if (cardInfoSaveResponse == null) {
			showToast("名片信息提交失败...");

		} else {
			popToBack();
			showToast("名片信息提交成功！");
			Utils.broadcastRefreshCardInfo();
			// Cleared after one broadcast so a later save does not report the replaced card again.
			if(isDelCard){
				Utils.broadcastDelRecord(delCardInfo);
				isDelCard = false;
			}
			if (jumpFrom == -1) {
				Intent intent = new Intent();
				CardInfoNew cardInfo = cardInfoSaveResponse.getData();
				intent.putExtra("cardInfo", cardInfo);
				setFragmentResult(EDIT_SUCCESS, intent);
			} else if (jumpFrom == 1) {
				Intent intent = new Intent();
				CardInfoNew cardInfo = cardInfoSaveResponse.getData();
				intent.putExtra("cardInfo", cardInfo);
				setFragmentResult(EDIT_SUCCESS, intent);
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardinfo", cardInfoSaveResponse.getData());
				if (jumpFrom == 3) {
					bundle.putInt("jumpFrom", 0);
				}else if(jumpFrom ==4){
					Utils.broadcastRefreshIKonwPeople();
					bundle.putInt("jumpFrom", 1);
				}
				if(!StringUtil.isEmpty(type)){
					if(type.equals("1")) {
						openPage(MyCardInfoFragment.class.getName(), bundle,Anim.none);
					}else{
						openPage(NewInfoDetailFragment.class.getName(), bundle,Anim.none);
					}
				}
			}
		}
	}
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		back();
	}

	/**
	 * Decides whether leaving loses edits. Rows are compared pair by pair: two empty values count
	 * as equal, two non-empty values must match exactly with no trimming, and a different row
	 * count counts as a change. Example: old rows "Li","" against new rows "Li","138" differ at
	 * the second pair, so the confirm dialog appears. The notes are compared the same way.
	 */
	private void back() {
		isPopFlag = false;
		newList = this.editAdapter.getEditItems();
		if (newList.size() == oldList.size()) {
			for (int i = 0; i < oldList.size(); i++) {
				String newValue = newList.get(i).getValue();
				String oldValue = oldList.get(i).getValue();
				if (StringUtil.isEmpty(newValue)
						|| StringUtil.isEmpty(oldValue)) {
					if ((StringUtil.isEmpty(newValue) && !StringUtil
							.isEmpty(oldValue))) {
						isPopFlag = true;
					} else if (!StringUtil.isEmpty(newValue)
							&& StringUtil.isEmpty(oldValue)) {
						isPopFlag = true;
					}
				} else {
					if (!oldValue.equals(newValue)) {
						isPopFlag = true;
					}

				}

			}
		} else {
			isPopFlag = true;
		}
		newNotes = noteEditText.getText().toString().trim();
		if (StringUtil.isEmpty(oldNotes) || StringUtil.isEmpty(newNotes)) {
			if ((StringUtil.isEmpty(newNotes) && !StringUtil.isEmpty(oldNotes))) {
				isPopFlag = true;
			} else if (!StringUtil.isEmpty(newNotes)
					&& StringUtil.isEmpty(oldNotes)) {
				isPopFlag = true;
			}
		} else {
			if (!oldNotes.equals(newNotes)) {
				isPopFlag = true;
			}
		}

		// With no change the page closes at once and sets no result; after confirming, it closes
		// with result code 0 carrying isHaveChange.
		if (!isPopFlag) {
			popToBack();
		} else {
            showMutiDialog("确定", "取消", "退出将不保存当前编辑结果,确定吗？", new DialogBuilder.ClickCallbak() {
                @Override
                public void onConfirm() {
                    popToBack();
                    Intent intent = new Intent();
                    intent.putExtra("isHaveChange", isHaveChange);
                    setFragmentResult(0, intent);
                }

                @Override
                public void onCancle() {}
		      });

         }
	}

	@Override
	public boolean onSystemBackKeyDown() {
		// Returning true consumes the back key so back() alone decides whether to leave.
		back();
		return true;
	}

	/**
	 * 获取当前编辑的所有名片信息
	 * 
	 * @param editItems
	 *            名片编辑对象
	 * @return 名片信息对象
	 */
	private CardInfoNew getEditValues(ArrayList<CardInfoEditItem> editItems) {
		CardInfoNew _cardInfoNew = new CardInfoNew();
		_cardInfoNew.setId(cardInfo.getId());
		for (CardInfoEditItem item : editItems) {
			String editType = item.getType();
			if(TextUtils.isEmpty(item.getValue()))
				continue;
			String value = item.getValue().trim();
			ArrayList<CardCompanyInfo> entList = _cardInfoNew.getEntList();
			if (entList == null) {
				entList = new ArrayList<CardCompanyInfo>();
				_cardInfoNew.setEntList(entList);
			}
			CardCompanyInfo entInfo = null;
			if (entList.size() == 0) {
				entInfo = new CardCompanyInfo();
				entList.add(entInfo);
			} else
				entInfo = entList.get(0);

			// Runs on every kept row, so the chosen company's lcid overrides whatever the first
			// company had.
			if (simpleCompnayInfo != null) {
				entInfo.setLcid(simpleCompnayInfo.getLcid());
			}
			if ((TypeEnum.Name.getName()).equals(editType.trim())) {
				_cardInfoNew.setName(value);
			} else if ((TypeEnum.Address.getName()).equals(editType.trim())) {
				entInfo.setAddress(value);
			} else if ((TypeEnum.Company.getName()).equals(editType.trim())) {
				entInfo.setCompanyName(value);
			} else if ((TypeEnum.Email.getName()).equals(editType.trim())) {
				ArrayList<String> emailList = _cardInfoNew.getEmailList();
				if (emailList == null) {
					emailList = new ArrayList<String>();
					_cardInfoNew.setEmailList(emailList);
				}
				emailList.add(value);
			} else if ((TypeEnum.Mobile.getName()).equals(editType.trim())) {
				ArrayList<String> mobileList = _cardInfoNew.getMobileList();
				if (mobileList == null) {
					mobileList = new ArrayList<String>();
					_cardInfoNew.setMobileList(mobileList);
				}
				mobileList.add(value.replaceAll(" ", ""));
			} else if ((TypeEnum.Dept.getName()).equals(editType.trim())) {
				entInfo.setDept(value);
			} else if ((TypeEnum.Position.getName()).equals(editType.trim())) {
				entInfo.setPosition(value);
			} else if ((TypeEnum.PostCode.getName()).equals(editType.trim())) {
				entInfo.setZip_code(value);
			} else if ((TypeEnum.TelPhone.getName()).equals(editType.trim())) {
				ArrayList<String> phoneList = _cardInfoNew.getTelephoneList();
				if (phoneList == null) {
					phoneList = new ArrayList<String>();
					_cardInfoNew.setTelephoneList(phoneList);
				}
				phoneList.add(value.replaceAll(" ", ""));
			} else if ((TypeEnum.QQ.getName()).equals(editType.trim())) {
				ArrayList<String> qqList = _cardInfoNew.getQQList();
				if (qqList == null) {
					qqList = new ArrayList<String>();
					_cardInfoNew.setQQList(qqList);
				}
				qqList.add(value.replaceAll(" ", ""));
			} else if ((TypeEnum.Weixin.getName()).equals(editType.trim())) {
				ArrayList<String> webChatList = _cardInfoNew.getWeiXinList();
				if (webChatList == null) {
					webChatList = new ArrayList<String>();
					_cardInfoNew.setWeiXinList(webChatList);
				}
				webChatList.add(value.replaceAll(" ", ""));
			} else if ((TypeEnum.Website.getName()).equals(editType.trim())){
				entInfo.setWebsite(value);
			}
		}
		return _cardInfoNew;
	}

	/**
	 * 获取当前编辑的所有名片信息
	 * 
	 * @param editItems
	 *            名片编辑对象
	 * @return 名片信息对象
	 */
    private CardInfoNew _getEditValues(ArrayList<CardInfoEditItem> editItems) {
		CardInfoNew _cardInfoNew = new CardInfoNew();
		_cardInfoNew.setId(cardInfo.getId());
		for (CardInfoEditItem item : editItems) {
			String editType = item.getType();
			String value = item.getValue();
			ArrayList<CardCompanyInfo> entList = _cardInfoNew.getEntList();
			if (entList == null) {
				entList = new ArrayList<CardCompanyInfo>();
				_cardInfoNew.setEntList(entList);
			}
			CardCompanyInfo entInfo = null;
			if (entList.size() == 0) {
				entInfo = new CardCompanyInfo();
				entList.add(entInfo);
			} else
				entInfo = entList.get(0);

			if (simpleCompnayInfo != null) {
				entInfo.setLcid(simpleCompnayInfo.getLcid());
			}
			if ((TypeEnum.Name.getName()).equals(editType)) {
				_cardInfoNew.setName(value);
			} else if ((TypeEnum.Address.getName()).equals(editType)) {
				entInfo.setAddress(value);
			} else if ((TypeEnum.Company.getName()).equals(editType)) {
				entInfo.setCompanyName(value);
			} else if ((TypeEnum.Email.getName()).equals(editType)) {
				ArrayList<String> emailList = _cardInfoNew.getEmailList();
				if (emailList == null) {
					emailList = new ArrayList<String>();
					_cardInfoNew.setEmailList(emailList);
				}
				emailList.add(value);
			} else if ((TypeEnum.Mobile.getName()).equals(editType)) {
				ArrayList<String> mobileList = _cardInfoNew.getMobileList();
				if (mobileList == null) {
					mobileList = new ArrayList<String>();
					_cardInfoNew.setMobileList(mobileList);
				}
				mobileList.add(value);
			} else if ((TypeEnum.Dept.getName()).equals(editType)) {
				entInfo.setDept(value);
			} else if ((TypeEnum.Position.getName()).equals(editType)) {
				entInfo.setPosition(value);
			} else if ((TypeEnum.PostCode.getName()).equals(editType)) {
				entInfo.setZip_code(value);
			} else if ((TypeEnum.TelPhone.getName()).equals(editType)) {
				ArrayList<String> phoneList = _cardInfoNew.getTelephoneList();
				if (phoneList == null) {
					phoneList = new ArrayList<String>();
					_cardInfoNew.setTelephoneList(phoneList);
				}
				phoneList.add(value);
			} else if ((TypeEnum.QQ.getName()).equals(editType)) {
				ArrayList<String> qqList = _cardInfoNew.getQQList();
				if (qqList == null) {
					qqList = new ArrayList<String>();
					_cardInfoNew.setQQList(qqList);
				}
				qqList.add(value);
			} else if ((TypeEnum.Weixin.getName()).equals(editType)) {
				ArrayList<String> webChatList = _cardInfoNew.getWeiXinList();
				if (webChatList == null) {
					webChatList = new ArrayList<String>();
					_cardInfoNew.setWeiXinList(webChatList);
				}
				webChatList.add(value);
			} else if ((TypeEnum.Website.getName()).equals(editType))
				entInfo.setWebsite(value);
		}
		return _cardInfoNew;
	}

	/**
	 * Rebuilds the card with blank rows kept, appends the string "addnew" to the list that matches
	 * the label, and re-feeds the adapter. A label that matches none of the branches only rebuilds
	 * the card.
	 */
	private void addNew(String editType) {
		cardInfo = this._getEditValues(editAdapter.getEditItems());
		String addNew = "addnew";
		if (editType.equals("座机")) {
			ArrayList<String> telephoneList = cardInfo.getTelephoneList();
			if (telephoneList == null) {
				telephoneList = new ArrayList<String>();
				cardInfo.setTelephoneList(telephoneList);
			}
			telephoneList.add(addNew);
		}
		if (editType.equals("邮箱")) {
			ArrayList<String> emailList = cardInfo.getEmailList();
			if (emailList == null) {
				emailList = new ArrayList<String>();
				cardInfo.setEmailList(emailList);
			}
			emailList.add(addNew);
		}
		if (editType.equals("微信")) {
			ArrayList<String> weixinList = cardInfo.getWeiXinList();
			if (weixinList == null) {
				weixinList = new ArrayList<String>();
				cardInfo.setWeiXinList(weixinList);
			}
			weixinList.add(addNew);
		}

		if (editType.equals("腾讯  QQ")) {
			ArrayList<String> qqList = cardInfo.getQQList();
			if (qqList == null) {
				qqList = new ArrayList<String>();
				cardInfo.setQQList(qqList);
			}
			qqList.add(addNew);
		}
		if (editType.equals("手机")) {
			ArrayList<String> mobileList = cardInfo.getMobileList();
			if (mobileList == null) {
				mobileList = new ArrayList<String>();
				cardInfo.setMobileList(mobileList);
			}
			mobileList.add(addNew);
		}
		editAdapter.setCardInfoNew(cardInfo);
		editAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnPreFragmentFinish(String str) {
		// Result of the notes page; the new text is what back() compares and what the save sends.
		noteEditText.setText(str);
	}

	/**
	 * Called by the adapter when a company row asks to be matched. It clears any earlier
	 * selection, then opens the company search page, passing lcid only when non-empty. The answer
	 * comes back through OnPreFragmentFinishCompany or OnPreFragmentFinish(SimpleCompnayInfo).
	 */
	@Override
	public void onMatchingCallBack(CardInfoNew cardInfoNew, int jumpFrom,
			boolean isNewMatch, String companyName, String Id, String lcid) {
		simpleCompnayInfo = null;
		if (StringUtil.isEmpty(lcid)) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardinfo", cardInfoNew);
			bundle.putString("companyName", companyName);
			bundle.putBoolean("isNewMatch", isNewMatch);
			bundle.putString("id", Id);
			AutoSearchCompanyFragment fg = (AutoSearchCompanyFragment) openPageForResult(
					AutoSearchCompanyFragment.class.getName(), bundle,
					Anim.default_anim, 0);
			fg.setPreFragmentFinishListener(this);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardinfo", cardInfoNew);
			bundle.putString("companyName", companyName);
			bundle.putString("id", Id);
			bundle.putBoolean("isNewMatch", isNewMatch);
			bundle.putString("lcid", lcid);

			AutoSearchCompanyFragment fg = (AutoSearchCompanyFragment) openPageForResult(
					AutoSearchCompanyFragment.class.getName(), bundle,
					Anim.default_anim, 0);
			fg.setPreFragmentFinishListener(this);
		}
	}

	@Override
	public void OnPreFragmentFinishCompany(String str) {
		// The server check is started first; its reply is handled in autoMatchCompany's callback,
		// while the typed name is written below straight away.
		autoMatchCompany(str);
		cardInfo = getEditValues(editAdapter.getEditItems());
		ArrayList<CardCompanyInfo> companies = cardInfo.getEntList();
		CardCompanyInfo cardCompanyInfo;
		if (companies == null) {
			companies = new ArrayList<CardCompanyInfo>();
			cardInfo.setEntList(companies);
			cardCompanyInfo = new CardCompanyInfo();
			companies.add(cardCompanyInfo);
		} else if (companies.size() == 0) {
			cardCompanyInfo = new CardCompanyInfo();
			companies.add(cardCompanyInfo);
		} else {
			cardCompanyInfo = companies.get(0);
		}
		cardCompanyInfo.setCompanyName(str);
		editAdapter.setCardInfoNew(cardInfo);

		// The adapter is set again so its rows are rebuilt from the updated card.
		listView_card_info_edit.setAdapter(editAdapter);
	}

	@Override
	public void OnPreFragmentFinish(SimpleCompnayInfo simpleCompnayInfo) {
		// Stored before getEditValues so the rebuilt card already carries the chosen lcid; a null
		// value leaves the first company as typed and shows no toast.
		this.simpleCompnayInfo = simpleCompnayInfo;
		cardInfo = getEditValues(editAdapter.getEditItems());
		ArrayList<CardCompanyInfo> companies = cardInfo.getEntList();
		CardCompanyInfo cardCompanyInfo;
		if (companies == null) {
			companies = new ArrayList<CardCompanyInfo>();
			cardInfo.setEntList(companies);
			cardCompanyInfo = new CardCompanyInfo();
			companies.add(cardCompanyInfo);
		} else if (companies.size() == 0) {
			cardCompanyInfo = new CardCompanyInfo();
			companies.add(cardCompanyInfo);
		} else {
			cardCompanyInfo = companies.get(0);
		}
		if (simpleCompnayInfo != null) {
            cardCompanyInfo.setCompanyName(simpleCompnayInfo.getFei_entname());
            cardCompanyInfo.setLcid(simpleCompnayInfo.getLcid());
			this.showToast("企业关联成功");
		}
		editAdapter.setCardInfoNew(cardInfo);
		listView_card_info_edit.setAdapter(editAdapter);
	}

	@Override
	public void onDestroy() {
		// Matches the registration in initView so no broadcast reaches this fragment after it is
		// destroyed.
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(
				scanResultReceive);
		super.onDestroy();
	}

}
