/*
 * Builds a loading popup in code, with no layout file: a spinner above the message in a padded,
 * centred vertical column. The column becomes the content of a title-less Dialog, which is shown
 * before it is returned, so the caller only keeps the reference in order to dismiss it.
 */
package com.melvonix.alltiku.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog.
 */
public class DialogUtils {

    /**
     * Creates the loading dialog with the message and shows it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        int padding = ToolAll.dp2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView tipText = new TextView(context);
        tipText.setText(msg);
        tipText.setPadding(0, ToolAll.dp2px(context, 10), 0, 0);
        layout.addView(tipText);

        Dialog loadingDialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, or Android rejects it.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout);
        loadingDialog.show();
        return loadingDialog;
    }
}
