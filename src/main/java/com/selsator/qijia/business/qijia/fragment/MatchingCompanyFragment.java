/*
 * Lets the user search companies by name, page through the results and link a business card to the
 * company they pick. The editor action, search button, pull-to-refresh and load-more all call
 * getCompanyDataByName, which shares pageIndex with them. That method fills commonCompanyInfos,
 * and notifySearchListView hands the list to the adapter. Tapping a row, or the adapter's favorite
 * control, calls matchingCompany, newMatchCompany or UnmatchingCompany depending on jumpFrom,
 * isNewMatch and isFirstMatch, and each success replaces cardInfo. Leaving by the back arrow or
 * the system back key returns cardInfo to the caller with MATCH_COMPANY_BACK_CLICK.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoDetailFragment;
import com.selsator.qijia.business.qijia.adapter.CompanyMatchingAdapter;
import com.selsator.qijia.business.qijia.bean.CardInfoSaveResponse;
import com.selsator.qijia.business.qijia.bean.CompanySearchResponse;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配企业界面
 * 
 */
public class MatchingCompanyFragment extends SuperBaseLoadingFragment {

	/**
	 * Result codes given to setFragmentResult: MATCH_COMPANY_OK after a successful link when
	 * jumpFrom is 1, MATCH_COMPANY_BACK_CLICK when the user leaves by either back path.
	 */
	public static final int MATCH_COMPANY_OK = 300;
	public static final int MATCH_COMPANY_ERROR = 400;
	public static final int MATCH_COMPANY_BACK_CLICK = 450;

	private EditText et_company;
	private Button btn_search_company;
	private LinearLayout ll_company_search_no_results;
	private XListView xListView_company_search;
	/**
	 * The one list instance given to the adapter: a fresh search clears and refills it, and
	 * load-more appends to it.
	 */
	private List<SimpleCompnayInfo> commonCompanyInfos;
	private CompanyMatchingAdapter companySearchAdapter;
	private String zoneKey = "全部";
	/**
	 * The row last tapped; after a successful link with jumpFrom 0, the match callbacks open this
	 * company's detail page.
	 */
	private SimpleCompnayInfo hotSearchCompanyInfo;

	/**
	 * One-based page number sent with each search; reset to 1 for a new search or refresh, and
	 * raised before a load-more request.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private boolean isNewMatch = false;
	private TextView tv_list_count;
	private String name;
	private String lcid;
	private String cardId;
	/**
	 * Chooses the flow: 1 sends the linked card back to the caller and enables the favorite
	 * control; 0 opens company detail after linking. dealLogicBeforeInitView overwrites it from
	 * the "jumpFrom" argument, which defaults to 0.
	 */
	private int jumpFrom = 1;
	private int mode = 0;
	private CardInfoNew cardInfo;
	/**
	 * Stays true until the first successful link made with jumpFrom 0; after that, row taps only
	 * open company detail instead of linking again.
	 */
	private boolean isFirstMatch = true;

	@Override
	protected int getTargetId() {
		return 12;
	}

	@Override
	public int getContentResouceId() {
		isNeedBackTofinish = true;
		return R.layout.fragment_matching_company;
	}

