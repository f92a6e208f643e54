/*
 * Drives the login, registration, device-check, unlock and password screens end to end against the
 * server that AppTest starts for each test. Each test types into fields, taps, and lets the main
 * looper run. It then checks the toast, the intent the screen started, the stored user, and the
 * server's record for the account (token, Device, Locked, pwd). Account 1 logs in directly,
 * account 2 is tied to another device until SMS verification, and account 3 is locked until
 * unlocked by SMS.
 */
package com.melvonix.alltiku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvonix.alltiku.app.MyApp;
import com.melvonix.alltiku.ui.activity.ForgetPwdActivity;
import com.melvonix.alltiku.ui.activity.LoginActivity;
import com.melvonix.alltiku.ui.activity.ModifyPasswordActivity;
import com.melvonix.alltiku.ui.activity.RegActivity;
import com.melvonix.alltiku.ui.activity.TikuActivity;
import com.melvonix.alltiku.ui.activity.UnitExceptionActivity;
import com.melvonix.alltiku.ui.activity.UnitExceptionActivity2;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password, WeChat and QQ login, device verification, account unlock and password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the view as a user does: the click, then the main looper runs. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Running the looper after each click lets work posted by the click run, including the
        // runnable that re-enables ButterKnife clicks; without it the next tap on any view would
        // be ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Returns the latest toast of the whole test, or null if none. A check right after a tap
        // therefore only holds for toasts the tap shows at once, such as input checks; server
        // replies need waitForToast.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A new login screen with this account and password typed in and 登录 tapped. */
    private static LoginActivity logIn(String account, String pwd) {
        // A fresh activity on each call, so fields typed by an earlier attempt play no part.
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.et_accounts, account);
        type(login, R.id.et_pwd, pwd);
        tap(login, R.id.login);
        return login;
    }

    private static void waitForFinish(final Activity a) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Turns true as soon as the screen calls finish().
                return a.isFinishing();
            }
        });
    }

    @Test
    public void passwordLoginOpensSubjectChoiceThenMain() {
        // The flag is static and outlives earlier tests in the same run, so it is reset to start
        // logged out.
        MyApp.isLogin = false;
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        tap(main, R.id.main_login);
        LoginActivity login = start(LoginActivity.class, waitForStarted(main, LoginActivity.class));
        System.out.println("LoginActivity shows:\n" + texts(login.getWindow().getDecorView()));
        type(login, R.id.et_accounts, "13800000001");
        // Spaces around the seeded password still log in, so the screen trims the password before
        // sending it.
        type(login, R.id.et_pwd, " 123456 ");
        tap(login, R.id.login);

        // With no subject (tikuid) stored yet, login opens the subject choice with "back" true.
        // Storing tikuid below makes the next login open MainActivity instead.
        assertTrue(waitForStarted(login, TikuActivity.class).getBooleanExtra("back", false));
        assertTrue(login.isFinishing());
        assertTrue(MyApp.isLogin);
        assertEquals("13800000001", UserUtil.getUser(login).getUserName());
        // A successful login also ties the server's record to this device id.
        assertEquals(MyApp.DEVICE_ID, server.user("1").Device);

        ToolAll.accessSharedPreferences(login).putString("tikuid", "1").commit();
        waitForStarted(logIn("13800000001", "123456"), MainActivity.class);
    }

    @Test
    public void loginChecksInputAndShowsServerRefusal() {
        // Checks run locally in order: account format, empty password, then length 6 to 20.
        LoginActivity login = logIn("", "123456");
        assertEquals("请输入正确的帐号格式", toast());
        type(login, R.id.et_accounts, "13800000001");
        // A password of only spaces counts as empty, since it is trimmed first.
        type(login, R.id.et_pwd, "   ");
        tap(login, R.id.login);
        assertEquals("密码不能为空", toast());
        type(login, R.id.et_pwd, "12345");
        tap(login, R.id.login);
        assertEquals("密码长度只能在6-20之间", toast());
        // None of the refused attempts logged in: the record still has no token.
        assertNull(server.user("1").token);

        // Right length but wrong password passes the local checks, so the refusal comes from the
        // server's reply, hence waitForToast.
        type(login, R.id.et_pwd, "654321");
        tap(login, R.id.login);
        waitForToast("帐号或者密码错误");
        assertNull(UserUtil.getUser(login));
        // getNextStartedActivity takes the next recorded start; null means the screen started
        // nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatAndQqLoginGoThroughStandIns() {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        // With no stored WeChat open id, the WeChat button stays hidden.
        assertEquals(View.GONE, login.findViewById(R.id.weixin).getVisibility());
        // A device that signed in with WeChat before keeps its open id: the WeChat button shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("storage", Context.MODE_PRIVATE)
                .edit().putString("isWXOpnID", "wx-open-id").commit();
        login = start(LoginActivity.class, intent(LoginActivity.class));
        assertEquals(View.VISIBLE, login.findViewById(R.id.weixin).getVisibility());
        // Set to 0 so the check below shows that the tap set it to 1.
        MyApp.WXgo = 0;
        tap(login, R.id.weixin);
        // The auth request the tap handed to the WeChat API, read back to check its scope.
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.last.lastReq;
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals(1, MyApp.WXgo);

        // QQ login ends in failure here and stores no user.
        tap(login, R.id.qqlogin);
        waitForToast("登录失败");
        assertNull(UserUtil.getUser(login));
    }

    @Test
    public void boundAccountVerifiesThisDeviceBySms() {
        LoginActivity login = logIn("13800000002", "123456");
        // The bound account opens device verification, carrying the user id, the server's verify
        // token and the mobile.
        Intent intent = waitForStarted(login, UnitExceptionActivity.class);
        assertEquals("2", intent.getStringExtra("userid"));
        assertEquals(server.user("2").verifyToken, intent.getStringExtra("token"));
        assertEquals("13800000002", intent.getStringExtra("Mobile"));
        UnitExceptionActivity verify = start(UnitExceptionActivity.class, intent);
        System.out.println("UnitExceptionActivity shows:\n" + texts(verify.getWindow().getDecorView()));
        // The phone field is filled from the Mobile extra.
        assertEquals("13800000002", ((EditText) verify.findViewById(R.id.et_phone)).getText().toString());

        TextView getCode = (TextView) verify.findViewById(R.id.get_verify);
        tap(verify, R.id.get_verify);
        waitForToast("验证码发送成功");
        // After a send, the button shows a countdown and is disabled.
        assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
        assertFalse(getCode.isEnabled());
        // The code the server recorded as sent to this mobile.
        type(verify, R.id.et_verify, server.lastSmsCode("13800000002"));
        tap(verify, R.id.tv_next);
        waitForFinish(verify);
        assertEquals("验证成功，已绑定本设备", toast());
        assertEquals(MyApp.DEVICE_ID, server.user("2").Device);

        // Once the device is bound, the same login goes straight on to subject choice.
        waitForStarted(logIn("13800000002", "123456"), TikuActivity.class);
    }

    @Test
    public void deviceVerificationRefusesMissingAndWrongCodes() {
        LoginActivity login = logIn("13800000002", "123456");
        UnitExceptionActivity verify = start(UnitExceptionActivity.class,
                waitForStarted(login, UnitExceptionActivity.class));
        // An empty code is refused locally.
        tap(verify, R.id.tv_next);
        assertEquals("请输入验证码", toast());
        type(verify, R.id.et_verify, "123456");
        tap(verify, R.id.tv_next);
        // A code typed before any was requested gets this local toast at once, unlike the server's
        // 验证码错误.
        assertEquals("验证码有误", toast());

        tap(verify, R.id.get_verify);
        waitForToast("验证码发送成功");
        String sent = server.lastSmsCode("13800000002");
        // Picks a code that differs from the sent one: 000001 if the sent code is 000000, else
        // 000000.
        type(verify, R.id.et_verify, sent.equals("000000") ? "000001" : "000000");
        tap(verify, R.id.tv_next);
        waitForToast("验证码错误");
        assertFalse(verify.isFinishing());
        // A wrong code leaves the account bound to the other device.
        assertEquals("other-device", server.user("2").Device);
    }

    @Test
    public void lockedAccountIsUnlockedBySms() {
        LoginActivity login = logIn("13800000003", "123456");
        // The locked account opens the unlock screen with its user id.
        Intent intent = waitForStarted(login, UnitExceptionActivity2.class);
        assertEquals("3", intent.getStringExtra("userid"));
        UnitExceptionActivity2 unlock = start(UnitExceptionActivity2.class, intent);
        assertEquals("账号异常解锁", ((TextView) unlock.findViewById(R.id.jiesuo_title)).getText().toString());

        tap(unlock, R.id.get_verify);
        waitForToast("验证码发送成功");
        type(unlock, R.id.et_verify, server.lastSmsCode("13800000003"));
        tap(unlock, R.id.tv_next);
        waitForFinish(unlock);
        assertEquals("解锁成功", toast());
        // The unlock clears the server's Locked flag, so login then succeeds.
        assertFalse(server.user("3").Locked);

        waitForStarted(logIn("13800000003", "123456"), TikuActivity.class);
    }

    /** The screen that this link of the login screen opens, the login screen opened from the launcher. */
    private static <T extends Activity> T openFromLogin(int link, Class<T> cls) {
        // Opened through the launcher as a user would reach it.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        tap(main, R.id.main_login);
        LoginActivity login = start(LoginActivity.class, waitForStarted(main, LoginActivity.class));
        tap(login, link);
        // Robolectric only records started intents, so the recorded intent is started by hand.
        return start(cls, waitForStarted(login, cls));
    }

    /** Types the mobile and password, taps 获取验证码; the code the server sent. */
    private String askCode(Activity a, String mobile, String pwd) {
        type(a, R.id.et_phone, mobile);
        type(a, R.id.et_pwd, pwd);
        tap(a, R.id.get_verify);
        waitForToast("验证码发送成功");
        return server.lastSmsCode(mobile);
    }

    @Test
    public void newMobileRegistersBySmsThenLogsIn() {
        RegActivity reg = openFromLogin(R.id.fast_reg, RegActivity.class);
        assertEquals("注册", text(reg, R.id.toolbar_title));
        String code = askCode(reg, "13900000009", "abcdef");
        // Next before any code is typed is refused locally.
        tap(reg, R.id.tv_next);
        assertEquals("请输入验证码", toast());
        type(reg, R.id.et_verify, code);
        tap(reg, R.id.tv_next);
        waitForFinish(reg);
        assertEquals("注册成功，请登录", toast());

        // The new account has no subject stored, so login opens TikuActivity.
        waitForStarted(logIn("13900000009", "abcdef"), TikuActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetBySms() {
        ForgetPwdActivity forget = openFromLogin(R.id.forget_pwd, ForgetPwdActivity.class);
        assertEquals("忘记密码", text(forget, R.id.toolbar_title));
        String code = askCode(forget, "13800000001", "abcdef");
        type(forget, R.id.et_verify, code.equals("000000") ? "000001" : "000000");
        tap(forget, R.id.tv_next);
        waitForToast("验证码错误");
        // A wrong code leaves the stored password as it was.
        assertEquals("123456", server.user("1").pwd);
        type(forget, R.id.et_verify, code);
        tap(forget, R.id.tv_next);
        waitForFinish(forget);
        assertEquals("密码已重置，请登录", toast());

        // After the reset, the old password is refused.
        logIn("13800000001", "123456");
        waitForToast("帐号或者密码错误");
        waitForStarted(logIn("13800000001", "abcdef"), TikuActivity.class);
    }

    /** ModifyPasswordActivity as the launcher opens it for the logged-in user. */
    private ModifyPasswordActivity openModifyPassword() {
        // Logs in over HTTP and stores tikuid 1, so the launcher opens logged in with a subject
        // chosen.
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        tap(main, R.id.main_modify_pwd);
        return start(ModifyPasswordActivity.class, waitForStarted(main, ModifyPasswordActivity.class));
    }

    private static void change(Activity a, String old, String new0, String new1) {
        type(a, R.id.et_old_pwd, old);
        type(a, R.id.et_new_pwd0, new0);
        type(a, R.id.et_new_pwd1, new1);
        // The submit control carries the id old_pwd.
        tap(a, R.id.old_pwd);
    }

    @Test
    public void passwordChangeTakesEffectAtLogin() {
        ModifyPasswordActivity modify = openModifyPassword();
        change(modify, "123456", "abcdef", "abcdef");
        waitForFinish(modify);
        assertEquals("修改成功", toast());

        logIn("13800000001", "123456");
        waitForToast("帐号或者密码错误");
        // With tikuid stored, login with the new password opens MainActivity.
        waitForStarted(logIn("13800000001", "abcdef"), MainActivity.class);
    }

    @Test
    public void passwordChangeChecksInputAndOldPassword() {
        ModifyPasswordActivity modify = openModifyPassword();
        // Local checks in order: empty old password, new length, then the two new entries
        // matching; none reaches the server.
        change(modify, "", "abcdef", "abcdef");
        assertEquals("旧密码不能为空", toast());
        change(modify, "123456", "abcde", "abcde");
        assertEquals("密码长度只能在6-20之间", toast());
        change(modify, "123456", "abcdef", "abcdeg");
        assertEquals("两次密码不一致", toast());
        assertEquals("123456", server.user("1").pwd);

        // A wrong old password passes the local checks and is refused by the server's reply.
        change(modify, "654321", "abcdef", "abcdef");
        waitForToast("旧密码错误");
        assertFalse(modify.isFinishing());
        assertEquals("123456", server.user("1").pwd);
    }
}
