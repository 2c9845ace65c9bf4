/*
 * Loads one focus item by the id passed in the arguments and shows its title, date and
 * description, with the text flowing beside and then below an image. Below that is an
 * always-expanded list of typed groups, with a related-articles group built from the response,
 * plus praise and share actions. dealLogicBeforeInitView reads the arguments and creates the
 * adapters, and initView binds the views and registers for comment-refresh events.
 * dealLogicAfterInitView starts getFocusData, whose success path fills the header, groups, adapter
 * and praise state, then chains into getCommentsData. canPraise is shared by the load, the click
 * handler and praise(), and onDestroy unregisters from the event bus and notifies the optional
 * finish listener.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.fragment.WebSiteFragment;
import com.selsator.qijia.business.qijia.adapter.CommentAdapter;
import com.selsator.qijia.business.qijia.adapter.FocusDetailAdapter;
import com.selsator.qijia.business.qijia.bean.Comment;
import com.selsator.qijia.business.qijia.bean.CommentResponse;
import com.selsator.qijia.business.qijia.bean.CommentResponse.CommentResponseBody;
import com.selsator.qijia.business.qijia.bean.FocusInfo;
import com.selsator.qijia.business.qijia.bean.FocusInfo.FocusType;
import com.selsator.qijia.business.qijia.bean.FocusInfo.FocusTypeDetailInfo;
import com.selsator.qijia.business.qijia.bean.FocusInfoResponse;
import com.selsator.qijia.business.qijia.bean.PraiseResponse;
import com.selsator.qijia.business.qijia.event.RefreshCommentListEvent;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.framework.base.PreFragmentFinishListener;
import com.selsator.qijia.framework.base.SuperBaseFragment.Anim;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.eventbus.EventBus;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask.OnLoadingListener;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.widget.MostHeightExpandableListView;
import com.galdatix.qijia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

/**
 * 企业焦点详细界面
 */
public class FocusDetailFragment extends SuperBaseLoadingFragment {
	/**焦点id*/
	private String focusId;
	/**
	 * Read from the arguments and sent with focusId in the focus detail request.
	 */
	private String visitType;
	private TextView tv_focus_detail_share;
	private TextView tv_focus_detail_praise;
	private TextView tv_focus_detail_comment;
	/**
	 * Child clicks open a web page for the related-articles group and a company page for every
	 * other group.
	 */
	private MostHeightExpandableListView focus_expandablelistview;
	
	/** 给ExpandListView提供的数据*/
	private ArrayList<ArrayList<FocusTypeDetailInfo>> childList = new ArrayList<ArrayList<FocusInfo.FocusTypeDetailInfo>>();
	/**
	 * Replaced in getFocusData by the response's type list after linkData has run on it.
	 */
	private ArrayList<FocusType> groupList = new ArrayList<FocusType>();
	private FocusDetailAdapter focusDetailAdapter;
	private TextView tv_focus_detail_title;
	private TextView tv_focus_detail_time;
	private CommentAdapter commentAdapter;
	/** 顶部总布局*/
	private LinearLayout focus_top;
	private FocusInfo focusInfo;
	private ImageLoader imageLoader;
	private PullToRefreshScrollView focus_scrollview;
	private ScrollView refreshableView;
	private ArrayList<FocusInfo.FocusRelated> focusRelatedList;
	private LinearLayout ll_no_results;
	private TextView tv_right;
	private TextView tv_bottom;
	private ImageView image;
	/**
	 * Filled once by the pre-draw listener in initView; both stay 0 until the image has been
	 * measured.
	 */
	private int imageHeight;
	private int imageWidth;
	/**
	 * Invoked from onDestroy so the page that opened this one can react when it closes.
	 */
	private PreFragmentFinishListener preFragmentFinishListener;
	
	public PreFragmentFinishListener getPreFragmentFinishListener() {
		return preFragmentFinishListener;
	}

	public void setPreFragmentFinishListener(
			PreFragmentFinishListener preFragmentFinishListener) {
		this.preFragmentFinishListener = preFragmentFinishListener;
	}

	@Override
	protected int getTargetId() {
		return 8;
	}
	
