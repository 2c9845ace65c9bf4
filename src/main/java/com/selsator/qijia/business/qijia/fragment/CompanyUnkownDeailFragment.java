/*
 * Shows the detail of one 查无下落 entry. It reads CHRID and a from flag from its arguments, requests
 * the record for that CHRID once the view is built, and fills six text fields from the raw JSON
 * reply. The content layout stays hidden until a reply with a data object arrives, so a failed
 * load leaves the page empty. The qjid taken from that reply is what a tap on the company name
 * uses to open CompanyDetailFragment. When from equals companyDetail the name is never made
 * tappable.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.HomeFocusDataResponse;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.galdatix.qijia.R;

import org.json.JSONObject;

public class CompanyUnkownDeailFragment extends SuperBaseLoadingFragment{
	private LinearLayout ll_layout ;
	private TextView tv_companyunkown_entName,tv_companyunkown_qyRegNo,
	                 tv_companyunkown_industryCoName,tv_companyunkown_estDate_name,
	                 tv_companyunkown_dom,tv_companyunkown_corpRpt;
	/**
	 * Set only from a loaded reply and null before that; onClickEvent treats null, empty and the
	 * text "null" alike.
	 */
	private String qjid;
	private String chrid;
	private String from;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_company_unkown_detail;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// getArguments() must be non-null here; the two list fragments below both put CHRID and
		// from. The tab list passes an empty from, which takes the clickable branch.
		chrid = getArguments().getString("CHRID");
		from = getArguments().getString("from");
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadBg(R.color.bg_color_white);
		setHeadLeftNavIconVisiable(true);
		setHeadLeftNavIcon(R.drawable.common_head_blue_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("查无下落详情");
		setHeadTitleColor(-16777216);

		ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
		// Kept hidden until onComplete fills the fields, so no blank labels show while loading or
		// after a failure.
		ll_layout.setVisibility(View.GONE);
		tv_companyunkown_entName = (TextView) view.findViewById(R.id.tv_companyunkown_entName);
		// Opened from company detail: the name is greyed, its drawables are removed and no click
		// listener is set, so tapping it does nothing.
		if ("companyDetail".equals(from)){
			tv_companyunkown_entName.setTextColor(getResources().getColor(R.color.text__gray_black_2));
			tv_companyunkown_entName.setCompoundDrawables(null, null, null, null);
		}else {
			tv_companyunkown_entName.setOnClickListener(this);
		}
		tv_companyunkown_qyRegNo = (TextView) view.findViewById(R.id.tv_companyunkown_qyRegNo);
		tv_companyunkown_industryCoName = (TextView) view.findViewById(R.id.tv_companyunkown_industryCoName);
		tv_companyunkown_estDate_name = (TextView) view.findViewById(R.id.tv_companyunkown_estDate_name);
		tv_companyunkown_dom = (TextView) view.findViewById(R.id.tv_companyunkown_dom);
		tv_companyunkown_corpRpt = (TextView) view.findViewById(R.id.tv_companyunkown_corpRpt);

	}
	@Override
	protected void onLeftNavClick(){
		super.onLeftNavClick();
		popToBack();
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		getQijiaHomeData();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_companyunkown_entName:
			// qjid is null before the reply arrives, and a JSON null reads back from getString as
			// the text "null"; both cases show a toast instead of navigating.
			if("null".equals(qjid) || TextUtils.isEmpty(qjid)){
				showToast("暂无企业详情");
				return;
			}
            turnToCompanyDetail(qjid, tv_companyunkown_entName.getText().toString());
			break;
		default:
			break;
		}

	}
	/**
	 * The loaded qjid is passed on under the key lcid, with the name as currently shown in the
	 * TextView.
	 */
	protected void turnToCompanyDetail(String lcid, String name) {
		Bundle args = new Bundle();
		args.putString("lcid", lcid);
		args.putString("companyName", name);
		openPage(true, CompanyDetailFragment.class.getName(), args,
				SuperBaseFragment.Anim.default_anim);
	}
	/**
	 *获取查无下落详情数据
	 */
	private void getQijiaHomeData() {
		Request request = RequestMaker.getInstance().getHomeCompanyDetailData(chrid);
		getNetWorkDataNotHideKeyBoard(request,
				new HttpRequestAsyncTask.OnLoadingListener<HomeFocusDataResponse>() {
					@Override
					public void onPreExecute() {
						showProgressDialog(true);
					}

					@Override
					public void onComplete(HomeFocusDataResponse result, String jsonStr) {
						dismissProgressDialog();
						try{
							// A null result shows the failure toast; a non-null result with null
							// data shows neither the content nor a toast.
							if (result != null) {
								HomeFocusDataResponse.HomeFocusDataResponseBody data = result.getData();
								if (data != null) {
									// Fields are read again from the raw jsonStr, not from the
									// parsed bean. getString throws on a missing key, the catch
									// below absorbs it, and the layout then stays hidden even if
									// some fields were already set.
									JSONObject ob=new JSONObject(jsonStr);
									JSONObject homeCreditDate= ob.getJSONObject("data");
									tv_companyunkown_entName.setText(homeCreditDate.getString("qyEntName"));
									tv_companyunkown_qyRegNo.setText(homeCreditDate.getString("qyRegNo"));
									// Only industryCoName and estDate swap a "null" value for a
									// placeholder; the other fields are shown exactly as returned.
									tv_companyunkown_industryCoName.setText("null".equals(homeCreditDate.getString("industryCoName"))?"暂无":homeCreditDate.getString("industryCoName"));
									tv_companyunkown_estDate_name.setText("null".equals(homeCreditDate.getString("estDate"))?"暂无":homeCreditDate.getString("estDate"));
									tv_companyunkown_dom.setText(homeCreditDate.getString("dom"));
									tv_companyunkown_corpRpt.setText(homeCreditDate.getString("corpRpt"));
									qjid = homeCreditDate.getString("qjid");
									ll_layout.setVisibility(View.VISIBLE);
								}
							}else{
								showToast("加载失败，请稍后重试");
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}

				});
	}
}
