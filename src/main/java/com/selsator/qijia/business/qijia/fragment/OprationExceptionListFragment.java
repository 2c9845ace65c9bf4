/*
 * Lists the business-exception records for one company, whose id comes from the lcid argument, and
 * opens OprationExceptionDeailFragment for a tapped row, passing the caller's from tag along. The
 * page-one fetch starts in dealLogicAfterInitView. Pull-to-refresh and load-more call
 * getQijiaHomeData directly with no network check, and the response callback sets the page count,
 * toggles pull gestures and replaces or extends the list the adapter shows. A failed load-more
 * rolls currentPage back.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.business.qijia.adapter.HomeOprationExceptionAdapter;
import com.selsator.qijia.business.qijia.bean.HomeFocusDataResponse;
import com.selsator.qijia.business.qijia.bean.HomeOprationException;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.NetUtil;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OprationExceptionListFragment extends SuperBaseLoadingFragment{

	/**
	 * Company id from the arguments, sent with every page request to filter the list.
	 */
	private String lcid;
	//经营异常的adapter
	private HomeOprationExceptionAdapter homeOprationExceptionAdapter;
	//经营异常的list
	private List<HomeOprationException.ListEntity> homeOprationException = new ArrayList<HomeOprationException.ListEntity>();
	private int currentPage = 1;   //当前页 
	/**
	 * Total pages; null until the first successful response sets it.
	 */
	private Integer pages;//总页数
	private boolean isFirst = true;
	private XListView lv_home_credit_observe;
	/**
	 * Forwarded unchanged to the detail page, where the value "companyDetail" makes the company
	 * name non-clickable.
	 */
	private String from;
	
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_home_credit_observe_list;
	}


	@Override
	public void dealLogicBeforeInitView() {
		lcid = getArguments().getString("lcid");
		from = getArguments().getString("from");
	}

	@Override
	public void initView(View view) {
		this.initConnonHeadView(view);
		setHeadBg(R.color.bg_color_white);
		setHeadLeftNavIconVisiable(true);
		setHeadLeftNavIcon(R.drawable.common_head_blue_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("经营异常列表");
		setHeadTitleColor(Color.BLACK);
		lv_home_credit_observe = (XListView) view.findViewById(R.id.lv_home_credit_observe);
		homeOprationExceptionAdapter = new HomeOprationExceptionAdapter(mAct, homeOprationException);
		lv_home_credit_observe.setAdapter(homeOprationExceptionAdapter);
		//设置listview 上拉刷新和下拉加载不可见
		setPullEnable(false);
		lv_home_credit_observe.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				currentPage = 1;
				getQijiaHomeData();
				// Ends the refresh animation at once; the request's own callback fills the list
				// later.
				onLoad();
			}
			
			@Override
			public void onLoadMore() {
				// While currentPage is below the total, the page advances only when online and is
				// then fetched; offline, the same page number is requested again.
				if(currentPage < pages){
					if (NetUtil.isNetAvailable(mAct)) {
						currentPage ++;
					}
					getQijiaHomeData();
				}else{
					Toast.makeText(mAct, "已经是最后一页", Toast.LENGTH_SHORT).show();
				}
				onLoad();
			}
		});
		if(!isFirst){
				setPullEnable(true);
		}
		lv_home_credit_observe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
                // Minus one skips the header row at position 0, so the index matches
                // homeOprationException.
                String chrid = homeOprationException.get(position-1).getChrId();
				bundle.putString("CHRID", chrid);
				bundle.putString("from", from);
				openPage(true, OprationExceptionDeailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
			}
		});
		
	
	}
	
	private void setPullEnable(boolean is) {
		lv_home_credit_observe.setPullLoadEnable(is);
		lv_home_credit_observe.setPullRefreshEnable(is);
	}
	
	private void onLoad() {
		lv_home_credit_observe.stopRefresh();
		lv_home_credit_observe.stopLoadMore();
	}
	
	@Override
	public void dealLogicAfterInitView(View view) {
		// First fetch, made once lcid has been read and the list and adapter exist.
		getQijiaHomeData();
	}

	@Override
	public void onClickEvent(View view) {
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
	
	/**
	 * 获取经营异常列表数据
	 */
	private void getQijiaHomeData() {
		Request request = RequestMaker.getInstance().getHomeOprationData(currentPage+"", lcid);
		getNetWorkDataNotHideKeyBoard(request, new HttpRequestAsyncTask.OnLoadingListener<HomeFocusDataResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog(true);
			}

			@Override
			public void onComplete(HomeFocusDataResponse result,String resultString) {
				dismissProgressDialog();
				// Undoes a load-more step when the reply failed or had no data: at page 3, a
				// failed reply returns currentPage to 2, so the next load-more asks for page 3
				// again. Page 1 is never decremented.
				if (currentPage > 1 && (result == null || result.getData() == null)) {
					currentPage--;
				}
				try {
					if (result != null) {
						HomeFocusDataResponse.HomeFocusDataResponseBody data = result.getData();
						if (data != null) {
							JSONObject jsonObject = new JSONObject(resultString);
							jsonObject = jsonObject.getJSONObject("data");
							String totalPages = jsonObject.getString("totalPages");//获取总页数
							pages = Integer.valueOf(totalPages);
							// With 0 or 1 pages there is nothing more to load, so both gestures
							// are disabled; otherwise both are enabled.
							if (pages == 1 || pages == 0) {
								setPullEnable(false);
							} else {
								setPullEnable(true);
							}
							List<HomeOprationException.ListEntity> s = JSON.parseArray(jsonObject.optString("list"), HomeOprationException.ListEntity.class);
							//第一页时替换原有数据
							if (currentPage == 1 && s != null) {
								homeOprationException.clear();
							}
							homeOprationException.addAll(s);
							homeOprationExceptionAdapter.notifyDataSetChanged();
						}

					} else {
						showToast("加载失败，请稍后重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}
}
