/*
 * Drives the Q&A screen under Robolectric against AppTest's test server and checks what it shows
 * for user 1 and what it writes back. Each test logs in, starts WendaActivity and then polls with
 * waitFor, because the screen fills in from server replies. Clicks post work to the main looper,
 * so the helpers idle that looper before reading views. The adopt and like tests check their
 * result twice: on screen and in server.data, the seeded posts that the server changes.
 */
package com.melvonix.alltiku;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvonix.alltiku.adapter.No_Data;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.ui.activity.LoginActivity;
import com.melvonix.alltiku.wenDa.activity.WendaActivity;
import com.melvonix.alltiku.wenDa.adapter.HuidaAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.Seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Q&A page (WendaActivity) of user 1, who asked topics 1 and 3 and answered topic 2 (post 3);
 * topic 1 has posts 1 (adopted) and 2.
 */
@RunWith(RobolectricTestRunner.class)
public class QaJobsTest extends AppTest {

    @Test
    public void qaPageShowsUserAndCounts() {
        // Tapping the Q&A entry while nobody is logged in opens the login screen rather than the
        // Q&A page.
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.main_wenda).performClick();
        waitForStarted(main, LoginActivity.class);
        // opened with no user stored, the page shows its defaults
        assertEquals("未登录", text(start(WendaActivity.class, intent(WendaActivity.class)), R.id.user_name));

