/*
 * Card detail screen that, after the parent's own handling, passes a successful edit from request
 * 0 up to its opener with the same data.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.content.Intent;

/**
 * 名片详情页，即CardInfoDetailFragment；编辑保存后把新名片以EDIT_SUCCESS回传给打开它的页面
 */
public class NewInfoDetailFragment extends CardInfoDetailFragment {

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == CardInfoEditFragment.EDIT_SUCCESS) {
			setFragmentResult(EDIT_SUCCESS, data);
		}
	}
}
