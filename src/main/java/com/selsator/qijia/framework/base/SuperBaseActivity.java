package com.selsator.qijia.framework.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

    protected SuperBaseFragment mActiveFragment;

    protected String mPageName;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        progressDialog = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (int code : RECOG_REQUEST_CODES) {
            if (requestCode == code) {
                // 识别结果在DataTruck中，与resultCode无关
                broadcastRecogResult(requestCode);
                return;
            }
        }
        if (requestCode == QijiaHomeFragment.REQUEST_CODE) {
            if (data != null) {
                // 扫描页带回发起页面的flagRequest，识别出名片时还带回"CardInfoNew"
                int flagRequest = data.getIntExtra("flagRequest", -1);
                CardInfoNew cardInfo = (CardInfoNew) data.getSerializableExtra("CardInfoNew");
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
            startPhotoCut(data.getData());
        } else if (requestCode == REQUESTCODE_CUT && resultCode == RESULT_OK) {
            Utils.broadcastCutSucess(REQUESTCODE_CUT, this);
        }
    }

    /**
     * 裁剪为正方形头像，存到Constants.SAVE_PHOTO_PATH
     */
    private void startPhotoCut(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.SAVE_PHOTO_PATH)));
        startActivityForResult(intent, REQUESTCODE_CUT);
    }

    /**
     * 把DataTruck中的识别结果转为CardInfoNew并广播，做法同BigImageActivity
     */
    private void broadcastRecogResult(int requestCode) {
        if (DataTruck.get().getRecogStatus() != DataTruck.RecogStatus.succ) {
            return;
        }
        String enhanced_card_path = DataTruck.get().getEnhancedCardPath();
        ContactData recogResult = DataTruck.get().getrResult();
        if (recogResult != null) {
            ArrayList<Item> resultList = recogResult.getByKeys(new String[] { "NAME", "FIRST_NAME", "LAST_NAME",
                    "WORKTEL", "HOMETEL", "FAX", "MOBILE", "EMAIL", "WEB", "JOBTITLE", "COMPANY", "ADDRESS",
                    "POSTCODE", "NOTE", "QQ", "SIZE" });

            CardInfoNew cardInfo = new CardInfoNew();
            cardInfo.setImg_path(enhanced_card_path);
            ArrayList<CardCompanyInfo> companys = cardInfo.getEntList();
            if (companys == null) {
                companys = new ArrayList<CardCompanyInfo>();
                cardInfo.setEntList(companys);
            }
            CardCompanyInfo cardCompanyInfo;
            if (companys.size() == 0) {
                cardCompanyInfo = new CardCompanyInfo();
                companys.add(cardCompanyInfo);
            } else {
                cardCompanyInfo = companys.get(0);
            }
            for (Item item : resultList) {
                String key = item.getKey();
                String value = item.getValue();
                if ("name".equals(key)) {
                    cardInfo.setName(value);
                } else if ("company".equals(key)) {
                    cardCompanyInfo.setCompanyName(value);
                } else if ("address".equals(key)) {
                    cardCompanyInfo.setAddress(value);
                } else if ("worktel".equals(key)) {
                    if (cardInfo.getTelephoneList() == null) {
                        cardInfo.setTelephoneList(new ArrayList<String>());
                    }
                    cardInfo.getTelephoneList().add(value);
                } else if ("mobile".equals(key)) {
                    if (cardInfo.getMobileList() == null) {
                        cardInfo.setMobileList(new ArrayList<String>());
                    }
                    cardInfo.getMobileList().add(value);
                } else if ("email".equals(key)) {
                    if (cardInfo.getEmailList() == null) {
                        cardInfo.setEmailList(new ArrayList<String>());
                    }
                    cardInfo.getEmailList().add(value);
                } else if ("jobtitle".equals(key)) {
                    cardCompanyInfo.setPosition(value);
                } else if ("web".equals(key)) {
                    cardCompanyInfo.setWebsite(value);
                } else if ("qq".equals(key)) {
                    if (cardInfo.getQQList() == null) {
                        cardInfo.setQQList(new ArrayList<String>());
                    }
                    cardInfo.getQQList().add(value);
                } else if ("postcode".equals(key)) {
                    cardCompanyInfo.setZip_code(value);
                } else if ("note".equals(key)) {
                    if (cardInfo.getNotesList() == null) {
                        cardInfo.setNotesList(new ArrayList<String>());
                    }
                    cardInfo.getNotesList().add(value);
                }
            }
            Utils.broadcastScanResult(cardInfo, enhanced_card_path, requestCode);
        }
        DataTruck.get().cleanrResult();
    }
}
