/*
 * Horizontal tab bar layout that, when inflated with the id home_tabcontent, draws a divider
 * bitmap on the right edge of each child except the last.
 */
package com.selsator.qijia.widget.tabhost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galdatix.qijia.R;

public class CustomTabWidget extends LinearLayout {

	private Bitmap mBgTabbarLine;
	private int mBgTabbarLineMiddlePoint;
	public CustomTabWidget(Context context) {
		this(context, null);
	}
	
	
    public CustomTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // getId() already holds the id from the XML attributes here. The one-argument constructor
        // passes null attributes, so a bar built that way never loads the divider.
        if(R.id.home_tabcontent == getId()){
        	mBgTabbarLine = BitmapFactory.decodeResource(getResources(), R.drawable.bg_home_tabbar_line);
        }
        // If the view's id is not home_tabcontent, mBgTabbarLine stays null and no divider is drawn.
        if (mBgTabbarLine != null) {
        	mBgTabbarLineMiddlePoint = mBgTabbarLine.getWidth() / 2;
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	// Children are drawn first, so the dividers paint over them.
    	super.dispatchDraw(canvas);
    	int count = this.getChildCount();
    	if( count > 1 && mBgTabbarLine != null ){
	    	for (int i = 0; i < count - 1; i++) {  
	    		final View child = getChildAt(i); 
	    		Rect bounds=new Rect();
	    		child.getHitRect(bounds);
	    		Rect src = null;
	    		Rect dst =new Rect();
	    		// The destination rect is centred on the child's right edge and spans the full height.
	    		dst.left = bounds.right - mBgTabbarLineMiddlePoint;
	    		dst.right = bounds.right + mBgTabbarLineMiddlePoint;
	    		dst.top = 0;
	    		dst.bottom = getHeight();
	    		canvas.drawBitmap(mBgTabbarLine, src, dst, null);
    		}
    	}
    }  
}
