/*
 * Shows a paged list of news items for one company, which is identified by the "lcid" intent
 * extra. onCreate connects the list to an adapter over the shared datas list and asks for page 1.
 * getData posts the auth parameters plus the page and lcid, appends the parsed items, puts the
 * total in the title, stores totalPages and turns pull-to-load on or off. onLoadMore moves the
 * page field forward until it passes totalPages, and a failed load moves it back. Tapping a row
 * opens a CreditObserveFragment page with that item's id and the company details.
 */
package com.selsator.qijia.business.qijia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.qijia.bean.ConsultResponse;
import com.selsator.qijia.business.qijia.fragment.CreditObserveFragment;
import com.selsator.qijia.framework.base.JumpBean;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperStubActivity;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 企业资讯列表页
 *
 */
public class EntConsultListActivity extends SuperStubActivity implements View.OnClickListener,XListView.IXListViewListener{


	private String lcid;
	/**
	 * One-based number of the highest page requested so far. onLoadMore increments it and
	 * onFailure rolls it back.
	 */
	private int page=1;
	/**
	 * Stays 0 until the first response is parsed.
	 */
	private int totalPages;
	private XListView consultList;
	private NewsListAdapter newsListAdapter;
	private TextView tvTitle;
	private String total;
	private String companyName;

	/**
	 * The adapter is given this same list object, so items that getData appends show up after
	 * notifyDataSetChanged.
	 */
	private List<ConsultResponse> datas = new ArrayList<ConsultResponse>();
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_ent_consult_list);	

			lcid=getIntent().getStringExtra("lcid");
			companyName=getIntent().getStringExtra("companyName");
			tvTitle = (TextView) findViewById(R.id.tv_common_head_title);
			ImageButton btnBack=(ImageButton) findViewById(R.id.title_back);
			btnBack.setOnClickListener(this);

			consultList = (XListView) findViewById(R.id.ent_consult_list);
			// Both pull gestures start disabled. The first response decides whether load-more is
			// enabled.
			consultList.setPullLoadEnable(false);
			consultList.setPullRefreshEnable(false);
			consultList.setXListViewListener(this);

			newsListAdapter = new NewsListAdapter(datas);
			consultList.setAdapter(newsListAdapter);
			
			getData(page);
			
			consultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position is reduced by one, so position 0 is treated as a non-data row. For
					// example, position 1 maps to datas.get(0).
					ConsultResponse consult=datas.get(position-1);
					String fyq_id=consult.getFyq_id();
					Bundle bundle = new Bundle();
					bundle.putString("FYQ_ID", fyq_id);
					bundle.putString("lcid", lcid);
					bundle.putString("type", "EntConsultListActivity");
					bundle.putString("companyName", companyName);
					JumpBean jumpBean = new JumpBean(CreditObserveFragment.class  
							.getName(), bundle, SuperBaseFragment.Anim.default_anim, true, true);  
					openPage(jumpBean);
				}
			});

	}



	/**
	 * The page parameter is final because the callback captures it to compare against the page
	 * field on failure.
	 */
	public void getData(final int page){
		RequestParams params = new RequestParams();
		// Every entry of the application's auth map is copied into the POST body before the paging
		// fields are added.
		HashMap<String, String> map = EntPlusApplication.mContext.getAuthHashMap();
		Set<String> set = map.keySet();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			params.addBodyParameter(key, map.get(key));
		}
		params.addBodyParameter("page", page+"");
		params.addBodyParameter("lcid", lcid);
		HttpUtils http = new HttpUtils();
		http.configUserAgent("android");
		http.send(HttpRequest.HttpMethod.POST, CompilationConfig.BASE_URL + ApiDefinition.CONSULT_LIST.getAction(), params, new RequestCallBack<String>(){

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
					dismissProgressDialog();
					if (arg0 != null) {
						try {
							JSONObject json = new JSONObject(arg0.result);
							JSONObject data = json.getJSONObject("data");
							// If "data", "total" or "totalPages" is missing, the JSONException is
							// caught and nothing is appended. For example, a total of "25" shows
							// as 企业资讯(25).
							total = data.getString("total");
							tvTitle.setText("企业资讯("+total+")");
							totalPages = data.getInt("totalPages");					
							List<ConsultResponse> NewsList = JSON.parseArray(data.optString("list"), ConsultResponse.class);
							
							// New items are appended rather than swapped in, so each page extends
							// the list already shown.
							datas.addAll(NewsList);
							newsListAdapter.notifyDataSetChanged();

							if (datas.size() == 0) {
								consultList.setPullLoadEnable(false);
							} else {
								consultList.setPullLoadEnable(true);
							}

							if (totalPages == 1) {
								consultList.setPullLoadEnable(true);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// This block runs after the try and sets the final load-more state. It is on
					// only when there are items and totalPages is not 1. For example, 8 items with
					// totalPages 1 leaves it off.
					if (datas.size() == 0) {
						consultList.setPullLoadEnable(false);
					} else {
						consultList.setPullLoadEnable(true);
					}

					if (totalPages == 1) {
						consultList.setPullLoadEnable(false);
					}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				consultList.stopLoadMore();
				// Rolls back only a failed later page whose number still matches the page field. A
				// failed page 3 returns the counter to 2, so the next load-more asks for 3 again.
				// A failed page 1 keeps the counter at 1.
				if (page > 1 && EntConsultListActivity.this.page == page) {
					EntConsultListActivity.this.page--;
				}
				
			}
			
		});
	}





	/**
	 * Reads the list passed in by reference. The item id is just the position.
	 */
	private class NewsListAdapter extends BaseAdapter {

		/**
		 * Holds the item bound by the most recent getView call. It is overwritten on every call.
		 */
		private ConsultResponse newsList;

		private List<ConsultResponse> list;

		public NewsListAdapter(List<ConsultResponse> list) {
			this.list =  list;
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

			ViewHolder holder = null;

			if (convertView == null) {
				// Inflates with a null parent and tags the new view with its holder, so recycled
				// views skip findViewById.
				convertView = LayoutInflater.from(EntConsultListActivity.this).inflate(R.layout.item_news_list, null);
				holder = new ViewHolder();

				holder.title = (TextView) convertView.findViewById(R.id.list_news_title);
				holder.outline = (TextView) convertView.findViewById(R.id.list_news_outline);
				holder.date = (TextView) convertView.findViewById(R.id.list_news_list);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			newsList = list.get(position);

			holder.title.setText(newsList.getFyq_xw_title());
			holder.outline.setText(newsList.getFyq_xw_outline());
			holder.date.setText(newsList.getFyq_ts_date());

			return convertView;
		}
	}

	private class ViewHolder {
		private TextView title;
		private TextView outline;
		private TextView date;
	}
	
	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;

			default:
				break;
			}
		}

		/**
		 * Pull-to-refresh is disabled in onCreate, so nothing is handled here.
		 */
		@Override
		public void onRefresh() {
			
		}

		@Override
		public void onLoadMore() {
			// The page is incremented before the check. With totalPages 3 and page 3, page becomes
			// 4, the toast shows and no request is sent. Page stays 4 after that.
			page++;
			if (page > totalPages) {
				showToast("已加载完全部数据");
				return;
			} else {
				getData(page);
			}
		}
}
