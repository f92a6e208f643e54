// Stands in for the app's alert dialog library under its obfuscated name (m.b_2 is the
// AlertView-style dialog, b_3 its style, e() show()): hands on to m.MessageDialog.
package m;

import android.content.Context;

public class b_2 extends MessageDialog {

    public enum b_3 {
        Alert
    }

    public b_2(String title, String msg, String cancel, String[] destructive, String[] others,
               Context context, b_3 style, f_2 listener) {
        super(title, msg, cancel, destructive, others, context, Type.Alert, listener);
    }

    /** show */
    public void e() {
        show();
    }
}
