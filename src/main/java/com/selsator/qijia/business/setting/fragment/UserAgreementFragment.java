/*
 * Shows the user-agreement page from the layout's static content under a standard header with a
 * back arrow.
 */
package com.selsator.qijia.business.setting.fragment;

import android.view.View;

import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.galdatix.qijia.R;

/**
 * 用户协议展示fragment
 */
public class UserAgreementFragment extends SuperBaseLoadingFragment
{

    @Override
    public int getContentResouceId()
    {
        return R.layout.fragment_user_agreenment;
    }

    @Override
    public void dealLogicBeforeInitView()
    {

    }

    @Override
    public void initView(View view)
    {
        initConnonHeadView(view);
        setHeadLeftNavIconVisiable(true);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("京津冀企信用户协议");


    }

    @Override
    public void dealLogicAfterInitView(View view)
    {

    }

    @Override
    public void onClickEvent(View v)
    {

    }

    @Override
    protected void onLeftNavClick()
    {
        // Unlike WebUserAgreementFragment, this class does not set isNeedBackTofinish; back simply
        // pops the page.
        super.onLeftNavClick();
        popToBack();
    }

    

}
