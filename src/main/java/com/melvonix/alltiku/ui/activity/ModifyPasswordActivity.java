/*
 * Changes the signed-in user's password. initView takes the first UserList from the "userLists"
 * intent extra. OnClick validates the old password and the two new entries, then sends mobile, old
 * and new password and an MD5 signature to AllHttp.UpdatePwd through AllPresenter, which is given
 * this activity as its AllView. showJson parses the reply into User: status "1" stores the reply
 * and closes the screen, and any other status shows the server message.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.User;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.PersonalUser;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.AllView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity implements AllView {
    private Map<String, String> map = new HashMap<String, String>();
    private SharedPreferences.Editor editor;
    private AllPresenter allPresenter;
    private Dialog dialog;
    @Bind(R.id.et_old_pwd)
    EditText etOldPwd;
    @Bind(R.id.et_new_pwd0)
    EditText etNewPwd0;
    @Bind(R.id.et_new_pwd1)
    EditText etNewPwd1;
    UserList userList;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        editor = ToolAll.accessSharedPreferences(this);
        // The extra must be present and non-empty: a missing list gives null here and an empty one
        // makes get(0) throw.
        List<UserList> userLists = (List<UserList>) getIntent().getSerializableExtra("userLists");
        userList = userLists.get(0);
    }

    @OnClick({R.id.btv_back, R.id.old_pwd})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.old_pwd:
                String oldpwd = etOldPwd.getText().toString().trim();
                String newpwd0 = etNewPwd0.getText().toString().trim();
                String newpwd1 = etNewPwd1.getText().toString().trim();
                if (oldpwd.length() == 0) {
                    Toast.makeText(this, "旧密码不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only the first new entry is length-checked, 6 to 20 inclusive; the second must
                // then equal it exactly.
                if (newpwd0.length() < 6 || newpwd0.length() > 20) {
                    Toast.makeText(this, "密码长度只能在6-20之间", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!newpwd0.equals(newpwd1)) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Dialog and presenter are created on each submit before the request, so the
                // progress callbacks find a dialog.
                dialog = DialogUtils.createLoadingDialog(ModifyPasswordActivity.this, "加载中...");
                allPresenter = new AllPresenter(this);
                // The mobile parameter carries userList.getUserID().
                map.put("mobile", userList.getUserID());
                map.put("pwd", oldpwd);
                map.put("newpwd", newpwd0);
                // The signature hashes user id, old password, new password and the fixed suffix
                // literal, joined in that order with no separators.
                map.put("MD5", ToolAll.getMd5(userList.getUserID() + oldpwd + newpwd0 + "YOUR_MD5_SALT"));
                allPresenter.getAllJson(AllHttp.UpdatePwd, map);
                break;
        }
    }

    @Override
    public void showJson(String json) {
        User user = ToolAll.parseJsonAllGson(json, User.class);
        // S is compared after passing through parseBaseAllJson, the same way LoginActivity reads
        // its status.
        if ("1".equals(ToolAll.parseBaseAllJson(user.getS()))) {
            // On success the reply JSON is written as the stored user before the screen closes.
            PersonalUser.writeUser(json, ModifyPasswordActivity.this);
            finish();
            Toast.makeText(ModifyPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ModifyPasswordActivity.this, ToolAll.parseBaseAllJson(user.getMsg()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgressDialog() {
        // The dialog stays null until the first valid submit, so calls before that do nothing.
        if (dialog != null) dialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