	@Override
	public void dealLogicBeforeInitView() {
		commonCompanyInfos = new ArrayList<SimpleCompnayInfo>();
		// Reads every launch value from the arguments Bundle, so the fragment must be opened with
		// arguments set.
		jumpFrom = getArguments().getInt("jumpFrom", 0);
		mode = getArguments().getInt("mode", 0);
		cardInfo = (CardInfoNew) getArguments().getSerializable("cardinfo");
		name = getArguments().getString("companyName");
		cardId = getArguments().getString("id");
		lcid = getArguments().getString("lcid");

		isNewMatch = getArguments().getBoolean("isNewMatch", false);
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		// 设置头部导航
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("企业名称");
		
		et_company = (EditText) view.findViewById(R.id.et_company);
		et_company.setText(name);
		et_company.requestFocus();
		et_company.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				String company = et_company.getText().toString();
				if (!TextUtils.isEmpty(company)) {
					pageIndex = 1;
					getCompanyDataByName(company, false);
				} else {
					showToast("不允许为空...");
				}
				// Returning false leaves the keyboard action's default handling in place after the
				// search starts.
				return false;
			}
		});
		btn_search_company = (Button) view.findViewById(R.id.btn_search_company);
		btn_search_company.setOnClickListener(this);
		ll_company_search_no_results = (LinearLayout) view
				.findViewById(R.id.ll_company_search_no_results);

		xListView_company_search = (XListView) view
				.findViewById(R.id.xListView_company_search);
		// Kept hidden until notifySearchListView shows it after the first successful search; after
		// that, an empty result shows the no-results layout set as the empty view.
		xListView_company_search.setVisibility(View.GONE);
		xListView_company_search.setEmptyView(ll_company_search_no_results);
		xListView_company_search.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				getCompanyDataByName(et_company.getText().toString(), false);
			}

			@Override
			public void onLoadMore() {
				// The page number goes up before the request is built: with pageSize 10, the first
				// load-more asks for page 2, rows 11 to 20.
				pageIndex++;
				getCompanyDataByName(et_company.getText().toString(), true);
			}
		});
		xListView_company_search
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						List<SimpleCompnayInfo> adapterHotCompanyList = companySearchAdapter
								.getCommonCompanyInfos();
						// The adapter index is the click position minus one, so position 1, the
						// first data row, maps to index 0.
						hotSearchCompanyInfo = adapterHotCompanyList
								.get(position - 1);
						// With jumpFrom 1 a tap only opens details, and linking goes through the
						// favorite control. With jumpFrom 0 the first tap links, choosing the
						// new-card request when isNewMatch is set.
						if (jumpFrom == 1) {
							turnToCompanyDetail(hotSearchCompanyInfo);
						} else if(jumpFrom == 0){
							if (isFirstMatch) {
								if (isNewMatch) {
									newMatchCompany(hotSearchCompanyInfo.getLcid(),cardId,hotSearchCompanyInfo.getFei_entname());
								} else {
									matchingCompany(hotSearchCompanyInfo.getLcid(),cardId);
								}
							} else {
								turnToCompanyDetail(hotSearchCompanyInfo);
							}
						}
					}
				});

		tv_list_count = (TextView) view.findViewById(R.id.tv_list_count);
	}

	/**
	 * 新名片中匹配到企业
	 */
	protected void newMatchCompany(String lcid, String cardId,
			String fei_entname) {
		// Unlike matchingCompany, this request also sends the company name with the company and
		// card ids.
		Request request = RequestMaker.getInstance().getNewMatchCompany(lcid,
				cardId, fei_entname);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoSaveResponse>() {
			@Override
			public void onPreExecute() {
				showProgressDialog("关联企业信息...");
			}

			@Override
			public void onComplete(CardInfoSaveResponse result,
					String resultString) {
				dismissProgressDialog();
				if (result != null) {
					// A response code of 0 means the link succeeded; any other code shows the
					// server's description.
					if (result.getRespCode() == 0) {
						showToast("关联企业信息成功...");
						Utils.broadcastRefreshCardInfo();
						// Mode 2 also sends the scan-result broadcast, in addition to the card
						// refresh broadcast.
						if(mode == 2){
							Utils.broadcastScanResult();
						}
						// jumpFrom 1 returns the updated card with MATCH_COMPANY_OK and closes.
						// jumpFrom 0 keeps the page open, stores the card and opens details for
						// the tapped company.
						if (jumpFrom == 1) {
							Intent intent = new Intent();
							cardInfo = result.getData();
							intent.putExtra("card_info", cardInfo);
							setFragmentResult(MATCH_COMPANY_OK, intent);
							popToBack();
						} else if (jumpFrom == 0) {
							isFirstMatch = false;
							cardInfo = result.getData();
							turnToCompanyDetail(hotSearchCompanyInfo);
						}
					} else {
						showToast(result.getRespDesc());
					}
				} else {
					showToast("关联企业信息失败...");
				}
			}
		});
	}

	/**
	 * 跳转到企业详情
	 * 
	 * @param hotSearchCompanyInfo
	 */
	protected void turnToCompanyDetail(SimpleCompnayInfo hotSearchCompanyInfo) {
		Bundle bundle = new Bundle();
		// CompanyDetailFragment receives the company id, collection id and name under these keys.
		bundle.putString("lcid", hotSearchCompanyInfo.getLcid());
		bundle.putString("collecId", hotSearchCompanyInfo.getCollectid());
		bundle.putString("companyName", hotSearchCompanyInfo.getFei_entname());
		openPage(true, CompanyDetailFragment.class.getName(), bundle,
				SuperBaseFragment.Anim.default_anim);
	}

	/**
	 * 匹配企业
	 * 
	 * @param id
	 * @param lcdId
	 */
	protected void matchingCompany(String lcdId, String id) {

		// Parameter order is company id first, card id second; the callers pass the tapped row's
		// id and cardId.
		Request request = RequestMaker.getInstance().getMatchCompany(lcdId, id);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoSaveResponse>() {
			@Override
			public void onPreExecute() {
				showProgressDialog("正在关联企业...");
			}

			@Override
			public void onComplete(CardInfoSaveResponse result,
					String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.getRespCode() == 0) {
						showToast("关联企业成功");
						if(mode == 2){
							Utils.broadcastScanResult();
						}
						Utils.broadcastRefreshCardInfo();
						if (jumpFrom == 1) {
							Intent intent = new Intent();
							cardInfo = result.getData();
							intent.putExtra("card_info", cardInfo);
							setFragmentResult(MATCH_COMPANY_OK, intent);
							popToBack();
						} else if (jumpFrom == 0) {
							isFirstMatch = false;
							cardInfo = result.getData();
							turnToCompanyDetail(hotSearchCompanyInfo);
						}
					} else {
						showToast(result.getRespDesc());
					}
				} else {
					showToast("关联企业失败");
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// Waits 350 ms after the view is set up, then searches automatically with the name passed
		// in the arguments; an empty name skips it.
		xListView_company_search.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(name)) {
					getCompanyDataByName(name, false);
				}
			}
		}, 350);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {

		case R.id.btn_search_company:
			// Same check as the keyboard search action: an empty box shows a toast, otherwise page
			// 1 is requested.
			String company = et_company.getText().toString();
			if (!TextUtils.isEmpty(company)) {
				pageIndex = 1;
				getCompanyDataByName(company, false);
			} else {
				showToast("不允许为空...");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 根据企业名称获取数据
	 * 
	 * @param company
	 * @param loadMore
	 */
	private void getCompanyDataByName(String company, final boolean loadMore) {

		// Uses the current pageIndex, so callers must set it before calling.
		Request request = RequestMaker.getInstance().getCompanySearchRequest(company, pageIndex, pageSize);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CompanySearchResponse>() {
			@Override
			public void onPreExecute() {
				showProgressDialog("加载中...");
			}

			@Override
			public void onComplete(CompanySearchResponse result,
					String resultString) {
				dismissProgressDialog();
				// Both pull indicators are stopped whichever one started the request, including on
				// failure.
				xListView_company_search.stopLoadMore();
				xListView_company_search.stopRefresh();

				if (result != null) {
					if (result.getRespCode() == 0) {

						if (loadMore) {
							if (result.getData() != null
									&& result.getData().getList() != null) {
								commonCompanyInfos.addAll(result.getData().getList());
							}
						} else {
							commonCompanyInfos.clear();
							// A fresh search empties the list and refills it, and the adapter is
							// handed the list in notifySearchListView; a null list or null data
							// leaves it empty.
							if (result.getData() != null
									&& result.getData().getList() != null) {
								commonCompanyInfos.addAll(result.getData().getList());
							}
						}
						// Load-more stays enabled only while fewer rows are held than the server
						// total. With total 25: 10, then 20, rows keep it on; 25 turns it off.
						// Null data turns it off.
						if (result.getData() != null
								&& commonCompanyInfos.size() < result.getData().getTotal()) {
							xListView_company_search.setPullLoadEnable(true);
						} else {
							xListView_company_search.setPullLoadEnable(false);
						}
						notifySearchListView();

					} else {
						afterSearchFailed(result.getRespDesc());
					}
				} else {
					afterSearchFailed("搜索公司信息失败,请重试...");
				}
			}
		});
	}

	/**
	 * 访问网络成功
	 */
	protected void notifySearchListView() {
		xListView_company_search.setVisibility(View.VISIBLE);
		// The first successful search creates the adapter, wires the favorite listener and
		// attaches it. Later searches only pass the same list again and refresh.
		if (companySearchAdapter == null) {
			companySearchAdapter = new CompanyMatchingAdapter(mAct);
			companySearchAdapter.setJumpFrom(jumpFrom);
			companySearchAdapter.setCommonCompanyInfos(commonCompanyInfos);
			if (jumpFrom == 1) {
				companySearchAdapter.setLcid(lcid);
			}
			companySearchAdapter
					.setOnFavClickListener(new CompanyMatchingAdapter.OnFavClickListener() {

						@Override
						public void onFavClick(
								SimpleCompnayInfo hotSearchCompanyInfo,
								int position) {
							// Only jumpFrom 1 handles favorites: tapping the company whose id
							// equals lcid unlinks the card, and any other company links the card
							// to it.
							if (jumpFrom == 1) {
								if (lcid.equals(hotSearchCompanyInfo.getLcid())) {
									UnmatchingCompany(hotSearchCompanyInfo,
											cardId);
								} else {
									matchingCompany(
											hotSearchCompanyInfo.getLcid(),
											cardId);
								}
							}
						}
					});
			xListView_company_search.setAdapter(companySearchAdapter);
		} else {
			companySearchAdapter.setJumpFrom(jumpFrom);
			companySearchAdapter.setCommonCompanyInfos(commonCompanyInfos);
			companySearchAdapter.notifyDataSetChanged();
		}

		// The count shown is the number of rows loaded so far, not the server total.
		tv_list_count.setText(String.format(mAct
				.getString(R.string.match_result_tip), commonCompanyInfos
				.size() + ""));
	}

	/**
	 * 取消关联企业
	 * 
	 * @param cardId
	 */
	protected void UnmatchingCompany(
			final SimpleCompnayInfo hotSearchCompanyInfo, String cardId) {
		// Unlinking needs only the card id; the tapped company is not sent.
		Request request = RequestMaker.getInstance().getUnMatchCompany(cardId);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoSaveResponse>() {
			@Override
			public void onPreExecute() {
				showProgressDialog("正在取消关联企业");
			}

			@Override
			public void onComplete(CardInfoSaveResponse result,
					String resultString) {
				dismissProgressDialog();
				if (result != null) {
					if (result.getRespCode() == 0) {
						showToast("取消关联企业成功");
						if(mode == 2){
							Utils.broadcastScanResult();
						}
						Utils.broadcastRefreshCardInfo();
						// Clears the linked id in both the fragment and the adapter, so a later
						// favorite tap on a row with a non-empty id takes the link branch.
						cardInfo = result.getData();
						companySearchAdapter.setLcid("");
						lcid = "";
						companySearchAdapter.notifyDataSetChanged();

					}
				} else {
					showToast("取消关联企业失败...");
				}
			}
		});
	}

	/**
	 * 访问网络失败后
	 * 
	 * @param message
	 */
	protected void afterSearchFailed(String message) {
		showToast(message);
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		// Both back paths hand back cardInfo: the card passed in, or the one returned by the last
		// successful link or unlink.
		Intent intent = new Intent();
		intent.putExtra("card_info", cardInfo);
		setFragmentResult(MATCH_COMPANY_BACK_CLICK, intent);
		popToBack();

	}

	@Override
	public boolean onSystemBackKeyDown() {
		Intent intent = new Intent();
		intent.putExtra("card_info", cardInfo);
		setFragmentResult(MATCH_COMPANY_BACK_CLICK, intent);
		popToBack();
		// Returning true tells the caller the back key was handled here.
		return true;
	}

	@Override
	protected void onRightFunctionClick() {
		super.onRightFunctionClick();
	}

	@Override
	protected void onRightMoreClick() {
		super.onRightMoreClick();
		// Opens the card detail page with the current cardInfo only when jumpFrom is 0.
		if (jumpFrom == 0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardinfo", cardInfo);
			openPage(CardInfoDetailFragment.class.getName(), bundle,
					SuperBaseFragment.Anim.default_anim);
		}
	}
}
