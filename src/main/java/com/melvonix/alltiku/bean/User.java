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

    public void setS(String S) {
        this.S = S;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<UserList> getUserList() {
        return UserList;
    }

    public void setUserList(List<UserList> UserList) {
        this.UserList = UserList;
    }
}
