/*
 * Builds the app's two-button dialog: the Builder collects a title, a message and a text and
 * listener for each button, then create inflates the dialog layout, fills its views and wires both
 * buttons through bind. A button whose text was never set is hidden. A button with text but no
 * listener just dismisses the dialog on tap. A listener gets the dialog and BUTTON_NEGATIVE or
 * BUTTON_POSITIVE, so one listener can tell the two buttons apart, and it must dismiss the dialog
 * itself if the dialog should close.
 */
package com.evdarex.mutualAid.window;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdarex.mutualAid.R;

/**
 * The app's question dialog: a title, a message and two buttons. The callers give the
 * confirming action as the negative button, which is shown as the highlighted one.
 */
public class ContactDialog extends Dialog {

    /**
     * Private, so dialogs are made only through Builder.create, which supplies the content view
     * and the buttons.
     */
    private ContactDialog(Context context) {
        super(context, R.style.NoticesDialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * @param cancelable whether back and a touch outside close it
         */
        public ContactDialog create(boolean cancelable) {
            final ContactDialog dialog = new ContactDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_contact, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_dialog_message)).setText(message);
            bind(dialog, (TextView) layout.findViewById(R.id.tv_dialog_negative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bind(dialog, (TextView) layout.findViewById(R.id.tv_dialog_positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(layout);
            // One flag governs both back and outside touch; with false the dialog closes only
            // through dismiss, such as the one a listener-less button makes.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }

        /**
         * Only a null text hides the button, so an empty string still shows an empty, clickable
         * button.
         */
        private static void bind(final ContactDialog dialog, TextView button, String text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener replaces the default dismissal entirely; leaving the dialog open
                    // on tap is then the listener's choice.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
