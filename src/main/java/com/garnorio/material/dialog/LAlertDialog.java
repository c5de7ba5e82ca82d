/*
 * Shows a material-style alert built from a Builder. The Builder only collects the icon, title,
 * message and two labelled buttons with their listeners. Its show() passes itself to the private
 * constructor and shows the dialog. onCreate, which runs during that first show, reads those
 * values to fill the card, size the window and wire the buttons. Setters called on the Builder
 * after show() therefore do not change the dialog already shown.
 */
package com.garnorio.material.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.material.R;

/**
 * An alert dialog on the material_alert_dialog card: optional icon, title, message and up to two
 * buttons. A button click tells its listener, then closes the dialog.
 */
public class LAlertDialog extends Dialog {

    /** The share of the screen width the card takes. */
    private static final float WIDTH_SHARE = 0.85f;

    /**
     * The Builder itself, read once in onCreate.
     */
    private final Builder mParams;

    private LAlertDialog(Builder params) {
        super(params.mContext);
        mParams = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.material_alert_dialog);
        Window window = getWindow();
        // A transparent window background lets only the card's own shape show, without the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The card takes 85 percent of the screen width, for example 918 px on a screen 1080 px
        // wide; its height follows the content.
        window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * WIDTH_SHARE),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView icon = (ImageView) findViewById(R.id.icon);
        // 0 means no icon was set, so the icon view is removed from the layout.
        if (mParams.mIconId != 0) {
            icon.setImageResource(mParams.mIconId);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.alertTitle)).setText(mParams.mTitle);
        ((TextView) findViewById(R.id.message)).setText(mParams.mMessage);
        // which is Dialog's BUTTON_POSITIVE or BUTTON_NEGATIVE and is passed to the listener, so
        // one listener can serve both buttons.
        bindButton(R.id.button1, mParams.mPositiveText, mParams.mPositiveListener, BUTTON_POSITIVE);
        bindButton(R.id.button2, mParams.mNegativeText, mParams.mNegativeListener, BUTTON_NEGATIVE);
        // view2 is hidden unless both buttons show. For example, with only a positive button,
        // view2 is gone along with button2.
        if (mParams.mPositiveText == null || mParams.mNegativeText == null) {
            findViewById(R.id.view2).setVisibility(View.GONE);
        }
    }

    /** A button without text is hidden. */
    private void bindButton(int id, CharSequence text, final DialogInterface.OnClickListener listener,
            final int which) {
        Button button = (Button) findViewById(id);
        // A null title or message is set as it is, but a null button text hides the button, and
        // its listener is never used.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still lets the click close the dialog.
                if (listener != null) {
                    listener.onClick(LAlertDialog.this, which);
                }
                // The dialog is dismissed after the listener returns, so the listener still sees
                // it showing.
                dismiss();
            }
        });
    }

    public static class Builder {

        private final Context mContext;
        /**
         * 0 stands for no icon.
         */
        private int mIconId;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIcon(int iconId) {
            mIconId = iconId;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /** Creates the dialog and shows it. */
        public LAlertDialog show() {
            // As with any Dialog, this must run on a thread with a looper, normally the main
            // thread.
            LAlertDialog dialog = new LAlertDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
