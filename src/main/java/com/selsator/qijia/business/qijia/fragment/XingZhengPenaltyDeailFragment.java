/*
 * Shows one administrative penalty record, chosen by the "CHRID" argument, with the company name
 * as a link to the company detail page. The arguments are read first, initView builds the header
 * and hides the content layout, and dealLogicAfterInitView then requests the record. The reply's
 * raw JSON, not the parsed bean, fills each text view and sets qjid, and only then is the layout
 * shown. When "from" is "companyDetail" the name is greyed, its drawables are removed and it gets
 * no click listener; otherwise a tap opens CompanyDetailFragment with qjid.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.graphics.Color;
import android.os.Bundle;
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

public class XingZhengPenaltyDeailFragment extends SuperBaseLoadingFragment {
	private TextView tv_xingzheng_entName;
	private TextView tv_xingzheng_docNo;
	private TextView tv_xingzheng_regNo;
	private TextView tv_xingzheng_leRep_name;
	private TextView tv_xingzheng_ajxz;
	private TextView tv_xingzheng_belongDepart;
	private TextView tv_xingzheng_deed;
	private TextView tv_xingzheng_delivDate;
	private TextView tv_xingzheng_note;
	private String chrid;
	/**
	 * Company id from the loaded record; it stays null until a load succeeds, and a tap on the
	 * name before that passes null as "lcid".
	 */
	private String qjid;
	private Integer pages;
	private boolean isFirst=true;
	private LinearLayout ll_layout;
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_xingzheng_detail;
	}

	@Override
	public void dealLogicBeforeInitView() {
		chrid = getArguments().getString("CHRID");
		from = getArguments().getString("from");
	}
	private String from;
	@Override
	public void initView(View mContentView) {
		initConnonHeadView(mContentView);
		setHeadBg(R.color.bg_color_white);
		setHeadLeftNavIconVisiable(true);
		setHeadLeftNavIcon(R.drawable.common_head_blue_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("行政处罚详情");
		setHeadTitleColor(Color.BLACK);
		ll_layout = (LinearLayout) mContentView.findViewById(R.id.ll_layout);
		// Kept hidden until every field has been filled, so a failed or partial parse never shows
		// the layout.
		ll_layout.setVisibility(View.GONE);
		tv_xingzheng_entName = (TextView) mContentView.findViewById(R.id.tv_xingzheng_entName);
		if("companyDetail".equals(from)){
			tv_xingzheng_entName.setTextColor(getResources().getColor(R.color.text__gray_black_2));
			tv_xingzheng_entName.setCompoundDrawables(null, null, null, null);
		}else{
			tv_xingzheng_entName.setOnClickListener(this);  
		}
		tv_xingzheng_docNo = (TextView) mContentView.findViewById(R.id.tv_xingzheng_docNo);
		tv_xingzheng_regNo = (TextView) mContentView.findViewById(R.id.tv_xingzheng_regNo);
		tv_xingzheng_leRep_name = (TextView) mContentView.findViewById(R.id.tv_xingzheng_leRep_name);
		tv_xingzheng_ajxz = (TextView) mContentView.findViewById(R.id.tv_xingzheng_ajxz);
		tv_xingzheng_belongDepart = (TextView) mContentView.findViewById(R.id.tv_xingzheng_belongDepart);
		tv_xingzheng_deed = (TextView) mContentView.findViewById(R.id.tv_xingzheng_deed);
		tv_xingzheng_delivDate = (TextView) mContentView.findViewById(R.id.tv_xingzheng_delivDate);
		tv_xingzheng_note = (TextView) mContentView.findViewById(R.id.tv_xingzheng_note);
	}
	
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
	
	@Override
	public void dealLogicAfterInitView(View mContentView) {
		getQijiaHomeData();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_xingzheng_entName:
			turnToCompanyDetail(qjid,tv_xingzheng_entName.getText().toString());
			break;
		default:
			break;
		}

	}
	protected void turnToCompanyDetail(String lcid, String name) {
		Bundle bundle = new Bundle();
		bundle.putString("lcid", lcid);// 企业id
		bundle.putString("companyName", name);
		openPage(true, CompanyDetailFragment.class.getName(), bundle,SuperBaseFragment.Anim.default_anim);

	}
	
	/**
	 * 获取行政处罚详情数据
	 */
	private void getQijiaHomeData() {
		Request request = RequestMaker.getInstance().getHomeXingZhengDetailData(chrid);
		getNetWorkDataNotHideKeyBoard(request, new HttpRequestAsyncTask.OnLoadingListener<HomeFocusDataResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog(true);
			}

			@Override
			public void onComplete(HomeFocusDataResponse mContentResponse,String modelJson) {
				dismissProgressDialog();
				try {
					if (mContentResponse != null) {
						HomeFocusDataResponse.HomeFocusDataResponseBody data = mContentResponse.getData();
						// The bean's data serves only as a presence check; every value shown is
						// read from modelJson's "data" object.
						if (data != null) {
							JSONObject jsonObject = new JSONObject(modelJson).getJSONObject("data");
							tv_xingzheng_entName.setText(jsonObject.getString("qyEntName"));
							tv_xingzheng_docNo.setText(jsonObject.getString("docNo"));
							tv_xingzheng_regNo.setText(jsonObject.getString("regNo"));
							tv_xingzheng_leRep_name.setText(jsonObject.getString("leRep"));
							tv_xingzheng_ajxz.setText(jsonObject.getString("ajxz"));
							tv_xingzheng_belongDepart.setText(jsonObject.getString("belongDepart"));
							tv_xingzheng_deed.setText(jsonObject.getString("deed"));
							tv_xingzheng_delivDate.setText(jsonObject.getString("delivDate"));
							// A JSON null comes back from getString as the text "null", which is
							// shown as "暂无" instead.
							tv_xingzheng_note.setText(!"null".equals(jsonObject.getString("notes"))?jsonObject.getString("notes"):"暂无");
							qjid = jsonObject.getString("qjid");
							ll_layout.setVisibility(View.VISIBLE);
						}
					}else {
						// The toast appears only for a null response; a parse failure is just
						// logged.
						showToast("加载失败，请稍后重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	
}
