// Stand-in for handmark PullToRefresh's PullToRefreshBase: a header above the wrapped view that a downward pull at its top opens to ask for a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only two of the library's modes exist here; handmark's also has pull from end, both and
     * manual refresh only.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private final int touchSlop;
    private final int triggerHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean dragging;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release point is a fixed 60dp here, while the library uses the header's own size.
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        T view = createRefreshableView(context);
        super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        refreshableView = view;
    }

    /** Makes the view that is pulled, and that gets the children given in the layout file. */
    protected abstract T createRefreshableView(Context context);

    /** Whether the wrapped view shows its top, so that a downward pull opens the header. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Closes the header after a refresh. */
    public void onRefreshComplete() {
        // The header closes at once, even when no refresh runs, while the library first checks for
        // a refresh and scrolls the header back smoothly.
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // When the wrapped view is not a ViewGroup, the child joins this layout here; the
            // library throws UnsupportedOperationException instead.
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = event.getY() - downY > touchSlop && isReadyForPull();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pulled >= triggerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setHeaderHeight(triggerHeight);
                    header.setText("正在刷新…");
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        header.setText(height >= triggerHeight ? "松开刷新" : "下拉刷新");
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