	@Override
	public int getContentResouceId() {
		// Sets the inherited back-to-finish flag as a side effect of supplying the layout id.
		isNeedBackTofinish = true;
		return R.layout.fragment_focus_detail_new;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The arguments must carry focusId and visitType; the image loader and both adapters are
		// only created when a bundle exists.
		Bundle bundle = getArguments();
		if (bundle != null) {
			focusId = bundle.getString("focusId");
			visitType = bundle.getString("visitType");
			imageLoader = ImageLoader.getInstance();
			focusDetailAdapter = new FocusDetailAdapter(mAct,imageLoader);
			commentAdapter = new CommentAdapter(mAct);
		} else {
			// Without arguments there is nothing to load, so the page is popped instead.
			popToBack();
		}
	}
	
	/**
	 * 连接相关文章数据
	 */
	private void linkData() {
		// Turns each related entry into a detail row, with the title as lc_name and the URL as
		// description; empty titles or URLs are left unset. Example: types [A, B] with two related
		// entries become [A, B, related(2 rows)].
		focusRelatedList = focusInfo.getFocusRelatedList();
		ArrayList<FocusType> focusTypeList = focusInfo.getFocusTypeList();
		if (focusTypeList != null && focusTypeList.size() > 0) {
			// The group is appended only when the last group is not already the related group, so
			// running this again on the same FocusInfo adds no second copy.
			String type_name = focusTypeList.get(focusTypeList.size()-1).getType_name();
			if (!type_name.equals("相关文章")) {
				if(focusRelatedList != null && focusRelatedList.size()>0){
					FocusType focusType = new FocusType();
					focusType.setType_name("相关文章");
					ArrayList<FocusTypeDetailInfo> focusTypeDetailList = new ArrayList<FocusInfo.FocusTypeDetailInfo>();
					for (FocusInfo.FocusRelated focusRelated : focusRelatedList) {
						FocusTypeDetailInfo focusTypeDetailInfo = new FocusTypeDetailInfo();
						String related_title = focusRelated.getRelated_title();
						if (!TextUtils.isEmpty(related_title)) {
							focusTypeDetailInfo.setLc_name(related_title);
						}
						String related_url = focusRelated.getRelated_url();
						if (!TextUtils.isEmpty(related_url)) {
							focusTypeDetailInfo.setDescription(related_url);
						}
						focusTypeDetailList.add(focusTypeDetailInfo);
					}
					focusType.setFocusTypeDetailList(focusTypeDetailList);
					focusInfo.getFocusTypeList().add(focusType);
				}
				
			}
		}else{
			// With no type list, a fresh list holding only the related group is installed; if
			// there are no related entries either, the type list is left as it was and
			// getFocusData reports failure.
			ArrayList<FocusType> newFocusTypeList = new ArrayList<FocusType>();
			if(focusRelatedList != null && focusRelatedList.size()>0){
				FocusType focusType = new FocusType();
				focusType.setType_name("相关文章");
				ArrayList<FocusTypeDetailInfo> focusTypeDetailList = new ArrayList<FocusInfo.FocusTypeDetailInfo>();
				for (FocusInfo.FocusRelated focusRelated : focusRelatedList) {
					FocusTypeDetailInfo focusTypeDetailInfo = new FocusTypeDetailInfo();
					String related_title = focusRelated.getRelated_title();
					if (!TextUtils.isEmpty(related_title)) {
						focusTypeDetailInfo.setLc_name(related_title);
					}
					String related_url = focusRelated.getRelated_url();
					if (!TextUtils.isEmpty(related_url)) {
						focusTypeDetailInfo.setDescription(related_url);
					}
					focusTypeDetailList.add(focusTypeDetailInfo);
				}
				focusType.setFocusTypeDetailList(focusTypeDetailList);
				newFocusTypeList.add(focusType);
				focusInfo.setFocusTypeList(newFocusTypeList);
			}
			
		}
	}
	
	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadBg(R.color.bg_color_white);
		setHeadLeftNavIcon(R.drawable.common_head_blue_back);
		setHeadRightFuctionIconVisiable(true);
		// Display width in pixels, used by drawImageViewDone to work out how much width is left
		// beside the image.
		screenWidth = mAct.getWindowManager().getDefaultDisplay().getWidth();
		setHeadRightMoreIconVisiable(false);
		setHeadRightFuctionIconVisiable(false);
		setHeadTitle("企业焦点详情");
		setHeadTitleColor(R.color.black);
		initCommonEmptyLayoutView(view,"加载焦点详情信息失败");
		
