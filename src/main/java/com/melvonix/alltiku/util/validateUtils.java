package com.melvonix.alltiku.util;

import android.content.Context;
import android.content.Intent;

import com.melvonix.alltiku.ui.activity.LoginActivity;

/**
 * Login check before an action.
 */
public class validateUtils {

    /**
     * Runs the action when a user is logged in, otherwise opens the login screen.
     */
    public static void isDenglu(Context context, Return action) {
        if (UserUtil.getUser(context) != null) {
            action.onStart();
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * The action isDenglu runs.
     */
    public interface Return {
        void onStart();
    }
}
