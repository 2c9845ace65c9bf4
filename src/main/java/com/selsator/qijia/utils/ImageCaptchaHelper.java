/*
 * Shows a modal image-captcha dialog with an input field and change, confirm and cancel controls,
 * and passes the user's actions to a caller-supplied callback. One shared instance keeps the views
 * of the most recently built dialog, so changeImageCaptcha and the progress-bar methods act on
 * whichever dialog was shown last. Image loading goes through Universal Image Loader. Its listener
 * enables the confirm button and sets isSuccess only when a load completes, and onClick checks
 * that flag before confirming.
 */
package com.selsator.qijia.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageCaptchaHelper implements View.OnClickListener {

    private ImageView       iv_captcha;
    private TextView        tv_change_captcha;
    private EditText        et_captcha;
    private Button          btn_captcha_confirm;
    private Button          btn_captcha_cancle;
    private ProgressBar     pb_img_cha_loading;
    private ImageCaptchCallBack imageCaptchCallBack;
    /**
     * True only after the latest image load completed; each new load resets it to false, and a
     * failed or cancelled load keeps it false.
     */
    private boolean isSuccess = false;

    /**
     * Creates the instance lazily on first call; later calls return the same object, so every
     * dialog shares one set of view fields and one callback.
     */
    public static ImageCaptchaHelper getInstance() {
        if (helper == null)
            helper = new ImageCaptchaHelper();
        return helper;
    }

    private static ImageCaptchaHelper helper = null;


    public ImageCaptchCallBack getImageCaptchCallBack() {
        return imageCaptchCallBack;
    }

    /**
     * Reloads into the last dialog built. Clicking the change link only notifies the callback, so
     * the caller passes the new URL here. Call it only after showCaptchaDialog has created the
     * views.
     */
    public static void changeImageCaptcha(String url) {
        ImageCaptchaHelper.getInstance().loadImageCaptcha(url);
    }

    public static Dialog showCaptchaDialog(Context context, String url, ImageCaptchCallBack imageCaptchCallBack) {
        return ImageCaptchaHelper.getInstance().showImageCaptchaDialog(context, url, imageCaptchCallBack);
    }


    public void setImageCaptchCallBack(ImageCaptchCallBack imageCaptchCallBack) {
        this.imageCaptchCallBack = imageCaptchCallBack;
    }

    /**
     * The callback is stored before the layout is built so clicks reach it. The helper never
     * dismisses the dialog itself; the caller uses the returned Dialog to close it.
     */
    public Dialog showImageCaptchaDialog(Context context, String url, ImageCaptchCallBack imageCaptchCallBack) {
        this.imageCaptchCallBack = imageCaptchCallBack;
        Dialog builder = new Dialog(context, R.style.Dialog);
        View      view    = initLayout(context, url);
        builder.setContentView(view);
        builder.setCanceledOnTouchOutside(false);
        builder.show();
        return builder;
    }

    private View initLayout(Context context, String url) {
        // Inflated with no parent because setContentView attaches it to the dialog.
        View layout = LayoutInflater.from(context).inflate(R.layout.image_captcha_layout, null);
        iv_captcha = (ImageView) layout.findViewById(R.id.iv_captcha);
        tv_change_captcha = (TextView) layout.findViewById(R.id.tv_change_captcha);
        et_captcha = (EditText) layout.findViewById(R.id.et_captcha);
        btn_captcha_confirm = (Button) layout.findViewById(R.id.btn_captcha_confirm);
        btn_captcha_cancle = (Button) layout.findViewById(R.id.btn_captcha_cancle);

        pb_img_cha_loading = (ProgressBar) layout.findViewById(R.id.pb_img_cha_loading);
        pb_img_cha_loading.setVisibility(View.GONE);
        // Must run after the findViewById calls, since loading immediately disables
        // btn_captcha_confirm.
        loadImageCaptcha(url);
        tv_change_captcha.setOnClickListener(this);
        btn_captcha_confirm.setOnClickListener(this);
        btn_captcha_cancle.setOnClickListener(this);
        return layout;
    }

    /**
     * The null check lets callers invoke this before any dialog exists.
     */
    public void dimissLoadingPB() {
        if (this.pb_img_cha_loading != null) {
            this.pb_img_cha_loading.setVisibility(View.GONE);
        }
    }

    public void showLoadingPB() {
        if (this.pb_img_cha_loading != null) {
            this.pb_img_cha_loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Disables confirm first, so a stale image can't be confirmed while the new one loads. The
     * returned value is read as soon as displayImage returns, so it is true only if the load
     * finished during that call; otherwise the listener updates isSuccess and the button later.
     */
    private boolean loadImageCaptcha(String url) {
        isSuccess = false;
        btn_captcha_confirm.setEnabled(false);
        if (null != iv_captcha) {
            ImageLoader.getInstance().displayImage(url, iv_captcha, EntPlusApplication.getNoCacheImageOptions(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    isSuccess = false;
                    btn_captcha_confirm.setEnabled(false);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    isSuccess = true;
                    btn_captcha_confirm.setEnabled(true);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    isSuccess = false;
                    btn_captcha_confirm.setEnabled(false);
                }
            });
        }
        return isSuccess;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_captcha:
                if (imageCaptchCallBack != null) {
                    imageCaptchCallBack.onChangeCaptcha();
                    // The input is cleared only when a callback is registered.
                    et_captcha.setText("");
                }
                break;
            case R.id.btn_captcha_cancle:
                if (imageCaptchCallBack != null) {
                    imageCaptchCallBack.onCancle();
                }
                break;
            case R.id.btn_captcha_confirm:
                // Confirm is ignored until the current image has loaded.
                if (isSuccess) {
                    if (!TextUtils.isEmpty(et_captcha.getText().toString())) {
                        if (imageCaptchCallBack != null) {
                            // The spinner appears only for a non-empty code; the caller hides it
                            // with dimissLoadingPB once the code has been checked.
                            pb_img_cha_loading.setVisibility(View.VISIBLE);
                            imageCaptchCallBack.OnCaptchaConfirm(et_captcha.getText().toString());
                        }
                    } else {
                        if (imageCaptchCallBack != null) {
                            // Empty input still reaches the callback as an empty string, with no
                            // spinner, leaving the caller to handle the missing code.
                            imageCaptchCallBack.OnCaptchaConfirm("");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Implemented by the caller; each method matches one control in the dialog.
     */
    public interface ImageCaptchCallBack {
        public void OnCaptchaConfirm(String pCaptcha);

        public void onCancle();

        public void onChangeCaptcha();
    }

}
