/*
 * Shows the detail of one business-exception record. The record id arrives as the CHRID argument,
 * and a from tag decides whether the company name links onward. initView binds the header and text
 * views and hides the content panel, then dealLogicAfterInitView sends one request keyed by that
 * id. The response callback fills every text view from the raw JSON, keeps qjid for the name link
 * and only then reveals the panel; tapping the name opens CompanyDetailFragment with that qjid.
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

public class OprationExceptionDeailFragment extends SuperBaseLoadingFragment{

	/**
	 * Record id read from the CHRID argument; it must be set before getQijiaHomeData builds the
	 * request.
	 */
	private String chrid;
	private LinearLayout ll_opration;
	private TextView tv_opration_entName;
	private TextView tv_opration_titleIn;
	private TextView tv_opration_specause;
	private TextView tv_opration_abntime;
	private TextView tv_opration_decorg;
	private TextView tv_opration_titleout;
	private TextView tv_opration_remexcpres;
	private TextView tv_opration_remdate;
	private TextView tv_opration_remdecorg;
	/**
	 * Company id taken from the loaded record; it stays null until a response has been parsed, and
	 * it is what a tap on the company name passes on as lcid.
	 */
	private String qjid;
	/**
	 * Caller tag from the arguments; only the value "companyDetail" changes behaviour, in
	 * initView.
	 */
	private String from;
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_opration_detail;
	}


	@Override
	public void dealLogicBeforeInitView() {
		chrid = getArguments().getString("CHRID");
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
		setHeadTitle("经营异常详情");
		setHeadTitleColor(Color.BLACK);
		ll_opration = (LinearLayout) view.findViewById(R.id.ll_opration);
		// The panel stays hidden until onComplete has set every field, so a failed or partial
		// parse never makes it visible.
		ll_opration.setVisibility(View.GONE);
		tv_opration_entName = (TextView) view.findViewById(R.id.tv_opration_entName);
		// When opened from a company page, the name becomes plain grey text with its drawables
		// removed and no click listener; from anywhere else it is tappable and handled in
		// onClickEvent.
		if("companyDetail".equals(from)){
			tv_opration_entName.setTextColor(getResources().getColor(R.color.text__gray_black_2));
			tv_opration_entName.setCompoundDrawables(null, null, null, null);
		}else{
			tv_opration_entName.setOnClickListener(this);
		}
		tv_opration_titleIn = (TextView) view.findViewById(R.id.tv_opration_titleIn);
		tv_opration_specause = (TextView) view.findViewById(R.id.tv_opration_specause);
		tv_opration_abntime = (TextView) view.findViewById(R.id.tv_opration_abntime);
		tv_opration_decorg = (TextView) view.findViewById(R.id.tv_opration_decorg);
		tv_opration_titleout = (TextView) view.findViewById(R.id.tv_opration_titleout);
		tv_opration_remexcpres = (TextView) view.findViewById(R.id.tv_opration_remexcpres);
		tv_opration_remdate = (TextView) view.findViewById(R.id.tv_opration_remdate);
		tv_opration_remdecorg = (TextView) view.findViewById(R.id.tv_opration_remdecorg);
		
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		getQijiaHomeData();
	}
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_opration_entName:
			turnToCompanyDetail(qjid, tv_opration_entName.getText().toString());
			break;

		default:
			break;
		}
	}
	
	/**
	 * Packs lcid and companyName into the bundle keys that CompanyDetailFragment is opened with.
	 */
	protected void turnToCompanyDetail(String lcid,String name) {
		Bundle bundle = new Bundle();
		bundle.putString("lcid", lcid);
		bundle.putString("companyName", name);
		openPage(true, CompanyDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
	}
	/**
	 * 获取经营异常详情数据
	 */
	private void getQijiaHomeData() {
		Request request = RequestMaker.getInstance().getHomeOprationDetailData(chrid);
		getNetWorkDataNotHideKeyBoard(request, new HttpRequestAsyncTask.OnLoadingListener<HomeFocusDataResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog(true);
			}

			@Override
			public void onComplete(HomeFocusDataResponse result,String resultString) {
				dismissProgressDialog();
				try {
					if (result != null) {
						HomeFocusDataResponse.HomeFocusDataResponseBody data = result.getData();
						if (data != null) {
							// The typed result is only used to check that data is non-null; the
							// fields are read again from the raw string with org.json. A missing
							// key makes getString throw, the catch block prints it, and the panel
							// stays hidden.
							JSONObject jsonObject = new JSONObject(resultString);
							jsonObject = jsonObject.getJSONObject("data");
							tv_opration_entName.setText(jsonObject.getString("qyEntName"));
							tv_opration_titleIn.setText(jsonObject.getString("titleIn"));
							tv_opration_specause.setText(jsonObject.getString("specause"));
							tv_opration_abntime.setText(jsonObject.getString("abntime"));
							tv_opration_decorg.setText(jsonObject.getString("decorg"));
							// For a JSON null, org.json's getString yields the text "null", so the
							// four removal fields compare against it and show a placeholder
							// instead; for example remdate: null is displayed as 暂无.
							tv_opration_titleout.setText("null".equals(jsonObject.getString("titleOut")) ? "暂无":jsonObject.getString("titleOut"));
							tv_opration_remexcpres.setText("null".equals(jsonObject.getString("remexcpres")) ? "暂无":jsonObject.getString("remexcpres"));
							tv_opration_remdate.setText("null".equals(jsonObject.getString("remdate")) ? "暂无":jsonObject.getString("remdate"));
							tv_opration_remdecorg.setText("null".equals(jsonObject.getString("remdecorg")) ? "暂无":jsonObject.getString("remdecorg"));
							qjid = jsonObject.getString("qjid");
							ll_opration.setVisibility(View.VISIBLE);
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
