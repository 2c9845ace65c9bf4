/*
 * Base for the app's activities. onCreate runs three subclass hooks in a fixed order, and each key
 * press is offered to the SuperBaseFragment currently in R.id.fragment_container. One progress
 * dialog is held at a time. onActivityResult sorts results by request code: recognition results
 * are read from the shared DataTruck singleton and mapped field by field into a CardInfoNew; QR
 * results pass through; camera and gallery images go on to a crop. Each finished step ends in a
 * Utils broadcast that carries the code or flag naming the page that started it.
 */
package com.selsator.qijia.framework.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoMainFragment;
import com.selsator.qijia.business.businesscardholder.fragment.MyCardInfoFragment;
import com.selsator.qijia.business.qijia.fragment.IKnowPeopleFragment;
import com.selsator.qijia.business.qijia.fragment.QijiaHomeFragment;
import com.selsator.qijia.business.qijia.manager.ScanManager;
import com.selsator.qijia.business.regist.fragment.FirstGuideFragment;
import com.selsator.qijia.constants.Constants;
import com.selsator.qijia.utils.Utils;
import com.galdatix.qijia.R;
import com.selnoren.common.DataTruck;
import com.selnoren.common.util.ContactData;
import com.selnoren.common.util.Item;

import java.io.File;
import java.util.ArrayList;

/**
 * 基础Activity：记录当前的Fragment，提供提示与加载框，并把页面用getActivity().startActivityForResult
 * 发起的名片识别、二维码扫描和头像裁剪的结果转为页面监听的本地广播
 */
public abstract class SuperBaseActivity extends FragmentActivity {

    /**
     * 名片识别（PreviewActivity）的请求码，结果以"Scan_Result"广播回发起的页面
     */
    private static final int[] RECOG_REQUEST_CODES = { CardInfoMainFragment.REQUESTCODE_RYSDK,
            CardInfoMainFragment.REQUESTCODE_RYSDK_SELF, QijiaHomeFragment.REQUESTCODE_RYSDK,
            FirstGuideFragment.REQUESTCODE_RYSDK, ScanManager.REQUESTCODE_RYSDK, IKnowPeopleFragment.REQUESTCODE_RYSDK,
            MyCardInfoFragment.REQUESTCODE_RYSDK, MyCardInfoFragment.REQUESTCODE_RYSDK_SELF };
    /**
     * 裁剪头像的请求码，也是"cutSucess"广播的flagRequest
     */
    private static final int REQUESTCODE_CUT = 233;

    /**
     * Set by refreshActiveFragment. If the container holds anything other than a
     * SuperBaseFragment, the previous value is kept.
     */
    protected SuperBaseFragment mActiveFragment;

    protected String mPageName;

    /**
     * At most one dialog is referenced. showProgressDialog dismisses any earlier one first, so
     * none is left on screen without a handle.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate in this order, so subclasses read their inputs before building
        // views and can rely on those views in the last hook.
        dealLogicBeforeInitView();
        initView();
        dealLogicAfterInitView();
    }

    public abstract void dealLogicBeforeInitView();

    public abstract void initView();

    public abstract void dealLogicAfterInitView();

    /**
     * 重新取容器中当前显示的Fragment
     */
    protected void refreshActiveFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof SuperBaseFragment) {
            mActiveFragment = (SuperBaseFragment) fragment;
        }
    }

    /**
     * 物理键先交给当前显示的Fragment处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Looked up on every key press so the fragment shown now gets the key first. A true return
        // from it consumes the key.
        refreshActiveFragment();
        if (mActiveFragment != null && mActiveFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(this, null, "加载中...");
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next show always creates a fresh
        // dialog.
        progressDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called for every code. The routing below adds broadcasts on top of it.
        super.onActivityResult(requestCode, resultCode, data);
        // Recognition codes are matched first and end the method, so a code shared with a later
        // branch is always treated as recognition.
        for (int code : RECOG_REQUEST_CODES) {
            if (requestCode == code) {
                // 识别结果在DataTruck中，与resultCode无关
                broadcastRecogResult(requestCode);
                return;
            }
        }
        if (requestCode == QijiaHomeFragment.REQUEST_CODE) {
            // Without an intent nothing is broadcast, since the page flag travels in it. A
            // cancelled scan that returns no intent sends neither success nor failure.
            if (data != null) {
                // 扫描页带回发起页面的flagRequest，识别出名片时还带回"CardInfoNew"
                int flagRequest = data.getIntExtra("flagRequest", -1);
                CardInfoNew cardInfo = (CardInfoNew) data.getSerializableExtra("CardInfoNew");
                // A missing flag becomes -1. Failure is sent whenever the result is not OK or no
                // card came back; for example RESULT_CANCELED with flagRequest 3 sends a failure
                // for flag 3.
                if (resultCode == RESULT_OK && cardInfo != null) {
                    Utils.broadcastScanQRSucess(cardInfo, flagRequest);
                } else {
                    Utils.broadcastScanQRFailWithMadd(flagRequest);
                }
            }
        } else if (requestCode == MyCardInfoFragment.IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // 相机已写入页面指定的文件
            startPhotoCut(Uri.fromFile(new File(Constants.SAVE_IMG_PATH + "image.jpg")));
        } else if (requestCode == MyCardInfoFragment.IMAGE_MEDIA && resultCode == RESULT_OK && data != null) {
            // The picked image's Uri arrives in data. Both image sources end in the same crop
            // request.
            startPhotoCut(data.getData());
        } else if (requestCode == REQUESTCODE_CUT && resultCode == RESULT_OK) {
            // The crop wrote its file to the path given in startPhotoCut, so the broadcast only
            // needs the request code. A cancelled crop sends nothing.
            Utils.broadcastCutSucess(REQUESTCODE_CUT, this);
        }
    }

    /**
     * 裁剪为正方形头像，存到Constants.SAVE_PHOTO_PATH
     */
    private void startPhotoCut(Uri uri) {
        // Uses the system crop action. The extras ask for a 1:1 frame scaled to 300 by 300 pixels,
        // written to the output Uri rather than returned in the intent, with face detection off.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.SAVE_PHOTO_PATH)));
        // Started from the activity itself, so the result returns to onActivityResult above under
        // REQUESTCODE_CUT.
        startActivityForResult(intent, REQUESTCODE_CUT);
    }

