/*
 * Runs a question-practice screen that fetches a set of questions and shows one ExamWriteFragment
 * per question in a ViewPager. It also handles paging, revealing answers, favourites, an answer
 * card screen and per-question audio. Without an "everyday" extra, initView calls getExams,
 * showJson0 takes the returned id list and requests the question content, and showJson1 builds the
 * pager and stores the questions for tid. With "everyday", the content is requested straight from
 * the ids in that extra. selectedPage is the shared cursor that the page listener, the arrow
 * buttons, the answer card result and the audio player all read or move.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lidroid.xutils.db.sqlite.Selector;
import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.MyZhangjieFragmentPagerAdapter;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.app.MyApp;
import com.melvonix.alltiku.bean.ExamCon;
import com.melvonix.alltiku.bean.ZhangJieBean;
import com.melvonix.alltiku.bean.beanlist.AnliList;
import com.melvonix.alltiku.bean.beanlist.ExamList;
import com.melvonix.alltiku.bean.beanlist.OptionList;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.presenter.ThreePresenter;
import com.melvonix.alltiku.ui.fragments.BookFragment;
import com.melvonix.alltiku.ui.fragments.ExamWriteFragment;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.MP3Player;
import com.melvonix.alltiku.util.SystemUtil;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.view.ThreeView;
import com.melvonix.alltiku.widget.BaseTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import m.MessageDialog;
import m.OnItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ThreeView and passes itself to ThreePresenter, so the presenter's replies come back
 * through showJson0, showJson1, showJson2 and showError.
 */
