/*
 * Shows exam questions from a server reply, one ExamWriteFragment5 at a time. With no "tmtype"
 * extra it fetches an id list through ThreePresenter, and the reply reaches showJson1. With
 * "tmtype" it runs a search request through HttpUtils, and the reply reaches seachJson. Both paths
 * parse into ExamCon and call initViewPager, which builds one fragment per question and attaches
 * the one at selectedPage. The click handler reveals answers, toggles the favourite (showJson2
 * applies the server's answer) and opens the answer card, whose result comes back in
 * onActivityResult. selectedPage is the shared index into fragments and main.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lidroid.xutils.db.sqlite.Selector;
import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.ExamCon;
import com.melvonix.alltiku.bean.beanlist.AnliList;
import com.melvonix.alltiku.bean.beanlist.OptionList;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.presenter.ThreePresenter;
import com.melvonix.alltiku.ui.fragments.ExamWriteFragment5;
import com.melvonix.alltiku.ui.fragments.SearchFragment;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.Storageutil;
import com.melvonix.alltiku.util.SystemUtil;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.view.ThreeView;
import com.melvonix.alltiku.widget.BaseTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.MessageDialog;
import m.OnItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamMain5 extends BaseActivity implements ViewPager.OnPageChangeListener, ThreeView {

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Bind(R.id.vp_zhangjie_fragments)
    FrameLayout vpZhangjieFragments;

    @Bind(R.id.ll_answer)
    LinearLayout llAnswer;
    @Bind(R.id.vp_zhangjie_jiazai)
    TextView vp_zhangjie_jiazai;
    @Bind(R.id.ll_collection_shoucang)
    BaseTextView ll_collection_shoucang;

    @Bind(R.id.left)
    BaseTextView left;
    @Bind(R.id.right)
    BaseTextView right;
    @Bind(R.id.toolbar_num)
    TextView toolbar_num;
    /**
     * Used only in initViewPager to attach the current question's fragment.
     */
    private FragmentTransaction fragmentTransaction;
    List<Fragment> fragments;//fragment的集合
    Fragment writes;//题目fragment

    /**
     * Parsed from the reply's ExamCount. initViewPager reads examlist entries 0 to examCount-1, so
     * the list must hold at least that many items.
     */
    Integer examCount;//题目数量

    /**
     * One map reused for every favourite request. Each tap overwrites its keys, so a key not set
     * on a tap keeps the value from the previous request.
     */
    Map<String, String> map = new HashMap<>();//收藏参数
    /**
     * Only assigned here in the shown code. It is passed to every fragment and to the answer card.
     */
    int kaoshi = 0;//是否考试状态
    private boolean isKan = true;//能否查看答案
    /**
     * Starts from the first question's IsFavorite flag and is flipped by showJson2 after a
     * successful reply. It decides the delflag that the next favourite request sends.
     */
    private boolean IsFavorite = false;//是否收藏

    private SharedPreferences preferences;//参数
    /**
     * Maps a page index to the answer state reported through show(). It is sent to the answer
     * card as a Serializable HashMap.
     */
    Map<Integer, Integer> main = new HashMap<>();//整合数据
    /**
     * Set to 1 when the answer card returns result code 3, and sent back to the card on the next
     * open.
     */
    int sblb = 0;//类别

    ArrayList<AnliList> anli;
    String anlitxt;
    private Dialog dialog;
    List<UserList> userLists;//用户信息
    String usertoken, userid;

    String examIdList = null;


    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_zhangjie_main2;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        // Hides the collection button, the answer card button and both arrows. initView shows the
        // collection button again only in search mode.
        toolbarTitle.setText("刷题");
        findViewById(R.id.ll_collection).setVisibility(View.GONE);
        findViewById(R.id.ll_answer_card).setVisibility(View.GONE);
        findViewById(R.id.right).setVisibility(View.GONE);
        findViewById(R.id.left).setVisibility(View.GONE);
        initView();
    }

    /**
     * A null value selects list mode. Any other value selects the search request and is echoed as
     * "form", and also as "stfrom" in favourite requests.
     */
    private String tmtype;

    private void initView() {
        // Can be null when no user is stored. seachJson picks its upgrade dialog on that null
        // check.
        userLists = UserUtil.getUsers(this);
        // Created hidden. Only showProgressDialog displays it, and the hide path checks isShowing
        // first.
        dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        threePresenter = new ThreePresenter(this);
        tmtype = getIntent().getStringExtra("tmtype");

        // List mode: the ids in the "id" extra go to the presenter, and its reply arrives in
        // showJson1.
        if (tmtype == null) {
            threePresenter.getAllJson1(AllHttp.getExamCon + "&examIdList=" + getIntent().getStringExtra("id"));
            L.e(AllHttp.getExamCon + "&examIdList=" + getIntent().getStringExtra("id"));
        } else {
            findViewById(R.id.ll_collection).setVisibility(View.VISIBLE);
            // Both searches append user id and token, or fall back to a URL without them when no
            // user is stored.
            if (SearchFragment.isORC) {
                // Search mode picks the photo search endpoint when SearchFragment.isORC is set,
                // otherwise the title search endpoint.
                if (UserUtil.getUser(this) != null) {
                    url = AllHttp.GetPhotoSearcExam + "&examId=" + getIntent().getStringExtra("id") + "&form=" + tmtype + "&UserID=" + UserUtil.getUser(this).getUserID() + "&UserToken=" + UserUtil.getUser(this).getUserToken();
                } else {
                    url = AllHttp.GetPhotoSearcExam + "&examId=" + getIntent().getStringExtra("id") + "&form=" + tmtype;
                }
            } else {
                if (UserUtil.getUser(this) != null) {
                    url = AllHttp.GetSouSuoTitle + "&examId=" + getIntent().getStringExtra("id") + "&form=" + tmtype + "&UserID=" + UserUtil.getUser(this).getUserID() + "&UserToken=" + UserUtil.getUser(this).getUserToken();
                } else {
                    url = AllHttp.GetSouSuoTitle + "&examId=" + getIntent().getStringExtra("id") + "&form=" + tmtype;
                }
            }
            L.e("搜索进题目网址" + url);
            // Success goes to seachJson. Failure turns the loading label into a retry button.
            new HttpUtils().responseData(url, new HttpUtils.HttpReturn() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccese(String response) {
                    seachJson(response);
                }

                @Override
                public void onFaild(String s) {
                    // Shows the vp_zhangjie_jiazai label and hides the question frame. Tapping the
                    // label repeats the request with the same url. A failed retry only hides the
                    // dialog, so the label stays and can be tapped again.
                    hideProgressDialog();
                    try {
                        vp_zhangjie_jiazai.setVisibility(View.VISIBLE);
                        vp_zhangjie_jiazai.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog();
                                new HttpUtils().responseData(url, new HttpUtils.HttpReturn() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccese(String response) {
                                        seachJson(response);
                                    }

                                    @Override
                                    public void onFaild(String s) {
                                        hideProgressDialog();
                                    }
                                });
                            }
                        });
                        vpZhangjieFragments.setVisibility(View.GONE);
                    } catch (Exception e) {

                    }
                }
            });

        }

        try {
            // True for group "17" or "24", or when the stored "Count" is at most 5. For example,
            // group "3" with Count 6 gives false. If reading the user throws, the catch falls back
            // to the count test alone.
            isKan = "17".equals(UserUtil.getUser(this).getGroupID()) || "24".equals(UserUtil.getUser(this).getGroupID()) || new Storageutil(this).readCount("Count") <= 5;
        } catch (Exception e) {
            isKan = new Storageutil(this).readCount("Count") > 5 ? false : true;
        }
    }

    //搜索json
    private void seachJson(String response) {
        try {
            vp_zhangjie_jiazai.setVisibility(View.GONE);
            vpZhangjieFragments.setVisibility(View.VISIBLE);

            L.e("搜索结果" + response);
            hideProgressDialog();
            examCon = ToolAll.parseJsonAllGson(response, ExamCon.class);
            // S "1" builds the pages. S "-3" opens login. Any other value offers an upgrade, and
            // the activity finishes whichever button is pressed.
            if ("1".equals(ToolAll.parseBaseAllJson(examCon.getS()))) {
                initViewPager(examCon);
            } else {
                if ("-3".equals(ToolAll.parseBaseAllJson(examCon.getS()))) {
                    // The toast shows the S value itself, which in this branch is "-3".
                    Toast.makeText(this, ToolAll.parseBaseAllJson(examCon.getS()), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Without a stored user list the dialog leads to VIPUp2Activity. With one, it
                    // leads to VIPUpActivity, carrying the first user's real name. which == 1 is
                    // the second button, "确定".
                    if (userLists == null) {
                        new MessageDialog(null, "\n需要升级才能查看更多试题答案\n是否升级?", null, null, new String[]{"取消", "确定"}, this, MessageDialog.Type.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int which) {
                                if (which == 1) {
                                    startActivity(new Intent(ExamMain5.this, VIPUp2Activity.class));
                                    ExamMain5.this.finish();
                                } else {
                                    ExamMain5.this.finish();
                                }
                            }
                        }).show();
                    } else {
                        new MessageDialog(null, "\n升级会员才能查看更多试题答案\n是否升级会员?", null, null, new String[]{"取消", "确定"}, this, MessageDialog.Type.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int which) {
                                if (which == 1) {
                                    startActivity(new Intent(ExamMain5.this, VIPUpActivity.class).putExtra("title", "会员升级").putExtra("UserName", userLists.get(0).getRealName()));
                                    ExamMain5.this.finish();
                                } else {
                                    ExamMain5.this.finish();
                                }
                            }
                        }).show();
                    }

                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * 初始化ViewPager
     */

    int selectedPage = 0;//当前页数

    /**
     * Reads the count from the examCon field but the questions from list. Both callers pass
     * examCon, so the two match.
     */
    private void initViewPager(ExamCon list) {
        examCount = Integer.parseInt(ToolAll.parseBaseAllJson(examCon.getExamCount()));//题目数量
        toolbar_num.setText("1/" + examCount);
        fragments = new ArrayList<>();
        // The star state comes only from the first question's flag, not from the question on
        // screen later.
        if (ToolAll.parseBaseAllJson(list.getExamlist().get(0).getIsFavorite()).equals("1")) {
            IsFavorite = true;
            ll_collection_shoucang.setText(R.string.star_fill);
        }
        for (int i = 0; i < examCount; i++) {
            Integer examId = Integer.parseInt(ToolAll.parseBaseAllJson(list.getExamlist().get(i).getExamID()));//题目ID
            Integer examType = Integer.parseInt(ToolAll.parseBaseAllJson(list.getExamlist().get(i).getExam_Type()));//题目类型
            // Strips the div tags before converting the HTML of the question text to plain text.
            String question = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(list.getExamlist().get(i).getWenti()).replace("<div>", "").replace("</div>", ""));//题目标题
            ArrayList<OptionList> optionList = (ArrayList<OptionList>) list.getExamlist().get(i).getOptionList();//题目选项
            String answer = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(list.getExamlist().get(i).getAnswer()));//题目答案
            String analysis = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(list.getExamlist().get(i).getAnalysis()));//题目解析
            String classId = ToolAll.parseBaseAllJson(list.getExamlist().get(i).getClassID());//分类ID
            // Resets the case text and case list on every pass, so a question without case data
            // never inherits the previous question's values.
            anli = null;
            anlitxt = "";
            try {
                anlitxt = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(list.getExamlist().get(i).getAnlitxt()));//简答题案例
            } catch (Exception e) {
                anlitxt = "";
            }
            try {
                anli = (ArrayList<AnliList>) list.getExamlist().get(i).getAnliList();
            } catch (Exception e) {
                anli = null;
            }

            // Falls back to empty strings when there is no user list, so every fragment still
            // receives a user id and token.
            try {
                userid = userLists.get(0).getUserID();
                usertoken = userLists.get(0).getUserToken();
            } catch (Exception e) {
                userid = "";
                usertoken = "";
            }

            String isMedia = ToolAll.parseBaseAllJson(list.getExamlist().get(i).getIsMedia());//多媒体标记
            String mediaUrl = ToolAll.parseBaseAllJson(list.getExamlist().get(i).getMediaUrl());//多媒体网页
            String mediaTxt = ToolAll.parseBaseAllJson(list.getExamlist().get(i).getMediaTxt());//多媒体标题
            // The loop index i is passed as the fragment's position, so
            // fragments.get(selectedPage) finds the fragment for that page.
            writes = ExamWriteFragment5.newInstance(i, examId, examType, question, optionList, answer,
                    analysis, anlitxt, anli, kaoshi, userid, usertoken, tid, true, classId, isMedia, mediaUrl, mediaTxt);
            L.e("搜索进题目" + analysis);

            fragments.add(writes);
        }

        // Only the current page's fragment is attached, the one that the answer button and the
        // star act on. The rest stay in fragments for lookup by page index.
        writes = fragments.get(selectedPage);
        // Adds only that one fragment into the vp_zhangjie_fragments frame.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.vp_zhangjie_fragments, writes);
        fragmentTransaction.show(writes);
        fragmentTransaction.commit();
        // kan() runs right after the commit, and any exception from it is ignored.
        try {
            ((ExamWriteFragment5) fragments.get(selectedPage)).kan();
        } catch (Exception e) {

        }
    }

    /**
     * left and right only move selectedPage. That index then picks the fragment for the answer,
     * favourite and card actions.
     */
    @OnClick({R.id.btv_back, R.id.left, R.id.right, R.id.ll_answer_card, R.id.ll_answer, R.id.ll_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btv_back://返回
                finish();
                break;
            case R.id.left:
                // On the first page it shows a toast instead of letting the index drop below 0.
                if (selectedPage == 0) {
                    Toast.makeText(this, "第一页", Toast.LENGTH_SHORT).show();
                } else {
                    selectedPage--;
                }
                break;
            case R.id.right:
                // With examCount 10, page index 8 moves to 9. At index 9 the tap opens the answer
                // card instead.
                if (selectedPage < examCount - 1) {
                    selectedPage++;
                } else {
                    alertdialog();
                }
                break;
            case R.id.ll_answer_card:
                alertdialog();
                break;
            case R.id.ll_answer://查看答案
                // Nothing to show before the question has loaded.
                if (fragments != null) {
                    ((ExamWriteFragment5) fragments.get(selectedPage)).kan();
                }
                break;
            case R.id.ll_collection:
                try {
                    // collection() gives the current question's id. userLists.get(0) throws when
                    // no user is stored, and the catch turns the tap into a no-op. A null tmtype
                    // in the switch is caught the same way.
                    int examId = ((ExamWriteFragment5) fragments.get(selectedPage)).collection();
                    map.put("UserID", userLists.get(0).getUserID());
                    map.put("UserToken", userLists.get(0).getUserToken());
                    map.put("examId", examId + "");
                    // stfrom copies tmtype for "0", "1" and "2". Any other value leaves the
                    // previous stfrom in the map.
                    switch (tmtype) {
                        case "0":
                            map.put("stfrom", 0 + "");
                            break;
                        case "1":
                            map.put("stfrom", 1 + "");
                            break;
                        case "2":
                            map.put("stfrom", 2 + "");
                            break;
                    }
                    // Sends delflag "1" when the question is already a favourite and "0"
                    // otherwise. The star only changes when showJson2 gets S = 1.
                    if (IsFavorite) {
                        map.put("delflag", "1");
                    } else {
                        map.put("delflag", "0");
                    }
                    threePresenter.getAllJson2(AllHttp.favExam, map);
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Stores the state under the current page index, so a second report for the same page replaces
     * the first.
     */
    public void show(int state) {
        main.put(selectedPage, state);
    }

    /**
     * Passes main as a Serializable under "KEY", along with the count and the current page. It
     * needs a stored user, because it reads userLists.get(0). Request code 1 is matched in
     * onActivityResult.
     */
    private void alertdialog() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", (Serializable) main);
        Intent intent = new Intent(this, DatikaActivity.class);
        intent.putExtra("examCount", examCount);
        intent.putExtra("page", selectedPage);
        intent.putExtra("kaoshi", kaoshi);
        intent.putExtra("UserID", userLists.get(0).getUserID());
        intent.putExtra("UserToken", userLists.get(0).getUserToken());
        intent.putExtra("examIdList", examIdList);
        intent.putExtra("sblb", sblb);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1 returns a 1-based page string, so "3" gives selectedPage 2. Result 3 sets sblb,
        // reveals the answer on every fragment and returns to page 0. Result 4 closes the
        // activity. Any other code is ignored.
        if (requestCode == 1) {
            switch (resultCode) {
                case 1:
                    selectedPage = Integer.parseInt(data.getStringExtra("page")) - 1;
                    break;
                case 3:
                    sblb = 1;
                    for (int i = 0; i < examCount; i++) {
                        ((ExamWriteFragment5) fragments.get(i)).kan();
                    }
                    selectedPage = 0;
                    break;
                case 4:
                    finish();
                    break;
            }
        }


    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps selectedPage equal to the pager position whenever these pager callbacks fire.
        selectedPage = position;
    }


    /**
     * Redraws the counter, so index 0 of 10 shows "1/10". Page 0 greys out left and makes it
     * unclickable. On the last page right becomes "交卷" and keeps its earlier colour and
     * clickability.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        //当前标记
        toolbar_num.setText((selectedPage + 1) + "/" + examCount);
        //改变按钮样式
        if (selectedPage == 0) {
            left.setTextColor(getResources().getColor(R.color.jiantou));
            left.setClickable(false);
        } else {
            left.setTextColor(getResources().getColor(R.color.all_title_blue));
            left.setClickable(true);
        }
        if (selectedPage == examCount - 1) {
            right.setText("交卷");
        } else {
            right.setText(R.string.icon_right);
            right.setTextColor(getResources().getColor(R.color.all_title_blue));
            right.setClickable(true);
        }
    }


    /**
     * Kept as a field so the retry listener reuses exactly the same search URL.
     */
    String url;

    @Override
    public void showJson0(String response) {

    }

    String tid;
    private ThreePresenter threePresenter;
    private ExamCon examCon;
    private Selector selector;


    /**
     * The list-mode reply. Only S "1" builds pages. Any other S just hides the dialog without a
     * message, and exceptions from initViewPager are swallowed.
     */
    @Override
    public void showJson1(String response) {
        hideProgressDialog();
        examCon = ToolAll.parseJsonAllGson(response, ExamCon.class);
        if ("1".equals(ToolAll.parseBaseAllJson(examCon.getS()))) {
            try {
                initViewPager(examCon);
            } catch (Exception e) {

            }
        }
    }

    /**
     * The favourite reply. S "1" flips the star icon and IsFavorite together. Another S shows the
     * server's msg. A reply that is not valid JSON shows a generic toast.
     */
    @Override
    public void showJson2(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            if ("1".equals(ToolAll.parseBaseAllJson(jsonObject.getString("S")))) {
                if (IsFavorite) {
                    ll_collection_shoucang.setText(R.string.icon_shoucang);
                    IsFavorite = false;
                } else {
                    ll_collection_shoucang.setText(R.string.star_fill);
                    IsFavorite = true;
                }
            } else {
                Toast.makeText(this, ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "数据出现小问题", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Does nothing when the dialog has not been created.
     */
    @Override
    public void showProgressDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses only a dialog that is showing, so extra calls from repeated failures do
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Presenter errors appear as a short toast, and the screen state is left as it was.
     */
    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
}
