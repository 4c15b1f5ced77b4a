/*
 * Stand-in for the LovelyDialog library, which no registry here serves: a plain
 * android.app.AlertDialog whose title bar is a coloured strip with the icon and title, with the
 * message, and with a positive and a neutral button in the buttons colour. A button click closes
 * the dialog and calls its View.OnClickListener with the button view.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class LovelyStandardDialog {

    public enum ButtonLayout { VERTICAL }

    private final Context context;
    /**
     * Kept but never read: the buttons take the plain AlertDialog arrangement, whereas the
     * library's VERTICAL layout stacks them one above the other.
     */
    private final ButtonLayout buttonLayout;
    private int topColorRes;
    private int buttonsColorRes;
    private int iconRes;
    private boolean cancelable = true;
    private CharSequence title;
    private CharSequence message;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String neutralText;
    private View.OnClickListener neutralListener;

    public LovelyStandardDialog(Context context, ButtonLayout buttonLayout) {
        this.context = context;
        this.buttonLayout = buttonLayout;
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        this.topColorRes = colorRes;
        return this;
    }

    public LovelyStandardDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        this.buttonsColorRes = colorRes;
        return this;
    }

    public LovelyStandardDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public LovelyStandardDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public LovelyStandardDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public LovelyStandardDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public LovelyStandardDialog setNeutralButton(String text, View.OnClickListener listener) {
        this.neutralText = text;
        this.neutralListener = listener;
        return this;
    }

    public AlertDialog show() {
        TextView top = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        top.setPadding(pad, pad, pad, pad);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setCompoundDrawablePadding(pad / 2);
        top.setTextColor(Color.WHITE);
        top.setTextSize(18);
        top.setText(title);
        if (iconRes != 0) {
            top.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        }
        if (topColorRes != 0) {
            top.setBackgroundColor(context.getResources().getColor(topColorRes));
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(top)
                .setMessage(message)
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, forward(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener));
        }
        if (neutralText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, forward(dialog, DialogInterface.BUTTON_NEUTRAL, neutralListener));
        }
        dialog.show();
        if (buttonsColorRes != 0) {
            int color = context.getResources().getColor(buttonsColorRes);
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                if (button != null) {
                    button.setTextColor(color);
                }
            }
        }
        return dialog;
    }

    private static DialogInterface.OnClickListener forward(final AlertDialog dialog, final int which,
                                                           final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                if (listener != null) {
                    listener.onClick(dialog.getButton(which));
                }
            }
        };
    }
}
