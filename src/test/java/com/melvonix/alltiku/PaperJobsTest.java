/*
 * Robolectric tests that drive the paper screen ExamMain2 against the seeded in-process server:
 * they read and change `server.data` and `server.user(...)`, then check both the UI and what the
 * server received. Pages are found by the fragment tag "android:switcher:<pager id>:<position>",
 * and the answer card is built from the intent the paper last started for a result. Robolectric
 * does not pass a result from one activity back to another, so the tests copy each one across with
 * `receiveResult`. The timer and delayed work move only when the helpers idle the main looper or
 * advance its clock.
 */
package com.melvonix.alltiku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvonix.alltiku.ui.activity.AnswerReportActivity2;
import com.melvonix.alltiku.ui.activity.Datika2Activity;
import com.melvonix.alltiku.ui.activity.ExamMain2;
import com.melvonix.alltiku.ui.activity.MyQuestionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paper practice (ExamMain2, its answer card Datika2Activity and the report), timed and offline. */
@RunWith(RobolectricTestRunner.class)
public class PaperJobsTest extends AppTest {

    /**
     * Paper 1 as TestPaperFragment opens it: sections with their case text, answers marked, the
     * star, the card by section, a jump from it, hand-in with the report, and review.
     */
    @Test
    public void paperPractice() {
        login("13800000001", "123456");
        // The case text is set on the seeded data before the paper is opened, so the loaded paper
        // carries it for its first section.
        server.data.papers.get(0).sections.get(0).Anlitxt = "材料一";
        ExamMain2 paper = open(intent(ExamMain2.class).putExtra("id", "1"));
        // Six questions in all: three in the single-choice section and three in the case section,
        // as the card lists below.
        assertEquals("1/6", text(paper, R.id.toolbar_num));
        assertEquals("材料一", text(paper, R.id.anlitext));
        assertEquals(View.VISIBLE, paper.findViewById(R.id.anlitext).getVisibility());
        assertTrue(texts(page(paper, 0)).contains("我国海关的领导体制是（ ）。\nA. 地方政府领导\nB. 垂直领导"));

        // Row 1 is option B, which matches the reference answer, so the page reports a correct
        // answer.
        choose(paper, 0, 1);
        assertTrue(texts(page(paper, 0)).contains("回答正确\n我的答案：\nB\n参考答案：\nB\n"));
        tap(paper.findViewById(R.id.ll_collection));
        assertEquals("★", text(paper, R.id.ll_collection_shoucang));
        final Seed.User user = server.user("1");
        // The favourite is posted in the background, so the test polls the seeded user until it
        // arrives.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.favs.size() == 1;
            }
        });
        // The stored favourite names question 1, type "sjtk" and paper 1.
        assertEquals("1 sjtk 1", user.favs.get(0).stid + " " + user.favs.get(0).type + " " + user.favs.get(0).sjid);
        tap(paper.findViewById(R.id.ll_collection));
        assertEquals("☆", text(paper, R.id.ll_collection_shoucang));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.favs.isEmpty();
            }
        });

        go(paper, 1);
        choose(paper, 1, 0);
        // Row 0 gives A against the reference C, so this answer is marked wrong.
        assertTrue(texts(page(paper, 1)).contains("回答错误\n我的答案：\nA\n参考答案：\nC\n"));
        go(paper, 3);
        assertEquals("4/6", text(paper, R.id.toolbar_num));
        assertEquals("阅读以下材料回答问题：某企业以进料加工方式进口一批原料，加工成品后复出口。", text(paper, R.id.anlitext));
        assertEquals(View.VISIBLE, paper.findViewById(R.id.anlitext).getVisibility());

        Datika2Activity card = card(paper);
        assertEquals("一、单项选择题\n1\n2\n3\n二、材料题\n4\n5\n6\n", texts(card.findViewById(R.id.datika_ll)));
        // The cells map to states as follows: question 1 (right) datika3, question 2 (wrong)
        // datika1, question 3 (unanswered) datika0, and question 4 zhangjie_shuati_buy, the page
        // currently shown.
        assertEquals("datika3 datika1 datika0 zhangjie_shuati_buy datika0 datika0 ", cells(card));
        cell(card, "5").performClick();
        // The card's result is copied to the paper by hand. Cell "5" is index 4, so the pager
        // jumps there.
        shadowOf(paper).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals(4, pager(paper).getCurrentItem());

        card = card(paper);
        tap(card.findViewById(R.id.tv_tip));
        // Cancelling keeps the card open and nothing is posted; the same tap then confirms.
        assertEquals("\n还有题目未完成,确定提交?", answerDialog("取消"));
        tap(card.findViewById(R.id.tv_tip));
        answerDialog("确定");
        AnswerReportActivity2 report = start(AnswerReportActivity2.class, waitForStarted(card, AnswerReportActivity2.class));
        // Only the two answered questions reach the server, keyed by question id.
        assertEquals("[1, 3]", user.paperAnswers.get("1").keySet().toString());
        // One right out of two answered gives 50%, and 6 − 2 = 4 questions are left unanswered.
        assertTrue(texts(report.getWindow().getDecorView()).contains(
                "50%\n正确率\n共 6 题\n已答: 2 题\n答对: 1 题\n答错: 1 题\n未答: 4 题\n"));

        tap(report.findViewById(R.id.report_review));
        shadowOf(card).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), null);
        // Review from the report makes the card finish with result code 3.
        assertEquals(3, shadowOf(card).getResultCode());
        assertTrue(card.isFinishing());
        // The paper, given code 3, goes back to page 0 in review mode: the analysis is shown and a
        // newly opened card hides its hand-in button.
        shadowOf(paper).receiveResult(card.getIntent(), 3, null);
        frames(paper);
        assertEquals(0, pager(paper).getCurrentItem());
        assertTrue(texts(page(paper, 0)).contains("参考答案：\nB\n国务院设立海关总署"));
        assertEquals(View.GONE, card(paper).findViewById(R.id.tv_tip).getVisibility());
    }

    /**
     * A timed paper ("kaoshi" minutes): the title counts down, 暂停 holds it and 开始 goes on,
     * no answer button; an answer moves on and marks its card cell; 退出练习 closes the paper.
     */
    @Test
    public void timedPaper() {
        login("13800000001", "123456");
        ExamMain2 paper = open(intent(ExamMain2.class).putExtra("id", "1").putExtra("kaoshi", 90));
        // The "kaoshi" extra of 90 minutes is shown as 01:30:00.
        assertEquals("01:30:00", text(paper, R.id.toolbar_title));
        assertEquals(View.GONE, paper.findViewById(R.id.ll_answer).getVisibility());
        assertEquals(View.VISIBLE, paper.findViewById(R.id.ll_stop).getVisibility());
        // Advancing the looper clock by three seconds fires three ticks of the countdown.
        clock(3);
        assertEquals("01:29:57", text(paper, R.id.toolbar_title));
        tap(paper.findViewById(R.id.ll_stop));
        assertEquals("开始", text(paper, R.id.exam_stop));
        clock(5);
        // While paused, five seconds pass without the title changing.
        assertEquals("01:29:57", text(paper, R.id.toolbar_title));
        tap(paper.findViewById(R.id.ll_stop));
        assertEquals("暂停", text(paper, R.id.exam_stop));
        clock(2);
        // After resuming, two seconds may produce one or two ticks, depending on where the
        // restarted tick falls, so both values are accepted.
        assertTrue(text(paper, R.id.toolbar_title).matches("01:29:5[56]"));

        choose(paper, 0, 1);
        // In timed mode, choosing an answer moves straight to the next page.
        assertEquals(1, pager(paper).getCurrentItem());
        assertEquals(View.GONE, page(paper, 0).findViewById(R.id.ll_write).getVisibility());
        // the same answer again changes no tally
        tap(paper.findViewById(R.id.left));
        choose(paper, 0, 1);
        Datika2Activity card = card(paper);
        // In timed mode an answered cell is datika2, with no right or wrong shown, and the current
        // page (question 2) is zhangjie_shuati_buy.
        assertEquals("datika2 zhangjie_shuati_buy datika0 datika0 datika0 datika0 ", cells(card));
        tap(card.findViewById(R.id.tv_tip));
        answerDialog("确定");
        AnswerReportActivity2 report = start(AnswerReportActivity2.class, waitForStarted(card, AnswerReportActivity2.class));
        // One answered and one right gives 100%.
        assertTrue(texts(report.getWindow().getDecorView()).contains("100%\n正确率\n共 6 题\n已答: 1 题\n答对: 1 题\n答错: 0 题\n"));
        tap(report.findViewById(R.id.report_leave));
        shadowOf(card).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), null);
        // Leaving from the report makes the card finish with code 4, and the paper closes when it
        // receives that code.
        assertEquals(4, shadowOf(card).getResultCode());
        shadowOf(paper).receiveResult(card.getIntent(), 4, null);
        assertTrue(paper.isFinishing());
    }

    /** Handed in with nothing answered, the paper still goes to the server and the report opens. */
    @Test
    public void blankPaperHandIn() {
        login("13800000001", "123456");
        Datika2Activity card = card(open(intent(ExamMain2.class).putExtra("id", "1")));
        tap(card.findViewById(R.id.tv_tip));
        assertEquals("\n还有题目未完成,确定提交?", answerDialog("确定"));
        AnswerReportActivity2 report = start(AnswerReportActivity2.class, waitForStarted(card, AnswerReportActivity2.class));
        // An empty hand-in still reaches the report, with all six questions counted as unanswered.
        assertTrue(texts(report.getWindow().getDecorView()).contains("共 6 题\n已答: 0 题\n答对: 0 题\n答错: 0 题\n未答: 6 题\n"));
    }

    /**
     * 已购试卷 in 我的科目 from the launcher: nothing for an unpaid user; paid for subject 1, its
     * paper with its minutes, and a tap opens the paper with the countdown running.
     */
    @Test
    public void boughtPaperOpensTimed() {
        login("13800000001", "123456");
        // Before the grant, the bought-papers tab shows only its empty row.
        assertEquals("暂无数据\n", texts(boughtPapers()));
        // Granting subject 1 to the user makes the server list its paper, with its 90 minutes, in
        // the tab.
        server.grant(server.user("1"), "1", 30);
        ListView papers = boughtPapers();
        assertEquals("报关水平测试模拟试卷（一）\n考试时间: 90分钟\n", texts(papers));
        papers.performItemClick(papers.getChildAt(0), 0, 0);
        // The list's context is the MyQuestionsActivity that owns it, and its next started intent
        // is the paper opened from the row.
        ExamMain2 paper = open(waitForStarted((Activity) papers.getContext(), ExamMain2.class));
        assertEquals("01:30:00", text(paper, R.id.toolbar_title));
        clock(2);
        assertEquals("01:29:58", text(paper, R.id.toolbar_title));
    }

    /**
     * Answers are kept on the device and posted with sj_saveAnswer after every ten first
     * answers; nine stay on the device. 看答案 on a term (type 13) opens its answer panel.
     */
    @Test
    public void answersGoToServerTenAtATime() {
        // A second paper is built with one section of twelve question ids and added to the seeded
        // papers, so the server serves it as id "2".
        Seed.Section section = new Seed.Section();
        section.rid = "3";
        section.title = "一、综合题";
        section.ids = Arrays.asList("6", "7", "8", "12", "1", "3", "4", "5", "9", "10", "13", "16");
        Seed.Paper big = new Seed.Paper();
        big.ID = "2";
        big.Tid = "1";
        big.Title = "综合练习";
        big.sections = Arrays.asList(section);
        server.data.papers.add(big);
        login("13800000001", "123456");
        ExamMain2 paper = open(intent(ExamMain2.class).putExtra("id", "2"));
        assertEquals("1/12", text(paper, R.id.toolbar_num));

        // The first page takes several rows and needs a confirm; rows 0 to 3 are stored as
        // "A,B,C,D".
        confirm(paper, 0, 0, 1, 2, 3);
        go(paper, 1);
        confirm(paper, 1, 0, 1, 3);
        go(paper, 2);
        confirm(paper, 2, 0);
        go(paper, 3);
        // Page 3 is a fill-in question; its first input row gets "垂直" before confirming.
        ListView fill = (ListView) page(paper, 3).findViewById(R.id.lv_write);
        ((EditText) fill.getChildAt(0).findViewById(R.id.et)).setText("垂直");
        tap(page(paper, 3).findViewById(R.id.btn_confirm));
        // Pages 4 to 8 each get one answer. Together with pages 0 to 3 that makes nine first
        // answers, so nothing has been posted yet.
        for (int i = 4; i < 9; i++) {
            go(paper, i);
            choose(paper, i, 0);
        }
        assertNull(server.user("1").paperAnswers.get("2"));
        go(paper, 9);
        // The tenth first answer triggers the post, which arrives in the background.
        choose(paper, 9, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.user("1").paperAnswers.get("2") != null;
            }
        });
        Map<String, Seed.Answer> saved = server.user("1").paperAnswers.get("2");
        // The saved keys follow the section order up to the tenth question, id 10; ids 13 and 16
        // are not among them.
        assertEquals("[6, 7, 8, 12, 1, 3, 4, 5, 9, 10]", saved.keySet().toString());
        // The stored answer separates letters with commas, so they are stripped before comparing.
        assertEquals("ABCD", saved.get("6").answer.replace(",", ""));
        // Questions 7 and 12 are marked right; question 8, answered with row 0, is marked wrong.
        assertTrue(saved.get("7").correct && saved.get("12").correct && !saved.get("8").correct);
        go(paper, 11);
        tap(paper.findViewById(R.id.ll_answer));
        assertEquals(View.VISIBLE, page(paper, 11).findViewById(R.id.ll_write_copy).getVisibility());
    }

    /**
     * Offline ("lixian") without the paper's downloaded row, or online for a paper the server
     * lacks or with a stale token, the screen says so.
     */
    @Test
    public void offlinePaperAndLoadFailures() throws Exception {
        login("13800000001", "123456");
        start(ExamMain2.class, intent(ExamMain2.class).putExtra("id", "9"));
        waitForToast("试卷不存在");
        String token = server.user("1").token;
        // The server-side token is changed so the app's stored token no longer matches. It is
        // restored after the toast.
        server.user("1").token = "signed-in-elsewhere";
        start(ExamMain2.class, intent(ExamMain2.class).putExtra("id", "1"));
        waitForToast("登录已失效，请重新登录");
        server.user("1").token = token;
        start(ExamMain2.class, intent(ExamMain2.class).putExtra("id", "9").putExtra("lixian", true));
        // Each poll advances the clock by one second, so a toast that the offline path shows only
        // after some looper time is still reached.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                clock(1);
                return ShadowToast.showedToast("试卷数据丢失!请重新下载");
            }
        });
    }

    /** Opens 我的科目 from the launcher, taps its 已购试卷 tab and waits for that tab's list. */
    static ListView boughtPapers() {
        // The helper works from a fresh launcher each time, so it can be called again after the
        // server data changes.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        tap(main.findViewById(R.id.main_questions));
        final MyQuestionsActivity subjects = start(MyQuestionsActivity.class, waitForStarted(main, MyQuestionsActivity.class));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewPager) subjects.findViewById(R.id.viewPager)).getAdapter() != null;
            }
        });
        // The indicator's first child holds the tab views, and index 2 is the third tab, 已购试卷.
        tap(((ViewGroup) ((ViewGroup) subjects.findViewById(R.id.tabFragmentIndicator)).getChildAt(0)).getChildAt(2));
        // The tab's fragment is found by the pager adapter's tag for position 2. Its list gets an
        // adapter only once the request returns.
        final ListView list = (ListView) subjects.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewPager + ":2").getView().findViewById(R.id.lv_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    /** Starts the paper and waits until its pages are built. */
    private static ExamMain2 open(Intent intent) {
        final ExamMain2 paper = start(ExamMain2.class, intent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set only after the paper's data has loaded, so its presence marks
                // the pages as ready.
                return pager(paper).getAdapter() != null;
            }
        });
        // Idling once more lets the posted page and view setup run before the test reads the
        // pages.
        idle();
        return paper;
    }

    private static ViewPager pager(ExamMain2 paper) {
        return (ViewPager) paper.findViewById(R.id.vp_zhangjie_fragments);
    }

    /** The view of that question's page (made while it is in the pager's window). */
    private static View page(ExamMain2 paper, int i) {
        // The tag is the one the fragment pager gives position i. A page outside the pager's
        // window has no fragment under that tag, and this lookup fails.
        return paper.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.vp_zhangjie_fragments + ":" + i).getView();
    }

    /** Goes forward with the right arrow to that page. */
    private static void go(ExamMain2 paper, int i) {
        // This only moves forward. The loop ends only once the right arrow has brought the pager
        // to index i.
        while (pager(paper).getCurrentItem() < i) {
            tap(paper.findViewById(R.id.right));
            frames(paper);
        }
    }

    /** Taps these option rows of that page. */
    private static void choose(ExamMain2 paper, int i, int... rows) {
        ListView list = (ListView) page(paper, i).findViewById(R.id.lv_write);
        for (int row : rows) {
            // The row number is used as the child index, the position and the id alike, which
            // holds while the list is scrolled to its top.
            list.performItemClick(list.getChildAt(row), row, row);
        }
        frames(paper);
    }

    /** Ticks these rows of that page and confirms. */
    private static void confirm(ExamMain2 paper, int i, int... rows) {
        choose(paper, i, rows);
        tap(page(paper, i).findViewById(R.id.btn_confirm));
    }

    private static Datika2Activity card(ExamMain2 paper) {
        tap(paper.findViewById(R.id.ll_answer_card));
        // The intent the paper started for a result is used to build the card, so the card's
        // getIntent matches what receiveResult expects later.
        return start(Datika2Activity.class, shadowOf(paper).getNextStartedActivityForResult().intent);
    }

    /** The background of every cell of the card's sections. */
    private static String cells(Datika2Activity card) {
        ViewGroup sections = (ViewGroup) card.findViewById(R.id.datika_ll);
        String all = "";
        // The card's children alternate a section title and that section's grid, so only the odd
        // children (1, 3, …) are grids.
        for (int s = 1; s < sections.getChildCount(); s += 2) {
            ViewGroup grid = (ViewGroup) sections.getChildAt(s);
            for (int i = 0; i < grid.getChildCount(); i++) {
                // The shadow drawable gives back the resource it was loaded from, turned into its
                // entry name. Each name is followed by a space, which is why the expected strings
                // end in one.
                all += card.getResources().getResourceEntryName(
                        shadowOf(grid.getChildAt(i).getBackground()).getCreatedFromResId()) + " ";
            }
        }
        return all;
    }

    private static View cell(Datika2Activity card, String label) {
        ViewGroup sections = (ViewGroup) card.findViewById(R.id.datika_ll);
        // The loop has no bound, so the label must be on the card.
        for (int s = 1; ; s += 2) {
            ViewGroup grid = (ViewGroup) sections.getChildAt(s);
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (label.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
                    return grid.getChildAt(i);
                }
            }
        }
    }

    /** Clicks that button of the latest dialog; returns the dialog's message. */
    private static String answerDialog(String button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read before the button is clicked, since clicking dismisses the dialog.
        String message = String.valueOf(shadowOf(dialog).getMessage());
        click(dialog.getWindow().getDecorView(), button);
        idle();
        return message;
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        // This runs every task that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this many seconds pass on the main looper's clock. */
    static void clock(int seconds) {
        // This advances the looper clock and runs every task that falls due within the given span,
        // which is what drives the countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets time pass and draws the screen twice, as a device's frames would. */
    static void frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The bitmap needs a decor view with a non-zero size, since creating a bitmap with zero
        // width or height throws.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 2; i++) {
            // Half a second passes before each draw, so delayed posts and animations started by
            // the previous draw get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            screen.draw(new Canvas(bitmap));
        }
        idle();
    }
}