/**
	 * 把DataTruck中的识别结果转为CardInfoNew并广播；发出广播时返回true
	 */
	protected boolean broadcastRecogResult(int requestCode) {
		// Only a successful recognition is handled; any other status leaves the screen open and
		// the result uncleared.
		DataTruck.RecogStatus recog_status = DataTruck.get().getRecogStatus();
		// Status, image path and result are shared state on the DataTruck singleton, which this
		// method reads and then clears.
		switch (recog_status) {
		case succ:
			// Read before the null check. The path is sent with the broadcast and also stored in
			// img_path.
			String enhanced_card_path = DataTruck.get().getEnhancedCardPath();

			ContactData recogResult = DataTruck.get().getrResult();
			if (recogResult != null) {
				Log.d("recogResult", recogResult.toString());
				// The key list limits which fields are returned. The loop below maps only the keys
				// it compares against, and all other keys are dropped.
				ArrayList<Item> resultList = recogResult
						.getByKeys(new String[] { 
								"NAME", "FIRST_NAME", "LAST_NAME",
										"WORKTEL", "HOMETEL", "FAX", "MOBILE",
										"EMAIL", "WEB", "JOBTITLE", "COMPANY",
										"ADDRESS", "POSTCODE", "NOTE", "QQ",
										"SIZE" });

				// A fresh CardInfoNew per result, so nothing from an earlier scan carries over.
				CardInfoNew cardInfo = new CardInfoNew();
				cardInfo.setImg_path(enhanced_card_path);
				
				// A new CardInfoNew may have no company list, so one is created with a single
				// entry that holds company, address, title, web and postcode.
				ArrayList<CardCompanyInfo> companys = cardInfo.getEntList();
				if (companys == null) {
					companys = new ArrayList<CardCompanyInfo>();
					cardInfo.setEntList(companys);
				}
				CardCompanyInfo cardCompanyInfo;
				// Index 0 is the single company that every company field writes to.
				if (companys.size() == 0) {
					cardCompanyInfo = new CardCompanyInfo();
					companys.add(cardCompanyInfo);
				} else {
					cardCompanyInfo = companys.get(0);
				}
				String key;
				String value;
				// Single-value fields overwrite each other, so the last matching item wins. Phone,
				// mobile, email, QQ and note values are appended, so duplicates are kept.
				for (Item item : resultList) {
					key = item.getKey();
					value = item.getValue();
					// Each item fills at most one field, and an item whose key matches no branch
					// is ignored.
					if ("name".equals(key)) {
						cardInfo.setName(value);
					} else if ("company".equals(key)) {
						cardCompanyInfo.setCompanyName(value);
					} else if ("address".equals(key)) {
						cardCompanyInfo.setAddress(value);
					} else if ("worktel".equals(key)) {
						// List fields are created on first use, so a card with no such items keeps
						// a null list rather than an empty one; two worktel items give a list of
						// two.
						ArrayList<String> telephones = cardInfo
								.getTelephoneList();
						if (telephones == null) {
							telephones = new ArrayList<String>();
							cardInfo.setTelephoneList(telephones);
						}
						telephones.add(value);
					} else if ("mobile".equals(key)) {
						ArrayList<String> mobiles = cardInfo.getMobileList();
						if (mobiles == null) {
							mobiles = new ArrayList<String>();
							cardInfo.setMobileList(mobiles);
						}
						mobiles.add(value);
					} else if ("email".equals(key)) {
						ArrayList<String> emails = cardInfo.getEmailList();
						if (emails == null) {
							emails = new ArrayList<String>();
							cardInfo.setEmailList(emails);
						}
						emails.add(value);
					} else if ("jobtitle".equals(key)) {
						cardCompanyInfo.setPosition(value);
					} else if ("web".equals(key)) {
						cardCompanyInfo.setWebsite(value);
					} else if ("qq".equals(key)) {
						ArrayList<String> qqList = cardInfo.getQQList();
						if (qqList == null) {
							qqList = new ArrayList<String>();
							cardInfo.setQQList(qqList);
						}
						qqList.add(value);
					} else if ("postcode".equals(key)) {
						cardCompanyInfo.setZip_code(value);
					} else if ("note".equals(key)) {
						ArrayList<String> notes = cardInfo.getNotesList();
						if (notes == null) {
							notes = new ArrayList<String>();
							cardInfo.setNotesList(notes);
						}
						notes.add(value);
					}
				}
				// The parsed card is broadcast before this screen closes; the receiver handles
				// saving it.
				Utils.broadcastScanResult(cardInfo, enhanced_card_path,requestCode);
				DataTruck.get().cleanrResult();
				// true reports that a card was sent. onActivityResult ignores the value.
				return true;
			}
			// The shared result is cleared even when recogResult is null, so a stale result cannot
			// be read again later.
			DataTruck.get().cleanrResult();
			break;
		default:
			break;
		}
		// Reached for a null result or any status other than succ; nothing is broadcast in either
		// case.
		return false;
	}

}
