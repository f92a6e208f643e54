// Stands in for the app's alert / action-sheet dialog library under the name the purchase
// screens use: hands on to m.MessageDialog.
package m;

import android.content.Context;

public class ActionSheetDialog extends MessageDialog {

    public enum SheetType {
        ActionSheet, Alert
    }

    public ActionSheetDialog(String title, String msg, String cancel, String[] destructive, String[] others,
                             Context context, SheetType type, OnSheetItemClickListener listener) {
        super(title, msg, cancel, destructive, others, context,
                type == SheetType.ActionSheet ? Type.ActionSheet : Type.Alert, listener);
    }
}
