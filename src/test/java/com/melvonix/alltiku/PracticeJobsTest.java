/*
 * Drives the practice screens under Robolectric against the in-process TikuServer. Each test logs
 * a user in, starts activities from intents, taps views, and then checks both what is shown and
 * what the server stored for user 1: answers, favourites and wrong records. The helpers below tie
 * this together. start returns an activity, waitForStarted takes the next intent an activity
 * launched, and idle moves the main looper on by a second so that queued clicks, posts and page
 * scrolls run. BookFragment.canCheck is static state read across screens, so setup and teardown
 * both close it and one test's purchase check cannot reach the next.
 */
package com.melvonix.alltiku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.app.MyApp;
import com.melvonix.alltiku.ui.activity.AnswerReportActivity;
import com.melvonix.alltiku.ui.activity.DatikaActivity;
import com.melvonix.alltiku.ui.activity.EverydayActivity;
import com.melvonix.alltiku.ui.activity.ExamMain;
import com.melvonix.alltiku.ui.activity.LoginActivity;
import com.melvonix.alltiku.ui.activity.VIPUp2Activity;
import com.melvonix.alltiku.ui.activity.VIPUpActivity;
import com.melvonix.alltiku.ui.activity.WrongTopicRecordActivity;
import com.melvonix.alltiku.ui.activity.ZhangJieActivity;
import com.melvonix.alltiku.ui.fragments.BookFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import server.Seed;
import server.TikuServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The practice jobs: chapter filter, practice and exam sessions, answer card and report, daily
 * practice and the wrong-question record, run from their screens against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest extends AppTest {

    @Before
    public void closedCheckAndAudio() {
        // The chapter filter reads this flag, so every test starts with it closed; a test that
        // needs it open either sets it or waits for the launcher to open it.
        BookFragment.canCheck = false;
        // Registers the tone under the server's media URL with a 60000 ms duration, so the
        // session's audio bar can prepare it and show 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AllHttp.BASE + "media/tone.wav"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void closePurchaseCheck() {
        // Closed again afterwards because chapterFilterRefusals sets it directly and paidLauncher
        // waits for the launcher to set it.
        BookFragment.canCheck = false;
    }

    @Test
    public void chapterFilterOpensPracticeAndExam() {
        login("13800000001", "123456");
        // Grants user 1 subject 1 on the server, which paidLauncher needs before its wait for the
        // purchase check can end.
        server.grant(server.user("1"), "1", 30);
        MainActivity main = paidLauncher();
        main.findViewById(R.id.main_zhangjie).performClick();
        ZhangJieActivity filter = filter(waitForStarted(main, ZhangJieActivity.class));
        String shown = texts(filter.getWindow().getDecorView());
        // Each type box shows its question count in brackets, and box() relies on that "name("
        // form.
        assertTrue(shown, shown.contains("全部(17)\n单选题(5)\n多选题(2)\n不定项题(1)\n判断题(2)"));

        // After this box and the two radio buttons, the practice intent carries leixing 4, fenlei
        // 1 and shuliang 20, as the assertion below checks.
        tap(box(filter, "判断题"));
        tap(filter.findViewById(R.id.fenlei_rb1));
        tap(filter.findViewById(R.id.shuliang_rb1));
        tap(filter.findViewById(R.id.tv_lianxi));
        Intent practice = waitForStarted(filter, ExamMain.class);
        // Practice and exam start the same activity; kaoshi 0 marks practice and 1 marks exam.
        assertEquals("1 4 20 1 0", practice.getStringExtra("fenlei") + " " + practice.getStringExtra("leixing") + " "
                + practice.getStringExtra("shuliang") + " " + practice.getStringExtra("tid") + " "
                + practice.getIntExtra("kaoshi", 0));
        tap(filter.findViewById(R.id.tv_kaoshi));
        Intent exam = waitForStarted(filter, ExamMain.class);
        assertEquals("4", exam.getStringExtra("leixing"));
        assertEquals(1, exam.getIntExtra("kaoshi", 0));

        // With only judgement questions chosen the session has two pages, so the toolbar reads
        // 1/2.
        ExamMain session = exam(practice);
        assertEquals("1/2", text(session, R.id.toolbar_num));
        assertTrue(texts(page(session, 0)).contains("海关对进境货物的监管期限"));
    }

    @Test
    public void purchaseCheckLocksOptions() {
        ZhangJieActivity filter = filter(intent(ZhangJieActivity.class).putExtra("tid", "1"));
        // Nobody is logged in yet, so opening the filter already toasts that types and counts are
        // locked.
        assertEquals("未登录无法选择题型和数量!", ShadowToast.getTextOfLatestToast());
        // Plain performClick is used because answerDialog idles after its own click.
        box(filter, "单选题").performClick();
        assertEquals("\n未登录无法选择题型和数量\n是否快速升级?", answerDialog("确定"));
        // Confirming the quick-upgrade prompt opens the no-login purchase screen; the exam button
        // leads to login instead.
        waitForStarted(filter, VIPUp2Activity.class);
        tap(filter.findViewById(R.id.tv_kaoshi));
        waitForStarted(filter, LoginActivity.class);

        // Logged in but without the subject (canCheck is still false), the prompt switches to the
        // buy-subject wording.
        login("13800000001", "123456");
        filter = filter(intent(ZhangJieActivity.class).putExtra("tid", "1"));
        filter.findViewById(R.id.shuliang_rb2).performClick();
        // The tapped count is reverted, so the first count button stays checked.
        assertTrue(((RadioButton) filter.findViewById(R.id.shuliang_rb0)).isChecked());
        // Cancel starts nothing. The next box tap brings the prompt back, and confirming it opens
        // the logged-in upgrade screen with the user's name.
        assertEquals("\n未购买科目无法选择题型和数量\n是否升级会员?", answerDialog("取消"));
        box(filter, "全部").performClick();
        answerDialog("确定");
        Intent upgrade = waitForStarted(filter, VIPUpActivity.class);
        assertEquals("会员升级 张明", upgrade.getStringExtra("title") + " " + upgrade.getStringExtra("UserName"));
    }

    @Test
    public void chapterFilterRefusals() {
        login("13800000001", "123456");
        // With the check open, the boxes and buttons work, so the refusals below come from the
        // filter's own rules.
        BookFragment.canCheck = true;
        ZhangJieActivity filter = filter(intent(ZhangJieActivity.class).putExtra("tid", "1"));
        tap(box(filter, "单选题"));
        // A second tap undoes the first, which leaves no type chosen; practice is then refused
        // with a toast and no activity starts.
        tap(box(filter, "单选题"));
        tap(filter.findViewById(R.id.tv_lianxi));
        assertEquals("请选择至少一个题目类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filter).getNextStartedActivity());

        // Offline mode for subject 9 is refused with a toast as soon as the screen starts.
        start(ZhangJieActivity.class, intent(ZhangJieActivity.class).putExtra("tid", "9").putExtra("lixian", true));
        assertEquals("未下载本章节!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteChapterRecords() throws Exception {
        login("13800000001", "123456");
        // Stores one answer through the same HTTP call the app uses, so the delete has a record to
        // clear.
        saveWrong("1");
        ZhangJieActivity filter = filter(intent(ZhangJieActivity.class).putExtra("tid", "1"));
        tap(filter.findViewById(R.id.deluserjilv));
        assertEquals("\n是否删除章节练习记录?", answerDialog("确定"));
        waitForToast("做题记录已清除");
        // Once the toast has shown, the server's answer map for user 1 must be empty.
        assertTrue(server.user("1").answers.isEmpty());
    }

    @Test
    public void practiceSession() throws Exception {
        login("13800000001", "123456");
        // Type 1 yields five questions for subject 1, so the toolbar reads 1/5.
        ExamMain session = exam(chapter("1"));
        assertEquals("1/5", text(session, R.id.toolbar_num));
        // Going left from the first page is refused with a toast and the pager stays where it is.
        tap(session.findViewById(R.id.left));
        assertEquals("第一页", ShadowToast.getTextOfLatestToast());

        // Row 1 is option B. In practice mode the page shows the verdict and both answers right
        // away.
        choose(page(session, 0), 1);
        assertTrue(texts(page(session, 0)).contains("回答正确\n我的答案：\nB\n参考答案：\nB"));
        // The app posts the answer in the background; saved() waits until the server holds it for
        // question 1.
        Seed.Answer saved = saved(server, "1");
        assertEquals("true B 1", saved.correct + " " + saved.answer + " " + saved.chapterId);
        tap(session.findViewById(R.id.ll_collection));
        waitForText(session.findViewById(R.id.ll_collection_shoucang), session.getString(R.string.star_fill));
        assertEquals("1", server.user("1").favs.get(0).stid);

        tap(session.findViewById(R.id.right));
        assertEquals(1, pager(session).getCurrentItem());
        assertEquals("2/5", text(session, R.id.toolbar_num));
        View page = page(session, 1);
        // Practice pages hide the answer area until the answer button is tapped; it then shows the
        // reference answer and its explanation.
        assertEquals(View.GONE, page.findViewById(R.id.ll_write).getVisibility());
        tap(session.findViewById(R.id.ll_answer));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_write).getVisibility());
        assertTrue(texts(page).contains("参考答案：\nC\n进口货物应自运输工具申报进境之日起十四日内申报。"));

        // the question's audio plays in the session's bar, and from the question's own button
        assertEquals(View.VISIBLE, session.findViewById(R.id.main_ll_mp3).getVisibility());
        // The 01:00 total comes from the 60000 ms media info registered in setup.
        waitForText(session.findViewById(R.id.main_music_tv02), "01:00");
        tap(session.findViewById(R.id.main_mp3player));
        // icon() compares drawable resource names, so this holds only if the image was loaded from
        // that resource.
        assertEquals("bofang", icon(session.findViewById(R.id.main_mp3player)));
        tap(page.findViewById(R.id.mp3player));
        waitForText(page.findViewById(R.id.music_tv02), "01:00");
        tap(page.findViewById(R.id.mp3player));
        assertEquals("bofang", icon(page.findViewById(R.id.mp3player)));

        // swiped away and back, a touch plays the page's audio; paused, a new touch that stays on
        // the page leaves it paused, so the button resumes it
        swipe(session, 0.6f);
        swipe(session, -0.6f);
        assertEquals(1, pager(session).getCurrentItem());
        // A zero-length drag acts as a touch that stays on the page.
        swipe(session, 0);
        tap(session.findViewById(R.id.main_mp3player));
        assertEquals("bofang", icon(session.findViewById(R.id.main_mp3player)));
        swipe(session, 0);
        tap(session.findViewById(R.id.main_mp3player));
        assertEquals("zanting", icon(session.findViewById(R.id.main_mp3player)));

        // a stale token opens login, and the loading dialog goes with the reply
        get(AllHttp.UserLogin + "&username=13800000001&pwd=123456&AndroidDeviceID=" + MyApp.DEVICE_ID);
        waitForStarted(start(ExamMain.class, chapter("1")), LoginActivity.class);
        // The loading dialog must already be dismissed once the stale-token reply has led to
        // login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The star adds the question to the favourites; a second tap removes it, a third adds it back. */
    @Test
    public void starTogglesFavourite() {
        // This path starts from the launcher with no grant; the filter's practice button still
        // opens a session.
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.main_zhangjie).performClick();
        ZhangJieActivity filter = filter(waitForStarted(main, ZhangJieActivity.class));
        tap(filter.findViewById(R.id.tv_lianxi));
        ExamMain session = exam(waitForStarted(filter, ExamMain.class));
        // Stars question 1 first; the result is not checked here.
        star(session, R.string.star_fill);
        tap(session.findViewById(R.id.right));
        // On page 2 the first tap adds question 2, the next removes it, and the third adds it
        // back.
        assertEquals(",1,2,", star(session, R.string.star_fill));
        assertEquals(",1,", star(session, R.string.icon_shoucang));
        assertEquals(",1,2,", star(session, R.string.star_fill));
    }

    @Test
    public void examModeHidesAnswersAndMovesOn() {
        login("13800000001", "123456");
        // kaoshi 1 switches to exam mode: the answer button is hidden, and choosing an option
        // moves to the next page without showing the answer.
        ExamMain session = exam(chapter("1").putExtra("kaoshi", 1));
        assertEquals(View.GONE, session.findViewById(R.id.ll_answer).getVisibility());
        choose(page(session, 0), 1);
        assertEquals(1, pager(session).getCurrentItem());
        assertEquals(View.GONE, page(session, 0).findViewById(R.id.ll_write).getVisibility());
        choose(page(session, 1), 0);
        assertEquals(2, pager(session).getCurrentItem());
        // Cell backgrounds give each question's state. Both answered cells share one background,
        // and the third cell, the page now shown, has its own.
        assertEquals("datika2 datika2 zhangjie_shuati_buy datika0 datika0 ", cells(card(session)));
    }

    @Test
    public void answerCardAndReport() {
        login("13800000001", "123456");
        ExamMain session = exam(chapter("1"));
        choose(page(session, 0), 1);
        tap(session.findViewById(R.id.right));
        choose(page(session, 1), 1);
        tap(session.findViewById(R.id.right));
        DatikaActivity card = card(session);
        // In practice mode the answered cells differ by result: question 1 was right and question
        // 2 wrong, matching the report's 1 right and 1 wrong.
        assertEquals("datika3 datika1 zhangjie_shuati_buy datika0 datika0 ", cells(card));
        ((ViewGroup) card.findViewById(R.id.ll_ti)).getChildAt(3).performClick();
        // Tapping cell 3 finishes the card with a result. Handing that result to the session moves
        // the pager to page 3.
        shadowOf(session).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals(3, pager(session).getCurrentItem());

        card = card(session);
        // With three questions unanswered, submitting asks for confirmation first.
        AnswerReportActivity report = submit(card, "\n还有题目未完成,确定提交?");
        String shown = texts(report.getWindow().getDecorView());
        // 50% is 1 right out of 2 answered, not out of the 5 questions.
        assertTrue(shown, shown.contains("50%\n正确率\n共 5 题\n已答: 2 题\n答对: 1 题\n答错: 1 题\n未答: 3 题"));
        leave(card, report, R.id.report_review);
        // The review button leaves the report so the card finishes with code 3. Passing 3 to the
        // session sends the pager back to page 0.
        assertEquals(3, shadowOf(card).getResultCode());
        shadowOf(session).receiveResult(card.getIntent(), 3, null);
        idle();
        assertEquals(0, pager(session).getCurrentItem());
        // Four steps right from page 0 reach page 4. After the review, its answer area shows the
        // reference answer even though it was never answered.
        for (int i = 1; i <= 4; i++) {
            tap(session.findViewById(R.id.right));
        }
        assertEquals(View.VISIBLE, page(session, 4).findViewById(R.id.ll_write).getVisibility());
        assertTrue(texts(page(session, 4)).contains("参考答案：\nA"));
    }

    @Test
    public void dailyPractice() {
        login("13800000001", "123456");
        // The date is read before start and compared again afterwards, so the check also holds if
        // the test crosses midnight.
        LocalDate before = LocalDate.now();
        EverydayActivity daily = start(EverydayActivity.class, intent(EverydayActivity.class).putExtra("tid", "1"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) daily.findViewById(R.id.ll_activity_tabbar_content)).getChildAt(0);
        // Fifteen day tabs, with today last at index 14.
        assertEquals(15, tabs.getChildCount());
        String today = ((TextView) tabs.getChildAt(14)).getText().toString();
        assertTrue(today, today.equals("今日\n" + before) || today.equals("今日\n" + LocalDate.now()));
        View setDay = null;
        View emptyDay = null;
        for (int i = 0; i < 15; i++) {
            String tab = ((TextView) tabs.getChildAt(i)).getText().toString();
            // The test treats days whose epoch day divides by five as having no set. Fifteen
            // consecutive days always hold exactly three such days and twelve others, so both
            // views are found.
            boolean empty = LocalDate.parse(tab.substring(tab.indexOf('\n') + 1)).toEpochDay() % 5 == 0;
            if (empty && emptyDay == null) {
                emptyDay = tabs.getChildAt(i);
            } else if (!empty && setDay == null) {
                setDay = tabs.getChildAt(i);
            }
        }
        ListView list = (ListView) daily.findViewById(R.id.lv_everyday);
        // The tab text is a label, a newline, then the ISO date; the list's title uses that date.
        String date = ((TextView) setDay).getText().toString().split("\n")[1];
        setDay.performClick();
        waitForText(list, date + " 每日一练(第1套)");
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent set = waitForStarted(daily, ExamMain.class);
        // The set's question ids arrive joined by commas. Five ids give the 1/5 toolbar.
        assertEquals(5, set.getStringExtra("everyday").split(",").length);
        assertEquals("1/5", text(exam(set), R.id.toolbar_num));

        emptyDay.performClick();
        // An empty day lists one placeholder row, and tapping it starts nothing.
        waitForText(list, "暂无数据");
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(daily).getNextStartedActivity());
    }

    @Test
    public void wrongRecordListsPagesOpensAndDeletes() throws Exception {
        WrongTopicRecordActivity record = wrongRecord();
        ListView list = (ListView) record.findViewById(R.id.lv_topic);
        // The first page shows 10 of the 14 records, with question 14 at the top, as the batch
        // order in the next test also shows.
        assertTrue(texts(list).startsWith("进口环节由海关代征"));
        list.setSelection(9);
        idle();
        // Selecting the last row and reporting an idle scroll state makes the list fetch its next
        // page; the remaining 4 bring the count to 14.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForCount(list, 14);
        list.setSelection(13);
        idle();
        int first = list.getFirstVisiblePosition();
        // The list runs from question 14 at row 0 to question 1 at row 13. A click sends that row
        // and those after it, at most ten, so row 11 gives 3,2,1.
        list.performItemClick(list.getChildAt(11 - first), 11, 11);
        Intent batch = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals("3,2,1", batch.getStringExtra("everyday"));
        assertTrue(batch.getBooleanExtra("iserror", false));

        // Deleting row 13 (question 1) drops it from the list at once, before the server confirms;
        // waitForWrong then waits for 13 server records.
        list.getChildAt(13 - first).findViewById(R.id.holder).performClick();
        assertEquals(13, list.getCount());
        waitForWrong(server, 13);
        assertFalse(wrongIds(server).contains(",1,"));
    }

    @Test
    public void wrongRecordBringsNextBatchAfterReport() throws Exception {
        WrongTopicRecordActivity record = wrongRecord();
        ListView list = (ListView) record.findViewById(R.id.lv_topic);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent batch = shadowOf(record).getNextStartedActivityForResult().intent;
        // From row 0 the batch stops at ten questions, 14 down to 5.
        assertEquals("14,13,12,11,10,9,8,7,6,5", batch.getStringExtra("everyday"));
        ExamMain session = exam(batch);
        assertEquals("1/10", text(session, R.id.toolbar_num));

        DatikaActivity card = card(session);
        // Leaving the report with the leave button hands its code to the card, then to the
        // session, which finishes with 10001.
        leave(card, submit(card, "\n还有题目未完成,确定提交?"), R.id.report_leave);
        shadowOf(session).receiveResult(card.getIntent(), shadowOf(card).getResultCode(), null);
        assertEquals(10001, shadowOf(session).getResultCode());
        assertTrue(session.isFinishing());
        // On 10001 the record reloads and starts the next batch itself, the four questions after
        // the first ten: 4,3,2,1.
        shadowOf(record).receiveResult(batch, 10001, null);
        waitForCount(list, 14);
        Intent next = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals("4,3,2,1", next.getStringExtra("everyday"));
        list.setSelection(10);
        idle();
        // Row 10 is question 4; deleting it leaves 13 server records without it.
        list.getChildAt(10 - list.getFirstVisiblePosition()).findViewById(R.id.holder).performClick();
        waitForWrong(server, 13);
        assertFalse(wrongIds(server).contains(",4,"));
    }

    // ---------------------------------------------------------------- helpers

    /** ExamMain as the chapter filter starts it: subject 1, every question, of these types. */
    static Intent chapter(String types) {
        // Builds the session intent directly so session tests can skip the filter; only the type
        // list varies.
        return intent(ExamMain.class).putExtra("tid", "1").putExtra("fenlei", "0").putExtra("leixing", types)
                .putExtra("shuliang", "10");
    }

    /** The launcher, once the purchase check has opened the chapter filter's options. */
    static MainActivity paidLauncher() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // The launcher sets canCheck once its check reply arrives, so waiting for it means the
        // filter opened next is unlocked.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BookFragment.canCheck;
            }
        });
        return main;
    }

    /** Starts the session and waits for its pages. */
    static ExamMain exam(Intent intent) {
        final ExamMain session = start(ExamMain.class, intent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is set once the questions arrive; idle then lets the first pages
                // build their views.
                return pager(session).getAdapter() != null;
            }
        });
        idle();
        return session;
    }

    /** Drags the pager by this share of its width and lets go; the audio has time to load. */
    private static void swipe(Activity session, float share) throws InterruptedException {
        // A positive share drags the content right, toward the previous page.
        pager(session).beginFakeDrag();
        pager(session).fakeDragBy(share * pager(session).getWidth());
        pager(session).endFakeDrag();
        PaperJobsTest.frames(session);
        // The real sleep gives background work, such as audio preparation, time to finish before
        // idle runs what it posted to the main looper.
        Thread.sleep(500);
        idle();
    }

    static ViewPager pager(Activity session) {
        return (ViewPager) session.findViewById(R.id.vp_zhangjie_fragments);
    }

    /** The view of page i's question (the page must be shown or next to the shown one). */
    static View page(ExamMain session, int i) {
        // Reads the view of the fragment the adapter returns for i, which is null if that fragment
        // has no view yet.
        return ((FragmentPagerAdapter) pager(session).getAdapter()).getItem(i).getView();
    }

    /** Taps row i of the question's answer list. */
    static void choose(View page, int row) {
        ListView list = (ListView) page.findViewById(R.id.lv_write);
        // The row is passed as both position and id. getChildAt(row) assumes row 0 is the first
        // child on screen.
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Runs what is due on the main looper, a second on (ButterKnife's clicks, page scrolls). */
    static void idle() {
        // idleFor moves the paused main looper's clock one second on, running everything due by
        // then, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void waitForText(final View view, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches anywhere in the gathered texts, so the text may sit in any descendant of
                // the view.
                return texts(view).contains(text);
            }
        });
    }

    static String icon(View image) {
        // getCreatedFromResId is Robolectric's record of the resource a drawable came from;
        // drawables made another way have none to match.
        return image.getResources().getResourceEntryName(shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
    }

    /** Waits until the server holds the user's answer to that question. */
    static Seed.Answer saved(final TikuServer server, final String examId) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Answers are keyed by question id and arrive in the background after the choice.
                return server.user("1").answers.containsKey(examId);
            }
        });
        return server.user("1").answers.get(examId);
    }

    /** Clicks that button of the latest dialog, which must be showing; returns its message. */
    static String answerDialog(String button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A dialog already dismissed fails here. The message is read after the click, from the
        // shadow.
        assertTrue(dialog.isShowing());
        click(dialog.getWindow().getDecorView(), button);
        idle();
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private ZhangJieActivity filter(Intent intent) {
        final ZhangJieActivity filter = start(ZhangJieActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The type boxes are added once the counts arrive, and the filter is usable only
                // after that.
                return boxes(filter).getChildCount() > 0;
            }
        });
        return filter;
    }

    private static ViewGroup boxes(ZhangJieActivity filter) {
        // The boxes are the children of rg_nav's first child.
        return (ViewGroup) ((ViewGroup) filter.findViewById(R.id.rg_nav)).getChildAt(0);
    }

    static View box(ZhangJieActivity filter, String name) {
        // The name must belong to a box. The loop has no end test, and past the last box
        // getChildAt returns null.
        for (int i = 0; ; i++) {
            // Requiring "(" after the name keeps a name from matching a longer label that merely
            // starts with it.
            if (((TextView) boxes(filter).getChildAt(i)).getText().toString().startsWith(name + "(")) {
                return boxes(filter).getChildAt(i);
            }
        }
    }

    /** Opens the answer card from the session. */
    private static DatikaActivity card(ExamMain session) {
        tap(session.findViewById(R.id.ll_answer_card));
        // The card is started for a result, so its intent comes from the session's
        // started-for-result queue and is started by hand.
        return start(DatikaActivity.class, shadowOf(session).getNextStartedActivityForResult().intent);
    }

    /** The background of every cell. */
    private static String cells(DatikaActivity card) {
        ViewGroup grid = (ViewGroup) card.findViewById(R.id.ll_ti);
        String all = "";
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each cell adds its background's resource name and a space, so five cells give five
            // names and a trailing space.
            all += card.getResources().getResourceEntryName(shadowOf(grid.getChildAt(i).getBackground()).getCreatedFromResId()) + " ";
        }
        return all;
    }

    /** 交卷 on the card, confirming the prompt, to the report. */
    private static AnswerReportActivity submit(DatikaActivity card, String prompt) {
        tap(card.findViewById(R.id.tv_tip));
        // Also checks the prompt wording, which differs when questions are left unanswered.
        assertEquals(prompt, answerDialog("确定"));
        return start(AnswerReportActivity.class, waitForStarted(card, AnswerReportActivity.class));
    }

    /** Leaves the card's report with that button and hands its result back to the card. */
    private static void leave(DatikaActivity card, AnswerReportActivity report, int button) {
        tap(report.findViewById(button));
        // Passes the report's result code straight to the card, as the system would deliver it on
        // finish.
        shadowOf(card).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), null);
    }

    /**
     * Posts the same save call the session makes, with the fields joined by [-] and URL-encoded so
     * the separators survive the query string.
     */
    private void saveWrong(String examId) throws Exception {
        get(AllHttp.saveAnswer + "&UserID=1&UserToken=" + server.user("1").token + "&Content="
                + URLEncoder.encode(examId + "[-]0[-]X[-]1", "UTF-8"));
    }

    /** 14 wrong answers (questions 1-14), then the record as the launcher opens it. */
    private WrongTopicRecordActivity wrongRecord() throws Exception {
        login("13800000001", "123456");
        // Questions are saved 1 to 14 in order, and the record lists them from 14 down.
        for (int i = 1; i <= 14; i++) {
            saveWrong("" + i);
        }
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.main_wrong).performClick();
        WrongTopicRecordActivity record = start(WrongTopicRecordActivity.class,
                waitForStarted(main, WrongTopicRecordActivity.class));
        // The first page holds 10 records.
        waitForCount((ListView) record.findViewById(R.id.lv_topic), 10);
        return record;
    }

    private static void waitForCount(final ListView list, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is null until the first load, hence the check before counting.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        idle();
    }

    private static void waitForWrong(final TikuServer server, final int count) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts the server's records, not the list rows, so a deletion counts only once
                // the server has applied it.
                return server.user("1").wrong.size() == count;
            }
        });
    }

    /** Taps the session's star until the reply shows this one; ",stid,stid,...," of the favourites. */
    private String star(ExamMain session, int shown) {
        tap(session.findViewById(R.id.ll_collection));
        // Waits for the star icon to match the server's reply before reading the favourites, so
        // the list reflects that tap.
        waitForText(session.findViewById(R.id.ll_collection_shoucang), session.getString(shown));
        String favs = ",";
        for (Seed.Fav fav : server.user("1").favs) {
            favs += fav.stid + ",";
        }
        return favs;
    }

    /** ",stid,stid,...," of the user's wrong-question records. */
    private static String wrongIds(TikuServer server) {
        // The leading and trailing commas let a check such as contains(",1,") match whole ids
        // only, so 1 does not match 14.
        String ids = ",";
        for (Seed.Wrong wrong : server.user("1").wrong) {
            ids += wrong.stid + ",";
        }
        return ids;
    }
}