public class ExamMain extends BaseActivity implements ViewPager.OnPageChangeListener,ThreeView {
    /**
     * Static, so it outlives this screen and is shared with any code that reads ExamMain.linktid.
     * initResource resets it and a good showJson0 reply sets it.
     */
    public static String linktid = "";
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.vp_zhangjie_fragments)
    ViewPager vpZhangjieFragments;
    @Bind(R.id.ll_answer)
    LinearLayout llAnswer;
    private ThreePresenter threePresenter;
    @Bind(R.id.toolbar_num)
    TextView toolbar_num;
    @Bind(R.id.vp_zhangjie_jiazai)
    TextView vp_zhangjie_jiazai;
    @Bind(R.id.ll_collection_shoucang)
    BaseTextView ll_collection_shoucang;
    /**
     * One fragment per shown question, in page order, built in initViewPager. Page indexes
     * elsewhere index this list.
     */
    List<Fragment> fragments;
    Fragment writes;
    /**
     * Request parameters shared by getExams and the favourite request; the favourite branch adds
     * examId and delflag to this same map.
     */
    Map<String, String> map=new HashMap<>();
    /**
     * Taken from the "kaoshi" extra. Any non-zero value hides the show-answer button, and the
     * value is passed to every fragment and to DatikaActivity.
     */
    int kaoshi=0;
    /**
     * Maps a page index to the last state that show reported for that page. It is serialized into
     * the answer card intent.
     */
    Map<Integer,Integer> main=new HashMap<>();
    @Bind(R.id.left)
    BaseTextView left;
    @Bind(R.id.right)
    BaseTextView right;
    /**
     * Stays 0 until the answer card returns result 3 (hand in), then becomes 1. It is sent to
     * DatikaActivity on each later opening.
     */
    int sblb=0;
    private Dialog dialog;

    /**
     * 考试题总数
     */
    Integer examCount;
    /**
     * Set by showJson0, or by ExamMain3 from the kept questions. It stays null when ids come from
     * the "everyday" extra.
     */
    String examIdList=null;
    /**
     * Lets onPageScrolled open its end-of-questions dialog only once. Only a cancel in that dialog
     * sets it back to true.
     */
    private boolean canJumpPage = true;

    /**
     * From the "tid" extra. It is sent as typeId, used as the row id in keep and passed to every
     * fragment.
     */
    String tid;

    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_zhangjie_main;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        toolbarTitle.setText("刷题");
        // linktid is static and may still hold the value from an earlier screen, so it is cleared
        // before any request.
        linktid="";
        initView();
    }



    private void initView() {
        // The loading dialog exists before any request, so showProgressDialog and
        // hideProgressDialog have something to act on.
        dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        threePresenter=new ThreePresenter(this);
        kaoshi=getIntent().getIntExtra("kaoshi",0);
        if(kaoshi!=0){
            llAnswer.setVisibility(View.GONE);
        }
        Intent intent=getIntent();
         tid=intent.getStringExtra("tid");
        String fenlei=intent.getStringExtra("fenlei");
        String leixing=intent.getStringExtra("leixing");
        String shuliang=intent.getStringExtra("shuliang");
        // If userLists is null or empty, get(0) throws. The catch then hides the answer card and
        // favourite buttons, and the request still goes out without UserID and UserToken.
        userLists= UserUtil.getUsers(this);
        try {
            map.put("UserID", userLists.get(0).getUserID());
            map.put("UserToken", userLists.get(0).getUserToken());
        }catch (Exception e){
            findViewById(R.id.ll_answer_card).setVisibility(View.GONE);
            findViewById(R.id.ll_collection).setVisibility(View.GONE);
        }
        map.put("examNum",shuliang);
        map.put("doType",fenlei);
        map.put("typeId",tid);
        map.put("examType",leixing);
        // The "everyday" extra is a comma-separated id list. When it is present, getExams is
        // skipped and the content is requested for those ids directly.
        if(intent.getStringExtra("everyday")==null) {
            L.e("章节??"+AllHttp.getNextExamId+map.toString());
            getExams();
        }else{
            threePresenter.getAllJson1(AllHttp.getExamCon+"&examIdList="+ getIntent().getStringExtra("everyday"));
            // In this mode the answer card stays visible only when "iserror" is set, and
            // favourites are always hidden.
            if(!getIntent().getBooleanExtra("iserror",false))
                findViewById(R.id.ll_answer_card).setVisibility(View.GONE);
            findViewById(R.id.ll_collection).setVisibility(View.GONE);
            L.e(AllHttp.getExamCon+"&examIdList="+ getIntent().getStringExtra("everyday"));
        }
    }

    /**
     * Requests the ids of the chapter's questions for the chosen filter; showJson0 then requests
     * their content.
     */
    void getExams() {
        threePresenter.getAllJson0(AllHttp.getNextExamId, map);
    }

    /**
     * Adds the questions of a good chapter reply to the ones kept on the device for tid, one copy
     * of each by its id, for the offline practice (ExamMain3).
     */
    void keep(String json) {
        try {
            // Reads the row stored under tid; with no row, it starts from an empty array.
            ZhangJieBean row = MyApp.dbUtils.findFirst(Selector.from(ZhangJieBean.class).where("id", "=", tid));
            JSONArray kept = new JSONArray(row == null ? "[]" : row.getJson());
            // ids holds every ExamID already kept. Set.add returns false for a seen id, so a
            // question already stored, or repeated within this reply, is not appended again. For
            // example, kept ids 5,7 and reply ids 7,9 give 5,7,9.
            Set<String> ids = new HashSet<>();
            for (int i = 0; i < kept.length(); i++) {
                ids.add(kept.getJSONObject(i).getString("ExamID"));
            }
            JSONArray exams = new JSONObject(json).getJSONArray("examlist");
            for (int i = 0; i < exams.length(); i++) {
                if (ids.add(exams.getJSONObject(i).getString("ExamID"))) {
                    kept.put(exams.getJSONObject(i));
                }
            }
            // A new bean with the same id lets saveOrUpdate replace the stored row's json instead
            // of adding a second row.
            row = new ZhangJieBean();
            row.setId(tid);
            row.setJson(kept.toString());
            MyApp.dbUtils.saveOrUpdate(row);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last good content reply. Its examlist is indexed by selectedPage in onViewClicked,
     * onPageSelected and showJson2.
     */
    private ExamCon examCon;
    String userid;
    String usertoken;
    /**
     * anli and anlitxt are fields reused by every loop pass in initViewPager. Each pass resets
     * them first, so a question without case data does not inherit the previous question's.
     */
    ArrayList<AnliList> anli;
    String anlitxt;


    private void initViewPager(ExamCon examCon) {
        // Hides the reload text that showError may have shown, and brings the pager back.
        vp_zhangjie_jiazai.setVisibility(View.GONE);
        vpZhangjieFragments.setVisibility(View.VISIBLE);
         // The page count comes from the reply's ExamCount, not from the list size, and every loop
         // below reads examlist up to this count.
         examCount=Integer.parseInt(ToolAll.parseBaseAllJson(examCon.getExamCount()));
        L.e("题目数量"+examCount);
        toolbar_num.setText(1+"/"+examCount );

        fragments=new ArrayList<>();
        // The star is set from the first question because page 0 is shown first. onPageSelected
        // updates it from then on.
        if(ToolAll.parseBaseAllJson(examCon.getExamlist().get(0).getIsFavorite()).equals("1")){
            ll_collection_shoucang.setText(R.string.star_fill);
        }
        // Cleared so that entry k of IsMedias and MediaUrls belongs to page k of the new pager.
        IsMedias.clear();
        MediaUrls.clear();
        // For each id in the extra, in order, scans the first examCount questions for a matching
        // ExamID. Pages therefore follow the extra's order, and only matching questions get a
        // page. For example, "9,4" against an examlist ordered 4,9 gives page 0 for question 9.
        // The index j passed to newInstance is the position in examlist, not the page.
        if(getIntent().getBooleanExtra("iserror",false)){
            String ids[]= getIntent().getStringExtra("everyday").split(",");

            for(int i=0;i<ids.length;i++){
                for(int j=0;j<examCount;j++) {
                    Integer examid = Integer.parseInt(ToolAll.parseBaseAllJson(examCon.getExamlist().get(j).getExamID()));
                    // The parsed id is turned back into text for the comparison, so the ids in the
                    // extra must be plain decimal numbers to match.
                    if((examid+"").equals(ids[i])){
                        Integer exam_Type = Integer.parseInt(ToolAll.parseBaseAllJson(examCon.getExamlist().get(j).getExam_Type()));
                        // 富文本取出
                        String wenti = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(examCon.getExamlist().get(j).getWenti()).replace("<div>","").replace("</div>",""));
                        ArrayList<OptionList> optionList= (ArrayList<OptionList>) examCon.getExamlist().get(j).getOptionList();
                        String answer = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(examCon.getExamlist().get(j).getAnswer()));
                        String analysis = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(examCon.getExamlist().get(j).getAnalysis()));
                        String ClassID = ToolAll.parseBaseAllJson(examCon.getExamlist().get(j).getClassID());
                        anli = null;
                         anlitxt ="";
                        // Case data is optional. Any failure here, such as toString on a null
                        // anli, leaves anlitxt empty and anli null for this question.
                        try {
                            anlitxt=SystemUtil.htmlToString(ToolAll.parseBaseAllJson(examCon.getExamlist().get(j).getAnlitxt()));
                            anli=(ArrayList<AnliList>) examCon.getExamlist().get(j).getAnliList();
                            L.e("案例分析"+i+"    "+anli.toString());
                        }catch (Exception e){
                            anlitxt="";
                            anli=null;
                        }
                        // With no stored user, the fragment gets empty strings for userid and
                        // usertoken.
                        try {
                             userid = userLists.get(0).getUserID();
                             usertoken= userLists.get(0).getUserToken();
                        }catch (Exception e){
                             userid="";
                            usertoken="";
                        }
                        String isMedia = ToolAll.parseBaseAllJson(examCon.getExamlist().get(j).getIsMedia());
                        String mediaUrl = ToolAll.parseBaseAllJson(examCon.getExamlist().get(j).getMediaUrl());
                        String mediaTxt = ToolAll.parseBaseAllJson(examCon.getExamlist().get(j).getMediaTxt());
                        // Appended in the same order as fragments, so intplayer and
                        // onPageScrollStateChanged can index these lists by page.
                        IsMedias.add(isMedia);
                        MediaUrls.add(mediaUrl);
                        writes = ExamWriteFragment.newInstance(j,examid,exam_Type,wenti,optionList,answer,analysis,anlitxt,anli,kaoshi,userid,usertoken,tid,ClassID,isMedia,mediaUrl,mediaTxt);
                        fragments.add(writes);
                    }
                }
            }

        }else {
            // Normal path: page i is examlist entry i.
            for(int i=0;i<examCount;i++) {
                Integer examid = Integer.parseInt(ToolAll.parseBaseAllJson(examCon.getExamlist().get(i).getExamID()));
                Integer exam_Type = Integer.parseInt(ToolAll.parseBaseAllJson(examCon.getExamlist().get(i).getExam_Type()));
                // 富文本取出
                String wenti = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(examCon.getExamlist().get(i).getWenti()).replace("<div>","").replace("</div>",""));
                ArrayList<OptionList> optionList= (ArrayList<OptionList>) examCon.getExamlist().get(i).getOptionList();
                String answer = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(examCon.getExamlist().get(i).getAnswer()));
                String analysis = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(examCon.getExamlist().get(i).getAnalysis()));
                String ClassID = ToolAll.parseBaseAllJson(examCon.getExamlist().get(i).getClassID());
                anli = null;
                 anlitxt = "";
                try {
                    anlitxt = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(examCon.getExamlist().get(i).getAnlitxt()));
                    anli = (ArrayList<AnliList>) examCon.getExamlist().get(i).getAnliList();
                    L.e("案例分析" + i + "    " + anli.toString());
                } catch (Exception e) {
                    anlitxt = "";
                    anli = null;
                }
                try {
                    userid = userLists.get(0).getUserID();
                    usertoken = userLists.get(0).getUserToken();
                } catch (Exception e) {
                    userid = "";
                    usertoken = "";
                }
                String isMedia = ToolAll.parseBaseAllJson(examCon.getExamlist().get(i).getIsMedia());
                String mediaUrl = ToolAll.parseBaseAllJson(examCon.getExamlist().get(i).getMediaUrl());
                String mediaTxt = ToolAll.parseBaseAllJson(examCon.getExamlist().get(i).getMediaTxt());
                IsMedias.add(isMedia);
                MediaUrls.add(mediaUrl);

                writes = ExamWriteFragment.newInstance(i,examid, exam_Type, wenti, optionList,answer,analysis,anlitxt,anli,kaoshi,userid,usertoken,tid, ClassID,isMedia,mediaUrl,mediaTxt);
                fragments.add(writes);
            }
        }
       MyZhangjieFragmentPagerAdapter adapter = new MyZhangjieFragmentPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fragments);
        vpZhangjieFragments.setAdapter(adapter);
        vpZhangjieFragments.setCurrentItem(0);
        vpZhangjieFragments.setOnPageChangeListener(this);
        // The first page's audio is set up here, since no page-change callback has run for it yet.
        intplayer(0);


    }

    /**
     * Tells the bound buttons apart by view id. Each branch swallows exceptions, so a tap before
     * the questions have loaded, while examCount or fragments is still null, does nothing.
     */
    @OnClick({R.id.btv_back,R.id.left, R.id.right, R.id.ll_answer_card, R.id.ll_answer,R.id.ll_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.left:
                try {
                    // At page 0, a toast is shown instead of moving.
                    if (selectedPage != 0) {
                        selectedPage--;
                        vpZhangjieFragments.setCurrentItem(selectedPage, true);
                    } else {
                        Toast.makeText(this, "第一页", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                }
                break;
            case R.id.right:
                try {
                    // Advances until the last page. On the last page, it opens the answer card
                    // only when a user list exists.
                    if (selectedPage < examCount-1) {selectedPage++;vpZhangjieFragments.setCurrentItem(selectedPage, true); } else {
                        if (userLists != null)
                            alertdialog();
                    }
                }catch (Exception e){
                }
                break;
            case R.id.ll_answer_card:
                try {
                    alertdialog();
                }catch (Exception e){}
                break;
            case R.id.ll_answer:
                try {
                    // Asks the current page's fragment to reveal its answer.
                    ExamWriteFragment.class.cast(fragments.get(selectedPage)).kan();
                }catch (Exception e){}
                break;
             case R.id.ll_collection:
                 try {
                     // collection() on the current fragment supplies the exam id. Any delflag left
                     // from a previous tap is removed, and it is set to 1 only if the cached
                     // question is already a favourite, so the request removes it; otherwise the
                     // request adds it. showJson2 reads delflag back to decide which star to show.
                     int examid=ExamWriteFragment.class.cast(fragments.get(selectedPage)).collection();
                     map.put("UserID",userLists.get(0).getUserID());
                     map.put("UserToken",userLists.get(0).getUserToken());
                     map.put("examId",examid+"");
                     map.remove("delflag");
                     if(ToolAll.parseBaseAllJson(examCon.getExamlist().get(selectedPage).getIsFavorite()).equals("1")){
                         map.put("delflag","1");
                     }
                     threePresenter.getAllJson2(AllHttp.favExam,map);

                 }catch (Exception e){}
                break;
        }
    }

    /**
     * Records state for the page currently shown; alertdialog sends these records to the answer
     * card.
     */
    public void show(int state) {
        main.put(selectedPage,state);
    }

    /**
     * Opens DatikaActivity with request code 1 and the current position, mode and records.
     * userLists.get(0) throws when there is no user; the right arrow guards against that and the
     * answer card branch catches it.
     */
    private void alertdialog() {
        Bundle bundle = new Bundle();
        // HashMap is Serializable, so the cast holds for main.
        bundle.putSerializable("KEY", (Serializable) main);
        Intent intent = new Intent(ExamMain.this, DatikaActivity.class);
        intent.putExtra("examCount",examCount);
        intent.putExtra("page",selectedPage);
        intent.putExtra("kaoshi",kaoshi);
        intent.putExtra("UserID",userLists.get(0).getUserID());
        intent.putExtra("UserToken",userLists.get(0).getUserToken());
        intent.putExtra("examIdList",examIdList);
        // In error-review mode, the ids from "everyday" replace examIdList, which is null in that
        // mode.
        if(getIntent().getBooleanExtra("iserror",false)) {
            intent.putExtra("examIdList", getIntent().getStringExtra("everyday"));
        }
        intent.putExtra("sblb",sblb);
        intent.putExtras(bundle);
        startActivityForResult(intent,1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1 jumps to the page named in the "page" extra, which is 1-based; "3" selects
        // index 2. Result 3 hands in: it marks sblb, reveals the answer on every page and returns
        // to the first. Result 4 passes 10001 back to the caller and closes.
        if(requestCode==1)
            switch (resultCode) {
            case 1:
                selectedPage = Integer.parseInt(data.getStringExtra("page")) - 1;
                vpZhangjieFragments.setCurrentItem(selectedPage);
                break;
                case 3:
                    //交卷
                     sblb=1;
                    // Calls kan() on every fragment up to examCount, which assumes one fragment
                    // per counted question.
                    for(int i=0;i<examCount;i++){
                        ExamWriteFragment.class.cast(fragments.get(i)).kan();
                    }

                    selectedPage=0;
                    vpZhangjieFragments.setCurrentItem(selectedPage);
                    break;
                case 4:
                    setResult(10001);
                    finish();
                    break;
        }
    }

    @Override
    public void showJson0(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if ("1".equals(ToolAll.parseBaseAllJson(object.getString("S")))) {
                examIdList = ToolAll.parseBaseAllJson(object.getString("examIdList"));
                L.e("题目列表"+AllHttp.getExamCon+"&examIdList="+ToolAll.parseBaseAllJson(object.getString("examIdList")));
                threePresenter.getAllJson1(AllHttp.getExamCon+"&examIdList="+ToolAll.parseBaseAllJson(object.getString("examIdList")));
                // linktid is read after the content request is sent; a reply without linktid
                // throws into the catch, but the request has already gone out.
                linktid = ToolAll.parseBaseAllJson(object.getString("linktid"));
            }else if("-2".equals(ToolAll.parseBaseAllJson(object.getString("S")))){
                hideProgressDialog();
                Toast.makeText(ExamMain.this,ToolAll.parseBaseAllJson(object.getString("msg")),Toast.LENGTH_SHORT).show();
                goVip();
            }else if("-3".equals(ToolAll.parseBaseAllJson(object.getString("S")))) {
                Toast.makeText(ExamMain.this,ToolAll.parseBaseAllJson(object.getString("msg")),Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this,LoginActivity.class));
            }else{
                hideProgressDialog();
                Toast.makeText(ExamMain.this,ToolAll.parseBaseAllJson(object.getString("msg")),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ExamMain.this,"数据出现小问题",Toast.LENGTH_SHORT).show();
        }
    }

    List<UserList> userLists;

    @Override
    public void showJson1(String json) {
        examCon = ToolAll.parseJsonAllGson(json, ExamCon.class);
        if ("1".equals(ToolAll.parseBaseAllJson(examCon.getS()))) {
            initViewPager(examCon);
            // Daily practice and the wrong-question record keep nothing.
            if (getIntent().getStringExtra("everyday") == null) {
                keep(json);
            }
        }
        hideProgressDialog();
    }

    @Override
    public void showJson2(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if ("1".equals(ToolAll.parseBaseAllJson(object.getString("S")))) {
                // Updates the star and the cached flag, so that returning to this page keeps them
                // without a refetch: a sent delflag removed the favourite.
                boolean removed = "1".equals(map.get("delflag"));
                ll_collection_shoucang.setText(removed ? R.string.icon_shoucang : R.string.star_fill);
                examCon.getExamlist().get(selectedPage).setIsFavorite(removed ? "MA==" : "MQ==");

            }else{
                // On failure the star and cached flag are left as they were, and the server's msg
                // is shown.
                Toast.makeText(ExamMain.this,ToolAll.parseBaseAllJson(object.getString("msg")),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ExamMain.this,"数据出现小问题",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void showProgressDialog() {
            if (dialog != null) {
                dialog.show();
            }
    }

    @Override
    public void hideProgressDialog() {
        // Dismisses only a dialog that is showing, so repeated hide calls are harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showError(String ex) {
        try {
            vp_zhangjie_jiazai.setVisibility(View.VISIBLE);
            vpZhangjieFragments.setVisibility(View.GONE);
            vp_zhangjie_jiazai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getIntent().getStringExtra("everyday")==null) {
                        getExams();
                    }else{
                        threePresenter.getAllJson1(AllHttp.getExamCon+"&examIdList="+ getIntent().getStringExtra("everyday"));
                        L.e(AllHttp.getExamCon+"&examIdList="+ getIntent().getStringExtra("everyday"));
                    }
                }
            });
        }catch (Exception e){}
    }

    /**
     * Index of the current page. It is moved by onPageSelected, the arrows, tiao and
     * onActivityResult.
     */
    int selectedPage=0;
    /**
     * True while the scroll state is 1, the dragging state.
     */
    private boolean isDragPage = false;
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        if (selectedPage == examCount-1 && isDragPage && i1 == 0 && canJumpPage){
            canJumpPage = false;
            if (userLists == null) {
                new MessageDialog(null, "\n升级获取更多做题机会\n是否升级?", null, null, new String[]{"取消", "确定"}, this, MessageDialog.Type.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            //VipUp
                            startActivity(new Intent(ExamMain.this, VIPUp2Activity.class));

                        } else {
                            canJumpPage = true;
                        }
                    }

                }).show();

            } else if (!BookFragment.canCheck) {
                new MessageDialog(null, "\n免费做题次数已用完\n是否升级会员?", null, null, new String[]{"取消", "确定"}, this, MessageDialog.Type.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            //VipUp
                            startActivity(new Intent(ExamMain.this, VIPUpActivity.class).putExtra("title", "会员升级").putExtra("UserName", userLists.get(0).getRealName()));
                        } else {
                            canJumpPage = true;
                        }
                    }
                }).show();
            }
        }
    }
    /**
     * The page whose audio intplayer last set up; -1 until then.
     */
    private int oldselectedPage=-1;
    @Override
    public void onPageSelected(int i) {
        try {
            oldselectedPage = selectedPage;
            selectedPage = i;
            if (ToolAll.parseBaseAllJson(examCon.getExamlist().get(selectedPage).getIsFavorite()).equals("1")) {
                ll_collection_shoucang.setText(R.string.star_fill);
            } else {
                ll_collection_shoucang.setText(R.string.icon_shoucang);
            }
        }catch (Exception e){}
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Runs on every scroll state change, not just at the end of a swipe, so the counter,
        // arrows and audio are refreshed after dragging, settling and idle alike.
        isDragPage = i == 1;
        toolbar_num.setText(selectedPage + 1 +"/"+ examCount);
        // On page 0 the left arrow is greyed and made unclickable. On other pages it is restored.
        if(selectedPage==0) {
            left.setTextColor(getResources().getColor(R.color.jiantou));
            left.setClickable(false);
        }else{
            left.setTextColor(getResources().getColor(R.color.all_title_blue));
            left.setClickable(true);
        }
        // On the last page the right arrow reads 交卷 for a user and is blank otherwise. Its colour
        // and clickable state are set only in the else branch.
        if(selectedPage==examCount-1) {
            if (userLists != null) {
                right.setText("交卷");
            }else {
                right.setText("");
            }
        }else{
            right.setText(R.string.icon_right);
            right.setTextColor(getResources().getColor(R.color.all_title_blue));
            right.setClickable(true);

        }
        // The player restarts only when the media URL changes, so consecutive questions sharing
        // one audio keep playing, and later state changes on the same page leave it alone.
        if(oldselectedPage<0||!MediaUrls.get(oldselectedPage).equals(MediaUrls.get(selectedPage))){
            try{
                if (player != null) {
                    player.stop();
                }
            }catch (Exception e){}
            intplayer(selectedPage);
        }
    }
    /**
     * Moves one page forward, or re-selects the last page when already there.
     */
    public void tiao() {
        if(selectedPage<examCount-1) { selectedPage++; vpZhangjieFragments.setCurrentItem(selectedPage, true);}else{vpZhangjieFragments.setCurrentItem(selectedPage, true);}
    }


    /**
     * Reloads the user list first. With no user it offers VIPUp2Activity; otherwise it offers
     * VIPUpActivity with the user's real name. Either answer closes this screen.
     */
    private void goVip() {
        userLists = UserUtil.getUsers(this);
        if (userLists == null) {
            new MessageDialog(null, "\n需要升级才能查看更多试题答案\n是否升级?", null, null, new String[]{"取消", "确定"}, this, MessageDialog.Type.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        //VipUp
                        startActivity(new Intent(ExamMain.this, VIPUp2Activity.class));
                        finish();
                    } else {
                        finish();
                    }
                }

            }).show();
            return;
        }
        new MessageDialog(null, "\n升级会员才能查看更多试题答案\n是否升级会员?", null, null, new String[]{"取消", "确定"}, this, MessageDialog.Type.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    //VipUp
                    startActivity(new Intent(ExamMain.this, VIPUpActivity.class).putExtra("title", "会员升级").putExtra("UserName", userLists.get(0).getRealName()));
                    finish();
                } else {
                    finish();
                }
            }

        }).show();

    }



    /**
     * 播放
     **/
    private MP3Player player;
    /**
     * IsMedias and MediaUrls run in parallel, one entry per page. initViewPager fills them.
     */
    List<String> IsMedias = new ArrayList<>();
    List<String> MediaUrls = new ArrayList<>();
    @Bind(R.id.main_ll_mp3)
    View main_ll_mp3;
    @Bind(R.id.main_music_progress)
    SeekBar main_music_progress;
    @Bind(R.id.main_mp3player)
    ImageView main_mp3player;
    @Bind(R.id.main_music_tv01)
    TextView main_music_tv01;
    @Bind(R.id.main_music_tv02)
    TextView main_music_tv02;

    @Override
    protected void onStop() {
        try {
            if (player != null) {
                player.pause();
                main_mp3player.setImageResource(R.drawable.bofang);
            }
        }catch (Exception e){}
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (player != null) {
                player.stop();
            }
        }catch (Exception e){}
    }

    @OnClick({R.id.main_mp3player})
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
        }
    }


    /**
     * Records i as the page whose audio is current. For a page whose IsMedia is "1", it shows the
     * bar, makes a new MP3Player tied to the seek bar and two text views, and loads the URL on a
     * new thread. Otherwise it hides the bar. Stopping the previous player is left to the caller.
     */
    private void intplayer(final int i) {
        oldselectedPage=i;
        if (IsMedias.get(i).equals("1")) {
            // 音频
            main_ll_mp3.setVisibility(View.VISIBLE);
            // The final local p pins this player for the thread, even if player is replaced before
            // playUrl runs.
            final MP3Player p = player = new MP3Player(main_music_progress, main_music_tv01, main_music_tv02);
            main_music_progress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
            // playUrl runs off the main thread, on the player made here.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    p.playUrl(MediaUrls.get(i));
                }
            }).start();
        } else {
            main_ll_mp3.setVisibility(View.GONE);
        }
    }


    /**
     * Turns seek bar positions into media positions and seeks only when the touch ends, so
     * dragging does not seek on every step.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        int progress;

        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Multiplying before dividing keeps integer precision. With max 100, position 25 and a
            // 200000 ms duration, the result is 50000.
            this.progress = progress * player.mediaPlayer.getDuration()
                    / seekBar.getMax();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
            player.mediaPlayer.seekTo(progress);
        }
    }


}
