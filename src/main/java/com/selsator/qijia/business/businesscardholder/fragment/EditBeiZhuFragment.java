/*
 * Edits a single free-text note kept in the preference under "config", then returns to the
 * previous page. The text box is filled from that preference; the header's right icon saves and
 * the left icon offers to discard.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.KeyboardUtil;
import com.selsator.qijia.utils.PreferenceUtil;
import com.galdatix.qijia.R;

public class EditBeiZhuFragment extends SuperBaseLoadingFragment{
	private EditText et_beizhu;
	@Override
	public int getContentResouceId() {
		// This runs when the layout id is requested, so the keyboard stays hidden on entry and the
		// window pans rather than resizes when the keyboard opens.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return R.layout.edit_beizhu;
	}

	@Override
	public void dealLogicBeforeInitView() {
	
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIconVisiable(true);
		setHeadRightFuctionIconVisiable(true);
		setHeadRightFuctionIcon(R.drawable.common_head_bingo);
		setHeadRightMoreIconVisiable(false);
		setHeadLeftNavIcon(R.drawable.common_title_guanbi);
		setHeadTitle("备注");
		setHeadTitleColor(Color.BLACK);
		et_beizhu = (EditText) view.findViewById(R.id.et_beizhu);
		// The field is pre-filled from the "config" preference, the same key a save writes to.
		String beizhu = PreferenceUtil.getString("config", "");
		et_beizhu.setText(beizhu);
	}
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		comeBack();
	}
	private void comeBack(){
		showMutiDialog("确定", "取消", "是否放弃编辑备注？", new DialogBuilder.ClickCallbak() {
			@Override
			public void onConfirm() {
				// Discarding the edit clears only the stored note.
				PreferenceUtil.putString("config", "");
				popToBack();
				setFragmentResult(0, new Intent());
			}
			@Override
			public void onCancle() {
			}
		});
	}
	@Override
	protected void onRightFunctionClick() {
		super.onRightFunctionClick();
		KeyboardUtil.hideKeyBoard(mAct);
		keepBeizhu();
	}
	private void keepBeizhu(){
		String etString = et_beizhu.getText().toString();
		// An empty box is refused with a toast, and nothing is stored.
		if(etString.equals("")){
			showToast("请添加备注");
		}else{
			// The note is written before the confirmation dialog appears, so it stays saved even
			// if the user cancels.
			PreferenceUtil.putString("config", etString);
			
			showMutiDialog("确定", "取消", "确认保存？", new DialogBuilder.ClickCallbak() {
				@Override
				public void onConfirm() {
					popToBack();
					// Save and discard both report result code 0 with an empty Intent, so the
					// caller has to reread the preference to learn the outcome.
					setFragmentResult(0, new Intent());
				}
				@Override
				public void onCancle() {
				}
			});
			
		}
	}

	@Override
	public void dealLogicAfterInitView(View view) {
	
	}

	@Override
	public void onClickEvent(View view) {
	
	}

}
