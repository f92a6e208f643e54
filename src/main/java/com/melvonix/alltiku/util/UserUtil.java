package com.melvonix.alltiku.util;

import android.content.Context;

import com.melvonix.alltiku.bean.User;
import com.melvonix.alltiku.bean.beanlist.UserList;

import java.util.List;

/**
 * The logged-in user, read from what PersonalUser stored.
 */
public class UserUtil {

    /**
     * The stored user as it came from the server (Base64 values), or null when nobody is
     * logged in.
     */
    public static User getUser1(Context context) {
        return ToolAll.parseJsonAllGson(PersonalUser.readUser(context), User.class);
    }

    /**
     * The stored user's UserList with decoded values, or null when nobody is logged in.
     */
    public static List<UserList> getUsers(Context context) {
        User user = getUser1(context);
        if (user == null || user.getUserList() == null || user.getUserList().isEmpty()) {
            return null;
        }
        return ToolAll.parseBaseAllJson(user.getUserList());
    }

    /**
     * The logged-in user (decoded), or null.
     */
    public static UserList getUser(Context context) {
        List<UserList> users = getUsers(context);
        return users == null ? null : users.get(0);
    }
}
