package com.selsator.qijia.business.qijia.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.galdatix.qijia.R;

public class HomeAboutFragment extends SuperBaseFragment {

	private ImageView home_about_back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates the same layout that getContentResouceId returns, without attaching it to the
		// container.
		return inflater.inflate(R.layout.fragment_home_about, container, false);
	}

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_home_about;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView(View view) {

		home_about_back = (ImageView) view.findViewById(R.id.iv_credit_observe_detail);
		home_about_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this page through the base class's popToBack.
				popToBack();
			}
		});

	}

	@Override
	public void dealLogicAfterInitView(View view) {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		}
	}

	public void toDownload() {
		Uri uri = Uri.parse("http://app-host.example:8085/mobile/QJicon.html");
		// 该intent可换成其他你自定义的intent
		Intent intent = new Intent();
		// ACTION_VIEW with the page's URI lets the system pick an app, such as a browser, to show
		// it.
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		startActivity(intent);
	}

}
