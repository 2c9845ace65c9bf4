/*
 * A ScrollView whose single child is moved by calling layout() directly while the finger drags
 * past its edges, so the content can be pulled down by up to downHeightWhenNeedDown or pulled up
 * past its end, and then snapped into place on release. onFinishInflate captures the child, and
 * onLayout records its normal bounds in originalRect. On ACTION_MOVE, dispatchTouchEvent tracks
 * the finger in startY, shifts the child by half the finger's movement and sets isMoved. On
 * ACTION_UP it picks a resting position from the child's top and reports it to
 * OnPullUpOverListener. scrollToNormal and scrollToOver set the same resting positions from code,
 * and both thresholds default to 0 until set.
 */
package com.selsator.qijia.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;

public class ReboundScrollView extends ScrollView {
	/**
	 * Every move shifts the content by deltaY times this factor, so a 40 px finger step moves it
	 * 20 px.
	 */
	private static final float MOVE_FACTOR =0.5f;//拉动阻力 
	
	/**
	 * Pixel distances: downHeightWhenNeedDown is how far the content top may go below its normal
	 * place, and upHeightWhenNeedUp is where it rests above that place when pulled up.
	 */
	private int upHeightWhenNeedUp,downHeightWhenNeedDown;

	private int screnHeight;//屏幕高度
	private View contentView; // ScrollView的唯一子View

	/**
	 * 按下时的y坐标
	 */
	private float startY;

	/**
	 * 用于记录正常的布局位置
	 */
	private Rect originalRect = new Rect();

	/**
	 * 记录手指是否拖动过内容
	 */
	private boolean isMoved = false;
	/**
	 * Written by setDownHeightWhenNeedDown or its own setter and read only through the getter; the
	 * touch code never consults it.
	 */
	private boolean isLessThanOneScreen=false;
	/**
	 * Finger movement since the previous event, in pixels, positive when the finger moves down.
	 */
	private int deltaY;
	
	public boolean isLessThanOneScreen() {
		return isLessThanOneScreen;
	}

	public void setLessThanOneScreen(boolean isLessThanOneScreen) {
		this.isLessThanOneScreen = isLessThanOneScreen;
	}

	

	public OnPullUpOverListener getPullUpOverListener() {
		return pullUpOverListener;
	}

	public void setPullUpOverListener(OnPullUpOverListener pullUpOverListener) {
		this.pullUpOverListener = pullUpOverListener;
	}
	
	public int getUpHeightWhenNeedUp() {
		return upHeightWhenNeedUp;
	}

	public void setUpHeightWhenNeedUp(int upHeightWhenNeedUp) {
		this.upHeightWhenNeedUp = upHeightWhenNeedUp;
	}

	public int getDownHeightWhenNeedDown() {
		return downHeightWhenNeedDown;
	}

	/**
	 * Also recomputes isLessThanOneScreen from contentView's measured height, so the child must
	 * already be inflated and measured; e.g. screen 1920 and content 2000 gives 2070 > 2000, which
	 * sets it true.
	 */
	public void setDownHeightWhenNeedDown(int downHeightWhenNeedDown) {
		this.downHeightWhenNeedDown = downHeightWhenNeedDown;
		if((screnHeight+150)>contentView.getMeasuredHeight()){
		    isLessThanOneScreen=true;
		}else{
			isLessThanOneScreen=false;
		}
	}

	/**
	 * This constructor skips initView, so screnHeight stays 0 for views built this way.
	 */
	public ReboundScrollView(Context context) {
		super(context);
	}

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 下拉或上拉Listener，下拉到最低点或上拉到最高点后会回调这个器的相关方法
	 */
	private OnPullUpOverListener pullUpOverListener;

