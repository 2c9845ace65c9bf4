/*
 * Shows one message's title, time and alert text on a detail screen, with a back icon in the
 * shared header. The MsgInfo arrives through the fragment arguments under the key "msginfo".
 * initView fills the text views from it, so dealLogicBeforeInitView has to have run first.
 */
package com.selsator.qijia.business.msg.fragment;

import android.view.View;
import android.widget.TextView;

import com.selsator.qijia.business.msg.bean.MsgInfo;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.galdatix.qijia.R;

public class MsgDetailFragment extends SuperBaseLoadingFragment {
	// 消息标题
	private TextView tv_message_title;
	// 发布时间
	private TextView tv_time;
	// 消息内容
	private TextView tv_content;
	// 消息bean
	private MsgInfo msgInfo;

	@Override
	public int getContentResouceId() {
		// Sets the base-class flag isNeedBackTofinish as a side effect whenever the layout id is
		// requested.
		isNeedBackTofinish = true;
		return R.layout.fragment_msg_detail;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The arguments must carry a serializable MsgInfo under this key; if the key is missing,
		// msgInfo stays null and initView fails when it reads the title.
		msgInfo = (MsgInfo) getArguments().getSerializable("msginfo");
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIconVisiable(true);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("消息详情");
		tv_message_title = (TextView) view.findViewById(R.id.tv_message_title);
		tv_time = (TextView) view.findViewById(R.id.tv_message_time);
        tv_content = (TextView) view.findViewById(R.id.tv_message_content);

        tv_message_title.setText(msgInfo.getTitle());
        tv_time.setText(msgInfo.getTime());
        tv_content.setText(msgInfo.getAlert());
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		
	}

	@Override
	public void onClickEvent(View view) {
		
	}
	
	
    @Override
    protected void onLeftNavClick() {
    	super.onLeftNavClick();
    	// Runs after the base-class back handling, so anything the base class does on back happens
    	// before this fragment is popped.
    	popToBack();
    };
}
