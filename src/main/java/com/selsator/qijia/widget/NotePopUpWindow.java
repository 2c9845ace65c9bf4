/*
 * Shows a note string in a full-screen popup centred over an activity's window. showNotePop builds
 * the popup through createPop, which inflates the note layout, fills its text view and makes a
 * click on rl_note_pop dismiss it. The caller gets the shown PopupWindow back.
 */
package com.selsator.qijia.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdatix.qijia.R;

public class NotePopUpWindow {
    public static PopupWindow showNotePop(final Activity activity,String note) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        NotePopUpWindow notePopUpWindow = new NotePopUpWindow();
        // Both sides are MATCH_PARENT, so the popup fills the window of the decor view it is shown
        // over.
        PopupWindow pw = notePopUpWindow.createPop(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, note);
        View view = activity.getWindow().getDecorView();
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        return pw;
    }


    private PopupWindow createPop(final Activity activity, int width, int height, String note) {
        View contentView = View.inflate(activity, R.layout.note_popup_window_layout, null);
        TextView tv_note_pop = (TextView) contentView.findViewById(R.id.tv_note_pop);
        tv_note_pop.setText(note);
        final PopupWindow pw = new PopupWindow(contentView, width, height);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#55000000"));
        // Setting a background drawable together with outside-touchable and focusable lets the
        // popup close on outside touches and on the back key.
        pw.setBackgroundDrawable(dw);
        pw.setOutsideTouchable(true);
        pw.setFocusable(true);
        contentView.findViewById(R.id.rl_note_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pw is declared final so that this listener can capture it and dismiss the same
                // popup.
                pw.dismiss();
            }
        });
        return pw;
    }

}
