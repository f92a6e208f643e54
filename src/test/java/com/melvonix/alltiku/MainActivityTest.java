/*
 * Robolectric tests that start MainActivity, read the text of its whole window, and check which
 * activity each tapped entry launches and with which extras. The second test shows that the
 * routing depends on state: without a login the wallet entry leads to LoginActivity. After a login
 * the entries open their own screens. Once the stored "tikuid" preference is removed, the chapter
 * entry sends the user to TikuActivity with "back" set.
 */
package com.melvonix.alltiku;

import android.content.Intent;

import com.melvonix.alltiku.ui.activity.EverydayActivity;
import com.melvonix.alltiku.ui.activity.LoginActivity;
import com.melvonix.alltiku.ui.activity.MyWalletActivity;
import com.melvonix.alltiku.ui.activity.TikuActivity;
import com.melvonix.alltiku.ui.activity.ZhangJieActivity;
import com.melvonix.alltiku.util.ToolAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The launcher: starts, shows its entries, and opens the screens they name. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void launcherShowsItsScreen() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        String shown = texts(main.getWindow().getDecorView());
        // The printed text shows what the launcher really rendered when the assertion below fails.
        System.out.println("MainActivity shows:\n" + shown);
        assertTrue(shown.contains("章节练习"));
    }

    @Test
    public void entriesNeedUserAndSubject() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // No login has happened yet, so this tap is expected to start LoginActivity rather than
        // the wallet.
        main.findViewById(R.id.main_wallet).performClick();
        waitForStarted(main, LoginActivity.class);

        login("13800000001", "123456");
        main.findViewById(R.id.main_wallet).performClick();
        assertEquals("我的钱包", waitForStarted(main, MyWalletActivity.class).getStringExtra("title"));
        main.findViewById(R.id.main_everyday).performClick();
        assertEquals("1", waitForStarted(main, EverydayActivity.class).getStringExtra("tid"));
        main.findViewById(R.id.main_zhangjie).performClick();
        Intent zhangjie = waitForStarted(main, ZhangJieActivity.class);
        assertFalse(zhangjie.getBooleanExtra("lixian", true));

        // With the subject id gone from preferences, the same chapter tap below must launch the
        // subject picker instead of ZhangJieActivity.
        ToolAll.accessSharedPreferences(main).remove("tikuid").commit();
        main.findViewById(R.id.main_zhangjie).performClick();
        assertTrue(waitForStarted(main, TikuActivity.class).getBooleanExtra("back", false));
    }
}