        // Giving user 1 a face URL on the test server lets the profile image load, so the waitFor
        // below can wait for a drawable.
        server.user("1").UserFace = AllHttp.BASE + "media/face.png";
        login("13800000001", "123456");
        main.findViewById(R.id.main_wenda).performClick();
        final WendaActivity wenda = start(WendaActivity.class, waitForStarted(main, WendaActivity.class));
        // The image and the score text both arrive after server replies; waiting for both keeps
        // the text assertions from reading the defaults.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) wenda.findViewById(R.id.user_phote)).getDrawable() != null
                        && text(wenda, R.id.score).equals("2");
            }
        });
        System.out.println("WendaActivity shows:\n" + texts(wenda.getWindow().getDecorView()));
        assertEquals("张明", text(wenda, R.id.user_name));
        // From the seed: user 1's only answer, post 3, is not adopted, which gives 0; the 2 asked
        // topics are topics 1 and 3; the 1 answer is post 3.
        assertEquals("0人", text(wenda, R.id.userpostsisbestsum));
        assertEquals("2", text(wenda, R.id.usertopicsum));
        assertEquals("1", text(wenda, R.id.userpostssum));

        ViewPager pager = (ViewPager) wenda.findViewById(R.id.viewpager);
        // The answers tab moves the pager to page 1 and the questions tab moves it back to page 0;
        // settle lets each scroll finish before getCurrentItem is read.
        wenda.findViewById(R.id.huida).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        wenda.findViewById(R.id.tiwen).performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void askerAdoptsAnAnswer() {
        ViewPager pager = openWenda();
        final ListView topics = (ListView) pager.findViewById(R.id.lv_topics);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two children means both of user 1's topics are laid out: topic 1 with 2 answers
                // and topic 3 with none.
                return topics.getChildCount() == 2;
            }
        });
        String shown = texts(topics);
        assertEquals("进口货物申报期限怎么计算？\n2个回答\n报关编码题有什么技巧？\n0个回答\n", shown);

        // Opening topic 1 swaps the topic list for that topic's answer list on the same page,
        // which is why topics is no longer shown afterwards.
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        final ListView answers = (ListView) pager.findViewById(R.id.lv_answers);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.getAdapter() instanceof HuidaAdapter && answers.getCount() == 2;
            }
        });
        assertFalse(topics.isShown());
        // Row 1 is the second answer, seeded as posts.get(1); it still offers 采纳 because post 1,
        // not this one, starts as the adopted answer.
        View row = row(answers, 1);
        assertEquals("用户:王芳\n期限最后一日是法定节假日的，顺延至节后第一个工作日。\n采纳\n", texts(row));
        TextView adopt = (TextView) row.findViewById(R.id.caina_tv);
        adopt.performClick();
        // After the tap the server has post 2 adopted and post 1 no longer adopted, and the tapped
        // label takes the dianzan colour.
        final Seed.Post first = server.data.posts.get(0), second = server.data.posts.get(1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.IsAdopt;
            }
        });
        assertFalse(first.IsAdopt);
        assertEquals(wenda(pager).getResources().getColor(R.color.dianzan), adopt.getCurrentTextColor());

        // Back to the topics; a topic nobody answered shows the no-data row.
        pager.findViewById(R.id.tv_topic_back).performClick();
        assertTrue(topics.isShown());
        // Topic 3 has no answers, so the list gets the No_Data adapter with one placeholder row
        // instead of a HuidaAdapter.
        topics.performItemClick(topics.getChildAt(1), 1, 1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.getAdapter() instanceof No_Data && answers.getChildCount() == 1;
            }
        });
        assertEquals("暂无数据\n", texts(answers));
    }

    @Test
    public void answererLikesAndDislikes() {
        ViewPager pager = openWenda();
        wenda(pager).findViewById(R.id.huida).performClick();
        // The answers tab lists the user's own answers in lv_list; idling runs the tab switch
        // before that list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        final ListView mine = (ListView) pager.findViewById(R.id.lv_list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 核销 is text from post 3, the user's only answer, so this waits for that
                // particular row.
                return mine.getChildCount() == 1 && texts(mine).contains("核销");
            }
        });
        View row = row(mine, 0);
        // The list of one's own answers has no adopt control, so caina_tv is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.caina_tv).getVisibility());
        TextView likes = (TextView) row.findViewById(R.id.dianzan);
        TextView dislikes = (TextView) row.findViewById(R.id.daozan);
        final Seed.Post post = server.data.posts.get(2);

        // Like and dislike are independent: both can be on at once, which gives server counts of 1
        // and 1.
        row.findViewById(R.id.dianzan_ll).performClick();
        row.findViewById(R.id.daozan_ll).performClick();
        waitForCounts(post, 1, 1);
        assertEquals("1", likes.getText().toString());
        assertEquals("1", dislikes.getText().toString());

        // bound again, as when scrolled off and back, the row keeps both, so the next taps undo them
        ((BaseAdapter) mine.getAdapter()).notifyDataSetChanged();
        // The row is looked up again because rebinding may produce a different view, and the old
        // TextViews would not show the new state.
        row = row(mine, 0);
        likes = (TextView) row.findViewById(R.id.dianzan);
        dislikes = (TextView) row.findViewById(R.id.daozan);
        assertEquals("1", likes.getText().toString());

        // Each second tap undoes its first: likes go 1→0 while dislikes stay at 1, then dislikes
        // go 1→0.
        row.findViewById(R.id.dianzan_ll).performClick();
        waitForCounts(post, 0, 1);
        assertEquals("0", likes.getText().toString());
        row.findViewById(R.id.daozan_ll).performClick();
        waitForCounts(post, 0, 0);
        assertEquals("0", dislikes.getText().toString());
    }

    /** User 1 logged in: WendaActivity's pager once the first tab is up. */
    private ViewPager openWenda() {
        login("13800000001", "123456");
        WendaActivity wenda = start(WendaActivity.class, intent(WendaActivity.class));
        // Idling runs the work posted while the activity starts, so the first tab's views exist
        // when the caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewPager) wenda.findViewById(R.id.viewpager);
    }

    /** Lets the pager's page scroll finish. */
    private static void settle() {
        // Advances the main looper by one second so the pager's scroll runs to its end before the
        // caller reads the current item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static WendaActivity wenda(View view) {
        // The pager's views carry the activity as their context here, so the cast gives back the
        // WendaActivity.
        return (WendaActivity) view.getContext();
    }

    /** The row at this position, scrolled into view. */
    private static View row(ListView list, int position) {
        // A ListView has children only for visible rows; setSelection scrolls the wanted row in
        // and idling lays it out.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row; for position 1 with row 0 first
        // visible, this returns child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void waitForCounts(final Seed.Post post, final int favor, final int oppose) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the seeded post that the server updates, so the test waits on the stored
                // counts rather than on the screen.
                return post.FavorNum == favor && post.OpposeNum == oppose;
            }
        });
    }
}
