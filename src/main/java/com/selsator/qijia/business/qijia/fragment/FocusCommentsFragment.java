/*
 * Shows a paged list of comments for one focus item and lets the user open a comment entry screen.
 * The focus item is identified by the "focusId" argument. The first fetch runs 500 ms after the
 * view is built. Later fetches run on pull-to-refresh, on load-more, and when a
 * RefreshCommentListEvent arrives. Refresh and the event both clear the shared comments list and
 * reset pageIndex to 1 before fetching, while load-more increments pageIndex first and a failed
 * fetch steps it back. Each successful page is appended to the list the adapter holds, and
 * load-more stays enabled only while fewer comments are held than the server total.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.activity.CommentActivity;
import com.selsator.qijia.business.qijia.adapter.CommentAdapter;
import com.selsator.qijia.business.qijia.bean.Comment;
import com.selsator.qijia.business.qijia.bean.CommentResponse;
import com.selsator.qijia.business.qijia.event.RefreshCommentListEvent;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.eventbus.EventBus;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * PACKAGE_NAME com.selsator.qijia.business.qijia.fragment
 * DESC	焦点评论主界面
 */
public class FocusCommentsFragment extends SuperBaseLoadingFragment {

	private XListView lv_comments;
	private TextView tv_input_comment;
	private String focusId;
	/**
	 * Number of comments asked for per request.
	 */
	private int pageSize = 10;
	/**
	 * One-based page number sent with the next request; it is read when getCommentsData builds its
	 * request.
	 */
	private int pageIndex = 1;
	/**
	 * Count of comments currently held, recomputed from the list after each successful page.
	 */
	private int totalCount = 0;

	private LinearLayout no_comments;
	
	/**
	 * 评论适配器
	 */
	private CommentAdapter commentAdapter;
	/**
	 * 数据集合
	 */
	private ArrayList<Comment> comments = new ArrayList<>();

	@Override
	public int getContentResouceId() {
		isNeedBackTofinish = true;
		return R.layout.fragment_comments_layout;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The fragment must be opened with arguments carrying "focusId", or this call fails.
		focusId = getArguments().getString("focusId");

		// The adapter is built here because initView binds it to the list view.
		commentAdapter = new CommentAdapter(mAct);
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("评论");


		no_comments = (LinearLayout) view.findViewById(R.id.no_comments);

		lv_comments = (XListView) view.findViewById(R.id.lv_comments);
		tv_input_comment = (TextView) view.findViewById(R.id.tv_input_comment);

		// The adapter is given this same list object, so later addAll and clear calls show up
		// after notifyDataSetChanged.
		commentAdapter.setComments(comments);
		lv_comments.setAdapter(commentAdapter);

		tv_input_comment.setOnClickListener(this);

		// Load-more stays off until a successful page shows that the server holds more comments.
		lv_comments.setPullLoadEnable(false);
		lv_comments.setPullRefreshEnable(true);
		lv_comments.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The list is cleared before the request, so a failed refresh leaves it empty.
				totalCount = 0;
				comments.clear();
				commentAdapter.notifyDataSetChanged();
				pageIndex = 1;
				getCommentsData();
			}

			@Override
			public void onLoadMore() {
				// The page number is advanced before the request, and onLoadFailed moves it back.
				// For example, if page 2 fails the value returns to 1, so the next load-more asks
				// for page 2 again.
				pageIndex++;
				getCommentsData();
			}
		});
		
		// Registration is paired with the unregister call in onDestroy; matching events reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Target: RefreshCommentListEvent
	 */
	public void onEventMainThread(RefreshCommentListEvent event) {
		// This is the same reset as pull-to-refresh, so the list reloads from page 1.
		totalCount = 0;
		comments.clear();
		commentAdapter.notifyDataSetChanged();
		pageIndex = 1;
		getCommentsData();
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// The first fetch is posted on the list view's handler with a 500 ms delay rather than run
		// at once.
		lv_comments.postDelayed(new Runnable() {

			@Override
			public void run() {
				getCommentsData();
			}
		}, 500);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_input_comment:
			showInputCommentFragment();
			break;

		default:
			break;
		}
	}

	private void showInputCommentFragment() {
		Intent intent = new Intent();
		intent.setClass(mAct, CommentActivity.class);

		// The focus id is forwarded under the same key it arrived with.
		intent.putExtra("focusId", focusId);
		startActivity(intent);

		// The transition override must follow startActivity to apply to that launch.
		getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	// ------------------------------------------取数据----------------------------

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}

	/**
	 * 取评论
	 * 
	 */
	protected void getCommentsData() {
		Request request = RequestMaker.getInstance().getCommentsRequest(focusId, pageSize, pageIndex);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CommentResponse>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(CommentResponse result, String resultString) {
				if (result != null) {
					if (result.getRespCode() == 0) {
						// Both spinners are stopped here on success; a failed or null response
						// stops them in onLoadFailed.
						lv_comments.stopLoadMore();
						lv_comments.stopRefresh();
						lv_comments.setEmptyView(no_comments);

						CommentResponse.CommentResponseBody data = result.getData();
						if (data != null) {
							comments.addAll(data.getList());
						}
						// A missing body counts as a total of zero, which disables load-more
						// below.
						long total = data == null ? 0 : data.getTotal();
						totalCount = comments.size();

						// Example: the server reports a total of 25. After page 1 the list holds
						// 10, which is less than 25, so load-more is enabled. After page 3 it
						// holds 25, so load-more is disabled.
						if (totalCount < total) {
							lv_comments.setPullLoadEnable(true);
						} else {
							lv_comments.setPullLoadEnable(false);
						}

						// The adapter is notified even with an empty result, so the empty view set
						// above can show.
						commentAdapter.notifyDataSetChanged();
					} else {
						onLoadFailed();
						showToast(result.getRespDesc());
					}
				} else {
					onLoadFailed();
					showToast("获取焦点详情评论失败");
				}
			}
		});
	}
	
	/**
	 * Called on a null or non-zero response. The page number is decremented only above 1, so it
	 * never drops below 1.
	 */
	private void onLoadFailed() {
		lv_comments.stopLoadMore();
		lv_comments.stopRefresh();
		if (pageIndex > 1) {
			pageIndex--;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
