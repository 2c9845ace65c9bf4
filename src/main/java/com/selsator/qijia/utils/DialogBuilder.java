/*
 * Builds a dialog without a title from the dialog_builder layout. Builder collects the text,
 * button labels, listeners and cancelability, and create() lays them out. Setting a ClickCallbak
 * through setMutilBtn selects the two-button form and takes precedence over setPositiveButton;
 * without a callback, only the first button shows. Every setter returns the builder, so calls
 * chain. Each call to create() gives a new dialog.
 */
package com.selsator.qijia.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galdatix.qijia.R;

/**
 * The app's message dialog: a text with one button (setPositiveButton) or two (setMutilBtn).
 */
public class DialogBuilder {

    /**
     * Receives taps in the two-button form; either method runs with the dialog already dismissed.
     */
    public interface ClickCallbak {
        // the first button
        void onConfirm();

        // the second button
        void onCancle();
    }

    public static class Builder {
        private final Context context;
        private String content;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String confirmText;
        private String cancleText;
        private ClickCallbak callbak;
        /**
         * Defaults to true, so the back key closes the dialog unless the forced constructor or
         * setCancle(false) changed it.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A forced dialog is left only through its buttons, not with back.
         */
        public Builder(boolean forced, Context context) {
            this(context);
            this.cancelable = !forced;
        }

        public Builder setDialogContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setMutilBtn(String confirmText, String cancleText, ClickCallbak callbak) {
            this.confirmText = confirmText;
            this.cancleText = cancleText;
            this.callbak = callbak;
            return this;
        }

        /**
         * Overrides the forced flag given to the constructor; the last setting wins.
         */
        public Builder setCancle(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each button closes the dialog, then calls its listener.
         */
        public Dialog create() {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated without a parent; the layout must contain the content text view and both
            // button ids used below.
            View view = View.inflate(context, R.layout.dialog_builder, null);
            ((TextView) view.findViewById(R.id.dialog_builder_content)).setText(content);
            Button first = (Button) view.findViewById(R.id.dialog_builder_first);
            Button second = (Button) view.findViewById(R.id.dialog_builder_second);
            // When a callback is present, any text and listener from setPositiveButton are
            // ignored.
            if (callbak != null) {
                first.setText(confirmText);
                second.setText(cancleText);
                first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        callbak.onConfirm();
                    }
                });
                second.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        callbak.onCancle();
                    }
                });
            } else {
                first.setText(positiveText);
                // GONE also frees the button's space in the layout, so the first button stands
                // alone.
                second.setVisibility(View.GONE);
                first.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Without a listener, the button only closes the dialog.
                        if (positiveListener != null) {
                            positiveListener.onClick(v);
                        }
                    }
                });
            }
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    /**
     * Subclass whose createMy returns the same dialog that create would; it adds no settings of
     * its own.
     */
    public static class myBuilder extends Builder {

        public myBuilder(Context context) {
            super(context);
        }

        public Dialog createMy() {
            return create();
        }
    }
}
