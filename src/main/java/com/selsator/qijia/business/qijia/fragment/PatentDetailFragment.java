/*
 * Shows one patent's details, fetched by the "id" string passed in the arguments. Half a second
 * after the views are bound, it checks the network and requests the detail behind a progress
 * dialog. On a zero response code it stores the PatentInfo in data and fills the text fields,
 * stripping every space and showing null as empty text. When legal-status text is present it is
 * underlined and made clickable, and a tap opens PatentFlDetail with the patent's fpp_sqh value as
 * its id.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.PatentDetailResponse;
import com.selsator.qijia.business.qijia.bean.PatentInfo;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.NetUtil;
import com.galdatix.qijia.R;

/**
 * 详情界面-》专利详情
 *
 */
public class PatentDetailFragment extends SuperBaseLoadingFragment {

	private TextView tv_name, tv_time, tv_date, tv_type, tv_fenlei, tv_sqr, tv_fmr, tv_flzt,
			tv_desc;
	private String id;
	private PatentInfo data;
	@Override
	public int getContentResouceId() {
		isNeedBackTofinish=true;
		return R.layout.patent_detail_fragment;
	}
	
	@Override
	protected int getTargetId() {
		return 28;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The arguments must carry an "id" string, which is the only input to the detail request.
		id = getArguments().getString("id");
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightMoreIconVisiable(false);
		setHeadRightFuctionIconVisiable(false);
		setHeadTitle("专利详情");
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_fenlei = (TextView) view.findViewById(R.id.tv_fenlei);
		tv_sqr = (TextView) view.findViewById(R.id.tv_sqr);
		tv_fmr = (TextView) view.findViewById(R.id.tv_fmr);
		tv_flzt = (TextView) view.findViewById(R.id.tv_flzt);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// The request is posted to tv_desc with a 500 ms delay rather than run directly, so it
		// runs later on the UI thread after this method has returned.
		tv_desc.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getPatentDetail();
				
			}
		}, 500);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_flzt:
			   // data is non-null here, because this fragment attaches the click listener to
			   // tv_flzt only in resetViewWithData, which runs after data has been given a
			   // non-null value.
			   String fpp_sqh = data.getFpp_sqh();
			   Bundle bundle=new Bundle();
			   bundle.putString("id", fpp_sqh);
				openPage(PatentFlDetail.class.getName(),bundle,
						SuperBaseFragment.Anim.default_anim);
			break;
		default:
			break;
		}
	}

	private void getPatentDetail() {
		// With no network the request is skipped and only a toast is shown, and nothing retries it
		// later.
		if (!NetUtil.isNetDeviceAvailable(getApplication())) {
			showToast(R.string.network_is_not_available);
		} else {
			Request request = RequestMaker.getInstance().getPatentDetailInfoRequest(
					id);
			getNetWorkData(request,
					new HttpRequestAsyncTask.OnLoadingListener<PatentDetailResponse>() {

						@Override
						public void onPreExecute() {
							showProgressDialog("正在加载专利详情...");
						}

						@Override
						public void onComplete(PatentDetailResponse result,
								String resultString) {
							dismissProgressDialog();
							// A null result only dismisses the dialog and leaves the fields as
							// they were, with no message to the user.
							if (null != result) {

								if (result.getRespCode() == 0) {
									data = result
											.getData();
									if (data!=null) {
										resetViewWithData(data);
									}
								} else {
									showToast(result.getRespDesc());
								}
							}

						}
					});
		}
	}

	protected void resetViewWithData(PatentInfo data) {
		// replaceAll(" ", "") removes every space, not just leading or trailing ones; for example
		// "A 01 B" becomes "A01B".
		tv_name.setText(data.getFpp_mc() == null ? "" : data.getFpp_mc().replaceAll(" ", ""));
		tv_time.setText(data.getFpp_sqh() == null ? "" : data.getFpp_sqh().replaceAll(" ", ""));
		tv_date.setText(data.getFpp_sqr() == null ? "" : data.getFpp_sqr().replaceAll(" ", ""));
		tv_type.setText(data.getFpp_type() == null ? "" : data.getFpp_type().replaceAll(" ", ""));
		tv_fenlei.setText(data.getFpp_classnum() == null ? "" : data.getFpp_classnum().replaceAll(" ", ""));
		tv_sqr.setText(data.getFpp_sqzlqr() == null ? "" : data.getFpp_sqzlqr().replaceAll(" ", ""));
		tv_fmr.setText(data.getFpp_fmsjr() == null ? "" : data.getFpp_fmsjr().replaceAll(" ", ""));
		String fpp_flzt = data.getFpp_flzt();
		// TextUtils.isEmpty treats both null and "" as empty. Either case hides the legal-status
		// row with GONE, which also frees its space in the layout.
		if (!TextUtils.isEmpty(fpp_flzt)) {
			tv_flzt.setVisibility(View.VISIBLE);
			// setFlags replaces all of the paint's flags with the underline flag alone, which is
			// why anti-aliasing is switched back on in the next call.
			tv_flzt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_flzt.getPaint().setAntiAlias(true);
			tv_flzt.setText(fpp_flzt.replaceAll(" ", ""));
			tv_flzt.setOnClickListener(this);
		} else {
			tv_flzt.setVisibility(View.GONE);
		}
		String fpp_xxjs = data.getFpp_xxjs();
		// A null or empty description falls back to "", so the replaceAll below never runs on
		// null.
		if(TextUtils.isEmpty(fpp_xxjs)){
			fpp_xxjs="";
		}
		tv_desc.setText(fpp_xxjs.replaceAll(" ", ""));
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
}
