/*
 * Exercises the subject purchase screens under Robolectric against the test server. Each test
 * reaches a price list either from the wallet with user 1 logged in, or from the chapter filter's
 * upgrade prompt with nobody logged in. It then taps a price and a way to pay in the sheet dialog
 * and checks the server's orders, money and paid subjects. WeChat requests are caught through
 * WXAPIFactory.last, which setup clears so the waits see only this test's API;
 * BookFragment.canCheck is closed after each test because one test opens it.
 */
package com.melvonix.alltiku;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.ui.activity.MyWalletActivity;
import com.melvonix.alltiku.ui.activity.VIPUp2Activity;
import com.melvonix.alltiku.ui.activity.VIPUpActivity;
import com.melvonix.alltiku.ui.activity.WebViewActivity;
import com.melvonix.alltiku.ui.activity.ZhangJieActivity;
import com.melvonix.alltiku.ui.fragments.BookFragment;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a subject: VIPUpActivity/SvipFragment for a logged-in user (balance, WeChat, Alipay) and
 * VIPUp2Activity/SvipFragment2 for nobody logged in. Only this test code gives money; every
 * WeChat or Alipay order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest extends AppTest {

    @Before
    public void forgetWeChat() {
        // Without this reset, a request left from an earlier test could satisfy waitForPayReq.
        WXAPIFactory.last = null;
    }

    @After
    public void closeCheck() {
        // balanceUpgradeNeedsEnoughMoney ends with the launcher having opened the check.
        BookFragment.canCheck = false;
    }

    @Test
    public void balanceUpgradeNeedsEnoughMoney() {
        final VIPUpActivity vip = openFromWallet();
        String shown = texts(vip.getWindow().getDecorView());
        // Prints the screen so a failing text match can be read from the test output.
        System.out.println("VIPUpActivity shows:\n" + shown);
        assertTrue(shown.contains("30天(拍照搜题50次)\n¥30\n365天(拍照搜题500次)\n¥198"));

        final Seed.User user = server.user("1");
        // 29.5 is just below the 30 price, so the server refuses, and neither the money nor the
        // paid subjects change.
        user.Money = new BigDecimal("29.5");
        pay(vip, 1, "余额支付");
        waitForToast("余额不足，请先充值");
        assertEquals(new BigDecimal("29.5"), user.Money);
        assertTrue(user.paidUntil.isEmpty());

        user.Money = new BigDecimal("30");
        // At exactly 30 the payment goes through. The sheet is kept so the wait below can tell
        // when a newer dialog, the success notice, has replaced it.
        final Dialog sheet = pay(vip, 1, "余额支付");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != sheet;
            }
        });
        assertEquals("\n开通成功\n确定\n", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // signum compares by value, so 0 and 0.00 both pass, where BigDecimal.equals would also
        // compare scale.
        assertEquals(0, user.Money.signum());
        assertTrue(user.paidUntil.containsKey("1"));
        // user() reloads the stored user from the server.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stored user is refreshed in the background; money and group are read only
                // after the days have reached 30.
                return "30".equals(UserUtil.getUser(vip).getEDays());
            }
        });
        assertEquals("0", UserUtil.getUser(vip).getMoney());
        assertEquals("17", UserUtil.getUser(vip).getGroupID());

        // The launcher's purchase check now opens from the server's IsPayment.
        start(MainActivity.class, intent(MainActivity.class));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BookFragment.canCheck;
            }
        });
    }

    @Test
    public void weChatPaySendsTheServersOrderAndStaysUnpaid() {
        VIPUpActivity vip = openFromWallet();
        pay(vip, 2, "微信支付");
        // The order is created on the server first, and the request the app sends must carry that
        // order's values.
        PayReq req = waitForPayReq();
        assertEquals(1, server.data.orders.size());
        Seed.Order order = server.data.orders.get(0);
        assertEquals("1", order.userId);
        assertEquals("2", order.priceId);
        assertEquals("47", order.paymentId);
        // The request's appId must equal the one the app registered.
        assertEquals(WXAPIFactory.last.registeredAppId, req.appId);
        assertEquals("100004", req.partnerId);
        assertEquals("wx" + order.created + order.id, req.prepayId);
        // The timestamp is the order's creation time in seconds: 1700000000123 ms gives
        // 1700000000.
        assertEquals(String.valueOf(order.created / 1000), req.timeStamp);
        assertEquals("Sign=WXPay", req.packageValue);
        assertFalse(order.paid);
        assertTrue(server.user("1").paidUntil.isEmpty());
    }

    @Test
    public void alipayOpensTheOrdersUnpaidPayPage() {
        VIPUpActivity vip = openFromWallet();
        pay(vip, 1, "支付宝支付");
        Intent page = waitForStarted(vip, WebViewActivity.class);
        String url = page.getStringExtra("url");
        // The first order gets id 1, and its pay page is served by the same server.
        assertEquals(AllHttp.BASE + "pay/order?id=1", url);
        WebViewActivity web = start(WebViewActivity.class, page);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Fetching the page shows the order is still unpaid.
        assertTrue(get(url).contains("状态：未支付"));
        assertEquals("28", server.data.orders.get(0).paymentId);
        assertTrue(server.user("1").paidUntil.isEmpty());
    }

    @Test
    public void quickPurchaseLogsInWithTheAccountTheServerGave() {
        final VIPUp2Activity vip = openQuickPurchase();
        pay(vip, 1, "支付宝支付");
        Intent page = waitForStarted(vip, WebViewActivity.class);
        // A fourth user now exists, the account the quick purchase created, and the order belongs
        // to it.
        assertEquals(4, server.data.users.size());
        Seed.User made = server.user("4");
        assertEquals("4", server.data.orders.get(0).userId);
        assertTrue(get(page.getStringExtra("url")).contains("状态：未支付"));

        // Back from the pay page (unpaid): LoginRun logs in with the new account.
        WebViewActivity web = start(WebViewActivity.class, page);
        // Back finishes the pay page without paying.
        web.findViewById(R.id.btv_back).performClick();
        assertTrue(web.isFinishing());
        // The pay page's result reaches the purchase screen, which then logs in with the account
        // the server made.
        shadowOf(vip).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserUtil.getUser(vip) != null;
            }
        });
        UserList user = UserUtil.getUser(vip);
        assertEquals(made.UserName, user.getUserName());
        assertEquals(made.token, user.getUserToken());
        assertTrue(made.paidUntil.isEmpty());
    }

    @Test
    public void quickWeChatPurchaseKeepsTheServersAccount() {
        VIPUp2Activity vip = openQuickPurchase();
        pay(vip, 2, "微信支付");
        PayReq req = waitForPayReq();
        Seed.User made = server.user("4");
        // The new account's name and password are held in WXPayEntryActivity's static fields, and
        // no user is stored yet.
        assertEquals(made.UserName, WXPayEntryActivity.UserName);
        assertEquals(made.pwd, WXPayEntryActivity.PassWord);
        Seed.Order order = server.data.orders.get(0);
        assertEquals("4", order.userId);
        assertEquals("2", order.priceId);
        assertEquals("wx" + order.created + order.id, req.prepayId);
        assertFalse(order.paid);
        assertNull(UserUtil.getUser(vip));
    }

    /** A login elsewhere makes the screen's token stale: nothing is paid or ordered. */
    @Test
    public void staleLoginBuysNothing() {
        VIPUpActivity vip = openFromWallet();
        // Logging in again after the screen opened gives user 1 a new token, while the screen
        // still holds the old one.
        login("13800000001", "123456");
        server.user("1").Money = new BigDecimal("100");
        pay(vip, 1, "余额支付");
        waitForToast("登录已失效，请重新登录");
        pay(vip, 1, "微信支付");
        // The WeChat path still creates the API but, with the stale token, never sends a request.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WXAPIFactory.last != null;
            }
        });
        assertNull(WXAPIFactory.last.lastReq);
        assertEquals(new BigDecimal("100"), server.user("1").Money);
        assertTrue(server.user("1").paidUntil.isEmpty());
        // No order exists, so neither way of paying reached the order step.
        assertTrue(server.data.orders.isEmpty());
    }

    /** Upgrading a paid subject adds the days to what is left, and takes the price's group. */
    /** User 1 logged in with subject 1: the wallet's 会员升级 entry, its screen with the prices. */
    private VIPUpActivity openFromWallet() {
        // Leads to openFromWallet's screen: user 1 logged in, the wallet's upgrade entry, then the
        // price list.
        login("13800000001", "123456");
        MyWalletActivity wallet = start(MyWalletActivity.class, intent(MyWalletActivity.class).putExtra("title", "我的钱包"));
        wallet.findViewById(R.id.ll_top_up_vip).performClick();
        VIPUpActivity vip = start(VIPUpActivity.class, waitForStarted(wallet, VIPUpActivity.class));
        assertEquals("会员升级", texts(vip.findViewById(R.id.toolbar_title)).trim());
        waitForPrices(vip);
        return vip;
    }

    /** Nobody logged in, subject 1 chosen: ZhangJieActivity's upgrade prompt leads here. */
    private VIPUp2Activity openQuickPurchase() {
        // The chosen subject is read from shared preferences, so tikuid 1 is committed before the
        // filter opens.
        ToolAll.accessSharedPreferences(RuntimeEnvironment.getApplication()).putString("tikuid", "1").commit();
        ZhangJieActivity zhangJie = start(ZhangJieActivity.class,
                intent(ZhangJieActivity.class).putExtra("tid", "1").putExtra("lixian", false));
        // With nobody logged in, this tap brings up the upgrade prompt; confirming it opens
        // VIPUp2Activity.
        zhangJie.findViewById(R.id.fenlei_rb1).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        VIPUp2Activity vip = start(VIPUp2Activity.class, waitForStarted(zhangJie, VIPUp2Activity.class));
        waitForPrices(vip);
        return vip;
    }

    static void waitForPrices(final Activity vip) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) vip.findViewById(R.id.lv_svip);
                // Three children: the header and two prices, so positions 1 and 2 are the prices.
                return list != null && list.getChildCount() == 3;
            }
        });
    }

    /** Taps the price at this list position (the header is 0) and picks a way to pay. */
    private static Dialog pay(Activity vip, int position, String way) {
        ((ListView) vip.findViewById(R.id.lv_svip)).performItemClick(null, position, position);
        // The sheet must be the latest dialog right after the tap.
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet, way);
        return sheet;
    }

    private static PayReq waitForPayReq() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must be set: the API is created before the request is sent.
                return WXAPIFactory.last != null && WXAPIFactory.last.lastReq != null;
            }
        });
        return (PayReq) WXAPIFactory.last.lastReq;
    }

    private static void click(Dialog dialog, String text) {
        View button = find(dialog.getWindow().getDecorView(), text);
        // Fails with the button's text rather than a NullPointerException when no button matches.
        assertTrue("no button " + text, button != null);
        button.performClick();
    }

    private static View find(View view, String text) {
        // A depth-first search for a Button whose text equals the given one exactly; the first
        // match in child order wins, and it returns null if there is none.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
