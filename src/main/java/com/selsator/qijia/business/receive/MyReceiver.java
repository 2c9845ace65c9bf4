/*
 * Handles the broadcasts the JPush SDK delivers, branching on the intent action. When a
 * notification arrives, the JSON string under "cn.jpush.android.EXTRA" is parsed, and its
 * messageType decides the work. An empty type or "0" stores the alert as a MsgInfo row on a worker
 * thread, "1" rebroadcasts focus changes while the app is in front, "3" shows a system-alert score
 * dialog, and "2" is left alone. When a notification is tapped, the same messageType picks a
 * contentType (0 plain, 1 focus, 2 upgrade, 3 score), which goes on an intent to PushActivity, and
 * PushActivity branches on it. Every other action is only logged.
 */
package com.selsator.qijia.business.receive;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.msg.bean.MsgInfo;
import com.selsator.qijia.business.msg.db.MsgInfoDao;
import com.selsator.qijia.utils.DateUtil;
import com.selsator.qijia.utils.Utils;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器，处理极光推送的广播
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    private static final String GROUP_MESSAGE_FLAG="0";
    /**
     * Looked up lazily on the first onReceive and kept for the life of this receiver instance.
     */
    private NotificationManager nm;
    /**
     * Bound to the looper of the thread that constructs the receiver, so the broadcast that
     * saveToDb posts runs there instead of on its worker thread.
     */
    private Handler handler=new Handler();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        // printBundle walks every key, so the log shows the full extras, including the raw JSON
        // payload.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        System.out.println("----推送接收---"+intent.getAction() + ", extras: " + printBundle(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // getInt yields 0 when the key is absent, and that value becomes the stored message id
            // below.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            if(bundle!=null){
        		 String parserString=bundle.getString("cn.jpush.android.EXTRA");
        		 //根据extra来识别是哪条推送
        		 try {
					// A malformed payload, or a later getString on a missing key, throws
					// JSONException and ends this branch in the catch below, so nothing is saved
					// or shown.
					JSONObject jsonObject=new JSONObject(parserString);
					// optString returns an empty string for a missing key, so a payload without
					// messageType is handled like one with an empty value: as a plain stored
					// message.
					String messageType=jsonObject.optString("messageType");
					if(TextUtils.isEmpty(messageType)){
						MsgInfo pushInfo=new MsgInfo();
						pushInfo.setAlert(bundle.getString(JPushInterface.EXTRA_ALERT));//拿到推送过来的消息体
		        		pushInfo.setTime(DateUtil.getCurrentTimeForPicName());//设置当前时间为推送时间
		        		// The id is the notification id as text, e.g. 42 becomes "42".
		        		pushInfo.setId(notifactionId+"");//用这个来表示，use the push notifactionID
		        		pushInfo.setTitle(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));//标题
						// Returns at once; the insert and the follow-up broadcast happen on a
						// separate thread.
						saveToDb(pushInfo, new MsgInfoDao(context));
					}else if("1".equals(messageType)){
						//这是认领信息...
						String focusId=jsonObject.optString("focusId");
						// The focus broadcast needs three things: a non-empty focusId, the app in
						// the foreground and a non-empty focusInfo. Otherwise the message is
						// dropped without being stored.
						if(!TextUtils.isEmpty(focusId)){
							//应用处于前台时，才发送焦点信息刷新的广播
							if(Utils.isRunningForeground(context)){
								String focusInfo=jsonObject.optString("focusInfo");
								if(!TextUtils.isEmpty(focusInfo)){
									Utils.broadcastRefreshFocusInfos(focusInfo);//关注的一些变化通知
								}
							}
						}
					}else if("2".equals(messageType)){
						//APP的升级通知，这里不处理
						return;
					}else if("0".equals(messageType)){
						//这个为通知性数据
						MsgInfo pushInfo=new MsgInfo();
						pushInfo.setAlert(bundle.getString(JPushInterface.EXTRA_ALERT));
		        		pushInfo.setTime(DateUtil.getCurrentTimeForPicName());
		        		pushInfo.setId(notifactionId+"");
		        		pushInfo.setTitle(bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
						saveToDb(pushInfo,new MsgInfoDao(context));//也要存储到数据库里面
					}else if ("3".equals(messageType)){
						//这里是弹出提示
						 //判断当前App是否在前台：
						 MY_PKG_NAME = context.getPackageName();

					        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
					        // At most 100 tasks are returned, and newer Android releases list only
					        // the caller's own tasks here.
					        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);

					        // A task counts only when both its top and its base activity belong to
					        // this package.
					        for(ActivityManager.RunningTaskInfo task : taskList){
					            if(task.topActivity.getPackageName().equals(MY_PKG_NAME)
					             && task.baseActivity.getPackageName().equals(MY_PKG_NAME)){
					               // The flag is a field, so its value persists across later
					               // broadcasts handled by this same receiver instance.
					               isAppRunning = true;
					                //find it, break
					                break;
					            }
					        }

					        if(isAppRunning ){
							String mScoreString= jsonObject.optString("score");
							// The "score" value is itself a JSON string. getString throws when a
							// key is missing, so the dialog needs all of title1, title2 and the
							// three button labels.
							JSONObject newObject=new JSONObject(mScoreString);
							String title1= newObject.getString("title1");
							System.out.println("当接受到通知不打开显示的数据"+title1);
							String title2 = newObject.getString("title2");
							String buttonOne = newObject.getString("buttonOne");
							String buttonTwo = newObject.getString("buttonTwo");
							String buttonThree = newObject.getString("buttonThree");
							// The application context is passed because the dialog is typed as a
							// system alert and does not need an activity window.
							showScoreDialog(context.getApplicationContext(), title1, title2, buttonOne, buttonTwo, buttonThree);
					        }
						 return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			if(bundle!=null){
				 String parserString=bundle.getString("cn.jpush.android.EXTRA");
				 //根据extra来识别是哪条推送
				 try {
					JSONObject jsonObject=new JSONObject(parserString);
					String messageType=jsonObject.optString("messageType");
					if(TextUtils.isEmpty(messageType)){
						openActivity(context, bundle, 0);//当无messageType的时候默认为0,为简单类型数据
					}else if("1".equals(messageType)){
						//这是认领信息...
						String focusId=jsonObject.optString("focusId");
						// focusInfo is an optional nested JSON string; when it is absent,
						// description, title and url stay null and are sent as null extras.
						String focusInfo=jsonObject.optString("focusInfo");//有可能有...
						String description=null;
						String title=null;
						String url=null;
						if(!TextUtils.isEmpty(focusInfo)){
							//获取焦点，当做参数传过去
							JSONObject focusObject=new JSONObject(focusInfo);
							description=focusObject.optString("description");
							title=focusObject.optString("title");
							url=focusObject.optString("focusUrl");
						}
						// Without a focusId the tap is treated as a plain message and opens the
						// message page (contentType 0).
						if(TextUtils.isEmpty(focusId)){
							openActivity(context, bundle, 0);
						}else{
							Intent i = new Intent(context, PushActivity.class);
							i.setAction("MSGRECEIVED");
							// The flag is put into the original bundle before it is copied, so
							// PushActivity sees isFromPush among the extras.
							bundle.putBoolean("isFromPush", true);
							i.putExtras(bundle);
							i.putExtra("contentType", 1);//为认领消息数据
							i.putExtra("focusId", focusId);
							i.putExtra("description", description);
							i.putExtra("title", title);
							i.putExtra("url", url);
							// NEW_TASK is needed because the activity is started from a receiver
							// context rather than from an activity.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}
					}else if("2".equals(messageType)){
						//这里是2---这里处理APP的升级通知。
						boolean isMust=jsonObject.optBoolean("isMust");
						String downloadUrl=jsonObject.optString("downloadUrl");
						Intent i = new Intent(context,PushActivity.class);
						i.setAction("MSGRECEIVED");
						bundle.putBoolean("isFromPush", true);
						i.putExtras(bundle);
						i.putExtra("contentType", 2);//为升级消息数据
						i.putExtra("isMust", isMust);
						i.putExtra("downloadUrl", downloadUrl);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					}else if("0".equals(messageType)){
						//这个为通知性数据
						openActivity(context, bundle, 0);
					}else if ("3".equals(messageType)) {
						String mScoreString= jsonObject.optString("score");
						// Same nested payload as on arrival; a missing key aborts the branch via
						// JSONException, and no activity is started.
						JSONObject newObject=new JSONObject(mScoreString);
						String title1= newObject.getString("title1");
						String title2 = newObject.getString("title2");
						System.out.println("点开通知的是---------------"+title2);
						String buttonOne = newObject.getString("buttonOne");
						String buttonTwo = newObject.getString("buttonTwo");
						String buttonThree = newObject.getString("buttonThree");
						Intent i = new Intent(context, PushActivity.class);
						i.setAction("MSGRECEIVED");
						bundle.putBoolean("isFromPush", true);
						i.putExtras(bundle);
						i.putExtra("contentType", 3);
						i.putExtra("title1", title1);
						i.putExtra("title2", title2);
						i.putExtra("buttonOne", buttonOne);
						i.putExtra("buttonTwo", buttonTwo);
						i.putExtra("buttonThree", buttonThree);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    
    /**
     * jumpFrom becomes the contentType extra that PushActivity reads; every caller here passes 0.
     */
    private  void openActivity(Context context,Bundle bundle,int jumpFrom){
    	Intent i = new Intent(context, PushActivity.class);
    	i.setAction("MSGRECEIVED");
		bundle.putBoolean("isFromPush", true);
    	i.putExtras(bundle);
    	i.putExtra("contentType", jumpFrom);
    	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(i);
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // The getter is chosen per key because the notification id is an int and the connection
        // flag a boolean. Bundle.getString returns null for other non-string values, so those log
        // as "null".
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
            	
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                
            }
        }
        return sb.toString();
    }

    /**
     * 在子线程中将数据存入数据库
     * @param bean
     * @param dao
     */
    private void saveToDb(final MsgInfo bean,final MsgInfoDao dao){
    	// A new thread is started for every saved message.
    	new Thread(){
    		public void run() {
    			try {
					// The row is tagged with the logged-in user's id; with no user info or an
					// empty id it is tagged "0" as a guest message.
					if(EntPlusApplication.getUserInfo()!=null){//当已经登入的时候
						if(!TextUtils.isEmpty(EntPlusApplication.getUserInfo().getUserId())){ //当已经登入的时候存储当前用户id用于查询
							bean.setUserid(EntPlusApplication.getUserInfo().getUserId());
							dao.insertToDB(bean);
					}else{
						//当前的userId为空的时候，存为游客的消息
						bean.setUserid("0");
						dao.insertToDB(bean);
					}
						
					}else{
						//没登入时存
						bean.setUserid("0");
						dao.insertToDB(bean);
					}
					// Runs only after a successful insert, since a DbException skips to the catch;
					// listeners get the broadcast about 100 ms later on the handler's thread.
					handler.postDelayed(new Runnable() {
						public void run() {
							//延迟后发送一个广播
							Utils.broadcastMsgReceive();
						}
					}, 100);
				} catch (DbException e) {
					e.printStackTrace();
				}
    		};
    	}.start();
    }

	/**
	 * Set by the arrival path of type "3"; see the task scan in onReceive.
	 */
	private boolean isAppRunning = false;

	private String MY_PKG_NAME = "";
	/**
	 * Fills the receive_pull_dialog layout with the two titles and three button labels and shows
	 * it above other windows. Buttons one and two only close the dialog, while button three closes
	 * it and sends the feedback-jump broadcast.
	 */
	public void showScoreDialog(Context context, final String  mTitle1,
								final  String mTitle2, final  String mButtonOne, final  String mButtonTwo,
								final  String mButtonThree) {
		final Dialog dialog = new Dialog(context,
				R.style.CustomProgressDialog);
		View scoreView = View.inflate(context,
				R.layout.receive_pull_dialog, null);
		dialog.setContentView(scoreView);
		TextView mTitleOne = (TextView) scoreView.findViewById(R.id.title1);
		TextView mTitleTwo = (TextView) scoreView.findViewById(R.id.title2);
		Button ButtonOne = (Button) scoreView.findViewById(R.id.button_one);
		Button ButtonTwo = (Button) scoreView.findViewById(R.id.button_two);
		Button ButtonThree = (Button) scoreView.findViewById(R.id.button_three);
		mTitleOne.setText(mTitle1);
		mTitleTwo.setText(mTitle2);
		ButtonOne.setText(mButtonOne);
		ButtonTwo.setText(mButtonTwo);
		ButtonThree.setText(mButtonThree);
		// A system-alert window can be shown from a non-activity context but needs the overlay
		// permission; if the window is refused, show throws BadTokenException.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

		ButtonOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ButtonTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				}

		});
		ButtonThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Utils.broadcastJumpFeedBack();
			}

		});
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			// The failure is only logged, so the receiver returns normally.
			Log.e(TAG, "[MyReceiver] score dialog could not be shown", e);
		}
	}


}
