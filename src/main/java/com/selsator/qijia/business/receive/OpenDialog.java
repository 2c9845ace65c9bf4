/*
 * Builds and shows an AlertDialog from the receive_pull_dialog layout whenever this receiver gets
 * a broadcast. It fills the two titles and three button labels from the string extras title1,
 * title2, buttonOne, buttonTwo and buttonThree, the same keys MyReceiver and PushActivity use for
 * score prompts.
 */
package com.selsator.qijia.business.receive;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdatix.qijia.R;

public class OpenDialog extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "自定义的 接收到推送下来的通知1111111111111111111");
		// The dialog is built on the context handed to onReceive.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// 2:得到一个弹窗
		final AlertDialog dialog = builder.create();
		// 3:得到一个弹窗的布局
		View view = View.inflate(context, R.layout.receive_pull_dialog, null);
		// Zero spacing on all four sides lets the custom layout fill the dialog.
		dialog.setView(view, 0, 0, 0, 0);
		// 4:给控件赋值.....
		TextView mTitleOne = (TextView) view.findViewById(R.id.title1);
		TextView mTitleTwo = (TextView) view.findViewById(R.id.title2);
		Button mButtonOne = (Button) view.findViewById(R.id.button_one);
		Button mButtonTwo = (Button) view.findViewById(R.id.button_two);
		Button mButtonThree = (Button) view.findViewById(R.id.button_three);
		// Missing extras come back as null, so an absent key shows empty text.
		String title1 = intent.getStringExtra("title1");
		String title2 = intent.getStringExtra("title2");
		String buttonOne = intent.getStringExtra("buttonOne");
		String buttonTwo = intent.getStringExtra("buttonTwo");
		String buttonThree = intent.getStringExtra("buttonThree");
		mTitleOne.setText(title1);
		mTitleTwo.setText(title2);
		mButtonOne.setText(buttonOne);
		mButtonTwo.setText(buttonTwo);
		mButtonThree.setText(buttonThree);

		// 5:弹窗的按钮设置点击事件
		mButtonOne.setOnClickListener(new View.OnClickListener() {//点击一

					@Override
					public void onClick(View v) {
						
					}
				});
		mButtonTwo.setOnClickListener(new View.OnClickListener() {//点击二

					@Override
					public void onClick(View v) {
					}
				});
		mButtonThree.setOnClickListener(new View.OnClickListener() {//点击三

					@Override
					public void onClick(View v) {
					}
				});
		// 7:显示弹窗
		dialog.show();
	}

}
