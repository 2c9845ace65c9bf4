/*
 * Shows the signed-in user's followed companies in a pull-to-refresh list that is fetched page by
 * page from the server and sorted on the device either by follow time or by the pinyin of the
 * company name. getAttentionCompany loads a page into attentionCompanyInfos, replacing the list on
 * refresh and appending on load-more. It then reapplies the sort held in current_sort_type, and
 * notifyAttentionCompanys binds the result to the adapter. A long press offers sharing or
 * unfollowing, and unfollowing removes the item locally and lowers the count shown in the title. A
 * local broadcast with the refresh action reloads page 1; its receiver is registered in initView
 * and unregistered in onDestroy.
 */
package com.selsator.qijia.business.attentioncompany.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.attentioncompany.adapter.AttentionCompanyListViewAdapter;
import com.selsator.qijia.business.attentioncompany.bean.AttentionCompanyResponse;
import com.selsator.qijia.business.attentioncompany.db.CommonCompanyDao;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.business.qijia.fragment.CompanyDetailFragment;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.ChineseComparatorUtils;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.NetUtil;
import com.selsator.qijia.utils.PreferenceUtil;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.contextmenu.ContextMenu;
import com.selsator.qijia.widget.rightmorepop.MenuBean;
import com.selsator.qijia.widget.rightmorepop.MoreMenuBuilder;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AttentionConpanyFragment extends SuperBaseLoadingFragment {

	private View ll_attention_list_no_results;
	private XListView xListView_attention_list;
	/**
	 * Null until the first successful page arrives; a refresh replaces it with the response list,
	 * load-more appends to it, and both sort routines reorder it in place.
	 */
	private List<SimpleCompnayInfo> attentionCompanyInfos;//关注的公司列表
	private AttentionCompanyListViewAdapter attentionCompanyListViewAdapter;
	private CommonCompanyDao commonCompanyDao;
	/** 弹出窗popupWindow */
	private PopupWindow popupWindow;
	private RadioGroup radioGroup;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	/**
	 * 0 sorts by follow time and 1 by company name, matching the indexes of menuBeans and the menu
	 * click positions; getAttentionCompany reapplies it after every load.
	 */
	private int current_sort_type = 0;//当前使用的排序方式（默认：按时间排序）
	private PopupWindow moreMenuPop;
	private ArrayList<MenuBean> menuBeans;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_attention_list;
	}

	@Override
	protected int getTargetId() {
		return 17;
	}

	@Override
	public void dealLogicBeforeInitView() {
		commonCompanyDao = new CommonCompanyDao(mAct);
		menuBeans = new ArrayList<MenuBean>();
		// Menu order matters: index 0 must be the time sort and index 1 the name sort, because the
		// click handlers switch on the position; the time entry starts selected to match the
		// default current_sort_type of 0.
		MenuBean attenTime = new MenuBean("按关注时间",R.drawable.favorite_time);
		attenTime.setPressStateRec(true);
		attenTime.setSelect(true);
		menuBeans.add(attenTime);
		MenuBean attenName = new MenuBean("按企业名称",R.drawable.favorite_name);
		attenName.setPressStateRec(true);
		menuBeans.add(attenName);
	}

	/**
	 * One-based page number sent with each request; row is the page size, and total is the
	 * server's full count, used to enable load-more and to build the title.
	 */
	private int page =1;
	private int row=10;
	private long total;
	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIconVisiable(false);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(true);
		setHeadTitleTextColor(Color.parseColor("#333333"));
		setHeadTitle("关注企业");
		setHeadBg(R.color.white);
		initCommonEmptyLayoutView(view,"暂无关注信息");
		ll_attention_list_no_results = view.findViewById(R.id.ll_no_results);
		xListView_attention_list = (XListView) view.findViewById(R.id.xListView_attention_list);
                //需要关闭加载更多功能
		xListView_attention_list.setPullLoadEnable(false);
		xListView_attention_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Without a network the refresh spinner is stopped at once and no request is made;
				// otherwise paging restarts from page 1 and the list is replaced.
				boolean netWorkAvailable = NetUtil.isNetDeviceAvailable(getApplication());
				if(!netWorkAvailable){
					showToast(R.string.network_is_not_available);
					xListView_attention_list.stopRefresh();
				}else{
					page = 1;
					getAttentionCompany(false);
				}
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; onComplete steps it back if the load
				// fails, so the next pull asks for the same page again.
				page++;
				getAttentionCompany(true);
			}
		});

		xListView_attention_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The list view's click position is one more than the adapter's data index, so one
				// is subtracted before looking up the company.
				SimpleCompnayInfo commonCompanyInfo = attentionCompanyListViewAdapter.getAttentionCompanyList().get(position-1);
				turnToCompanyDetail(commonCompanyInfo);
			}

		});
		xListView_attention_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// Final so the menu callback below can still reach the pressed company after this
				// method returns.
				final SimpleCompnayInfo commonCompanyInfo = attentionCompanyListViewAdapter.getAttentionCompanyList().get(position-1);
				ContextMenu.Builder builder = new ContextMenu.Builder(mAct);
				ArrayList<MenuBean> menus=new ArrayList<MenuBean>();
				menus.add(new MenuBean("转发分享",R.drawable.attention_zhuanfa));
				menus.add(new MenuBean("取消关注",R.drawable.attention_guanzhu));
				builder.setMenuBeans(menus).show();
				builder.setContextMenuClick(new ContextMenu.Builder.ContextMenuClick() {

					@Override
					public void onMenuClick(String menuName, int menuPos) {
						// The choice is matched on the menu label text, so these strings must stay
						// identical to the ones added above.
						if("取消关注".equals(menuName)){
							cancelFavorite(commonCompanyInfo);
						}else if("转发分享".equals(menuName)){
							shareCompany(commonCompanyInfo);
						}
					}
				});

				// Returning true consumes the long press so it is not also handled as an ordinary
				// click.
				return true;
			}
		});
		// Any local broadcast with this action reloads page 1; the receiver must be unregistered
		// in onDestroy to match this registration.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_refresh_attention_list");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(refreshReceiver, intentFilter);

		initPop();
	}


	protected void shareCompany(SimpleCompnayInfo commonCompanyInfo) {
		if(commonCompanyInfo!=null){
			// The second-level industry name is what appears after the business-field label; both
			// values fall back to an empty string so that a missing field does not show up as the
			// text null.
			String fei_regcap = commonCompanyInfo.getFei_indcodename_lv2();
			if(TextUtils.isEmpty(fei_regcap)){
				fei_regcap = "";
			}
			String fei_esdate = commonCompanyInfo.getFei_esdate();
			if(TextUtils.isEmpty(fei_esdate)){
				fei_esdate = "";
			}

			String decs = "成立时间："+fei_esdate +'\n' +"业务领域："+ fei_regcap;
			String lcid = commonCompanyInfo.getLcid();
			String mURL = CompilationConfig.BASE_URL+ApiDefinition.SHARE_COMPANY_INFO.getAction();
			// Sharing needs a logged-in user because the link embeds the user id.
			if(EntPlusApplication.getInstance().getUserInfo() == null){
				showToast("请先登录");
				return;
			}
			// For example, this gives the base URL plus the share action plus "?userId=" followed
			// by the user id and "&lcid=" followed by the company's lcid.
			mURL = mURL+"?userId="+EntPlusApplication.getInstance().getUserInfo().getUserId()+"&lcid="+lcid;
			String title;
			// A missing company name falls back to a fixed generic title.
			if(TextUtils.isEmpty(commonCompanyInfo.getFei_entname())){
				title = "来自京津冀企信APP的分享";
			}else{
				title = commonCompanyInfo.getFei_entname();
			}
			Bundle arguments =  ShareNewFragment.getBundleData(decs, mURL ,title,7,3);
			openPageForResult(ShareNewFragment.class.getName(), arguments, SuperBaseFragment.Anim.present, 0);
		}
	}

	/**
	 * 存在通过JS分享的公司时跳转到公司详情
	 */
	private void checkSharedCompany(){
		// A non-empty company id stored under this preference key opens that company's detail
		// page; the empty default means there is nothing to open.
		final String companyId = PreferenceUtil.getString("shareCompanyFromJS", "");
		if(!StringUtil.isEmpty(companyId)){
			// Opening is postponed by 500 ms, which is longer than the 200 ms delay before the
			// first list load in dealLogicAfterInitView.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Bundle bundle = new Bundle();
	    			bundle.putBoolean("isFromShare", true);
	    			bundle.putString("lcid", companyId);
	    			bundle.putBoolean("isShowHome", false);
	    			openPage(true,CompanyDetailFragment.class.getName(),bundle,SuperBaseFragment.Anim.default_anim);
				}
			}, 500);
		}
	};
	/**
	 * On any refresh broadcast, paging restarts at 1 and the whole list is replaced.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			page = 1;
			getAttentionCompany(false);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPageRefresh() {
		super.onPageRefresh();
	}

	@Override
	public void onDestroy() {
		if(refreshReceiver!=null){
			EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	/**
	 * The detail page receives the company id, the collection id and the name, with isShowHome
	 * false.
	 */
	protected void turnToCompanyDetail(SimpleCompnayInfo commonCompanyInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("lcid", commonCompanyInfo.getLcid());
		bundle.putString("collecId", commonCompanyInfo.getCollectid());
		bundle.putString("companyName", commonCompanyInfo.getFei_entname());
		bundle.putBoolean("isShowHome", false);
		openPage(true,CompanyDetailFragment.class.getName(),bundle,SuperBaseFragment.Anim.default_anim);
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// The first load is posted 200 ms after view setup; checkSharedCompany runs right away but
		// opens its page only after its own 500 ms delay.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				getAttentionCompany(false);
			}
		}, 200);
		checkSharedCompany();

	}

	/**
	 * 获取关注的公司列表
	 */
	private void getAttentionCompany(final boolean more) {
		// Asks for the current page with row entries, and caching is enabled on the request.
		Request request = RequestMaker.getInstance().getFavoriteRequest(page,row);
		request.setCache(true);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<AttentionCompanyResponse>() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onComplete(AttentionCompanyResponse result,
					String resultString) {
				// Both the refresh and load-more indicators stop whatever the outcome, and the
				// empty layout is attached only once a response has come back.
				xListView_attention_list.stopRefresh();
				xListView_attention_list.stopLoadMore();
				xListView_attention_list.setEmptyView(ll_attention_list_no_results);
				// Rolls back the increment made in onLoadMore: if page went from 2 to 3 and the
				// load failed, it returns to 2.
				if(more && (result == null || result.getRespCode() != 0)){
					page--;
				}
				if(result != null){
					int respCode = result.getRespCode();
					if(respCode==0){
						AttentionCompanyResponse.AttentionCompanyResponseBody data = result.getData();
						if(data!=null&&data.getList()!=null){
							ArrayList<SimpleCompnayInfo> commonCompanyInfos = data.getList();
							total = data.getTotal();
							// Load-more appends without touching the title; a refresh replaces the
							// list and shows the total, so a total of 25 gives the title with
							// (25).
							if(more){
								attentionCompanyInfos.addAll(commonCompanyInfos);
							}else{
								setHeadTitle("关注企业("+total+")");
								attentionCompanyInfos = commonCompanyInfos;
							}

							if (attentionCompanyInfos != null) {
								// Load-more stays on while fewer items are held than the total:
								// with a total of 25 it is enabled after 10 and 20 items and
								// disabled at 25.
								if(attentionCompanyInfos.size()<total){
									xListView_attention_list.setPullLoadEnable(true);				
								}else{
									xListView_attention_list.setPullLoadEnable(false);				
								}
								// The whole list is re-sorted, so appended items are merged into
								// the chosen order rather than staying at the end.
								switch (current_sort_type) {
								case 0:
									sortByDate();
									break;
								case 1:
									sortByCompanyName();
									break;

								default:
									break;
								}
								notifyAttentionCompanys();
							}
						}
					}
				}
			}
		});

	}

	/**
	 * Creates the adapter and its unfollow listener once, on the first call; later calls only hand
	 * over the current list and refresh the view.
	 */
	private void notifyAttentionCompanys() {
		if(attentionCompanyListViewAdapter == null){
			attentionCompanyListViewAdapter = new AttentionCompanyListViewAdapter(mAct);
			attentionCompanyListViewAdapter.setAttentionCompanyList(attentionCompanyInfos);
			attentionCompanyListViewAdapter.setOnFavClickListener(new AttentionCompanyListViewAdapter.OnFavClickListener() {

				@Override
				public void onFavClick(SimpleCompnayInfo hotSearchCompanyInfo,int position) {
					// Here the position is used directly as the adapter index, with no offset.
					SimpleCompnayInfo commonCompanyInfo = attentionCompanyListViewAdapter.getAttentionCompanyList().get(position);
					if(commonCompanyInfo!=null){
						cancelFavorite(commonCompanyInfo);
					}
				}
			});
			xListView_attention_list.setAdapter(attentionCompanyListViewAdapter);
		}else{
			attentionCompanyListViewAdapter.setAttentionCompanyList(attentionCompanyInfos);
			attentionCompanyListViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickEvent(View v) {
		super.onClick(v);

	}

	@Override
	protected void onRightMoreClick() {
		super.onRightMoreClick();
		showMorePopEnt();
	}
	private void showMorePopEnt() {
		if(moreMenuPop!=null&&moreMenuPop.isShowing()){
			moreMenuPop.dismiss();
		}else{
			// Toggles the sort menu: if it is showing, it is dismissed, otherwise a new popup is
			// built, 30% of the screen wide, so 324 px on a 1080 px screen.
			moreMenuPop  = MoreMenuBuilder.showMoreMenuPop(mAct,menuBeans, getScreenWidth()*3/10, 80, ib_common_head_right_more, new MoreMenuBuilder.OnRightMenuClick() {
				@Override
				public void onclick(int position) {
					// Marks the chosen entry as selected so the next popup shows the current sort;
					// positions other than 0 and 1 leave the sort unchanged but still refresh the
					// list.
					reSetMoreMenu(position);
					switch (position) {
					case 0:
						current_sort_type = position;
						sortByDate();
						break;
					case 1:
						current_sort_type = position;
						sortByCompanyName();
						break;
					default:
						break;
					}
					notifyAttentionCompanys();

				}
			});
		}
	};
	/**
	 * 取消关注
	 */
	protected void cancelFavorite(final SimpleCompnayInfo hotSearchCompanyInfo) {
		// Without a logged-in user, no request is sent and only a prompt is shown.
		if(getApplication().getUserInfo() == null){
			showToast("请先登录");
		}else{
			Request request = RequestMaker.getInstance().getCancelFavoriteRequest(hotSearchCompanyInfo.getLcid());
			getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {

				@Override
				public void onPreExecute() {
					showProgressDialog("取消关注...");
				}

				@Override
				public void onComplete(NoDataResponse result, String resultString) {
					dismissProgressDialog();
					if(result != null){
						if(result.getRespCode() == 0){
							showToast("取消关注成功");
							// The passed object itself is removed from the list, and the adapter
							// is notified so the row disappears without reloading.
							if(attentionCompanyInfos!=null&&attentionCompanyInfos.size()>0){
								attentionCompanyInfos.remove(hotSearchCompanyInfo);
							}
							if(attentionCompanyListViewAdapter!=null){
								attentionCompanyListViewAdapter.notifyDataSetChanged();
							}
							// The count is lowered only while positive, so it never shows a
							// negative value; for example, 25 becomes 24 in the title.
							if(total>0){
								total--;
								setHeadTitle("关注企业("+total+")");
							}
						}else{
							showToast(result.getRespDesc());
						}
					}
				}
			});
		}

	}

	/**
	 * 更多的弹出菜单
	 */
	private void showMorePop() {
		if(moreMenuPop!=null&&moreMenuPop.isShowing()){
			moreMenuPop.dismiss();
		}else{
			// Same toggle as showMorePopEnt, except the popup height is converted from 80 dp to
			// pixels with dip2px.
			moreMenuPop  = MoreMenuBuilder.showMoreMenuPop(mAct,menuBeans, getScreenWidth()*3/10, DensityPixel.dip2px(mAct, 80), ib_common_head_right_more, new MoreMenuBuilder.OnRightMenuClick() {
				@Override
				public void onclick(int position) {
					reSetMoreMenu(position);
					switch (position) {
					case 0:
						current_sort_type = position;
						sortByDate();
						break;
					case 1:
						current_sort_type = position;
						sortByCompanyName();
						break;
					default:
						break;
					}
					notifyAttentionCompanys();

				}
			});
		}
	}
	/**
	 * 重新设置菜单的选中状态
	 * @param position
	 */
	protected void reSetMoreMenu(int position) {
		// Leaves exactly one entry selected, the one at position; every other entry is cleared.
		for (int i = 0; i < menuBeans.size(); i++) {
			if(i==position){
				menuBeans.get(i).setSelect(true);
			}else{
				menuBeans.get(i).setSelect(false);
			}
		}
	}
	/**
	 * 按公司名称排序
	 */
	protected void sortByCompanyName() {
		// Compares the uppercased pinyin of the two names, so romanized names sort in ascending
		// order regardless of letter case.
		if(attentionCompanyInfos!=null&&!attentionCompanyInfos.isEmpty()){
			Collections.sort(attentionCompanyInfos, new Comparator<SimpleCompnayInfo>() {
				@Override
				public int compare(SimpleCompnayInfo companyInfoA, SimpleCompnayInfo companyInfoB) {
					String fei_entname1 = companyInfoA.getFei_entname();
					String fei_entname2 = companyInfoB.getFei_entname();
					return ChineseComparatorUtils.cn2py(fei_entname1).toUpperCase().compareTo(ChineseComparatorUtils.cn2py(fei_entname2).toUpperCase());
				}
			});
		}
	}
	/**
	 * 按时间先后排序
	 */
	protected void sortByDate() {
		if(attentionCompanyInfos!=null&&!attentionCompanyInfos.isEmpty()){
			Collections.sort(attentionCompanyInfos, new Comparator<SimpleCompnayInfo>() {
				@Override
				public int compare(SimpleCompnayInfo companyInfoA, SimpleCompnayInfo companyInfoB) {
					int result;
					// When both follow times are present they are parsed as longs and compared
					// with B first, so newer follows come first: with A at 200 and B at 100 the
					// result is negative and A is placed before B.
					if(StringUtil.isNotNull(companyInfoA.getCollect_time())&&StringUtil.isNotNull(companyInfoB.getCollect_time())){
						result = Long.compare(Long.parseLong(companyInfoB.getCollect_time()), Long.parseLong(companyInfoA.getCollect_time()));
					}else{
						//成立日期
						java.text.Collator instance = Collator.getInstance();
						CollationKey key1 = instance.getCollationKey(companyInfoA.getFei_esdate()); 
						CollationKey key2 = instance.getCollationKey(companyInfoB.getFei_esdate());
						result = key1.compareTo(key2);
					}
					return result;
				}
			});
		}
	}
	/**
	 * Builds a radio-button popup whose choices re-sort the list in place; it uses wrap-content
	 * size and is focusable.
	 */
	private void initPop() {
		//得到contentView   
		final View view = LayoutInflater.from(mAct).inflate(R.layout.popwindow_attention, null);
		radioGroup = (RadioGroup) view.findViewById(R.id.attention_head_pop_radio);

		popupWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);


		// A background drawable is set so that touches outside the window can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); 

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_sortbyname) {
					sortByCompanyName();

				} else if (checkedId == R.id.radio_sortbytime){
					sortByDate();
				}

			}
		});
	}

	/**
	 * Toggles the radio popup as a dropdown anchored under the header's right-hand more icon, with
	 * no offset.
	 */
	private void showPop() {
		if(popupWindow!=null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				popupWindow.showAsDropDown(ib_common_head_right_more, 0, 0);
			}
		}
	}

}
