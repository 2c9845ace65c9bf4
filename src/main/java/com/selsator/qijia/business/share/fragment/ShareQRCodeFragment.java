/*
 * Shows a contact card as a QR code and lets the user save the image. The serialized CardInfoNew
 * argument is turned into a MECARD-style string, encoded with ZXing into a square bitmap, and kept
 * in mBitmap, which the save button writes out through saveImageToGallery. The QR size is fixed in
 * dealLogicBeforeInitView, so it must run before dealLogicAfterInitView builds the code; if
 * encoding yields nothing, the image stays blank and saving does nothing.
 */
package com.selsator.qijia.business.share.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * @description 二维码名片
 */
public class ShareQRCodeFragment extends SuperBaseLoadingFragment {

	private CardInfoNew cardInfo;
	private ImageView img_qrcode;
	private Button btn_save;
	/**
	 * Edge length in pixels of the QR bitmap, from 280 dp through DensityPixel.dip2px; both sides
	 * use the same value.
	 */
	private int QR_WIDTH;
	private int QR_HEIGHT;
	/**
	 * Null until a code is encoded; the save button checks it, so an empty input or an encoding
	 * failure turns the button into a no-op.
	 */
	private Bitmap mBitmap = null;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_share_qrcode;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The fragment must be created with a CardInfoNew stored under "cardInfo" in its
		// arguments; getContentFromCardInfo reads it without a null check.
		cardInfo = (CardInfoNew) getArguments().getSerializable("cardInfo");
		QR_WIDTH = DensityPixel.dip2px(mAct, 280);
		QR_HEIGHT = DensityPixel.dip2px(mAct, 280);
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIconVisiable(true);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadTitle("二维码名片");
		setHeadTitleColor(Color.BLACK);

		img_qrcode = (ImageView) view.findViewById(R.id.img_share_qrcode);
		btn_save = (Button) view.findViewById(R.id.btn_saveimg);
		btn_save.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		mBitmap = createQRImage(getContentFromCardInfo(cardInfo));
		if (mBitmap != null) {
			img_qrcode.setImageBitmap(mBitmap);
		}
	}

	@Override
	protected void onLeftNavClick() {
		popToBack();
		super.onLeftNavClick();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.btn_saveimg:
				if (mBitmap != null) {
					saveImageToGallery(mAct, mBitmap);
				}
				break;
		}
	}
	
	/**
	 * Builds the payload by appending KEY:value; pairs after the "MECARD:" prefix in a fixed
	 * order, skipping empty values. Only the first company and the first entry of each list are
	 * used. For a card with name "Li", no company and mobiles ["123", "456"], the result is
	 * "MECARD:N:Li;TEL:123;". With no fields at all it returns just "MECARD:", which is not empty,
	 * so a code is still drawn.
	 */
	private String getContentFromCardInfo(CardInfoNew cardInfo){
		String cardStr = "MECARD:";
		String name = cardInfo.getName();
		if (!StringUtil.isEmpty(name)) {
			cardStr += ("N:" + name + ";");
		}
		ArrayList<CardCompanyInfo> entList = cardInfo.getEntList();
		if (entList != null && entList.size() > 0) {
			CardCompanyInfo cardCompanyInfo = entList.get(0);
			if (cardCompanyInfo != null) {
				String companyName = cardCompanyInfo.getCompanyName();
				if (!StringUtil.isEmpty(companyName)) {
					cardStr += ("ORG:" + companyName + ";");
				}
				String department = cardCompanyInfo.getDept();
				if (!StringUtil.isEmpty(department)) {
					cardStr += ("deptCY:" + department + ";");
				}
				String position = cardCompanyInfo.getPosition();
				if (!StringUtil.isEmpty(position)) {
					cardStr += ("TIL:" + position + ";");
				}
				String address = cardCompanyInfo.getAddress();
				if (!StringUtil.isEmpty(address)) {
					cardStr += ("ADR:" + address + ";");
				}
				String webSite = cardCompanyInfo.getWebsite();
				if (!StringUtil.isEmpty(webSite)) {
					cardStr += ("URL:" + webSite + ";");
				}
				String zipCode = cardCompanyInfo.getZip_code();
				if (!StringUtil.isEmpty(zipCode)) {
					cardStr += ("zipCodeCY:" + zipCode + ";");
				}
			}
		}
		// Mobile numbers go under TEL, while landlines use the separate telephoneCY key below.
		ArrayList<String> mobiles = cardInfo.getMobileList();
		if (mobiles != null && mobiles.size() > 0) {
			cardStr += ("TEL:" + mobiles.get(0) + ";");
		}
		ArrayList<String> telephones = cardInfo.getTelephoneList();
		if (telephones != null && telephones.size() > 0) {
			cardStr += ("telephoneCY:" + telephones.get(0) + ";");
		}
		ArrayList<String> emails = cardInfo.getEmailList();
		if (emails != null && emails.size() > 0) {
			cardStr += ("EMAIL:" + emails.get(0) + ";");
		}
		if (!StringUtil.isEmpty(cardInfo.getNotes())) {
			cardStr += ("NOTE:" + cardInfo.getNotes() + ";");
		}
		ArrayList<String> qqs = cardInfo.getQQList();
		if (qqs != null && qqs.size() > 0) {
			cardStr += ("qqCY:" + qqs.get(0) + ";");
		}
		ArrayList<String> weixins = cardInfo.getWeiXinList();
		if (weixins != null && weixins.size() > 0) {
			cardStr += ("weixinCY:" + weixins.get(0) + ";");
		}
		return cardStr;
	}

	/**
	 * Returns null when the input is empty or ZXing throws WriterException. The matrix is encoded
	 * at QR_WIDTH by QR_HEIGHT with UTF-8 so non-ASCII names survive, then each module is copied
	 * into a row-major ARGB array: set bits become opaque black and clear bits opaque white.
	 */
	public Bitmap createQRImage(String url) {
		Bitmap mBitmap = null;
		try {
			if (!StringUtil.isEmpty(url)) {
				Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
				hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix bitMatrix = new QRCodeWriter().encode(url,
						BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
				// Row-major index y * QR_WIDTH + x: with a width of 560, pixel (3, 2) lands at 2 *
				// 560 + 3 = 1123.
				int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
				for (int y = 0; y < QR_HEIGHT; y++) {
					for (int x = 0; x < QR_WIDTH; x++) {
						if (bitMatrix.get(x, y)) {
							pixels[y * QR_WIDTH + x] = 0xff000000;
						} else {
							pixels[y * QR_WIDTH + x] = 0xffffffff;
						}
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
						Bitmap.Config.ARGB_8888);
				// The stride equals the width because the array holds rows back to back with no
				// padding.
				bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
				mBitmap = bitmap;
				return mBitmap;
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return mBitmap;
	}

	/**
	 * Writes a timestamp-named JPEG into a "Boohee" folder at the external storage root, adds it
	 * to MediaStore, then asks the media scanner to index the file. A failure writing the file is
	 * logged and ends the save without the toast; a failed MediaStore insert is only logged.
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		File appDir = new File(
				Environment.getExternalStorageDirectory(), "Boohee");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// Milliseconds since the epoch give each save a new file name instead of overwriting an
		// earlier one.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality setting.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// 其次把文件插入到系统图库
		try {
			// Passes fileName as the gallery title; a FileNotFoundException here is logged, and
			// the broadcast and toast still follow.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 最后通知图库更新
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ file.getAbsolutePath())));
		Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
	}

}