		focus_scrollview = (PullToRefreshScrollView)view.findViewById(R.id.focus_scrollview);
		refreshableView = focus_scrollview.getRefreshableView();
		
		tv_focus_detail_share = (TextView) view.findViewById(R.id.tv_focus_detail_share);
		tv_focus_detail_share.setOnClickListener(this);
		tv_focus_detail_praise = (TextView) view.findViewById(R.id.tv_focus_detail_praise);
		tv_focus_detail_praise.setOnClickListener(this);
		tv_focus_detail_comment = (TextView) view.findViewById(R.id.tv_focus_detail_comment);
		tv_focus_detail_comment.setOnClickListener(this);
		focus_top = (LinearLayout) view.findViewById(R.id.focus_detail_top);
		ll_no_results = (LinearLayout) view.findViewById(R.id.ll_no_results);
		focus_expandablelistview = (MostHeightExpandableListView) view.findViewById(R.id.focus_expandablelistview);
		tv_focus_detail_title = (TextView) view.findViewById(R.id.tv_focus_detail_title);
		tv_focus_detail_time = (TextView) view.findViewById(R.id.tv_focus_detail_time);
		
		tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
		
		image = (ImageView) view.findViewById(R.id.image);
		
		focus_expandablelistview.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// linkData stored each related entry's URL in the description field, so that field
				// is read back here as the page address.
				if (focusDetailAdapter.getGroupList().get(groupPosition).getType_name().equals("相关文章")) {
					FocusTypeDetailInfo focusTypeDetailInfo = focusDetailAdapter.getChildList().get(groupPosition).get(childPosition);
					String related_url = focusTypeDetailInfo.getDescription();
					if (!TextUtils.isEmpty(related_url)) {
						Bundle bundle = new Bundle();
						bundle.putInt("dataFrom", 1);
						bundle.putString("webURL", related_url);
						openPage(WebSiteFragment.class.getName(), bundle, Anim.default_anim);
					}
				} else {
					// Other groups link to a company by lcid; rows without one only show a toast.
					String lcid = focusDetailAdapter.getChildList().get(groupPosition).get(childPosition).getLcid();
					if(!TextUtils.isEmpty(lcid)){
						Bundle bundle = CompanyDetailFragment.getBundleData(lcid,null,null);
						openPage(CompanyDetailFragment.class.getName(), bundle, Anim.default_anim);
					} else {
						showToast("企业信息未收录");
					}
				}
				
				
				// Returning true marks the child click as handled.
				return true;
			}
		});
		focus_expandablelistview.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				// Consuming every group click stops the list from collapsing or expanding groups,
				// so the groups opened by notifyExpandListView stay open.
				return true;
			}
		});
		initEmptyLayout(focus_expandablelistview);
		showLoading();
		setEmptyLayout(R.layout.common_no_result, "暂无焦点详情信息");
		// Pauses image loading while the list is scrolled or flung.
		focus_expandablelistview.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
		// The pull gesture is disabled; the listener below reloads the focus data if a refresh is
		// triggered.
		focus_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
		focus_scrollview.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getFocusData();
			}
		});
		
		// The text size in pixels is used as the width of one character, and paint gets the same
		// size so its measurements match tv_right.
		textWidth = tv_right.getTextSize();;
		paint.setTextSize(textWidth);
		
		// Records the image's measured size once, on the first pre-draw pass, for the text layout
		// in drawImageViewDone.
		ViewTreeObserver vto = image.getViewTreeObserver();  
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {  
		    public boolean onPreDraw() {  
		        if (!imageMeasured) {  
		            imageMeasured = true;  
		            //获取到控件的高宽,并用于后面的一些逻辑  
		            imageHeight = image.getMeasuredHeight();  
		            imageWidth = image.getMeasuredWidth();  
		        }  
		        // Always true by this point, so drawing is never cancelled.
		        return imageMeasured;  
		    }  
		});  
		
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * Reloads comments after a refresh event without scrolling back to the top.
	 */
	public void onEventMainThread(RefreshCommentListEvent event) {
		
		getCommentsData(false);
	}
	
	/**
	 * count and textTotalWidth are shared between drawImageViewDone and measureText: the number of
	 * characters placed beside the image and the width budget for them.
	 */
	boolean imageMeasured = false;
	int screenWidth = 0;
	int count = 0;
	float textTotalWidth = 0;
	float textWidth = 0;
	Paint paint = new Paint();
	/**
	 * 填充数据
	 * @param imageWidth
	 * @param imageHeight
	 * @param text
	 */
	private void drawImageViewDone(int imageWidth,int imageHeight,String text) {
		
		
		// Lines beside the image = ceil(imageHeight / lineHeight); e.g. 200 px / 48 px gives 5.
		// Width = screen − image − paddings; e.g. 1080 − 400 − 20 − 20 = 640, which at 40 px per
		// character gives 16 per line and 80 in all.
		int lineHeight = tv_right.getLineHeight();
		int maxLineCount = (int)Math.ceil(imageHeight / (double)lineHeight);
		
		float totalWidth = (float) (screenWidth - imageWidth - tv_right.getPaddingLeft() - tv_right.getPaddingRight());
		
		int maxTextCount = (int) (totalWidth/textWidth);
		
		// Only when the text fills every line beside the image is it split; shorter text goes
		// entirely into tv_right and tv_bottom is left alone.
		if(text.length() >= maxTextCount && text.length() >= maxLineCount * maxTextCount){
			count = maxLineCount * maxTextCount;
			textTotalWidth = count * textWidth;
			// Grows count when the real glyphs are narrower than the one-character estimate.
			measureText(text);
			tv_right.setText(text.substring(0, count));
			
			// Removes one character at a time until the side text fits within the lines beside the
			// image.
			while((tv_right.getLineCount() > maxLineCount)){
				count--;
				tv_right.setText(text.substring(0, count));
			}
			
			// The top padding is the side column's height minus the image height; e.g. 5 × 48 −
			// 200 = 40 px.
			tv_bottom.setPadding(0, maxLineCount*lineHeight-imageHeight, 0, 0);
			tv_bottom.setText(text.substring(count));
		}else{
			count = text.length();
			tv_right.setText(text);
		}
	}
	
	/**
	 * 每行宽度无空余宽度,再次计算
	 * @param text
	 */
	private void measureText(String text){
		// Measures the real width of the first count characters and turns the spare budget into
		// extra characters, repeating until nothing is spare. Example: budget 80 × 40 = 3200,
		// measured 2800, so 400 / 40 = 10 more and count becomes 90; Math.min keeps count within
		// the text.
		String string = text.substring(0, count);
		float textLength = paint.measureText(string);
		
		int otherCount = (int) ((textTotalWidth - textLength) / textWidth);
		if(otherCount > 0 && count < text.length()){
			count = Math.min(count + otherCount, text.length());
			measureText(text);
		}
	}
	
	private void addView() {
		// The description layout is wrapped so that any exception from it is only logged, leaving
		// the title and date already set.
		String title = focusInfo.getTitle();
		tv_focus_detail_title.setText(title);
		tv_focus_detail_time.setText(focusInfo.getCreate_date());
		try {
			drawImageViewDone(imageWidth,imageHeight,focusInfo.getDescription());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// The first load starts 500 ms after view setup; addView reads imageWidth and imageHeight,
		// which remain 0 until the pre-draw listener has run.
		focus_expandablelistview.postDelayed(new Runnable() {
			@Override
			public void run() {
				getFocusData();
			}
		}, 500);
		
	}
	
	/**
	 * 获取评论数据
	 * @param isFirst 是否刚进入这个页面
	 */
	protected void getCommentsData(final boolean isFirst) {
		// The count argument 3 matches the total that triggers the footer below.
		RequestMaker requestMaker = RequestMaker.getInstance();
		
		Request request = requestMaker.getCommentsRequest(focusId,3,1);
		getNetWorkData(request, new OnLoadingListener<CommentResponse>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(CommentResponse result, String resultString) {
				if (result != null) {
					
					if (result.getRespCode() == 0) {
						CommentResponseBody data = result.getData();
						ArrayList<Comment> comments = data == null ? null : data.getList();
						if(data != null && data.getTotal()>3){
							addCommentFooter();
						}
						// Both branches show the header and reveal the list 300 ms later; only a
						// non-empty result reaches the adapter and, on the first load, scrolls to
						// the top.
						if(comments != null && comments.size() != 0){
							showEmpty();
							commentAdapter.setComments(comments);
							focus_top.setVisibility(View.VISIBLE);
							
							focus_top.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									focus_expandablelistview.setVisibility(View.VISIBLE);
								}
							},300);
							
							if(isFirst){
								// isFirst is true when called from getFocusData and false when
								// called from the refresh event.
								refreshableView.smoothScrollTo(0, 0);
							}
						}else{
							focus_top.setVisibility(View.VISIBLE);
							focus_top.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									focus_expandablelistview.setVisibility(View.VISIBLE);
								}
							},300);
						}
						
					} else {
						showToast(result.getRespDesc());
					}
				} else {
					showToast("获取焦点详情评论失败");
				}
			}
		});
	}
	
	
	private View comment_footer;
	
	/**
	 * 创建评论列表的footer
	 */
	private void addCommentFooter() {
		// The inflated footer is kept in comment_footer with this fragment as its click listener.
		comment_footer = View.inflate(mAct, R.layout.comment_footer, null);
		comment_footer.setOnClickListener(this);
		TextView tv_comments_more = (TextView) comment_footer.findViewById(R.id.tv_comments_more);
		tv_comments_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	/**
	 * 获取焦点详情数据
	 */
	private void getFocusData() {
		RequestMaker requestMaker = RequestMaker.getInstance();
		// Results arrive in onComplete, which fills the header before building the groups because
		// linkData and the filter below change the type list in place.
		Request request = requestMaker.getFocusDetailRequest(focusId,visitType);
		getNetWorkData(request, new OnLoadingListener<FocusInfoResponse>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(FocusInfoResponse result, String resultString) {
				if (result != null) {
					if (result.getRespCode() == 0) {
						focusInfo = result.getData();
						if(focusInfo != null){
							addView();
							linkData();
							groupList = focusInfo.getFocusTypeList();
							// With no groups left after linkData, only a toast is shown; praise
							// state and comments are not loaded.
							if(!(groupList != null && groupList.size()!=0)){
								showToast("获取焦点详情失败！");
								return;
							}
							// Removes groups whose detail list is empty; i-- re-checks the index
							// the next group has shifted into. Example: [A(2), B(0), C(0), D(1)]
							// removes B at index 1, then C, which moved to index 1, leaving [A,
							// D].
							for (int i = 0; i < groupList.size(); i++) {
								if (groupList.get(i).getFocusTypeDetailList().size() == 0) {
									groupList.remove(i);
									i--;
								}
							}
						
							for (FocusType focusType : groupList) {
								childList.add(focusType.getFocusTypeDetailList());
							}
							focusDetailAdapter.setChildList(childList);
							focusDetailAdapter.setGroupList(groupList);
							// The adapter is set before notifyExpandListView, which needs its
							// group count.
							focus_expandablelistview.setAdapter(focusDetailAdapter);
							notifyExpandListView();
							
							String focus_praise_count = focusInfo.getFocus_praise_count();
							if(TextUtils.isEmpty(focus_praise_count)){
								tv_focus_detail_praise.setText("点赞(0)");
							}else{
								tv_focus_detail_praise.setText("点赞("+focus_praise_count+")");
							}
							
							// An empty flag counts as already praised ("1"), which disables
							// praising; "0" enables it, and any other value leaves canPraise
							// unchanged.
							String isPraise = focusInfo.getIsPraise();
							if(TextUtils.isEmpty(isPraise)){
								isPraise = "1";
							}
							if(isPraise.equals("1")){//已经点赞过了
								tv_focus_detail_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.focus_praise_success, 0, 0, 0);
								canPraise = false;
							}else if(isPraise.equals("0")){
								tv_focus_detail_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.focus_praise, 0, 0, 0);
								canPraise = true;
							}
							
							// Comments are only fetched after the detail has loaded successfully.
							getCommentsData(true);
						}
						
					}else{
						// A non-zero response code shows the no-results layout and hides the
						// header and list.
						showToast(result.getRespDesc());
						showEmpty();
						ll_no_results.setVisibility(View.VISIBLE);
						focus_top.setVisibility(View.GONE);
						focus_expandablelistview.setVisibility(View.GONE);
					}
				} else {
					showToast("获取焦点详情失败！");
					focus_top.setVisibility(View.GONE);
					focus_expandablelistview.setVisibility(View.GONE);
					showEmpty();
				}
			}
		});
	}

	/**
	 * 展开所有组
	 */
	private void notifyExpandListView() {
		// Expands every group the adapter reports.
		focusDetailAdapter.notifyDataSetChanged();
		for (int i = 0; i < focusDetailAdapter.getGroupCount(); i++) {
			focus_expandablelistview.expandGroup(i);
		}
		
		if (focusInfo == null) {
			showEmpty();
		}
		
	}
	
	@Override
	public void onClickEvent(View view) {
		// Only the praise and share views are handled here; clicks on other views registered with
		// this fragment do nothing.
		switch (view.getId()) {
		case R.id.tv_focus_detail_praise:
			if(canPraise){
				praise();
			}else{
				showToast("您已经赞过了");
			}
			break;
		case R.id.tv_focus_detail_share:
			showShareFragment();
			break;
		}
	}
	
	/**
	 * Set from the praise flag in getFocusData and cleared after any non-null praise response.
	 */
	private boolean canPraise = true;
	/**
	 * 点赞
	 */
	private void praise() {
		// The response data is taken as the new praise count; null or the literal text "null"
		// counts as failure. canPraise is cleared whenever a response arrives, even a failed one,
		// but not when the result is null.
		RequestMaker requestMaker = RequestMaker.getInstance();
		Request request = requestMaker.getSaveFocusPraiseRequest(focusId);
		getNetWorkData(request, new OnLoadingListener<PraiseResponse>() {
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public void onComplete(PraiseResponse result, String resultString) {
				if(result != null){
					String data = result.getData();
					if(data != null && !data.equals("null")){
						showToast("点赞成功");
						tv_focus_detail_praise.setText("点赞("+data+")");
						tv_focus_detail_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.focus_praise_success, 0, 0, 0);
					}else{
						tv_focus_detail_praise.setText("点赞(0)");
						tv_focus_detail_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.focus_praise, 0, 0, 0);
						showToast("点赞失败");
					}
					
					canPraise = false;
				}else{
					showToast("点赞失败");
				}
			}
		});
	}
	
	/**
	 * 打开评论列表界面
	 */
	@SuppressWarnings("unused")
	private void turnToCommentsFragment() {
		// Opens the comments page for this focus with the default animation.
		Bundle bundle = new Bundle();
		bundle.putString("focusId", focusId);
		openPage(FocusCommentsFragment.class.getName(), bundle, Anim.default_anim);
	}
	
	/**
	 * 评论
	 */
	@SuppressWarnings("unused")
	private void showInputCommentFrament() {
		// Opens the same comments page as turnToCommentsFragment, differing only in using no
		// animation.
		Bundle bundle = new Bundle();
		bundle.putString("focusId", focusId);
		openPage(FocusCommentsFragment.class.getName(), bundle, Anim.none);
	}
	
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		// Pops this page after the base class has handled the back click.
		popToBack();
	}
	
	/**
	 * 分享
	 */
	@SuppressWarnings("deprecation")
	private void showShareFragment() {
		// Nothing happens before the detail has loaded. Descriptions of 30 characters or more are
		// cut to their first 30 characters followed by "..."; shorter ones are used as they are.
		// An empty title is replaced by a fixed fallback title.
		if (focusInfo != null) {
			String sharedContent;
			if(focusInfo.getDescription().length() >= 30){
				sharedContent = focusInfo.getDescription().substring(0, 30)+"...";
			}else{
				sharedContent = focusInfo.getDescription();
			}
			String sharedUrl = CompilationConfig.BASE_URL + ApiDefinition.SHARE_FOCUS.getAction();
			// The share link is the base URL plus the share action, with focusId and the current
			// user's id as query parameters.
			sharedUrl += "?focusId="+focusId+"&userId="+EntPlusApplication.getInstance().getUserInfo().getUserId();
			Bundle bundleData = ShareNewFragment.getBundleData(sharedContent,
					sharedUrl,R.drawable.app_icon,(TextUtils.isEmpty(focusInfo.getTitle())?"京津冀企信APP的分享":focusInfo.getTitle()),7,4);
			
			// Opened with request code 0; the result returns through onFragmentResult.
			openPageForResult(ShareNewFragment.class.getName(), bundleData, Anim.present, 0);
		}
		
	}
	
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		
		if (resultCode == ShareNewFragment.SHARE_SUCCESS) {
			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here matches the registration in initView; the finish listener is notified
		// only if one was set.
		EventBus.getDefault().unregister(this);
		if(preFragmentFinishListener != null){
			preFragmentFinishListener.OnPreFragmentFinish();
		}
	}
	
}
