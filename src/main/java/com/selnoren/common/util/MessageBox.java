package com.selnoren.common.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * @brief 提示框类
 * 
 */
public class MessageBox {

    //Context
    protected Context mContext = null;
    //dialog标题
    protected String mstrTitle;
    //dialog具体的内容
    protected String mstrInfo;
    //(positive) button 1的内容
    protected String mStringOk = "确定";
    //(negative) button 2的内容
    protected String mStringCancel = "取消";
    //(neutral) button 3的内容
    protected String mStringNeutral = "其余";

    //(positive) button 1的事件
    protected DialogInterface.OnClickListener mConfirmListener;
    //(negative) button 2的事件
    protected DialogInterface.OnClickListener mCancleListener;
    //(neutral) button 3的事件
    protected DialogInterface.OnClickListener mNeutralListener;

    /**
     * 符合button模板的简单接口处理.
     */
    private DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

        // Empty default used by showDialog when no confirm listener is given, so the button still
        // appears and simply dismisses.
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    /**
     * 符合button模板的简单接口处理.
     */
    private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };

    public MessageBox(Context context){
        mContext = context;
    }

    /**
     * 若需要设置dialog的title，则new后需要赋值，不设置为null
     * 
     * @param strTitle
     */
    public void setTitle(String strTitle) {
        mstrTitle = strTitle;
    }

    /**
     * 若需要设置dialog的内容，则new后需要赋值，不设置为null
     * 
     * @param strInfo
     */
    public void setInfo(String strInfo) {
        mstrInfo = strInfo;
    }

    /**
     * 设置button 1的文字说明，默认： “ 确定”
     * 
     * @param strOK
     */
    public void setOkText(String strOK) {
        mStringOk = strOK;
    }

    /**
     * 设置button 2的文字说明，默认：”取消“
     * 
     * @param strCancel
     */
    public void setCancelText(String strCancel) {
        mStringCancel = strCancel;
    }

    /**
     * 设置button 3的文字说明，默认：”其余“
     * 
     * @param strNeutral
     */
    public void setNeutralText(String strNeutral) {
        mStringNeutral = strNeutral;
    }

    /**
     * 设置button 1的响应事件.
     * 
     * @param confirmListener
     */
    public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
        mConfirmListener = confirmListener;
    }

    /**
     * 设置button 2的响应事件.
     * 
     * @param cancelListener
     */
    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        mCancleListener = cancelListener;
    }

    /**
     * 设置button 3的响应事件.
     * 
     * @param neutralListener
     */
    public void setNeutralListener(DialogInterface.OnClickListener neutralListener) {
        mNeutralListener = neutralListener;
    }

    /**
     * 根据当前的标题、内容和button事件构建提示dialog.
     * 
     * @return 提示dialog
     */
    protected Dialog buildTipDialog() {
        // mContext must be able to host a window, for example an Activity, for show() to work.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mstrTitle);
        builder.setMessage(mstrInfo);
        // The positive button depends on mCancleListener and the negative button on
        // mConfirmListener. Via showDialog both are always non-null, so both buttons always
        // appear, but buildTipDialog called directly after setters may hide one of them.
        if(mCancleListener!=null)builder.setPositiveButton(mStringOk, mConfirmListener);
        if(mConfirmListener!=null)builder.setNegativeButton(mStringCancel, mCancleListener);
        // The neutral button has no default listener, so it appears only when a neutral listener
        // is passed.
        if(mNeutralListener!=null)builder.setNeutralButton(mStringNeutral, mNeutralListener);
        return builder.create();
    }

    /**
     * 显示dialog，未指定的button 1、button 2事件使用默认的空处理
     * 
     * @param strTitle
     * @param strInfo
     * @param dialogConfirmListener
     * @param dialogCancelListener
     * @param dialogNeutralListener
     */
    public void showDialog(String strTitle, String strInfo,
            DialogInterface.OnClickListener dialogConfirmListener, DialogInterface.OnClickListener dialogCancelListener, DialogInterface.OnClickListener dialogNeutralListener) {
        mstrTitle = strTitle;
        mstrInfo = strInfo;

        // Each call replaces all three listeners, so listeners set earlier with the setters are
        // discarded here.
        mConfirmListener = dialogConfirmListener;
        mCancleListener = dialogCancelListener;
        mNeutralListener = dialogNeutralListener;

        // Defaults make both the OK and Cancel buttons show even when the caller passes null.
        if(mConfirmListener == null)mConfirmListener = confirmListener;
        if(mCancleListener == null)mCancleListener = cancelListener;

        buildTipDialog().show();
    }

    /**
     * 显示有button 1和button 2的dialog
     * 
     * @param strTitle
     * @param strInfo
     * @param dialogConfirmListener
     * @param dialogCancleListener
     */
    public void showDialog(String strTitle, String strInfo,
            DialogInterface.OnClickListener dialogConfirmListener, DialogInterface.OnClickListener dialogCancleListener) {
        showDialog(strTitle, strInfo, dialogConfirmListener, dialogCancleListener, null);
    }

    /**
     * 显示只指定button 1事件的dialog
     * 
     * @param strTitle
     * @param strInfo
     * @param dialogConfirmListener
     */
    public void showDialog(String strTitle, String strInfo,
            DialogInterface.OnClickListener dialogConfirmListener) {
        showDialog(strTitle, strInfo, dialogConfirmListener, null, null);
    }

    /**
     * 显示使用默认button事件的dialog
     * 
     * @param strTitle
     * @param strInfo
     */
    public void showDialog(String strTitle, String strInfo) {
        // Shows OK and Cancel with empty handlers and no neutral button.
        showDialog(strTitle, strInfo, null, null, null);
    }

    /**
     * 显示toast
     * 
     * @param strMsg
     */
    public void showToast(String strMsg){
        Toast.makeText(mContext, strMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示toast的声明
     * 
     * @param context
     * @param strMsg
     */
    public static void showToast(Context context, String strMsg){
        // Static form for callers that hold no MessageBox; context must not be null.
        Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示toast
     * 
     * @param resId
     */
    public void showToast(int resId){
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示toast的声明
     * 
     * @param context
     * @param resId
     */
    public static void showToast(Context context, int resId){
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

}
