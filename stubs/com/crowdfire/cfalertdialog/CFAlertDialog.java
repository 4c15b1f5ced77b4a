/*
 * Stand-in for the CFAlertDialog library, which no registry here serves: the Builder shows a
 * plain android.app.AlertDialog with a title and up to three buttons (positive, negative,
 * neutral). Each button keeps its text and background colours and calls its listener with the
 * dialog and the button's index in the order it was added; the dialog then closes.
 */
package com.crowdfire.cfalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class CFAlertDialog {

    public enum CFAlertStyle { ALERT }

    public enum CFAlertActionStyle { POSITIVE, NEGATIVE }

    public enum CFAlertActionAlignment { JUSTIFIED }

    private CFAlertDialog() {
    }

    public static class Builder {
        private static final int[] SLOTS = {
                DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};

        private final Context context;
        private CharSequence title;
        private float cornerRadius;
        private boolean cancelable = true;
        private Integer backgroundColor;
        private final List<Action> actions = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This stub ignores the style, so every dialog is a plain AlertDialog. In the library, the
         * style chooses between the alert, notification and bottom-sheet layouts.
         */
        public Builder setDialogStyle(CFAlertStyle style) {
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDialogBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            // This stub drops the alignment argument, while the library uses it to lay out the
            // button.
            actions.add(new Action(text, textColor, backgroundColor, style, listener));
            return this;
        }

        public AlertDialog show() {
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setCancelable(cancelable)
                    .create();
            dialog.setCanceledOnTouchOutside(cancelable);
            // Each button takes the slot of its style, or else the first free slot.
            final int[] slotOf = new int[actions.size()];
            boolean[] used = new boolean[SLOTS.length];
            for (int i = 0; i < actions.size(); i++) {
                Action action = actions.get(i);
                int wanted = action.style == CFAlertActionStyle.POSITIVE ? 0
                        : action.style == CFAlertActionStyle.NEGATIVE ? 1 : 2;
                int slot = -1;
                if (!used[wanted]) {
                    slot = wanted;
                } else {
                    for (int s = 0; s < SLOTS.length; s++) {
                        if (!used[s]) {
                            slot = s;
                            break;
                        }
                    }
                }
                if (slot < 0) {
                    break; // more than three buttons: the rest are not shown
                }
                used[slot] = true;
                slotOf[i] = SLOTS[slot];
                final int index = i;
                final DialogInterface.OnClickListener listener = action.listener;
                dialog.setButton(SLOTS[slot], action.text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onClick(d, index);
                        }
                    }
                });
            }
            dialog.show();
            if (backgroundColor != null && dialog.getWindow() != null) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(backgroundColor);
                background.setCornerRadius(cornerRadius * context.getResources().getDisplayMetrics().density);
                dialog.getWindow().setBackgroundDrawable(background);
            }
            for (int i = 0; i < actions.size(); i++) {
                if (slotOf[i] == 0) {
                    continue;
                }
                Button button = dialog.getButton(slotOf[i]);
                if (button != null) {
                    button.setTextColor(actions.get(i).textColor);
                    button.setBackgroundColor(actions.get(i).backgroundColor);
                }
            }
            return dialog;
        }
    }

    private static class Action {
        final String text;
        final int textColor;
        final int backgroundColor;
        final CFAlertActionStyle style;
        final DialogInterface.OnClickListener listener;

        Action(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
               DialogInterface.OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.style = style;
            this.listener = listener;
        }
    }
}
