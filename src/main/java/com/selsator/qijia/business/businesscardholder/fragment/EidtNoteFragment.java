/*
 * Edits a single note: the "note" argument prefills a focused EditText and the keyboard opens. The
 * confirm icon pops the page, hides the keyboard and hands the trimmed text to the listener if one
 * is set. The close icon pops back without reporting anything.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.selsator.qijia.framework.base.PreFragmentFinishListenerStr;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.KeyboardUtil;
import com.galdatix.qijia.R;

public class EidtNoteFragment extends SuperBaseLoadingFragment {

    private String content = "";
    private EditText editNote;
    /**
     * Set by the fragment that opens this page; it may stay null, which onRightFunctionClick
     * checks.
     */
    private PreFragmentFinishListenerStr preFragmentFinishListenerStr;

    public PreFragmentFinishListenerStr getPreFragmentFinishListenerStr() {
        return preFragmentFinishListenerStr;
    }

    public void setPreFragmentFinishListenerStr(PreFragmentFinishListenerStr preFragmentFinishListenerStr) {
        this.preFragmentFinishListenerStr = preFragmentFinishListenerStr;
    }

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_edit_note;
    }

    @Override
    public void dealLogicBeforeInitView() {

        // Replaces the "" default; getString yields null when "note" is missing.
        content = getArguments().getString("note");
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIconVisiable(true);
        setHeadRightFuctionIconVisiable(true);
        setHeadRightFuctionIcon(R.drawable.common_head_bingo);
        setHeadRightMoreIconVisiable(false);
        setHeadLeftNavIcon(R.drawable.close_x_selector);
        setHeadTitle("编辑备注");
        setHeadTitleColor(Color.BLACK);

        editNote = (EditText) view.findViewById(R.id.edit_note);
        editNote.setText(content);
        editNote.requestFocus();
        KeyboardUtil.showKeyBoard(editNote);
    }

    @Override
    protected void onLeftNavClick() {
        popToBack();
        super.onLeftNavClick();
    }

    @Override
    protected void onRightFunctionClick() {

        popToBack();
        KeyboardUtil.hideKeyBoard(mAct);
        // The text is trimmed before it is handed back, e.g. "  hi " becomes "hi".
        if (preFragmentFinishListenerStr != null)
            preFragmentFinishListenerStr.OnPreFragmentFinish(editNote.getText().toString().trim());
        super.onRightFunctionClick();
    }

    @Override
    public void dealLogicAfterInitView(View view) {

    }

    @Override
    public void onClickEvent(View view) {

    }
}
