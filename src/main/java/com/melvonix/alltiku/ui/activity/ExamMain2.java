/*
 * Runs a practice or timed paper: it loads the paper's questions from the network or from a saved
 * offline copy, shows one ExamWriteFragment2 per question in a ViewPager, and plays a question's
 * audio when it has any. Online, showJson0 receives the paper's sections and asks for the first
 * section's questions; each showJson1 reply asks for the next one, and when the reply count equals
 * the section count the pager is built and the gathered sections are saved as an OfflineBean under
 * the paper id. Offline, message 0 on handler reads that saved row and passes it to showLxJson.
 * selectedPage is the shared cursor that the arrows, the answer-card result, onPageSelected and
 * tiao move, and onPageScrollStateChanged redraws the counter, arrows, player and case text from
 * it.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.MyZhangjieFragmentPagerAdapter;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.DatikaList;
import com.melvonix.alltiku.bean.ExanCon2;
import com.melvonix.alltiku.bean.OfflineBean;
import com.melvonix.alltiku.bean.beanlist.AnliList;
import com.melvonix.alltiku.bean.beanlist.ExamList2;
import com.melvonix.alltiku.bean.beanlist.OptionList;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.presenter.ThreePresenter;
import com.melvonix.alltiku.ui.fragments.ExamWriteFragment2;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.MP3Player;
import com.melvonix.alltiku.util.Storageutil;
import com.melvonix.alltiku.util.SystemUtil;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.view.ThreeView;
import com.melvonix.alltiku.widget.BaseTextView;
import com.melvonix.alltiku.widget.TimerTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamMain2 extends BaseActivity implements ViewPager.OnPageChangeListener, ThreeView{


    /**
     * Shows the title and, for a timed paper, counts down; setTimes takes milliseconds.
     */
    @Bind(R.id.toolbar_title)
    TimerTextView toolbarTitle;
    private ThreePresenter threePresenter;
    @Bind(R.id.vp_zhangjie_fragments)
    ViewPager vpZhangjieFragments;
    @Bind(R.id.ll_collection_shoucang)
            BaseTextView ll_collection_shoucang;

    @Bind(R.id.ll_answer)
            LinearLayout llAnswer;
    @Bind(R.id.exam_stop)
    TextView exam_stop;

    @Bind(R.id.ll_stop)
            View ll_stop;


    /**
     * Parameters for the favorites request. One map is reused across taps, and every key is
     * written again on each collection tap, so no value from an earlier tap survives.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * These counters are static, so every ExamMain2 instance shares them. initResource zeroes
     * count, dtkcount, errornum and correctlynum, while examCount is set by initViewPager.
     */
    public static int count = 0;
    /**
     * Length of the paper in minutes, from the intent. With 0 the paper is untimed: initView sets
     * no time, and neither onResume nor resuming from pause restarts the countdown.
     */
    int kaoshi = 0;
    public static int dtkcount = 0;
    public static int errornum = 0;
    public static int correctlynum = 0;
    public static int examCount = 0;
    public static int accuracy = 0;
    @Bind(R.id.left)
    BaseTextView left;
    @Bind(R.id.right)
    BaseTextView right;
    @Bind(R.id.toolbar_num)
    TextView toolbar_num;
    @Bind(R.id.anlitext)
    TextView anlitext;

    String anlitxt;
    ArrayList<AnliList> anli;
    List<Fragment> fragments;
    Fragment writes;
    List<UserList> userLists;
    private Dialog dialog;
    private HttpUtils httpUtils;
    String tid;

    /**
     * Handles message 0 only, which is the offline load. Any exception while reading the saved row
     * dismisses the dialog and shows a toast asking to download the paper again. JSON errors are
     * caught inside showLxJson instead.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showProgressDialog();
                    try {
                        OfflineBean offlineBean = DbUtils.create(ExamMain2.this).findFirst(Selector.from(OfflineBean.class).where("id", "=", tid));
                        showLxJson(offlineBean.getJson());
                        hideProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgressDialog();
                        Toast.makeText(ExamMain2.this, "试卷数据丢失!请重新下载", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    /**
     * One favorite flag per question, indexed like fragments. initViewPager resets it to examCount
     * false entries, and the collection tap flips the entry for selectedPage.
     */
    private ArrayList<Boolean> shouchangs = new ArrayList<>();
    private boolean isStop = false;
    /**
     * Maps a page index to the answer state reported through show. The whole map is sent to
     * Datika2Activity.
     */
    Map<Integer, Integer> main = new HashMap<>();
    String examIdList = null;
    int sblb = 0;
    /**
     * replyCount counts showJson1 replies, and ruleCount is the number of sections from showJson0.
     * The pager is built when the two are equal.
     */
    private int replyCount = 0;
    private int ruleCount = 0;
    List<DatikaList> datikaLists = new ArrayList<>();
    /**
     * Index of the next section to request. showJson0 requests index 0 and moves it to 1, and each
     * showJson1 reply requests the next section until it equals the section count.
     */
    private int jsoncount = 0;
    boolean lixian;
    /**
     * Gathers the rule objects of every successful section reply in arrival order. The full array
     * is what gets saved for offline use.
     */
    JSONArray arrays = new JSONArray();
    /**
     * One case text per question, indexed like fragments. It is filled only while building from
     * online replies; showLxJson adds nothing to it.
     */
    List<String> anlitexts = new ArrayList<>();

    /**
     * The page cursor read by the buttons and the page-change code. onPageSelected also sets it
     * when the user swipes.
     */
    int selectedPage = 0;

    @Override
    protected int getContentViewLayoutResources() {

        return R.layout.activity_zhangjie_main;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {

        // Stored answers are cleared and the counters zeroed before initView, so a new attempt
        // starts with no answers left from an earlier one.
        toolbarTitle.setText("刷题");
        Storageutil storageutil = new Storageutil(this);
        storageutil.cleanDaan();//清空答案
        count = 0;
        dtkcount = 0;
        errornum = 0;
        correctlynum = 0;
        initView();
    }


    private JSONArray arrayjson0;

    private void initView() {
        threePresenter = new ThreePresenter(this);
        kaoshi = getIntent().getIntExtra("kaoshi", 0);
        lixian = getIntent().getBooleanExtra("lixian", false);
        if (kaoshi != 0) {
            // kaoshi is in minutes: for 90 the timer gets 90 × 1000 × 60 = 5,400,000 ms.
            toolbarTitle.setTimes(kaoshi * 1000 * 60);
        }


        tid = getIntent().getStringExtra("id");

        // The first stored user supplies the UserID and UserToken for every request and every
        // fragment, so the list must hold at least one user.
        userLists = UserUtil.getUsers(ExamMain2.this);


        dialog = DialogUtils.createLoadingDialog(this, "加载中...");

        // Offline: the worker thread only posts message 0 with a 100 ms delay. handler was created
        // with the activity on the main thread, so the database read and the pager build run
        // there.
        if (lixian) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    handler.sendEmptyMessageDelayed(0, 100);
                }
            }.start();
        } else {
            // Online: asks for the paper's section list; the reply arrives in showJson0.
            Map map = new HashMap<String, String>();
            map.put("paperId", tid);
            L.e("试题地址" + AllHttp.GetExamCard + map.toString());
            threePresenter.getAllJson0(AllHttp.GetExamCard, map);

        }


    }

    /**
     * Builds one fragment per question, together with IsMedias, MediaUrls and shouchangs, all
     * indexed by page, and then installs the pager. Each field goes through
     * ToolAll.parseBaseAllJson first, and a non-numeric ExamID or Exam_Type throws
     * NumberFormatException out of this method.
     */
    private void initViewPager(List<ExamList2> examlist) {
        examCount = examlist.size();

        toolbar_num.setText("1/" + examCount);
        shouchangs.clear();
        for (int i = 0; i < examCount; i++) {
            shouchangs.add(false);
        }

        fragments = new ArrayList<>();
        List<String> examIds = new ArrayList<>();
        IsMedias.clear();
        MediaUrls.clear();
        for (int i = 0; i < examCount; i++) {
            Integer examid = Integer.parseInt(ToolAll.parseBaseAllJson(examlist.get(i).getExamID()));
            Integer examType = Integer.parseInt(ToolAll.parseBaseAllJson(examlist.get(i).getExam_Type()));
            // div tags are stripped before decoding and converting the HTML to plain text.
            String content = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(examlist.get(i).getContent().replace("<div>", "").replace("</div>", "")));
            ArrayList<OptionList> optionlist = (ArrayList<OptionList>) examlist.get(i).getOptionList();
            String answer = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(examlist.get(i).getAnswer()));
            String analysis = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(examlist.get(i).getAnalysis()));
            String IsMedia = ToolAll.parseBaseAllJson(examlist.get(i).getIsMedia());
            String MediaUrl = ToolAll.parseBaseAllJson(examlist.get(i).getMediaUrl());
            String MediaTxt = ToolAll.parseBaseAllJson(examlist.get(i).getMediaTxt());
            IsMedias.add(IsMedia);
            MediaUrls.add(MediaUrl);

            examIds.add(examid + "");
            // Each fragment gets an empty case text and a null case list. The case text is shown
            // in the activity's own anlitext view instead.
            anlitxt = "";
            anli = null;
            // tid is passed for two parameters of the fragment.
            writes = ExamWriteFragment2.newInstance(i, examid, examType, content,
                    optionlist, answer, analysis, anlitxt, anli, kaoshi, userLists.get(0).getUserID(), userLists.get(0).getUserToken(), tid, tid,
                    IsMedia, MediaUrl, MediaTxt);
            fragments.add(writes);

        }


        //FragmentManager 适配器
        FragmentManager fragmentManager = getSupportFragmentManager();
        MyZhangjieFragmentPagerAdapter myFragmentPagerAdapter = new MyZhangjieFragmentPagerAdapter(fragmentManager, (ArrayList<Fragment>) fragments);
        vpZhangjieFragments.setAdapter(myFragmentPagerAdapter);
        // Joins the ids with commas by trimming the list's brackets: ids 12 and 34 give "[12,
        // 34]", which becomes "12, 34".
        examIdList = examIds.toString().replace("[", "").replace("]", "");
        L.e("真题试卷" + examIdList);
        vpZhangjieFragments.setCurrentItem(0);
        // The listener is attached after item 0 is selected, so page 0 gets no onPageSelected. Its
        // arrows, player and case text are therefore set up directly below.
        vpZhangjieFragments.setOnPageChangeListener(this);
        onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        L.e("MediaUrls====" + MediaUrls.toString());
    }


    /**
     * Most branches run inside a try with an empty catch, so an exception raised by a tap is
     * dropped without any message.
     */
    @OnClick({R.id.btv_back, R.id.ll_stop, R.id.left, R.id.right, R.id.ll_answer_card, R.id.ll_answer, R.id.ll_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.left:

                try {

                    // On the first page the left arrow only shows a toast.
                    // onPageScrollStateChanged also makes the arrow unclickable there.
                    if (selectedPage != 0) {
                        selectedPage--;
                        vpZhangjieFragments.setCurrentItem(selectedPage, true);

                    } else {
                        Toast.makeText(ExamMain2.this, "第一页", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
                break;


            case R.id.right:


                try {

                    // Moving past the last page opens the answer card instead of advancing: with
                    // examCount 10 and selectedPage 9 the check fails and alertdialog runs.
                    if (selectedPage < (examCount - 1)) {
                        selectedPage++;
                        vpZhangjieFragments.setCurrentItem(selectedPage, true);
                    } else {
                        alertdialog();

                    }

                } catch (Exception e) {
                }
                break;
            case R.id.ll_answer_card:

                try {

                    alertdialog();
                } catch (Exception e) {
                }
                break;
            case R.id.ll_answer:
                try {
                    ((ExamWriteFragment2) fragments.get(selectedPage)).kan();
                } catch (Exception e) {

                }

                break;
            case R.id.ll_collection:
                try {
                    int id = ((ExamWriteFragment2) fragments.get(selectedPage)).collection();
                    map.put("UserID", userLists.get(0).getUserID());
                    map.put("UserToken", userLists.get(0).getUserToken());
                    map.put("TypeID", id + "");
                    map.put("sjid", tid);
                    map.put("Types", "0");
                    // The page's flag decides the request. A page already favorited sends delflag
                    // 1 and goes back to the empty star; any other page sends delflag 0 and shows
                    // the filled star. Flag and icon change before the server replies, and
                    // showJson2 only logs the reply.
                    if (shouchangs.get(selectedPage)) {
                        map.put("delflag", "1");
                        shouchangs.set(selectedPage, false);
                        ll_collection_shoucang.setText(R.string.icon_shoucang);
                    } else {
                        map.put("delflag", "0");
                        shouchangs.set(selectedPage, true);
                        ll_collection_shoucang.setText(R.string.star_fill);
                    }
                    threePresenter.getAllJson2(AllHttp.AddFavorites, map);
                    // log the request without the user token
                    Map<String, String> logMap = new HashMap<>(map);
                    logMap.remove("UserToken");
                    L.e(AllHttp.AddFavorites + logMap.toString());
                } catch (Exception e) {

                }

                break;
            // Pausing always stops the timer. Resuming restarts it from the time left, and hides
            // the answer button, only for a timed paper. isStop also tells onResume and onStop
            // whether to restart or stop the timer.
            case R.id.ll_stop:
                if (isStop) {
                    if (kaoshi != 0) {
                        llAnswer.setVisibility(View.GONE);
                        L.e("考试时间" + toolbarTitle.gettimes());
                        toolbarTitle.setTimes(toolbarTitle.gettimes());
                        toolbarTitle.start();
                    }
                    exam_stop.setText("暂停");
                    isStop = false;

                } else {
                    toolbarTitle.stop();
                    exam_stop.setText("开始");
                    isStop = true;

                }

                break;
        }
    }

    /**
     * Records the answer state for the page currently shown.
     */
    public void show(int state) {
        main.put(selectedPage, state);
    }


    /**
     * Opens the answer card with request code 1, passing the page states, the section list and the
     * current page. Its result is handled in onActivityResult.
     */
    private void alertdialog() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", (Serializable) main);
        Intent intent = new Intent(this, Datika2Activity.class);
        intent.putExtra("examCount", examCount);
        intent.putExtra("page", selectedPage);
        intent.putExtra("kaoshi", kaoshi);
        intent.putExtra("UserID", userLists.get(0).getUserID());
        intent.putExtra("UserToken", userLists.get(0).getUserToken());
        intent.putExtra("tid", tid);
        intent.putExtra("sblb", sblb);
        intent.putExtra("datikaLists", (Serializable) datikaLists);


        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Result codes from the answer card: 1 jumps to the page it returns as a 1-based string,
        // so "5" selects index 4; 3 sets sblb to 1, reveals the answer on every fragment and goes
        // back to the first page; 4 closes this screen.
        if (requestCode == 1) {
            switch (resultCode) {
                case 1:
                    selectedPage = Integer.parseInt(data.getStringExtra("page")) - 1;
                    vpZhangjieFragments.setCurrentItem(selectedPage);
                    break;
                case 3:
                    sblb = 1;
                    for (int i = 0; i < examCount; i++
                            ) {

                        ((ExamWriteFragment2) fragments.get(i)).kan();
                    }
                    selectedPage = 0;
                    vpZhangjieFragments.setCurrentItem(selectedPage);
                    break;
                case 4:
                    finish();
                    break;
            }
        }


    }

    @Override
    public void showJson0(String json) {

        // Success here is S equal to "10006", unlike the "1" that showJson1 and showJson2 check.
        try {
            JSONObject jsonObject = new JSONObject(json);


            String s = ToolAll.parseBaseAllJson(jsonObject.getString("S"));

            if ("10006".equals(s)) {


                String list = jsonObject.getString("list");

                arrayjson0 = new JSONArray(list);
                ruleCount = arrayjson0.length();
                datikaLists.clear();

                httpUtils = new HttpUtils();
                // Only the first section is requested here. showJson1 chains the rest, so the
                // requests go out one at a time.
                threePresenter.getAllJson1(AllHttp.ViewAnswer + "&UserID=" + userLists.get(0).getUserID() + "&UserToken=" + userLists.get(0).getUserToken()
                        + "&method=&paperId=" + tid + "&rulesId=" + ToolAll.parseBaseAllJson(arrayjson0.getJSONObject(jsoncount).getString("rid")) + "&completed=&page=0");

                L.e("获取答题卡题目" + AllHttp.ViewAnswer + "&UserID=" + userLists.get(0).getUserID()
                        + "&method=&paperId=" + tid + "&rulesId=" + ToolAll.parseBaseAllJson(arrayjson0.getJSONObject(jsoncount).getString("rid")) + "&completed=&page=0");
                jsoncount++;

                // q is the 1-based number of a section's first question: sections with ruleNum 10
                // and 5 get the start numbers 1 and 11.
                int q = 1;
                for (int i = 0; i < arrayjson0.length(); i++
                        ) {

                    datikaLists.add(new DatikaList(q,
                            Integer.parseInt(ToolAll.parseBaseAllJson(arrayjson0.getJSONObject(i).getString("ruleNum"))),
                            ToolAll.parseBaseAllJson(arrayjson0.getJSONObject(i).getString("title"))));
                    q = q + Integer.parseInt(ToolAll.parseBaseAllJson(arrayjson0.getJSONObject(i).getString("ruleNum")));
                }
                L.e("datikaLists" + datikaLists.toString());


            } else {
                Toast.makeText(ExamMain2.this, ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the pager from the section array that showJson1 saved. Each element is one section,
     * and the sections' question lists are joined in order. Exceptions from initViewPager are
     * dropped by the inner catch.
     */
    private void showLxJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            List<ExamList2> examlist = new ArrayList<ExamList2>();
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ExanCon2 exanCon = ToolAll.parseJsonAllGson(jsonObject.toString(), ExanCon2.class);

                examlist.addAll(exanCon.getExamlist());
            }
            try {

                initViewPager(examlist);
            } catch (Exception e) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showJson1(String json) {
        // Counted before parsing, so a reply whose S is not "1" still counts towards ruleCount.
        replyCount++;
        try {

            // The next section is requested before this reply is parsed, so the chain goes on even
            // when this reply's status is not "1".
            if (jsoncount != arrayjson0.length()) {
                threePresenter.getAllJson1(AllHttp.ViewAnswer + "&UserID=" + userLists.get(0).getUserID() + "&UserToken=" + userLists.get(0).getUserToken()
                        + "&method=&paperId=" + tid + "&rulesId=" + ToolAll.parseBaseAllJson(arrayjson0.getJSONObject(jsoncount).getString("rid")) + "&completed=&page=0");
                jsoncount++;
            }

            JSONObject jsonObject = new JSONObject(json);

            String s = ToolAll.parseBaseAllJson(jsonObject.getString("S"));

            if ("1".equals(s)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("Rules"));
                for (int i = 0; i < jsonArray.length(); i++
                        ) {

                    arrays.put(jsonArray.getJSONObject(i));
                }

                // ruleCount is set by showJson0. The pager is built only when the last
                // reply arrives, and only if that reply has S "1".
                if (replyCount == ruleCount) {

                    List<ExamList2> examlist = new ArrayList<ExamList2>();
                    for (int i = 0; i < arrays.length(); i++) {

                        JSONObject jsonObject1 = arrays.getJSONObject(i);
                        ExanCon2 exanCon = ToolAll.parseJsonAllGson(jsonObject1.toString(), ExanCon2.class);
                        // A section's Anlitxt is added once per question in it, which keeps
                        // anlitexts aligned with pages: a section of three questions adds its text
                        // three times.
                        String anlitxt = ToolAll.parseBaseAllJson(arrays.getJSONObject(i).getString("Anlitxt"));
                        examlist.addAll(exanCon.getExamlist());
                        for (int j = 0; j < exanCon.getExamlist().size(); j++) {
                            anlitexts.add(anlitxt);
                        }
                    }
                    initViewPager(examlist);
                    hideProgressDialog();
                    // The loaded sections are kept as this paper's download, the row the offline
                    // mode reads.
                    OfflineBean offlineBean = new OfflineBean();
                    offlineBean.setId(tid);
                    offlineBean.setJson(arrays.toString());
                    try {
                        DbUtils.create(ExamMain2.this).saveOrUpdate(offlineBean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(ExamMain2.this, ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reply to a favorites request. Success only logs the message, and JSON that cannot be parsed
     * shows a toast.
     */
    @Override
    public void showJson2(String json) {


        try {

            JSONObject jsonObject = new JSONObject(json);
            String s = ToolAll.parseBaseAllJson(jsonObject.getString("S"));

            if ("1".equals(s)) {
                L.e(ToolAll.parseBaseAllJson(jsonObject.getString("msg")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ExamMain2.this, "数据出现小问题", Toast.LENGTH_SHORT).show();

        }


    }


    @Override
    public void showProgressDialog() {
        if (dialog != null)
            dialog.show();
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgressDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    /**
     * onPageSelected sets it to the page being left, and intplayer sets it to the page it set up.
     * -1 means no player has been set up yet.
     */
    private int oldselectedPage = -1;

    @Override
    public void onPageSelected(int position) {
        oldselectedPage = selectedPage;
        selectedPage = position;


        // The star icon is redrawn from the stored flag of the new page.
        if (shouchangs.get(selectedPage)) {
            ll_collection_shoucang.setText(R.string.star_fill);

        } else {
            ll_collection_shoucang.setText(R.string.icon_shoucang);

        }
    }

    /**
     * Called once with state IDLE from initViewPager and by the pager on every scroll-state
     * change. The state is not read, so the counter, arrows, player check and case text are
     * refreshed several times per swipe.
     */
    @Override
    public void onPageScrollStateChanged(int state) {


        // Shows the 1-based page: index 2 of 10 questions reads "3/10".
        toolbar_num.setText((selectedPage + 1) + "/" + examCount);
        if (selectedPage == 0) {
            left.setTextColor(getResources().getColor(R.color.jiantou));
            left.setClickable(false);
        } else {
            left.setTextColor(getResources().getColor(R.color.all_title_blue));
            left.setClickable(true);
        }

        // On the last page only the text changes, to the submit label; the colour and clickability
        // keep their previous values.
        if (selectedPage == (examCount - 1)) {
            right.setText("交卷");
        } else {

            right.setText(R.string.icon_right);
            right.setTextColor(getResources().getColor(R.color.all_title_blue));
            right.setClickable(true);
        }

        // oldselectedPage is the page whose audio intplayer last set up (-1 before the first).
        // The player is rebuilt only when the audio URL differs from that page's URL.
        if (oldselectedPage >= 0) {
            if (MediaUrls.get(oldselectedPage).equals(MediaUrls.get(selectedPage))) {
                // same audio as the previous page: keep the current player
            } else {

                try {
                    if (player != null) {
                        player.stop();
                    }
                } catch (Exception e) {

                }
                intplayer(selectedPage);

            }
        } else {

            try {
                if (player != null) {
                    player.stop();
                }
            } catch (Exception e) {

            }

            intplayer(selectedPage);
        }

        try {
            // An empty case text hides the view. Otherwise the text is rendered from HTML and made
            // scrollable.
            if (anlitexts.get(selectedPage).equals("")) {
                anlitext.setVisibility(View.GONE);
            } else {
                anlitext.setText(Html.fromHtml(anlitexts.get(selectedPage)));
                anlitext.setMovementMethod(ScrollingMovementMethod.getInstance());
                anlitext.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Moves to the next page. On the last page it sets the same page again, so the pager stays
     * where it is.
     */
    public void tiao() {
        if (selectedPage < (examCount - 1)) {
            selectedPage++;
            vpZhangjieFragments.setCurrentItem(selectedPage, true);
        } else {
            vpZhangjieFragments.setCurrentItem(selectedPage, true);
        }
    }

    /**
     * For a timed paper that is not paused, the answer button is hidden, the pause button is shown
     * and the countdown restarts from the time left. This runs before super.onResume.
     */
    @Override
    protected void onResume() {

        if (kaoshi != 0) {
            if (isStop) {


            } else {
                llAnswer.setVisibility(View.GONE);
                ll_stop.setVisibility(View.VISIBLE);
                L.e("考试时间" + toolbarTitle.gettimes());
                toolbarTitle.setTimes(toolbarTitle.gettimes());
                toolbarTitle.start();
            }
        }
        super.onResume();
    }


    /**
     * Stops the countdown unless the user already paused it. Any audio is paused and the play
     * button icon is reset.
     */
    @Override
    protected void onStop() {
        try {
            if (!isStop) {
                toolbarTitle.stop();
            }
            if (player != null) {
                player.pause();
                main_mp3player.setImageResource(R.drawable.bofang);
            }

        } catch (Exception e) {

        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {

        }

    }


    @Bind(R.id.main_mp3player)
    ImageView main_mp3player;

    private MP3Player player; // 播放器
    @Bind(R.id.main_ll_mp3)
    View main_ll_mp3;
    @Bind(R.id.main_music_progress)
    SeekBar main_music_progress;
    @Bind(R.id.main_music_tv01)
    TextView main_music_tv01;
    @Bind(R.id.main_music_tv02)
    TextView main_music_tv02;

    /**
     * Plays or pauses the current player depending on whether its MediaPlayer is playing, and
     * swaps the button icon to match.
     */
    @OnClick(R.id.main_mp3player)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_mp3player:

                if (player.mediaPlayer.isPlaying()) {
                    player.pause();
                    main_mp3player.setImageResource(R.drawable.bofang);
                } else {
                    player.play();
                    main_mp3player.setImageResource(R.drawable.zanting);
                }

                break;
            default:
                break;
        }
    }

    List<String> IsMedias = new ArrayList<>();
    List<String> MediaUrls = new ArrayList<>();

    /**
     * Records position as oldselectedPage, so the next page change compares audio URLs against
     * this page. Only IsMedia "1" shows the player bar and creates a new MP3Player tied to the
     * seek bar and the two time labels.
     */
    private void intplayer(final int position) {
        oldselectedPage = position;

        if (IsMedias.get(position).equals("1")) {
            main_ll_mp3.setVisibility(View.VISIBLE);
            // p keeps this player for the thread even after player is replaced by another page's
            // player.
            final MP3Player p = player = new MP3Player(main_music_progress, main_music_tv01, main_music_tv02);
            main_music_progress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
            // playUrl runs on a background thread, off the main thread, on the player made here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    p.playUrl(MediaUrls.get(position));
                }
            }).start();
        } else {
            main_ll_mp3.setVisibility(View.GONE);
        }


    }


    /**
     * Converts seek bar positions to playback milliseconds, and seeks only when the drag ends.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        /**
         * The position is scaled by the track length: with a max of 100, a duration of 200,000 ms
         * and position 25, it stores 25 × 200,000 / 100 = 50,000 ms.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress_, boolean fromUser) {
            this.progress = progress_ * player.mediaPlayer.getDuration()
                    / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
            player.mediaPlayer.seekTo(progress);

        }
    }
}
