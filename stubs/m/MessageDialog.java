// Stands in for the app's alert / action-sheet dialog library (an AlertView-style dialog; the
// same dialog is also named m.ActionSheetDialog). Built on android.app.AlertDialog:
// the title and message are the dialog's own, each button is a real Button in its view.
package m;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class MessageDialog {

    public enum Type {
        ActionSheet, Alert
    }

    /** The position given to the listener for the cancel button. */
    private static final int CANCELPOSITION = -1;

    private final AlertDialog dialog;
    private final OnItemClickListener listener;

    public MessageDialog(String title, String msg, String cancel, String[] destructive, String[] others,
                         Context context, Type type, OnItemClickListener listener) {
        this.listener = listener;
        int count = (destructive == null ? 0 : destructive.length) + (others == null ? 0 : others.length);
        LinearLayout buttons = new LinearLayout(context);
        // An alert puts up to two buttons side by side; a sheet lists them one under another.
        boolean row = type == Type.Alert && count + (cancel == null ? 0 : 1) <= 2;
        buttons.setOrientation(row ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int position = 0;
        if (row && cancel != null) {
            addButton(buttons, context, cancel, CANCELPOSITION, row);
        }
        if (destructive != null) {
            for (String text : destructive) {
                addButton(buttons, context, text, position++, row);
            }
        }
        if (others != null) {
            for (String text : others) {
                addButton(buttons, context, text, position++, row);
            }
        }
        if (!row && cancel != null) {
            addButton(buttons, context, cancel, CANCELPOSITION, row);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (msg != null) {
            builder.setMessage(msg);
        }
        builder.setView(buttons);
        dialog = builder.create();
        if (type == Type.ActionSheet && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    private void addButton(LinearLayout parent, Context context, String text, final int position, boolean row) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(MessageDialog.this, position);
                }
            }
        });
        LinearLayout.LayoutParams params = row
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(button, params);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
