// Stand-in for emilsjolander StickyListHeaders 1.x StickyListHeadersListView: a ListView that shows a header above the first row of each header id, and keeps the current one at the top.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selsator.qijia.widget.stickylistheaders.StickyListHeadersAdapter;

public class StickyListHeadersListView extends ListView {
    private boolean areHeadersSticky = true;
    private HeaderAdapter headerAdapter;
    private View stickyHeader;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A {@link StickyListHeadersAdapter} gets its headers shown; any other adapter is shown as it is. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        headerAdapter = adapter instanceof StickyListHeadersAdapter
                ? new HeaderAdapter((StickyListHeadersAdapter) adapter) : null;
        stickyHeader = null;
        super.setAdapter(headerAdapter != null ? headerAdapter : adapter);
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!areHeadersSticky || headerAdapter == null || getChildCount() == 0
                || first < 0 || first >= headerAdapter.adapter.getCount()) {
            return;
        }
        stickyHeader = headerAdapter.adapter.getHeaderView(first, stickyHeader, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
        // The next section's header pushes the pinned one up as it reaches it.
        int top = getPaddingTop();
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RowView && ((RowView) child).getChildCount() > 1) {
                top = Math.min(top, child.getTop() - stickyHeader.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        // The pinned header is only drawn onto the canvas and never attached as a child view, so
        // in this stub it receives no touches, unlike the library, whose sticky header reports
        // taps to an OnHeaderClickListener.
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /** A row: the section header when the row starts a section, then the item. */
    private static class RowView extends LinearLayout {
        View header;
        View item;

        RowView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    private static class HeaderAdapter extends BaseAdapter {
        final StickyListHeadersAdapter adapter;

        HeaderAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowView row = convertView instanceof RowView ? (RowView) convertView : new RowView(parent.getContext());
            row.removeAllViews();
            if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
                row.header = adapter.getHeaderView(position, row.header, row);
                row.addView(row.header);
            }
            row.item = adapter.getView(position, row.item, row);
            row.addView(row.item);
            return row;
        }
    }
}
