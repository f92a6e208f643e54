/*
 * Robolectric tests that drive account screens as a user would and check both what they show and
 * what the server data holds afterward. Each test sets up server state or logs in, starts a
 * screen, taps views and runs the main looper, then waits on conditions until the asynchronous
 * replies are handled. The helpers tap, openFromMain, history, frames and slide make up the steps
 * repeated across tests. slide and frames send real touch events and draw frames, so the SlideView
 * rows in the message list move as they do on a device.
 */
package com.melvonix.alltiku;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.ui.activity.ErrorfeedbackActivity;
import com.melvonix.alltiku.ui.activity.ExamMain;
import com.melvonix.alltiku.ui.activity.LoginActivity;
import com.melvonix.alltiku.ui.activity.MessageActivity;
import com.melvonix.alltiku.ui.activity.MyQuestionsActivity;
import com.melvonix.alltiku.ui.activity.MyWalletActivity;
import com.melvonix.alltiku.ui.activity.OnlineRrechargeActivity;
import com.melvonix.alltiku.ui.activity.PurchasHistoryActivity;
import com.melvonix.alltiku.ui.activity.VIPUpActivity;
import com.melvonix.alltiku.ui.activity.WebViewActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My wallet, my subjects, the error report of a question and the message list. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    /** Taps the view as a user does: the click, then the main looper runs. */
    private static void tap(Activity a, int id) {
        // performClick only queues much of its work; idling runs it, including activity starts and
        // posted callbacks, before the test asserts.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the launcher opens from this entry, for the logged-in user 1. */
    private <T extends Activity> T openFromMain(int entry, Class<T> cls) {
        // The login comes before the launcher starts, so its entries act for user 1.
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        tap(main, entry);
        // The intent the launcher fired is used to start the target, so the screen gets the same
        // extras the app passed.
        return start(cls, waitForStarted(main, cls));
    }

    @Test
    public void walletShowsBalanceAndOpensItsRows() {
        MyWalletActivity wallet = openFromMain(R.id.main_wallet, MyWalletActivity.class);
        // Idles again so replies posted while the wallet was being created are applied.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("MyWalletActivity shows:\n" + texts(wallet.getWindow().getDecorView()));
        assertEquals("我的钱包", text(wallet, R.id.toolbar_title));
        assertEquals("0.00", text(wallet, R.id.tv_money));
        assertEquals("您暂未开通会员", text(wallet, R.id.tv_endDate));

        tap(wallet, R.id.ll_top_up_vip);
        // Each wallet row is checked through the intent extras it starts its screen with.
        Intent vip = waitForStarted(wallet, VIPUpActivity.class);
        assertEquals("会员升级", vip.getStringExtra("title"));
        assertEquals("13800000001", vip.getStringExtra("UserName"));
        assertEquals("您暂未开通会员", vip.getStringExtra("tvEndDate"));
        tap(wallet, R.id.ll_online_recharge);
        Intent recharge = waitForStarted(wallet, OnlineRrechargeActivity.class);
        assertEquals("在线充值", recharge.getStringExtra("title"));
        assertEquals("0.00", recharge.getStringExtra("tvMoney"));
        assertEquals("1", recharge.getStringExtra("UserID"));
        assertEquals(server.user("1").token, recharge.getStringExtra("UserToken"));
        // A user with no face image passes an empty UserFace.
        assertEquals("", recharge.getStringExtra("UserFace"));
        tap(wallet, R.id.ll_myquestions);
        Intent history = waitForStarted(wallet, PurchasHistoryActivity.class);
        assertEquals("消费记录", history.getStringExtra("title"));
        assertEquals(server.user("1").token, history.getStringExtra("UserToken"));
    }

    @Test
    public void walletRefreshesBalanceAndMembershipFromServer() {
        login("13800000001", "123456");
        // Server state is set before the wallet starts, so its first request already sees the new
        // balance, which it shows as "12.50".
        server.user("1").Money = new BigDecimal("12.5");
        server.grant(server.user("1"), "1", 30);
        final MyWalletActivity wallet = start(MyWalletActivity.class,
                intent(MyWalletActivity.class).putExtra("title", "我的钱包"));
        // The balance arrives asynchronously, so the test waits for the text instead of reading it
        // at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(wallet, R.id.tv_money).equals("12.50");
            }
        });
        // The expected end date is the server's paidUntil for subject "1", formatted the way the
        // wallet shows it.
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.user("1").paidUntil.get("1")));
        assertEquals(end + "到期", text(wallet, R.id.tv_endDate));
    }

    @Test
    public void rechargeMakesUnpaidOrdersAndKeepsTheBalance() {
        // Cleared so the later wait only passes on a request sent by this test.
        WXAPIFactory.last = null;
        MyWalletActivity wallet = openFromMain(R.id.main_wallet, MyWalletActivity.class);
        tap(wallet, R.id.ll_online_recharge);
        OnlineRrechargeActivity recharge = start(OnlineRrechargeActivity.class,
                waitForStarted(wallet, OnlineRrechargeActivity.class));
        System.out.println("OnlineRrechargeActivity shows:\n" + texts(recharge.getWindow().getDecorView()));
        assertEquals("0.00", text(recharge, R.id.tv_money));
        tap(recharge, R.id.btn_recharge);
        // An empty amount is refused with a toast before any order is made.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        ((EditText) recharge.findViewById(R.id.et_money)).setText("50");
        tap(recharge, R.id.btn_recharge);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信支付");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WXAPIFactory.last != null && WXAPIFactory.last.lastReq != null;
            }
        });
        Seed.Order wx = server.data.orders.get(0);
        // The pay request carries a prepayId built from the first order's created and id, which
        // shows the app passed on the server's reply.
        assertEquals("wx" + wx.created + wx.id, ((PayReq) WXAPIFactory.last.lastReq).prepayId);
        assertEquals(new BigDecimal("50"), wx.money);

        ((EditText) recharge.findViewById(R.id.et_money)).setText("12.5");
        tap(recharge, R.id.btn_recharge);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝支付");
        // The Alipay choice opens a web page whose URL is fetched to check the order text.
        String page = get(waitForStarted(recharge, WebViewActivity.class).getStringExtra("url"));
        assertTrue(page.contains("余额充值") && page.contains("金额：12.5 元") && page.contains("状态：未支付"));
        Seed.Order ali = server.data.orders.get(1);
        assertEquals("28", ali.paymentId);
        // Neither order is paid and the balance stays at zero, so recharging only creates orders.
        assertFalse(wx.paid || ali.paid);
        assertEquals(0, server.user("1").Money.signum());
    }

    /** 消费记录 from the wallet: its list once the activity has the server's reply. */
    private static String history(MyWalletActivity wallet) {
        // Each call opens a fresh history screen from the same wallet.
        tap(wallet, R.id.ll_myquestions);
        PurchasHistoryActivity history = start(PurchasHistoryActivity.class,
                waitForStarted(wallet, PurchasHistoryActivity.class));
        final ListView list = (ListView) history.findViewById(R.id.lv_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any row counts, including the single no-data row, so this waits only for the
                // reply to be handled.
                return list.getChildCount() > 0;
            }
        });
        return texts(list);
    }

    @Test
    public void purchaseHistoryListsOrdersNewestFirst() {
        MyWalletActivity wallet = openFromMain(R.id.main_wallet, MyWalletActivity.class);
        assertEquals("暂无数据\n", history(wallet));

        // The balance is set before paying so that 余额支付 can go through; the history line later
        // shows ¥30.
        server.user("1").Money = new BigDecimal("30");
        tap(wallet, R.id.ll_top_up_vip);
        VIPUpActivity vip = start(VIPUpActivity.class, waitForStarted(wallet, VIPUpActivity.class));
        PurchaseJobsTest.waitForPrices(vip);
        ((ListView) vip.findViewById(R.id.lv_svip)).performItemClick(null, 1, 1);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额支付");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.data.orders.isEmpty();
            }
        });
        get(AllHttp.UserRecharge + "&UserID=1&UserToken=" + server.user("1").token + "&PaymentID=28&Money=12.5");

        // The recharge order made through UserRecharge just before this comes after the purchase,
        // so it must be listed first.
        String shown = history(wallet);
        System.out.println("PurchasHistoryActivity shows:\n" + shown);
        // The time pattern expects two spaces, a date and time, then two spaces, as each row's
        // texts join them.
        String time = "  \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d  ";
        assertTrue(shown.matches("余额充值\n¥12.5" + time + "未支付\n科目：报关水平测试\n¥30" + time + "已支付\n"));
    }

    @Test
    public void mySubjectsShowPaidAndAllSubjectsInTabs() {
        // The second subject exists only on the server and is not granted, so it belongs in the
        // all-subjects tab alone.
        Seed.Subject second = new Seed.Subject();
        second.Tid = "2";
        second.TName = "报检水平测试";
        second.prices = new ArrayList<>();
        server.data.subjects.add(second);
        server.grant(server.user("1"), "1", 30);
        final MyQuestionsActivity subjects = openFromMain(R.id.main_questions, MyQuestionsActivity.class);
        final ViewPager pager = (ViewPager) subjects.findViewById(R.id.viewPager);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter is set and at least two pages exist, since subjects load
                // asynchronously.
                return pager.getAdapter() != null && pager.getChildCount() > 1;
            }
        });
        assertEquals("我的科目", text(subjects, R.id.toolbar_title));
        String paid = texts(pager.getChildAt(0));
        System.out.println("Tab 已购科目 shows:\n" + paid);
        assertTrue(paid.contains("报关水平测试"));
        assertFalse(paid.contains("报检水平测试"));
        String all = texts(pager.getChildAt(1));
        System.out.println("Tab 全部科目 shows:\n" + all);
        assertTrue(all.contains("报关水平测试") && all.contains("报检水平测试"));

        // The first child of the indicator is the tab container, so tab 2 is its third child;
        // clicking it must move the pager and mark that tab through TabFragment.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) subjects.findViewById(R.id.tabFragmentIndicator)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
    }
    @Test
    public void errorReportOfAQuestionReachesServer() {
        login("13800000001", "123456");
        // The "3" passed as everyday comes back as examId in the stored report.
        final ExamMain exam = start(ExamMain.class, intent(ExamMain.class).putExtra("tid", "1").putExtra("everyday", "3"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return exam.findViewById(R.id.error_fb) != null;
            }
        });
        tap(exam, R.id.error_fb);
        Intent intent = waitForStarted(exam, ErrorfeedbackActivity.class);
        final ErrorfeedbackActivity report = start(ErrorfeedbackActivity.class, intent);
        assertEquals("试题纠错", text(report, R.id.toolbar_title));
        ((EditText) report.findViewById(R.id.error_ed)).setText("答案应为 B");
        // The counter drops by the typed length; this 6-character text leaves 144.
        assertEquals("您还可以输入144个字", text(report, R.id.error_et_tv));
        tap(report, R.id.err_rb01);
        tap(report, R.id.err_rb02);
        // The two buttons exclude each other, so tapping the second unchecks the first.
        assertFalse(((RadioButton) report.findViewById(R.id.err_rb01)).isChecked());
        assertTrue(((RadioButton) report.findViewById(R.id.err_rb02)).isChecked());
        System.out.println("ErrorfeedbackActivity shows:\n" + texts(report.getWindow().getDecorView()));
        tap(report, R.id.error_sub);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.isFinishing();
            }
        });
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.data.errorReports.get(0);
        assertEquals("3", sent.get("examId"));
        assertEquals("12", sent.get("errorType"));
        assertEquals("1", sent.get("ChapterID"));
        assertEquals("0", sent.get("PaperID"));
        assertEquals("答案应为 B", sent.get("Content"));
        assertEquals("1", sent.get("UserID"));
    }

    @Test
    public void errorReportNeedsTextAndUser() {
        // Started directly with the extras the exam screen would pass, and with no login.
        ErrorfeedbackActivity report = start(ErrorfeedbackActivity.class, intent(ErrorfeedbackActivity.class)
                .putExtra("tids", "3").putExtra("Error", "&ChapterID=1&PaperID=0"));
        ((EditText) report.findViewById(R.id.error_ed)).setText("  ");
        tap(report, R.id.error_sub);
        // Text made only of spaces counts as empty.
        assertEquals("反馈信息不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.error_ed)).setText("题干缺字");
        tap(report, R.id.error_sub);
        // With no user, the screen asks for login and stays open, and nothing reaches the server.
        assertEquals("未登陆无法提交反馈！", ShadowToast.getTextOfLatestToast());
        waitForStarted(report, LoginActivity.class);
        assertFalse(report.isFinishing());
        assertTrue(server.data.errorReports.isEmpty());
    }

    /** Runs the main looper for a while and draws the view, as the frames of a device would. */
    private static void frames(View view) {
        // 500 ms of looper time lets posted frames run, and draw calls computeScroll, which is
        // what steps a SlideView's Scroller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The bitmap takes the view's size, so the view must already be laid out with a nonzero
        // size.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Slides the row at this position to the left, as a finger does. */
    private static void slide(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The touch starts near the right edge at the row's vertical middle, so the finger can
        // travel left within the row.
        int x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 30 px each with y held fixed are purely sideways, so the row starts
            // sliding once the travel passes the slop.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        // Released 300 px left, the scroll is clamped to the holder width, which is more than
        // half, so the row snaps open.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 300, y, 0));
        frames(list);
    }

    @Test
    public void messageRowsSlideOpenAndDelete() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        tap(main, R.id.main_message);
        MessageActivity messages = start(MessageActivity.class, waitForStarted(main, MessageActivity.class));
        ListView list = (ListView) messages.findViewById(R.id.list);
        System.out.println("MessageActivity shows:\n" + texts(messages.getWindow().getDecorView()));
        assertEquals("消息中心", text(messages, R.id.toolbar_title));
        assertEquals(20, list.getCount());

        slide(list, 0);
        View first = list.getChildAt(0);
        int holder = first.findViewById(R.id.holder).getWidth();
        // Fully open means the row's scrollX equals the holder's width.
        assertEquals(holder, first.getScrollX());
        slide(list, 1);
        // Opening a second row shuts the one already open.
        assertEquals(0, first.getScrollX());
        View second = list.getChildAt(1);
        assertEquals(holder, second.getScrollX());

        // Clicking the revealed holder deletes that row.
        second.findViewById(R.id.holder).performClick();
        frames(list);
        assertEquals(19, list.getCount());
        assertEquals("B", ((TextView) list.getChildAt(1).findViewById(R.id.message_content)).getText().toString());
        assertEquals("S", ((TextView) list.getChildAt(2).findViewById(R.id.message_content)).getText().toString());
        // The row now at position 1 must come back shut, even if its view was reused from the
        // deleted open row.
        assertEquals(0, list.getChildAt(1).getScrollX());
    }
}
