package com.selsator.qijia.business.qijia.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.WorkCopyRightInfo;
import com.selsator.qijia.business.qijia.bean.WorkCopyrightDetailResponse;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.galdatix.qijia.R;

public class WorkCopyrightDetailFragmrnt extends SuperBaseLoadingFragment {

	private LinearLayout ll_copyright;

	private String id;

	private TextView tv_name;

	private TextView tv_number;

	private TextView tv_type;

	private TextView tv_first_publish;

	private TextView tv_create_date;

	private TextView tv_registe_date;

	@Override
	public int getContentResouceId() {
		isNeedBackTofinish = true;
		return R.layout.work_copyright_detail_fragment;
	}

	@Override
	protected int getTargetId() {
		return 26;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Requires an arguments bundle; the id is the only input to the detail request.
		id = getArguments().getString("id");
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("作品著作权详情");
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		tv_first_publish = (TextView) view.findViewById(R.id.tv_first_publish);
		tv_create_date = (TextView) view.findViewById(R.id.tv_create_date);
		tv_registe_date = (TextView) view.findViewById(R.id.tv_registe_date);
		ll_copyright = (LinearLayout) view.findViewById(R.id.ll_copyright);
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// The load is posted through the container view's queue, so it runs on the main thread
		// after the delay.
		ll_copyright.postDelayed(new Runnable() {

			@Override
			public void run() {
				getCopyrightDetail();
			}
		}, 500);
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}

	/**
	 * 获取作品著作权
	 */
	private void getCopyrightDetail() {
		Request request = RequestMaker.getInstance().getWorkCopyrightDetailInfo(id);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<WorkCopyrightDetailResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在加载著作权信息...");
			}

			@Override
			public void onComplete(WorkCopyrightDetailResponse result, String resultString) {
				dismissProgressDialog();
				// A null result leaves the views untouched and shows no message.
				if (result != null) {
					if (result.getRespCode() == 0) {
						WorkCopyRightInfo data = result.getData();
						resetViewWithData(data);
					} else {
						showToast(result.getRespDesc());
					}
				}
			}
		});
	}

	/**
	 * 数据填充
	 * @param response
	 */
	private void resetViewWithData(WorkCopyRightInfo response) {
		// The container is made visible only here, on a success response.
		ll_copyright.setVisibility(View.VISIBLE);
		// Name and registration date are guarded like the first publication date; spaces are
		// removed from both.
		String name = response.getFzp_zuopinname();
		if (!TextUtils.isEmpty(name))
			tv_name.setText(name.replaceAll(" ", ""));
		// Empty fields are skipped, so the text from the layout stays; replaceAll removes only
		// ordinary spaces, not tabs or full-width spaces.
		String frj_firstdate = response.getFzp_firstdate();
		if (!TextUtils.isEmpty(frj_firstdate))
			tv_first_publish.setText(frj_firstdate.replaceAll(" ", ""));
		String regdate = response.getFzp_regdate();
		if (!TextUtils.isEmpty(regdate))
			tv_registe_date.setText(regdate.replaceAll(" ", ""));
		// Number and type are written as returned, with neither the empty check nor space removal.
		tv_number.setText(response.getFzp_regnumber());
		tv_type.setText(response.getFzp_zuopintype());
	}
}
