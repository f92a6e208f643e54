package com.melvonix.alltiku.bean;

import com.melvonix.alltiku.bean.beanlist.UserList;
import java.util.List;

/**
 * Reply of UserLogin / GetUserModel / UpdatePwd: S, msg and the user (Base64 values).
 */
public class User {
    private String S;
    private String msg;
    private List<UserList> UserList;

    public String getS() {
        return S;
    }

    public String getMsg() {
        return msg;
    }

    public List<UserList> getUserList() {
        return UserList;
    }
}
