package com.melvonix.alltiku;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.app.MyApp;
import com.melvonix.alltiku.ui.activity.ExamMain;
import com.melvonix.alltiku.ui.activity.ExamMain2;
import com.melvonix.alltiku.ui.activity.ExamMain3;
import com.melvonix.alltiku.ui.activity.ExamMain5;
import com.melvonix.alltiku.ui.activity.LoginActivity;
import com.melvonix.alltiku.ui.activity.MyCollectionActivity;
import com.melvonix.alltiku.ui.activity.MyDownActivity;
import com.melvonix.alltiku.ui.activity.ZhangJieActivity;
import com.melvonix.alltiku.ui.fragments.SearchFragment;
import com.melvonix.alltiku.util.UserUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.Seed;
import server.TikuServer;

import static com.melvonix.alltiku.PaperJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collection, the single question it opens (ExamMain5), and my downloads. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest extends AppTest {

    /**
     * The questions tab lists the favourite questions and opens ExamMain5 with "id" and
     * "tmtype"; the papers tab lists the papers holding favourites and opens ExamMain2. A later
     * page that fails keeps the list; a reply after the screen is left is dropped.
     */
    @Test
    public void myCollection() throws Exception {
        login("13800000001", "123456");
        star(AllHttp.AddFavorites + "&TypeID=3&sjid=1&Types=0&delflag=0");
        star(AllHttp.favExam + "&examId=7&stfrom=1&delflag=0");
        MyCollectionActivity collection = start(MyCollectionActivity.class, intent(MyCollectionActivity.class)
                .putExtra("title", "我的收藏").putExtra("userLists", new ArrayList<>(UserUtil.getUsers(RuntimeEnvironment.getApplication()))));
        assertEquals("我的收藏", text(collection, R.id.toolbar_title));

        ListView questions = list(collection, 0, "下列属于保税货物的有（ ）。\n纳税义务人应当自海关填发税款缴款书之日起（ ）内缴纳税款。\n");
        click(questions, 1);
        Intent first = waitForStarted(collection, ExamMain5.class);
        assertEquals("7 1", first.getStringExtra("id") + " " + first.getStringExtra("tmtype"));
        click(questions, 2);
        Intent second = waitForStarted(collection, ExamMain5.class);
        assertEquals("3 0", second.getStringExtra("id") + " " + second.getStringExtra("tmtype"));

        tap(tabs(collection).getChildAt(1));
        ListView papers = list(collection, 1, "报关水平测试模拟试卷（一）\n");
        click(papers, 0);
        assertEquals("1", waitForStarted(collection, ExamMain2.class).getStringExtra("id"));

        // a later page that fails to load (the refused request is back well within the pause)
        // leaves the list as it was
        String token = server.user("1").token;
        server.stop();
        scroll(papers);
        Thread.sleep(500);
        list(collection, 1, "报关水平测试模拟试卷（一）\n");
        server = TikuServer.start(URI.create(AllHttp.BASE).getPort());
        server.user("1").token = token;

        // a reply that comes after the screen is left is dropped
        synchronized (server) {
            Robolectric.buildActivity(MyCollectionActivity.class, collection.getIntent()).setup().pause().stop().destroy();
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** With nothing favourited or downloaded, every tab shows the no-data row. */
    @Test
    public void emptyListsShowNoDataRow() {
        login("13800000001", "123456");
        MyCollectionActivity collection = start(MyCollectionActivity.class, intent(MyCollectionActivity.class)
                .putExtra("title", "我的收藏").putExtra("userLists", new ArrayList<>(UserUtil.getUsers(RuntimeEnvironment.getApplication()))));
        list(collection, 0, "暂无数据\n");
        list(collection, 1, "暂无数据\n");
        MyDownActivity downloads = start(MyDownActivity.class, intent(MyDownActivity.class));
        list(downloads, 0, "暂无数据\n");
        list(downloads, 1, "暂无数据\n");
    }

    /** A favourite question with its answer shown; the star removes and re-adds it. */
    @Test
    public void singleQuestionStar() {
        // a photo search opened with no user stored shows its question
        SearchFragment.isORC = true;
        try {
            assertTrue(texts(open("7", "1").findViewById(R.id.vp_zhangjie_fragments)).contains("下列属于保税货物的有"));
        } finally {
            SearchFragment.isORC = false;
        }
        // an id list shows its first question, the one its count and answer button go by
        ExamMain5 list = open("7,9", null);
        assertEquals("1/2", text(list, R.id.toolbar_num));
        assertTrue(texts(list.findViewById(R.id.vp_zhangjie_fragments)).contains("下列属于保税货物的有"));

        login("13800000001", "123456");
        star(AllHttp.favExam + "&examId=7&stfrom=1&delflag=0");
        final ExamMain5 question = open("7", "1");
        assertTrue(texts(question.findViewById(R.id.vp_zhangjie_fragments)).contains(
                "[多选题]\n纠错\n下列属于保税货物的有（ ）。\nA. 来料加工货物\n"));
        assertTrue(texts(question.findViewById(R.id.vp_zhangjie_fragments)).contains("参考答案：\nABD\n"));
        assertEquals("★", text(question, R.id.ll_collection_shoucang));

        final Seed.User user = server.user("1");
        tap(question.findViewById(R.id.ll_collection));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(question, R.id.ll_collection_shoucang).equals("☆");
            }
        });
        assertTrue(user.favs.isEmpty());
        tap(question.findViewById(R.id.ll_collection));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(question, R.id.ll_collection_shoucang).equals("★");
            }
        });
        assertEquals("7 kstk", user.favs.get(0).stid + " " + user.favs.get(0).type);

        // a question with audio plays it, and its button pauses it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AllHttp.BASE + "media/tone.wav"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        View audio = open("2", "1").getSupportFragmentManager().findFragmentById(R.id.vp_zhangjie_fragments).getView();
        PracticeJobsTest.waitForText(audio.findViewById(R.id.music_tv02), "01:00");
        tap(audio.findViewById(R.id.mp3player));
        assertEquals("bofang", PracticeJobsTest.icon(audio.findViewById(R.id.mp3player)));
    }

    /** A failed load shows the retry text and a tap loads again; a stale token opens login. */
    @Test
    public void singleQuestionRetryAndStaleToken() {
        login("13800000001", "123456");
        String token = server.user("1").token;
        server.stop();
        final ExamMain5 question = start(ExamMain5.class, intent(ExamMain5.class).putExtra("id", "7").putExtra("tmtype", "1"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return question.findViewById(R.id.vp_zhangjie_jiazai).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("加载失败，点击重试", text(question, R.id.vp_zhangjie_jiazai));
        assertEquals(View.GONE, question.findViewById(R.id.vp_zhangjie_fragments).getVisibility());
        tap(question.findViewById(R.id.ll_answer));
        server = TikuServer.start(URI.create(AllHttp.BASE).getPort());
        server.user("1").token = token;
        tap(question.findViewById(R.id.vp_zhangjie_jiazai));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(question.findViewById(R.id.vp_zhangjie_fragments)).contains("下列属于保税货物的有");
            }
        });
        assertEquals(View.GONE, question.findViewById(R.id.vp_zhangjie_jiazai).getVisibility());

        get(AllHttp.UserLogin + "&username=13800000001&pwd=123456&AndroidDeviceID=" + MyApp.DEVICE_ID);
        ExamMain5 stale = start(ExamMain5.class, intent(ExamMain5.class).putExtra("id", "7").putExtra("tmtype", "1"));
        waitForStarted(stale, LoginActivity.class);
    }

    /**
     * A chapter filter and a paper opened online are kept on the device; my downloads lists them
     * and, with the server stopped, opens them offline.
     */
    @Test
    public void myDownloads() {
        login("13800000001", "123456");
        server.grant(server.user("1"), "1", 30);
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.main_zhangjie).performClick();
        chapter(waitForStarted(main, ZhangJieActivity.class));
        ListView papers = PaperJobsTest.boughtPapers();
        papers.performItemClick(papers.getChildAt(0), 0, 0);
        paper(waitForStarted((Activity) papers.getContext(), ExamMain2.class));
        server.stop();

        main.findViewById(R.id.main_down).performClick();
        MyDownActivity downloads = start(MyDownActivity.class, waitForStarted(main, MyDownActivity.class));
        click(list(downloads, 0, "章节 1\n共17题\n"), 0);
        String types = texts(chapter(waitForStarted(downloads, ZhangJieActivity.class)).findViewById(R.id.rg_nav));
        assertTrue(types, types.startsWith("全部(17)\n单选题(5)\n多选题(2)"));
        tap(tabs(downloads).getChildAt(1));
        click(list(downloads, 1, "试卷 1\n共6题\n"), 0);
        assertEquals("1/6", text(paper(waitForStarted(downloads, ExamMain2.class)), R.id.toolbar_num));
    }

    /**
     * Offline chapter practice (ExamMain3) from 我的下载: nothing is kept before the chapter is
     * practised online; after 单选题 and 判断题 online, with the server stopped, 判断题 gives the two
     * kept questions and grades an answer, and 多选题, never practised, gives none.
     */
    @Test
    public void offlineChapterPractice() {
        login("13800000001", "123456");
        server.grant(server.user("1"), "1", 30);
        MainActivity main = PracticeJobsTest.paidLauncher();
        main.findViewById(R.id.main_zhangjie).performClick();
        ZhangJieActivity online = chapter(waitForStarted(main, ZhangJieActivity.class));
        main.findViewById(R.id.main_down).performClick();
        MyDownActivity downloads = start(MyDownActivity.class, waitForStarted(main, MyDownActivity.class));
        click(list(downloads, 0, "章节 1\n共17题\n"), 0);
        ZhangJieActivity offline = chapter(waitForStarted(downloads, ZhangJieActivity.class));
        assertNull(PracticeJobsTest.pager(practiseOffline(offline)).getAdapter());
        assertEquals("未下载本章节!", ShadowToast.getTextOfLatestToast());

        tap(PracticeJobsTest.box(online, "单选题"));
        tap(PracticeJobsTest.box(online, "判断题"));
        tap(online.findViewById(R.id.tv_lianxi));
        assertEquals("1/7", text(PracticeJobsTest.exam(waitForStarted(online, ExamMain.class)), R.id.toolbar_num));
        server.stop();

        tap(PracticeJobsTest.box(offline, "判断题"));
        ExamMain3 practice = practiseOffline(offline);
        assertEquals("1/2", text(practice, R.id.toolbar_num));
        View page = PracticeJobsTest.page(practice, 0);
        assertTrue(texts(page).contains("海关对进境货物的监管期限"));
        PracticeJobsTest.choose(page, 0);
        assertTrue(texts(page).contains("回答正确"));

        tap(PracticeJobsTest.box(offline, "判断题"));
        tap(PracticeJobsTest.box(offline, "多选题"));
        assertNull(PracticeJobsTest.pager(practiseOffline(offline)).getAdapter());
        assertEquals("未下载本章节!", ShadowToast.getTextOfLatestToast());
    }

    /** 练习 on the offline filter, and the ExamMain3 it opens. */
    private static ExamMain3 practiseOffline(ZhangJieActivity offline) {
        tap(offline.findViewById(R.id.tv_lianxi));
        ExamMain3 practice = start(ExamMain3.class, waitForStarted(offline, ExamMain3.class));
        PracticeJobsTest.idle();
        return practice;
    }

    /** Starts the chapter filter and waits for its type boxes. */
    private static ZhangJieActivity chapter(Intent intent) {
        final ZhangJieActivity filter = start(ZhangJieActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) ((ViewGroup) filter.findViewById(R.id.rg_nav)).getChildAt(0)).getChildCount() > 0;
            }
        });
        return filter;
    }

    /** Starts the paper and waits for its pages. */
    private static ExamMain2 paper(Intent intent) {
        final ExamMain2 paper = start(ExamMain2.class, intent);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PaperJobsTest.clock(1);
                return ((ViewPager) paper.findViewById(R.id.vp_zhangjie_fragments)).getAdapter() != null;
            }
        });
        return paper;
    }

    /** Favourites a question as the stars of the practice screens do. */
    private void star(String url) {
        get(url + "&UserID=1&UserToken=" + server.user("1").token);
    }

    private ExamMain5 open(String id, String tmtype) {
        final ExamMain5 question = start(ExamMain5.class, intent(ExamMain5.class).putExtra("id", id).putExtra("tmtype", tmtype));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return question.getSupportFragmentManager().findFragmentById(R.id.vp_zhangjie_fragments) != null;
            }
        });
        PaperJobsTest.idle();
        return question;
    }

    private static ViewGroup tabs(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabFragmentIndicator)).getChildAt(0);
    }

    /** The list of that tab, once it shows these rows. */
    private static ListView list(final FragmentActivity activity, int tab, final String rows) {
        final View page = activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewPager + ":" + tab).getView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PaperJobsTest.frames(activity);
                return texts(page).equals(rows);
            }
        });
        return listIn(page);
    }

    private static ListView listIn(View view) {
        while (!(view instanceof ListView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (ListView) view;
    }

    /** Stops scrolling with the list's last row shown. */
    private static void scroll(ListView list) {
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }
}