	/**
	 * Caches the default display height in pixels; the move logic compares the content height
	 * against it before allowing upward pulls.
	 */
	private void initView() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); 
		screnHeight = wm.getDefaultDisplay().getHeight();   
	}
	

	@Override
	protected void onFinishInflate() {
		// Only the first child is tracked; with no child, contentView stays null and every touch
		// goes straight to ScrollView.
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Read after super has laid out, so originalRect holds the unshifted position; its left
		// and right are reused by every manual layout call.
		if (contentView != null) {
			// 记录子View的原始布局位置
			originalRect.set(contentView.getLeft(), contentView.getTop(),
					contentView.getRight(), contentView.getBottom());
		}
	}

	/**
	 * 在触摸事件中，处理上拉和下拉的逻辑
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}
		////顶部时
		if(contentView.getTop()==downHeightWhenNeedDown && ev.getY()<downHeightWhenNeedDown){
			// While the content rests fully pulled down, touches above its top are swallowed;
			// returning false keeps the gesture from children and from ScrollView.
			return false;        
		}

		int action = ev.getAction();
		switch (action) {
		//按下
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			break;
		//手放开时
		case MotionEvent.ACTION_UP://恢复布局动作				
			// Release repositions the content only after at least one ACTION_MOVE has shifted it.
			if (isMoved) {
				int top=contentView.getTop();
				int bottom=getScrollY();
				// When the ScrollView itself is scrolled and the child sits above its normal
				// place, the scroll offset is added to the displacement; e.g. top -30 with scrollY
				// 100 becomes -130.
				if(bottom!=0){
					if(top<0){
						top=-(Math.abs(top)+bottom);
					}
				}
				// 如果下拉距离满足条件
				if (top > downHeightWhenNeedDown / 2) {
					// 设置view的Layout位置
					contentView.layout(originalRect.left, downHeightWhenNeedDown,
							originalRect.right, (contentView.getHeight() + downHeightWhenNeedDown));
					
					// Pulled down more than half of downHeightWhenNeedDown: with 200, a top of 120
					// locks the child at 200, and this branch still reports onScrolToNormal.
					if (pullUpOverListener != null) {
						pullUpOverListener.onScrolToNormal();
					}
					// 如果上拉距离满足条件
				}else if (top <0 && top <= -upHeightWhenNeedUp / 2 && top>=-upHeightWhenNeedUp) {
					// 设置view的Layout位置
					contentView.layout(originalRect.left, -upHeightWhenNeedUp,
							originalRect.right,( contentView.getHeight() - upHeightWhenNeedUp));
					// Pulled up between half and all of upHeightWhenNeedUp: with 200, a top of
					// -150 locks the child at -200 and reports upScrollOver.
					if (pullUpOverListener != null) {
						pullUpOverListener.upScrollOver();
					}
					// 上拉未过半，恢复至原始位置
				} else if (top <0 && top  > -upHeightWhenNeedUp  / 2) {
					// 将Layout的top恢复为起始值
					top = 0;
					// 设置view的Layout位置
					contentView.layout(originalRect.left,top,
							originalRect.right, getHeight());
					//刷新view
					contentView.requestLayout();
					// Pulled up less than half, e.g. -60 with 200, the child snaps back to top 0
					// spanning the ScrollView's own height.
					if (pullUpOverListener != null) {
						pullUpOverListener.onScrolToNormal();
					}
					// 上拉超过最大距离
				}else if (top < 0 && top <= -upHeightWhenNeedUp) {
					// Pulled beyond upHeightWhenNeedUp, the child stays where it is and only
					// upScrollOver is reported.
					if (pullUpOverListener != null) {
						pullUpOverListener.upScrollOver();
					}
				} else if ((top >= 0 && top <= downHeightWhenNeedDown / 2) ) {
					// 将Layout的top恢复为起始值
					top= 0;
					// 设置view的Layout位置
					contentView.layout(originalRect.left, top,
							originalRect.right, contentView.getHeight());
					//刷新view
					contentView.requestLayout();
					// A top from 0 to half of downHeightWhenNeedDown returns to 0 while keeping
					// the child's own height.
					if (pullUpOverListener != null) {
						pullUpOverListener.onScrolToNormal();
					}
				}
				// Cleared so that a later release without any drag leaves the layout alone.
				isMoved = false;	
			}
			break;
		
		case MotionEvent.ACTION_MOVE:
			float nowY = ev.getY();
			// startY advances on every move, so deltaY is the step since the last event, not since
			// ACTION_DOWN.
			deltaY = (int)(nowY - startY);
			startY = ev.getY();
			
			
			int curtop=contentView.getTop();////内容视图离顶端的距离
			
			//内容已被下拉
			if(curtop>0&&curtop<=downHeightWhenNeedDown){
				// In the pulled-down state the step is clamped so the top stays within
				// 0..downHeightWhenNeedDown; e.g. top 180, limit 200 and step 50 clamp to 20,
				// which moves the child 10.
				int maxDistancs=downHeightWhenNeedDown-curtop;////可继续下拉的最大距离
				//手指向下滑动
				if(deltaY>=0){
					if(deltaY>=maxDistancs)////最大移动距离
						deltaY=maxDistancs;
				//手指向上滑动		
				}else{	
					if(Math.abs(deltaY)>=curtop)
						deltaY=-curtop;
				}
				int offset=(int) (deltaY *MOVE_FACTOR);////移动阻力
				contentView.layout(originalRect.left, curtop+offset,
						originalRect.right, getHeight()+offset);
				isMoved = true; 
				
			//内容已被上拉
			}else if(curtop<0&&curtop>=-downHeightWhenNeedDown){
				// In the pulled-up state within downHeightWhenNeedDown, the child moves by half
				// the step with no clamp and keeps its height.
				int offset=(int) (deltaY *MOVE_FACTOR);////移动阻力
				contentView.layout(originalRect.left, curtop+offset,
						originalRect.right, contentView.getBottom()+offset);
				isMoved = true; 
				
			//处于原始位置
			}else if(curtop==0){
				//手指向下滑动
				if(deltaY>=0){
					// From rest, a downward step is capped at downHeightWhenNeedDown before it is
					// halved.
					if(deltaY>downHeightWhenNeedDown)////最大移动距离
						deltaY=downHeightWhenNeedDown;
					int offset=(int) (deltaY *MOVE_FACTOR);////移动阻力
					contentView.layout(originalRect.left, curtop+offset,
							originalRect.right, contentView.getBottom()+offset);
					isMoved = true; 
					//手指向上滑动		
				}else{	
					if(deltaY<-downHeightWhenNeedDown)////最大移动距离
						deltaY=-downHeightWhenNeedDown;
					
					// From rest, an upward pull moves the child only when its measured height is
					// at least the screen height.
					int contentHeght=contentView.getMeasuredHeight();
					if(contentHeght>=screnHeight){////大于一屏时
						int offset=(int) (deltaY *MOVE_FACTOR);
						contentView.layout(originalRect.left, curtop+offset,
								originalRect.right, contentView.getBottom()+offset);
						isMoved = true; 
					}
				}	
				
			//上拉超过下拉高度
			}else{
				// Reached when the top is above -downHeightWhenNeedDown.
				startY = ev.getY();
				//contentView高度
				int contentHeght=contentView.getMeasuredHeight();   
				int  height=getHeight();   
				System.out.println("contentheight---"+contentHeght+"height"+height);
				if(deltaY>=0||(deltaY<0&&contentHeght >= screnHeight)){////向上滑动也需要移动
					//如果底部超出屏幕
						if(deltaY<0&&contentHeght>screnHeight){
							// dis is the scroll range of content taller than the screen; realDis >
							// 0 means the top has passed that range, e.g. content 2400, screen
							// 1920 and top -600 give 600-480=120, so further upward steps move the
							// child by zero.
							int dis=contentHeght-screnHeight;////ScrollView的滚动范围
							int realDis=Math.abs(curtop)-dis;
							if(curtop<-downHeightWhenNeedDown&&realDis>0){
								int offset=deltaY *0;
								contentView.layout(originalRect.left, curtop+offset,
										originalRect.right, contentView.getBottom()+offset);
								isMoved = true; 
								break;
							}							
						}
					
					
					 
					// In every other case the child moves by half the step, as in the other
					// branches.
					int offset=(int) (deltaY *0.5);
					contentView.layout(originalRect.left, curtop+offset,
							originalRect.right, contentView.getBottom()+offset);
					isMoved = true; 
				}
				
			}
		}
		// Apart from the two early returns, every event also reaches ScrollView, so normal
		// scrolling runs alongside the manual shifts.
		return super.dispatchTouchEvent(ev);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);

	}

	/**
	 * 恢复contentView的原始位置
	 */
	public void scrollToNormal() {
		// 设置view的Layout位置
		contentView.layout(originalRect.left, 0,
				originalRect.right, getHeight());
		// Places the child at top 0 with the ScrollView's height; contentView must already be set
		// before this is called.
		contentView.requestLayout();
		if (pullUpOverListener != null) {
			pullUpOverListener.onScrolToNormal();
		}
	}
	
	/**
	 * 将contentView移动到下拉到底的位置
	 */
	public void scrollToOver() {
		// 设置view的Layout位置
		contentView.layout(originalRect.left, downHeightWhenNeedDown,
				originalRect.right, (contentView.getHeight() + downHeightWhenNeedDown));
		// Reports onScrolToNormal, the same callback that the pull-down branch of the release path
		// uses.
		if (pullUpOverListener != null) {
			pullUpOverListener.onScrolToNormal();
		}
	}

	/**
	 * 下拉或上拉Listener，下拉到最低点或上拉到最高点后会回调这个器的相关方法
	 */
	public interface OnPullUpOverListener {

		/**
		 * 当下拉到最低点或上拉到最高点后回调这个方法
		 */
		public void upScrollOver();

		/**
		 * 滑动到正常位置回调这个方法
		 */
		public void onScrolToNormal();
	}

}
