/*
 * Shows a single business-card image and offers to rescan or delete it. onCreate reads the intent
 * extras, inflates the layout, wires the buttons and then picks the image source, in that order
 * because each step reads fields set by the one before. Rescanning opens PreviewActivity for a
 * result under request code 3003, and onActivityResult hands that code to broadcastRecogResult,
 * closing the screen when it returns true. Deleting sends a broadcast through
 * Utils.broadcastOperateImageCard and closes at once.
 */
package com.selsator.qijia.business.businesscardholder.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.framework.base.SuperStubActivity;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.utils.VerifyCheck;
import com.selsator.qijia.widget.photoview.PhotoView;
import com.galdatix.qijia.R;
import com.selnoren.common.DataTruck;
import com.selnoren.common.cardcapture.PreviewActivity;
import com.selnoren.common.util.ContactData;
import com.selnoren.common.util.Item;

import java.util.ArrayList;

/**
 * 查看大图
 */
public class BigImageActivity extends SuperStubActivity {

	private ImageButton btnLeft;
	private LinearLayout llGroup;
	private PhotoView photoView;

	private CardInfoNew cardInfoNew;
	private String imagePath = "";
	private int isScanFrom = -1;
	private int isScanFrom_child = -1;
	private int isJumpFrom = -1;
	private String createType = "";
	private Button btn_reset;
	private Button btn_delete;
	/**
	 * Request code that marks the PreviewActivity launch, so onActivityResult can tell its result
	 * apart from others.
	 */
	private final int REQUESTCODE_RYSDK= 3003;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initParams();
		initWdigets();
		registeListeners();
		initUI();
	}

	private void initParams() {
		cardInfoNew = (CardInfoNew) getIntent().getExtras().getSerializable(
				"cardInfo");
		imagePath =  getIntent().getExtras().getString("imgPath");
		// Bundle.getInt yields 0 for a missing key, so the -1 initial values are replaced; a
		// missing isJumpFrom therefore selects the full-screen branch of initUI.
		isScanFrom = getIntent().getExtras().getInt("isScanFrom");
		isScanFrom_child = getIntent().getExtras().getInt("isScanFrom_child");
		isJumpFrom = getIntent().getExtras().getInt("isJumpFrom");
		createType = getIntent().getExtras().getString("createType");
	}

	private void initWdigets() {
		// The layout must be set before the findViewById calls below, which return null otherwise.
		setContentView(R.layout.activity_bigimage);
		btnLeft = (ImageButton) findViewById(R.id.ib_common_head_left_nav);
		llGroup = (LinearLayout) findViewById(R.id.ll_group);

		btn_reset = (Button)findViewById(R.id.reset);
		btn_delete = (Button)findViewById(R.id.delete);
		photoView = (PhotoView) findViewById(R.id.iv_img);
	}

	private void registeListeners() {
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMutiDialog("确定", "取消", "重新扫描将清空当前编辑结果确定吗?",
					new DialogBuilder.ClickCallbak() {

						@Override
						public void onConfirm() {
							 // The outcome arrives in onActivityResult under REQUESTCODE_RYSDK;
							 // this screen stays open until then.
							 startActivityForResult(new Intent(BigImageActivity.this,PreviewActivity.class),REQUESTCODE_RYSDK);
						}

						@Override
						public void onCancle() {
						}
					}, true);
				
			}
		});
		
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMutiDialog("确定", "取消", "确定删除扫描照片吗? \n 此操作不会删除相应联系人信息",
					new DialogBuilder.ClickCallbak() {

						@Override
						public void onConfirm() {
							// The first argument is 1 and the other two are the scan-source values
							// read from the intent; the screen closes right after sending, without
							// waiting for any reply.
							Utils.broadcastOperateImageCard(1, isScanFrom,
									isScanFrom_child);
							finish();
						}

						@Override
						public void onCancle() {
						}
					}, true);
				
			}
		});
	}

	private void initUI() {
		// isJumpFrom 0 hides the button group and stretches the photo to fill its RelativeLayout
		// parent, always loading the card's own img_path.
		if (isJumpFrom == 0) {
			llGroup.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setLayoutParams(lp);
			ImageUtils.setImageView(this, cardInfoNew.getImg_path(), photoView,
					R.drawable.img_default);
		} else {
			// Otherwise an empty imagePath, or one that is a URL, also falls back to the card's
			// img_path; only a non-URL path, such as a local file path, is decoded directly from
			// disk. BitmapFactory.decodeFile returns null when it cannot decode, which leaves the
			// view without an image.
			if (StringUtil.isEmpty(imagePath)) {
				ImageUtils.setImageView(this, cardInfoNew.getImg_path(),
						photoView, R.drawable.img_default);
			} else {
				if (VerifyCheck.isURL(imagePath)) {
					ImageUtils.setImageView(this, cardInfoNew.getImg_path(),
							photoView, R.drawable.img_default);
				} else {
				photoView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
				}
			}
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the rescan request is handled; resultCode and data are not read, so dealScanResult
		// receives just the request code.
		switch (requestCode) {
		case REQUESTCODE_RYSDK:
				dealScanResult(requestCode);
			
			break;
		}
	}

	private void dealScanResult(int requestCode) {
		// The screen closes only when broadcastRecogResult reports true; otherwise it stays open
		// on the old image.
		if (broadcastRecogResult(requestCode)) {
			finish();
		}
	}

}
