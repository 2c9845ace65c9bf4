/*
 * Detects horizontal swipes on a separate view registered through setTouchView and reports them
 * through TouchCallBack. onTouch compares each move with the previous event's position and
 * remembers the last qualifying direction in movedirection. It then fires toLeft or toRight when
 * the finger lifts or when a later move stays below the threshold. Every event is still forwarded
 * to that view's onTouchEvent.
 */
package com.selsator.qijia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.VLog;

/**
 * 在触摸view上检测左右滑动，并通过TouchCallBack回调
 * 使用此布局需要调用setTouchView函数
 */
public class CustomLinearlayout extends LinearLayout implements
        View.OnTouchListener {
    private static final String TAG = CustomLinearlayout.class.getName();
    private View TouchView;
    private TouchCallBack callBack;
    private int mTouchSlop;
    private long downTimeStap;
    private float lastX;
    private float lastY;
    /**
     * Per-step minimum horizontal distance and maximum vertical drift for a move to count as a
     * swipe, set from DensityPixel.dip2px in both constructors.
     */
    private float minX;
    private float minY;

    /**
     * -1 means no swipe is pending, 0 means left and 1 means right; the up branch resets it to -1
     * after firing.
     */
    private int movedirection = -1;

    public CustomLinearlayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minX = DensityPixel.dip2px(getContext(), 15);
        minY = DensityPixel.dip2px(getContext(), 10);
    }

    public CustomLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minX = DensityPixel.dip2px(getContext(), 15);
        minY = DensityPixel.dip2px(getContext(), 10);
    }

    public TouchCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(TouchCallBack callBack) {
        this.callBack = callBack;
    }

    public interface TouchCallBack {
        void toRight();

        void toLeft();
    }

    public View getTouchView() {
        return TouchView;
    }

    /**
     * Null is ignored, so any earlier view stays registered; onTouch relies on this having been
     * called because it forwards every event to TouchView.
     */
    public void setTouchView(View touchView) {
        if (touchView != null) {
            TouchView = touchView;
            TouchView.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // ACTION_DOWN: stores the start position that the first move's delta is measured from.
            case 0: {
                lastX = event.getX();
                lastY = event.getY();
                downTimeStap = System.currentTimeMillis();
                break;
            }
            case 2: {
                // Deltas are taken against the previous event rather than the down point, since
                // lastX and lastY are overwritten below, so a slow drag whose single steps never
                // exceed minX is never a swipe.
                float moveX = event.getX() - lastX;
                float moveY = Math.abs(event.getY() - lastY);
                VLog.e(TAG, "moveX" + moveX);
                VLog.e(TAG, "moveY" + moveY);
                VLog.e(TAG, "minx" + minX);
                VLog.e(TAG, "minY" + minY);
                long tempTime = System.currentTimeMillis();
                long disTime = tempTime - downTimeStap;
                lastX = event.getX();
                lastY = event.getY();
                // Example: with minX 30 and minY 20, a step of moveX -40 and moveY 5 records left,
                // while moveX -25 records nothing and falls through to the up branch.
                if (moveX< 0 && Math.abs(moveX)>minX && moveY<minY ){
                    VLog.e(TAG, "----左滑");
                    MotionEvent motionEvent = MotionEvent.obtain(event);
                    // Puts the pointer index into the bits above the action code, so the view
                    // receives a cancel for the same pointer before the original move is forwarded
                    // at the end.
                    motionEvent.setAction(event.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(motionEvent);
                    movedirection = 0;
                    break;
                }else if (moveX>0 && Math.abs(moveX)>minX && moveY < minY){
                    VLog.e(TAG, "----右滑");
                    MotionEvent motionEvent = MotionEvent.obtain(event);
                    motionEvent.setAction(event.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL);
                    v.onTouchEvent(motionEvent);
                    movedirection = 1;
                    break;
                }
            }
            // 未达到滑动阈值时继续按抬起处理
            case 1:
                // Reached on ACTION_UP and also on below-threshold moves, so a direction stored by
                // an earlier move can fire once in the middle of a gesture before being reset.
                if ( movedirection == 0 ){
                    if(callBack != null)
                        callBack.toLeft();
                }else if ( movedirection ==1 ){
                    if (callBack !=null)
                        callBack.toRight();
                }
                movedirection = -1;
                break;
        }

        // 交给child view处理
        return TouchView.onTouchEvent(event);
    }
}
