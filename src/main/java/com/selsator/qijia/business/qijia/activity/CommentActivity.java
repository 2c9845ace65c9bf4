/*
 * Hosts a single comment-input fragment. onCreate inflates the shared main layout, builds the
 * fragment by reflection, hands it the "focusId" string from the launching intent as its only
 * argument, and puts it into the container with no animation.
 */
package com.selsator.qijia.business.qijia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.selsator.qijia.business.comments.fragment.InputFocusCommentFragment;
import com.galdatix.qijia.R;

/**
 * 评论页面 This activity just hosts one fragment
 */
public class CommentActivity extends FragmentActivity {
	private InputFocusCommentFragment inputFocusCommentFragment;// 输入提交评论fragment

	public CommentActivity() {
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_main);
		try {
			// Reflection makes a new instance of the fragment. If any of the three caught
			// exceptions is thrown, it is only printed and the container stays empty.
			inputFocusCommentFragment = (InputFocusCommentFragment) Class
					.forName(InputFocusCommentFragment.class.getName())
					.newInstance();
			Bundle bundle = new Bundle();
			bundle.putString("focusId", getIntent().getStringExtra("focusId"));
			inputFocusCommentFragment.setArguments(bundle);
			FragmentTransaction fragmenttransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmenttransaction.setCustomAnimations(0, 0, 0, 0);
			// commitAllowingStateLoss lets the transaction go through even after the activity
			// state has been saved, so a late onCreate does not throw.
			fragmenttransaction.replace(R.id.main_fragment_container,
					inputFocusCommentFragment).commitAllowingStateLoss();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

}
