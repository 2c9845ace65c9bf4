/*
 * Static helpers shared across the app. Most methods build an Intent with a fixed action and
 * CATEGORY_DEFAULT, attach extras, and send it through the application's LocalBroadcastManager, so
 * only receivers registered in this process with a matching filter get it. The rest convert
 * between dp and px using display density, measure adapter rows to size a ListView, gather device
 * identifiers into a JSON string, decode raw bitmap resources, and check whether the top task's
 * activity belongs to this package. isFastDoubleClick holds the only shared state, the time of the
 * last accepted click, which all callers share.
 */
package com.selsator.qijia.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;

import java.io.InputStream;
import java.util.List;

public class Utils {

    /**
     * Starting at -1 makes the first delta equal now + 1, far above 500, so the first click is
     * always accepted.
     */
    private static long mLastClickTime = -1;
    private static final long MAX_DOUBLE_CLICK_TIME = 500;

    /**
     * A click within 500 ms of the last accepted one is rejected without updating the stored time;
     * taps at 0, 300 and 600 ms give accepted, rejected, accepted, since 600 - 0 exceeds 500. A
     * delta of zero or below counts as a new click.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long delta = now - mLastClickTime;
        if (0 < delta && delta < MAX_DOUBLE_CLICK_TIME)
            return true;

        mLastClickTime = now;
        return false;
    }

    // localbroadcastReceiver
    public static void broadcastAppExit() {

        Intent intent = new Intent();
        intent.setAction("cn.entplus.qijia.exit");
        // Receivers match only if their IntentFilter also lists CATEGORY_DEFAULT, because every
        // category on an intent must appear in the filter.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // LocalBroadcastManager delivers only to receivers in this process, so other apps never
        // see these intents.
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);

    }

    public static void broadcastDelRecord(CardInfoNew cardInfoNew) {

        Intent intent = new Intent();
        // Extra keys differ by action and by case ("cardInfoNew", "cardinfo", "CardInfoNew");
        // receivers must read the exact key used for each action.
        intent.putExtra("cardInfoNew", cardInfoNew);
        intent.setAction("del_card_record");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);


    }

    public static void broadcastScanResult(CardInfoNew cardInfo, String enhanced_card_path, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("cardinfo", cardInfo);
        intent.putExtra("imgpath", enhanced_card_path);
        intent.putExtra("requestCode", requestCode);
        intent.setAction("Scan_Result");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * This overload sends "refresh_individualcenter", the same action as
     * broadcastScanResult(String, String), but with no extras, so those receivers must handle
     * missing lcid and companyName.
     */
    public static void broadcastScanResult() {
        Intent intent = new Intent();
        intent.setAction("refresh_individualcenter");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastJumpFeedBack() {
        Intent intent = new Intent();
        intent.setAction("jumpFeedBack");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastCutSucess(int flagRequest, Context context) {
        Intent intent = new Intent();
        intent.setAction("cutSucess");
        // Receivers read flagRequest from the extras.
        intent.putExtra("flagRequest", flagRequest);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastScanResult(String lcid, String companyName) {
        Intent intent = new Intent();
        intent.setAction("refresh_individualcenter");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("lcid", lcid);
        intent.putExtra("companyName", companyName);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }


    public static void broadcastOperateImageCard(int operateFlag,
                                                 int isScanFrom, int isScanFrom_child) {
        Intent intent = new Intent();
        intent.setAction("OperateImageCard");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("operateFlag", operateFlag);
        intent.putExtra("isScanFrom", isScanFrom);
        intent.putExtra("isScanFrom_child", isScanFrom_child);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }


    /**
     * Shares its action with the flagRequest overload; receivers can tell them apart only by
     * whether the flagRequest extra is present.
     */
    public static void broadcastScanQRFailWithMadd() {
        Intent intent = new Intent();
        intent.setAction("ScanQRFailWithMADD");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastScanQRFailWithMadd(int flagRequest) {
        Intent intent = new Intent();
        intent.setAction("ScanQRFailWithMADD");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("flagRequest", flagRequest);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastScanQRSucess(CardInfoNew cardInfo, int flagRequest) {
        Intent intent = new Intent();
        intent.putExtra("CardInfoNew", cardInfo);
        intent.putExtra("flagRequest", flagRequest);
        intent.setAction("ScanQRSucess");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastIRnown(CardInfoNew cardInfo) {
        Intent intent = new Intent();
        intent.putExtra("CardInfoNew", cardInfo);
        intent.setAction("REFRESH_I_KNOWN");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastRefreshCardInfo() {
        // 刷新名片信息
        Intent intent = new Intent();
        intent.setAction("REFRESH_CARD_INFO");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastRefreshFocus() {
        // 刷新关注列表
        Intent intent = new Intent();
        // broadcastRefreshFocusInfos uses the same "refresh_focus" action and adds a focusInfo
        // extra, so one receiver gets both kinds.
        intent.setAction("refresh_focus");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastRefreshSetPage() {
        // 刷新设置页面
        Intent intent = new Intent();
        intent.setAction("REFRESH_SETTING");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastRefreshIKonwPeople() {
        // 刷新我认识的人
        Intent intent = new Intent();
        intent.setAction("refresh_i_konw");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastRefreshAttentionList() {
        // 刷新关注列表
        Intent intent = new Intent();
        intent.setAction("action_refresh_attention_list");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastMsgReceive() {
        // 消息提醒变化
        Intent intent = new Intent();
        intent.setAction("MSGRECEIVED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    public static void broadcastMsgCountChanged(int count) {
        // 消息提醒变化
        Intent intent = new Intent();
        intent.setAction("MSGCOUNTCHANGE");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("count", count);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }

    /**
     * 判断SD卡是否可用
     *
     * @return : true for available ,false for not available
     */
    public static boolean sdCardIsAvailable() {

        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as available; a read-only mount returns false.
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;

    }

    private static float GetDensity(Context _context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = _context.getResources().getDisplayMetrics();
        // density is the scale factor relative to a 160 dpi screen, for example 1.5 or 3.0.
        float density = dm.density;
        return density;
    }

    public static int getDpi(Context _context, float pxValue) {
        float density = GetDensity(_context);
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 46 px at
        // density 3.0 gives 15.33 + 0.5, which becomes 15, and 47 px gives 16.17, which becomes
        // 16.
        int DpivalueIntFloat = (int) (pxValue / density + 0.5f);
        return DpivalueIntFloat;
    }

    public static int getPx(Context _context, float dpValue) {
        float density = GetDensity(_context);
        // Same rounding in the other direction: 11 dp at density 1.5 gives 16.5 + 0.5, which
        // becomes 17.
        int PxvalueIntFloat = (int) (dpValue * density + 0.5f);
        return PxvalueIntFloat;
    }

    /**
     * 获取设备的唯一标识
     *
     * @param context
     * @return jsonString
     */
    public static String getDeviceInfo(Context context) {
        // Stays null if any step throws, for example a SecurityException from getDeviceId without
        // the phone-state permission.
        String json = null;
        try {
            org.json.JSONObject json_mac = new org.json.JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();

            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            json_mac.put("mac", mac);

            // Fallback order for device_id is the telephony id, then the Wi-Fi MAC, then
            // ANDROID_ID; each later source is used only when the earlier value is null or empty.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }

            json_mac.put("device_id", device_id);

            json = json_mac.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * to make the string to html string
     *
     * @param text : the data which you need to show in the html format
     * @return the html format string
     */
    public static String changeTextToHtml(String text) {
        // The text is inserted without escaping, so any markup it holds is kept as is.
        String result = "<html>" + text + "</html>";
        return result;
    }

    // 获取完整展示ListView的总高度
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();

        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time, and UNSPECIFIED
            // specs let each row report its natural height without the list's width limiting it.
            View mView = mAdapter.getView(i, null, listView);

            mView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();
        }
        // Adds one divider between each pair of rows: 3 rows of 40 px with a 2 px divider give 120
        // + 4 = 124. An empty adapter gives zero.
        return totalHeight + (listView.getDividerHeight() * Math.max(0, mAdapter.getCount() - 1));
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs is an UNSPECIFIED spec of size 0, the same measurement that
            // getTotalHeightofListView builds explicitly.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        // The list must already have layout params, from inflation or from being attached, or this
        // is null and the next assignment throws.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Fixes the ListView height to show every row at once; an empty adapter yields a height of
        // zero.
        params.height = totalHeight
                + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
        // Setting the params again is what makes the list request a new layout with the new
        // height.
        listView.setLayoutParams(params);
    }

    /**
     * get the bitmap from inputstream
     *
     * @param context
     * @param resId   : the id of the raw resource
     * @return
     */
    public static Bitmap readBitMap(Context context, int resId) {

        BitmapFactory.Options opt = new BitmapFactory.Options();

        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, which halves
        // memory but makes transparent areas opaque.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    public static boolean isRunningForeground(Context context) {
        String packageName = getPackageName(context);
        String topActivityClassName = getTopActivityName(context);
        System.out.println("packageName=" + packageName + ",topActivityClassName=" + topActivityClassName);
        // A prefix test of the class name against the package name, so
        // com.selsator.qijia.main.MainActivity counts as foreground for package
        // com.selsator.qijia; a null from either lookup gives false.
        if (packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager =
                (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Only the top task is requested; with no task of this app the list is empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            // topActivity of the first task is the activity currently shown in that task.
            ComponentName f = runningTaskInfos.get(0).topActivity;
            topActivityClassName = f.getClassName();
        }
        return topActivityClassName;
    }

    public static String getPackageName(Context context) {
        String packageName = context.getPackageName();
        return packageName;
    }


    public static void broadcastRefreshFocusInfos(String focusInfo) {
        Intent intent = new Intent();
        intent.setAction("refresh_focus");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("focusInfo", focusInfo);
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
    }


}
