/*
 * Comment box for one focus item. The focus id is read from the arguments before the view is
 * built, the keyboard opens at once, and the send button posts the trimmed text. On response code
 * 0 the fragment broadcasts RefreshCommentListEvent and closes the host activity; any other
 * outcome leaves the screen open with a toast.
 */
package com.selsator.qijia.business.comments.fragment;

import android.view.View;
import android.widget.EditText;

import com.selsator.qijia.business.qijia.bean.CommentResponse;
import com.selsator.qijia.business.qijia.event.RefreshCommentListEvent;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.eventbus.EventBus;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.KeyboardUtil;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;

/**
 * 输入并发表焦点评论，由CommentActivity承载；发表后刷新评论列表并关闭
 */
public class InputFocusCommentFragment extends SuperBaseLoadingFragment {

	private EditText et_comment;
	private String focusId;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_input_focus_comment;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The fragment must be created with arguments: null arguments throw here, and a missing
		// key leaves focusId null.
		focusId = getArguments().getString("focusId");
	}

	@Override
	public void initView(View view) {
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		view.findViewById(R.id.btn_comment_send).setOnClickListener(this);
		KeyboardUtil.showKeyBoard(et_comment);
	}

	@Override
	public void dealLogicAfterInitView(View view) {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_comment_send:
			publishComment();
			break;
		default:
			break;
		}
	}

	private void publishComment() {
		String content = et_comment.getText().toString().trim();
		// Because trim already ran, whitespace-only input is also rejected here, and no request is
		// sent.
		if (StringUtil.isNullOrEmpty(content)) {
			showToast("请输入评论内容");
			return;
		}
		Request request = RequestMaker.getInstance().getPublishComment(focusId, content);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CommentResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在提交...");
			}

			@Override
			public void onComplete(CommentResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {
					// Only response code 0 counts as success; any other code shows the server's
					// description.
					if (result.getRespCode() == 0) {
						showToast("评论成功");
						// 评论列表与焦点详情页收到后重新加载评论
						EventBus.getDefault().post(new RefreshCommentListEvent());
						getActivity().finish();
					} else {
						showToast(result.getRespDesc());
					}
				} else {
					// A null result gets a generic failure toast, and the typed text stays in
					// place for another try.
					showToast("评论失败");
				}
			}
		});
	}
}
