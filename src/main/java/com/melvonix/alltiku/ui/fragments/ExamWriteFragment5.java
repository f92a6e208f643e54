/*
 * Shows one exam item in an ExamMain5 activity, choosing the layout by examType or, when the case
 * text anlitxt is non-empty, by a list of case questions. newInstance packs the item into the
 * arguments Bundle and also writes user, mode and chapter values into static fields shared by
 * every instance. onViewCreated reads the arguments, renders the reference answer and analysis,
 * then calls one builder method, which sets the list adapter and the submit handler. Submit
 * handlers compare the user's input with the reference, call ExamMain5.show, and post the result
 * through AllPresenter to AllHttp.saveAnswer. kan reveals the answer area without a normal submit,
 * and intplayer wires an optional MP3Player to a seek bar.
 */
package com.melvonix.alltiku.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.adapter.AnLiAdapter;
import com.melvonix.alltiku.adapter.BaoGuanAdapter;
import com.melvonix.alltiku.adapter.DanXuanAdapter;
import com.melvonix.alltiku.adapter.DuoXuanAdapter;
import com.melvonix.alltiku.adapter.PanDuanAdapter;
import com.melvonix.alltiku.adapter.PeiWuAdapter;
import com.melvonix.alltiku.adapter.TianKongAdapter;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.beanlist.AnliList;
import com.melvonix.alltiku.bean.beanlist.OptionList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.ui.activity.ErrorfeedbackActivity;
import com.melvonix.alltiku.ui.activity.ExamMain5;
import com.melvonix.alltiku.ui.activity.ShowWebImageActivity;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.MP3Player;
import com.melvonix.alltiku.util.SystemUtil;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.URLImageParser;
import com.melvonix.alltiku.util.URLImageParser2;
import com.melvonix.alltiku.view.AllView;
import com.melvonix.alltiku.widget.BaseTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AllView so AllPresenter can call back into it; of the four callbacks, showJson only
 * logs the response and the other three do nothing.
 */
public class ExamWriteFragment5 extends Fragment implements AllView {
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.tv_exam_type)
    TextView tv_exam_type;
    @Bind(R.id.tv_exam_title)
    TextView tv_exam_title;
    @Bind(R.id.lv_write)
    ListView lv_write;
    @Bind(R.id.ll_write)
    LinearLayout ll_write;
    @Bind(R.id.tv_answer)
    TextView tvAnswer;
    @Bind(R.id.tv_cankao_answer)
    TextView tvCankaoAnswer;
    @Bind(R.id.tv_my_answer)
    TextView tvMyAnswer;
    @Bind(R.id.tv_answer_copy)
    TextView tvAnswerCopy;
    @Bind(R.id.ll_sb)
    LinearLayout llSb;
    @Bind(R.id.tv_my_answer_copy)
    TextView tvMyAnswerCopy;
    @Bind(R.id.tv_cankao_copy)
    TextView tvCankaoCopy;
    @Bind(R.id.tv_analysis)
    TextView tvAnalysis;
    @Bind(R.id.btn_confirm)
    TextView btnConfirm;
    @Bind(R.id.ll_write_copy)
    LinearLayout ll_write_copy;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.webv_cankao_copy)
    WebView webv_cankao_copy;
    @Bind(R.id.tv_copy_analysis)
    TextView tv_copy_analysis;
    @Bind(R.id.webv_cankao_answer)
    WebView webv_cankao_answer;
    @Bind(R.id.ll_title)
    LinearLayout llTitle;
    @Bind(R.id.ll_anli_title)
    LinearLayout llAnliTitle;
    @Bind(R.id.tv_anli_title)
    TextView tvAnliTitle;
    @Bind(R.id.tv_anli_type)
    TextView tvAnliType;
    @Bind(R.id.btv_btv)
    BaseTextView btvBtv;
    @Bind(R.id.mp3player)
    ImageView mp3player;
    @Bind(R.id.tv_exam_title_mp3)
    TextView tv_exam_title_mp3;
    @Bind(R.id.write_ll_mp3)
    View write_ll_mp3;
    @Bind(R.id.music_progress)
    SeekBar music_progress;
    @Bind(R.id.music_tv01)
    TextView music_tv01;
    @Bind(R.id.music_tv02)
    TextView music_tv02;
    @Bind(R.id.mp3player_anli)
    ImageView mp3player_anli;
    @Bind(R.id.tv_exam_title_mp3_anli)
    TextView tv_exam_title_mp3_anli;
    @Bind(R.id.write_ll_mp3_anli)
    View write_ll_mp3_anli;
    @Bind(R.id.music_progress_anli) SeekBar music_progress_anli;
    @Bind(R.id.music_tv01_anli) TextView music_tv01_anli;
    @Bind(R.id.music_tv02_anli) TextView music_tv02_anli;
    /**
     * Static, so shared by all instances: each onViewCreated overwrites anlis with its own
     * arguments and resets count to 0, and anliti then increments count. Whichever fragment
     * created its view last owns these values.
     */
    static ArrayList<AnliList> anlis = new ArrayList<>();
    static int count = 0;
    private AllPresenter allPresenter;
    /**
     * Request parameters reused for every submission. Each submit path clears the map, then puts
     * Content, UserID, UserToken and ChapterID. Content joins examId, a 1 or 0 flag, the user's
     * answer and examType with [-]; e.g. examId 57, pick B and examType 1 with the flag 0 give
     * "57[-]0[-]B[-]1".
     */
    private Map<String, String> data = new HashMap<>();
    private String ClassID = "";
    private ExamMain5 activity;
    /**
     * Reference answer with its separators removed, set in onViewCreated. The danxuan, duoxuan and
     * tiankongti checks compare against it, and baoguanbianma sums its digits.
     */
    String wenti = "";
    PanDuanAdapter panDuanAdapter;
    DuoXuanAdapter duoXuanAdapter;
    BaoGuanAdapter baoGuanAdapter;
    TianKongAdapter tianKongAdapter;
    PeiWuAdapter peiWuAdapter;
    AnLiAdapter anLiAdapter;
    /**
     * Rebuilt by whichever builder runs; each row is a one-entry map from a label to its text. map
     * is only a scratch holder for the row being added.
     */
    List<Map<String, String>> lists;
    Map<String, String> map;
    DanXuanAdapter danXuanAdapter;
    /**
     * Built by bijiaoti_peiwuti from the option texts, each prefixed by its letter and separated
     * by <br />, and then shown in place of examWenti.
     */
    String peiwu_title = "";
    /**
     * Both feedback ids open ErrorfeedbackActivity the same way. For examId 57 and ClassID "9" the
     * extras are tids "57" and Error "&ChapterID=9&PaperID=0".
     */
    @OnClick({R.id.error_fb, R.id.error_fb2}) public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.error_fb:
            case R.id.error_fb2:
                getActivity().startActivity(new Intent(getActivity(), ErrorfeedbackActivity.class).putExtra("tids", "" + examId).putExtra("Error", "&ChapterID=" + ClassID + "&PaperID=0"));
                break;
        }
    }

    /**
     * Collapsed height of the case text, in lines. anliti sizes tvAnliTitle to this many line
     * heights and shows btvBtv only when the text wraps to more lines than this.
     */
    int maxDescripLine = 4;
    /**
     * The five static session values below are written by each newInstance call, so they hold the
     * values of the most recent call, not necessarily the ones passed for this fragment. isKans
     * gates every submit handler, and a non-zero kaoshis keeps input enabled and the analysis area
     * hidden after a submit.
     */
    static int kaoshis;
    /**
     * Set by kan. If the view is created again on the same fragment instance, onViewCreated sees
     * it and calls kan again, so the revealed state is restored.
     */
    private boolean DtkKan = false;
    static String userIDs;
    static boolean isKans;
    static String userTokens;
    /**
     * Bound to the looper of the thread that constructs the fragment; kan uses it to defer
     * scrolling until after pending layout.
     */
    private Handler handler = new Handler();
    static String tids;
    /**
     * Per-item data goes into the arguments Bundle so it is still available if the fragment is
     * recreated, while the session values go into statics. position is stored under "count" and is
     * used only to number the case heading; anlis travels as Serializable and option as a
     * Parcelable list.
     */
    public static ExamWriteFragment5 newInstance(int position, int examId, int examType, String wenti, ArrayList<OptionList> option, String answer, String analysis, String anlitxt, ArrayList<AnliList> anlis, int kaoshis, String userIDs, String userTokens, String tids, boolean isKans, String classID, String IsMedia, String MediaUrl, String MediaTxt) {
        ExamWriteFragment5 f = new ExamWriteFragment5();
        ExamWriteFragment5.kaoshis = kaoshis;
        ExamWriteFragment5.userIDs = userIDs;
        ExamWriteFragment5.userTokens = userTokens;
        ExamWriteFragment5.tids = tids;
        ExamWriteFragment5.isKans = isKans;
        Bundle bundle = new Bundle();
        bundle.putSerializable("anli", anlis);
        bundle.putInt("count", position);
        bundle.putInt("examId", examId);
        bundle.putInt("examType", examType);
        bundle.putString("examWenti", wenti);
        bundle.putParcelableArrayList("option", option);
        bundle.putString("answer", answer);
        bundle.putString("analysis", analysis);
        bundle.putString("anlitxt", anlitxt);
        bundle.putString("ClassID", classID);

        bundle.putString("IsMedia", IsMedia);
        bundle.putString("MediaUrl", MediaUrl);
        bundle.putString("MediaTxt", MediaTxt);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Filled from the arguments in onViewCreated; examId stays 0 until then, which is also what
     * collection returns before that point.
     */
    int examId;
    int examType;
    String examWenti, answer, analysis, anlitxt;
    ArrayList<OptionList> option;
    private String IsMedia = "";
    private String MediaUrl = "";
    private String MediaTxt = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setWebview must come after ButterKnife.bind because it configures the bound WebViews,
        // and it has to run before any builder loads content into them.
        View v = inflater.inflate(R.layout.activity_write, container, false);
        ButterKnife.bind(this, v);
        setWebview();
        lv_write.setFocusable(false);     //ScrollView失去焦点 滚动到顶部
        scrollView.smoothScrollTo(0, 0);
        lv_write.setSelection(0);

        // Cached here, but the handlers cast getActivity() again each time they call show.
        activity = (ExamMain5) getActivity();

        allPresenter = new AllPresenter(this);
        // INVISIBLE rather than GONE keeps the space these result labels take. Only tvAnswerCopy
        // is later made visible, by the tiankongti submit.
        tvAnswerCopy.setVisibility(View.INVISIBLE);
        tvAnswer.setVisibility(View.INVISIBLE);

        return v;
    }
    /**
     * Order matters here. The arguments are read first, then the reference answer and analysis are
     * rendered. After that exactly one builder runs: anliti when anlitxt is non-empty, otherwise
     * the one for examType. An examType outside 1–7, 11, 12 and 13 runs no builder. kan runs next
     * if answers were already revealed, and intplayer runs last.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the shared static counter that anliti increments.
        count = 0;
        tv_exam_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        Bundle arguments = getArguments();
        ClassID = arguments.getString("ClassID");
        anlis = (ArrayList<AnliList>) arguments.get("anli");//案例题目
        anlitxt = arguments.getString("anlitxt");//案例说明
        examId = arguments.getInt("examId");
        examType = arguments.getInt("examType");
        examWenti = arguments.getString("examWenti");
        answer = arguments.getString("answer");
        option = arguments.getParcelableArrayList("option");
        analysis = arguments.getString("analysis");

        IsMedia = arguments.getString("IsMedia");
        MediaUrl = arguments.getString("MediaUrl");
        MediaTxt = arguments.getString("MediaTxt");
        int position = arguments.getInt("count");
        // Runs position + 1 times, but each pass overwrites the same label, so only i = position
        // shows; e.g. position 2 shows "3 [案例分析题]". Without case text, the label is built from
        // ToolAll.typeNames[examType] and does not depend on i.
        for (int i = 0; i <= position; i++) {
            if (!"".equals(anlitxt)){
                tvAnliType.setText(Html.fromHtml(((i + 1) + " [案例分析题]")));
            }else{
                tv_exam_type.setText(Html.fromHtml(" [" + ToolAll.typeNames[examType] + "]"));
            }
        }

        btnConfirm.setVisibility(View.GONE);
        // Joining the pieces drops the separators, so "A, C" and "A,C" both become "AC". That
        // matches the joined letters the duoxuan handler builds from the user's picks.
        String[] split = answer.split(",|，|\\s+");//判断答案中是否有,或，或空格
        wenti = "";//真实答案
        for (int i = 0; i < split.length; i++) {
            wenti += split[i];
        }
        // An answer containing an <img tag goes to a WebView, with every image capped at 90%
        // width; any other answer is rendered through Html.fromHtml in the TextView. isHtml looks
        // only for <img, so other markup still goes to the TextView.
        if (isHtml(wenti)){
            webv_cankao_answer.loadDataWithBaseURL("about:blank", "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>"+wenti.replace("<img","<img style='max-width:90%;height:auto;'")+"</body>\n" +
                    "</html>", "text/html", "utf-8", null);
            webv_cankao_answer.setVisibility(View.VISIBLE);
        }else{
            tvCankaoAnswer.setText(Html.fromHtml(wenti));
            tvCankaoAnswer.setTextColor(getResources().getColor(R.color.correct));
        }
        // The analysis is rendered twice, each time with a URLImageParser2 tied to its own target
        // view, so images load into the right view.
        tvAnalysis.setText(Html.fromHtml(analysis, new URLImageParser2(tvAnalysis,getActivity()),null));
        tv_copy_analysis.setText(Html.fromHtml(analysis, new URLImageParser2(tv_copy_analysis,getActivity()),null));
        // Hides the copy of the analysis when it renders to an empty string.
        if ("".equals(tv_copy_analysis.getText().toString()) || tv_copy_analysis.getText().toString()==null){
            tv_copy_analysis.setVisibility(View.GONE);
        }else{
            tv_copy_analysis.setVisibility(View.VISIBLE);
        }
        // Non-empty case text overrides examType completely, so anliti is the only builder that
        // runs.
        if (!"".equals(anlitxt)) {
            anliti();
        } else {
            if (examType == 1) {//单选题
                danxuan();
                // Marks the row whose letter equals wenti; e.g. wenti "C" marks index 2 if
                // ToolAll.letters[2] is "C". A multi-letter or unmatched wenti marks no row.
                for (int i = 0; i < lists.size(); i++) {
                    if (ToolAll.letters[i].equals(wenti)) {
                        danXuanAdapter.setSelectIndex(i);
                    }
                }
            } else if (examType == 2) {//多选题
                duoxuan();
                // Passes the joined reference letters to the adapter before any user input; type 3
                // below uses the same builder without this preset.
                duoXuanAdapter.setState(wenti);
                duoXuanAdapter.answer(1);
            } else if (examType == 3) {
                duoxuan();
            } else if (examType == 4) {//判断题
                // wenti must parse as an integer here, or parseInt throws. A value of 1 shows 对
                // and anything else shows 错.
                if (Integer.parseInt(wenti) == 1)
                    tvCankaoAnswer.setText(Html.fromHtml("对"));
                else
                    tvCankaoAnswer.setText(Html.fromHtml("错"));
                // panduanti must run before the loop because it creates lists and panDuanAdapter.
                // The loop sets the same index on both of its passes.
                panduanti();
                for (int i = 0; i < lists.size(); i++) {
                    if (Integer.parseInt(wenti) == 1)
                        panDuanAdapter.setSelectIndex(0);
                    else
                        panDuanAdapter.setSelectIndex(1);
                }
            } else if (examType == 5) {//报关编码题
                baoguanbianma();
            } else if (examType == 6) {//填空题
                tiankongti();
            } else if (examType == 7) {//简答题
                // Types 7 and 13 share one builder, as do types 11 and 12 below.
                jiandati_mingcijieshi();
            } else if (examType == 13) {//名词解释
                jiandati_mingcijieshi();
            } else if (examType == 11) {
                bijiaoti_peiwuti();
            } else if (examType == 12) {
                bijiaoti_peiwuti();
            }
        }
        // Restores the revealed state for a view recreated after kan already ran on this instance.
        if (DtkKan)
            kan();
        // Runs after the builders, so any exception thrown above also skips player setup.
        intplayer();
    }

    //----------------------------------------------------------------单选题------------------------------------------------------
    private void danxuan() {
        // Option i is labelled ToolAll.letters[i] with ". " and its text, so option.size() must
        // not exceed the length of that array.
        lists = new ArrayList<>();
        for (int i = 0; i < option.size(); i++) {
            map = new HashMap<>();
            map.put(ToolAll.letters[i], ". " + SystemUtil.htmlToString(ToolAll.parseBaseAllJson(option.get(i).getOption())));
            lists.add(map);
        }
        // The question text follows the same <img rule as the reference answer: WebView with
        // capped images, or else the TextView.
        if (isHtml(examWenti)){
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>"+examWenti.replace("<img","<img style='max-width:90%;height:auto;'")+"</body>\n" +
                    "</html>", "text/html", "utf-8", null);
        }else{
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        danXuanAdapter = new DanXuanAdapter(lists, getActivity());
        lv_write.setAdapter(danXuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps are ignored unless isKans is true; the pick is checked and submitted
                // immediately, with no confirm step.
                if (isKans) {
                    danXuanAdapter.setSelectIndex(i);
                    tvMyAnswer.setText(Html.fromHtml(ToolAll.letters[i]));//我的答案
                    tvMyAnswer.setTextColor(getResources().getColor(R.color.all_title_blue));
                    data.clear();
                    // For examId 57, tapping index 1 when wenti is "B" gives Content
                    // "57[-]1[-]B[-]1".
                    if (ToolAll.letters[i].equals(wenti)) {//判断是否一致

                        data.put("Content", examId + "[-]" + 1 + "[-]" + ToolAll.letters[i] + "[-]" + examType);
                        ((ExamMain5) getActivity()).show(2);
                        tvAnswer.setText(Html.fromHtml("回答正确"));//回答正确
                        tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                    } else {
                        data.put("Content", examId + "[-]" + 0 + "[-]" + ToolAll.letters[i] + "[-]" + examType);
                        ((ExamMain5) getActivity()).show(1);
                        tvAnswer.setText(Html.fromHtml("回答错误"));//回答错误
                        tvAnswer.setTextColor(getResources().getColor(R.color.error));
                    }
                    data.put("UserID", userIDs);
                    data.put("UserToken", userTokens);
                    data.put("ChapterID", tids);
                    // The presenter's response comes back through showJson, which only logs it.
                    allPresenter.getAllJson(AllHttp.saveAnswer, data);//提交

                    // A non-zero kaoshis leaves the list enabled so the pick can be changed and
                    // sent again, and keeps ll_write hidden. A zero kaoshis locks the list and
                    // shows ll_write.
                    if (kaoshis != 0) {//判断是不是考试模式
                        lv_write.setEnabled(true);
                        ll_write.setVisibility(View.GONE);
                    } else {
                        lv_write.setEnabled(false);
                        ll_write.setVisibility(View.VISIBLE);//显示看解析
                        // tvAnalysis is shown only when the analysis rendered to non-empty text.
                        if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString()!=null){
                            tvAnalysis.setVisibility(View.VISIBLE);
                        }else{
                            tvAnalysis.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    //----------------------------------------------------------------多选题------------------------------------------------------
    private void duoxuan() {
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isKans) {
                    // Any row with a non-null entry in state counts as picked. Letters are
                    // appended in row order, so picking C and then A still yields "AC", which the
                    // equality test against wenti relies on.
                    HashMap<Integer, Boolean> state = duoXuanAdapter.state;
                    String myAnswer = "";
                    String commaList = "";
                    for (int i = 0; i < duoXuanAdapter.getCount(); i++) {
                        if (state.get(i) != null) {//判断是否被选中
                            myAnswer += ToolAll.letters[i];
                            commaList += ToolAll.letters[i] + ",";
                        }
                    }
                    data.clear();
                    // With nothing picked, "-" is shown and nothing is posted, but the mode branch
                    // below still runs.
                    if ("".equals(myAnswer)) {
                        tvMyAnswer.setText(Html.fromHtml("-"));
                    } else {
                        tvMyAnswer.setText(Html.fromHtml(myAnswer));
                        // Drops the trailing comma: "A,C," becomes "A,C", the form sent in
                        // Content.
                        String postContent = commaList.substring(0, commaList.length() - 1);
                        if (myAnswer.equals(wenti)) {
                            data.put("Content", examId + "[-]" + 1 + "[-]" + postContent + "[-]" + examType);
                            ((ExamMain5) getActivity()).show(2);
                            tvAnswer.setText(Html.fromHtml("回答正确"));//回答正确
                            tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                        } else {
                            data.put("Content", examId + "[-]" + 0 + "[-]" + postContent + "[-]" + examType);
                            ((ExamMain5) getActivity()).show(1);
                        }
                        data.put("UserID", userIDs);
                        data.put("UserToken", userTokens);
                        data.put("ChapterID", tids);
                        Log.i("aaaaaaa", data.get("Content"));
                        allPresenter.getAllJson(AllHttp.saveAnswer, data);//提交
                    }

                    if (kaoshis != 0) {//判断是不是考试模式
                        lv_write.setEnabled(true);
                        btnConfirm.setClickable(true);
                        ll_write.setVisibility(View.GONE);
                    } else {
                        lv_write.setEnabled(false);
                        btnConfirm.setClickable(false);
                        duoXuanAdapter.answer(1);
                        ll_write.setVisibility(View.VISIBLE);//显示看解析
                        if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString()!=null){
                            tvAnalysis.setVisibility(View.VISIBLE);
                        }else{
                            tvAnalysis.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        // Building the rows after the listener is set is fine, because the listener reads the
        // adapter only when confirm is pressed.
        lists = new ArrayList<>();

        for (int i = 0; i < option.size(); i++) {
            map = new HashMap<>();
            map.put(ToolAll.letters[i], ". " + SystemUtil.htmlToString(ToolAll.parseBaseAllJson(option.get(i).getOption())));
            lists.add(map);
        }
        if (isHtml(examWenti)){
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>"+examWenti.replace("<img","<img style='max-width:90%;height:auto;'")+"</body>\n" +
                    "</html>", "text/html", "utf-8", null);
        }else{
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        duoXuanAdapter = new DuoXuanAdapter(lists, getActivity());
        lv_write.setAdapter(duoXuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        // A row tap only toggles the checkbox in that row view; nothing is checked or sent until
        // btnConfirm is pressed.
        lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_duoxuan_check);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
    }

    //----------------------------------------------------------------判断题------------------------------------------------------
    private void panduanti() {
        if (isHtml(examWenti)){
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>"+examWenti.replace("<img","<img style='max-width:90%;height:auto;'")+"</body>\n" +
                    "</html>", "text/html", "utf-8", null);
        }else{
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        // Two fixed rows: index 0 is 对 under key "0" and index 1 is 错 under key "1".
        lists = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            map = new HashMap<>();
            if (i == 0) {
                map.put("0", "对");
                lists.add(map);
            } else {
                map.put("1", "错");
                lists.add(map);
            }
        }
        panDuanAdapter = new PanDuanAdapter(lists, getActivity());
        lv_write.setAdapter(panDuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isKans) {
                    lv_write.setEnabled(false);
                    tvMyAnswer.setTextColor(getResources().getColor(R.color.all_title_blue));
                    tvAnalysis.setText(Html.fromHtml(analysis));
                    // This text comes from the raw answer: "0" shows 错误 and anything else shows
                    // 正确. Index 0 is shown as 正确.
                    tvCankaoAnswer.setText(Html.fromHtml("0".equals(answer) ? "错误" : "正确"));
                    tvMyAnswer.setText(Html.fromHtml(i == 0 ? "正确" : "错误"));
                    panDuanAdapter.setSelectIndex(i);
                    data.clear();
                    // The tapped index is compared with answer parsed as an integer, which throws
                    // if answer is not numeric. An equal index takes the first branch, with flag 0
                    // and value 0; an unequal one posts flag 1 and value 1. E.g. answer "1" and a
                    // tap on index 0 give "57[-]1[-]1[-]4" for examId 57.
                    if (i == Integer.parseInt(answer)) {
                        data.put("Content", examId + "[-]" + 0 + "[-]" + 0 + "[-]" + examType);
                        ((ExamMain5) getActivity()).show(1);
                        tvAnswer.setText(Html.fromHtml("回答错误"));//回答错误
                        tvAnswer.setTextColor(getResources().getColor(R.color.error));
                    } else {
                        data.put("Content", examId + "[-]" + 1 + "[-]" + 1 + "[-]" + examType);
                        ((ExamMain5) getActivity()).show(2);
                        tvAnswer.setText(Html.fromHtml("回答正确"));//回答正确
                        tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                    }
                    data.put("UserID", userIDs);
                    data.put("UserToken", userTokens);
                    data.put("ChapterID", tids);
                    Log.i("aaaaaaa", data.get("Content"));
                    allPresenter.getAllJson(AllHttp.saveAnswer, data);//提交

                    if (kaoshis != 0) {//判断是不是考试模式
                        lv_write.setEnabled(true);
                        ll_write.setVisibility(View.GONE);
                    } else {
                        lv_write.setEnabled(false);
                        ll_write.setVisibility(View.VISIBLE);//显示看解析
                        if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString()!=null){
                            tvAnalysis.setVisibility(View.VISIBLE);
                        }else{
                            tvAnalysis.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    //----------------------------------------------------------------报关编码------------------------------------------------------
    private void baoguanbianma() {
        // Sums the digits of wenti; e.g. answer "1,2" becomes wenti "12" with sum 3. Any non-digit
        // character makes parseInt throw when the builder runs.
        char[] chars = wenti.toCharArray();
        int sum = 0;
        for (int i = 0; i < chars.length; i++) {
            sum += Integer.parseInt(chars[i] + "");
        }
        final int finalSum = sum;

        tvCankaoAnswer.setText(Html.fromHtml(finalSum + ""));
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isKans) {
                    // tens and units map a row index to a picked digit. Each loop keeps the value
                    // from the highest row that has one, so if rows 0 and 2 both hold a tens
                    // digit, row 2's digit is used.
                    HashMap<Integer, Integer> tens = baoGuanAdapter.tens;
                    HashMap<Integer, Integer> units = baoGuanAdapter.units;
                    String tensDigit = "";
                    for (int i = 0; i < baoGuanAdapter.getCount(); i++) {
                        if (tens.get(i) != null) {
                            tensDigit = "" + tens.get(i);
                        }
                    }
                    String unitsDigit = "";
                    for (int i = 0; i < baoGuanAdapter.getCount(); i++) {
                        if (units.get(i) != null) {
                            unitsDigit = "" + units.get(i);
                        }
                    }
                    // The digits are joined as text and compared with the sum as text. For sum 7,
                    // picking only units 7 gives "7" and matches, while tens 0 with units 7 gives
                    // "07" and does not.
                    String myAnswer = tensDigit + unitsDigit;
                    tvMyAnswer.setText(Html.fromHtml(myAnswer));
                    // The list is locked before the empty check. An empty answer shows "-", posts
                    // nothing and skips the mode branch, so the list stays disabled.
                    lv_write.setEnabled(false);
                    data.clear();
                    if ("".equals(myAnswer)) {
                        tvMyAnswer.setText(Html.fromHtml("-"));
                    } else {
                        if (myAnswer.equals(finalSum + "")) {
                            data.put("Content", examId + "[-]" + 1 + "[-]" + tvMyAnswer.getText().toString() + "[-]" + examType);
                            ((ExamMain5) getActivity()).show(2);
                            tvAnswer.setText(Html.fromHtml("回答正确"));//回答正确
                            tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                        } else {
                            data.put("Content", examId + "[-]" + 0 + "[-]" + tvMyAnswer.getText().toString() + "[-]" + examType);
                            ((ExamMain5) getActivity()).show(1);
                        }
                        data.put("UserID", userIDs);
                        data.put("UserToken", userTokens);
                        data.put("ChapterID", tids);
                        Log.i("aaaaaaa", data.get("Content"));
                        allPresenter.getAllJson(AllHttp.saveAnswer, data);//提交
                        if (kaoshis != 0) {//判断是不是考试模式
                            lv_write.setEnabled(true);
                            btnConfirm.setClickable(true);
                            ll_write.setVisibility(View.GONE);
                        } else {
                            baoGuanAdapter.answer(1);
                            lv_write.setEnabled(false);
                            btnConfirm.setClickable(false);
                            ll_write.setVisibility(View.VISIBLE);//显示看解析
                            if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString()!=null){
                                tvAnalysis.setVisibility(View.VISIBLE);
                            }else{
                                tvAnalysis.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
        if (isHtml(examWenti)){
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>"+examWenti.replace("<img","<img style='max-width:90%;height:auto;'")+"</body>\n" +
                    "</html>", "text/html", "utf-8", null);
        }else{
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        // The adapter is created after the confirm listener is attached; the listener reads it
        // only at click time.
        baoGuanAdapter = new BaoGuanAdapter(getActivity());
        lv_write.setAdapter(baoGuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
    }

    //----------------------------------------------------------------填空题------------------------------------------------------
    private void tiankongti() {
        if (isHtml(examWenti)){
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>"+examWenti.replace("<img","<img style='max-width:90%;height:auto;'")+"</body>\n" +
                    "</html>", "text/html", "utf-8", null);
        }else{
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        // Clears any earlier text before the reference answer goes to either the WebView or the
        // TextView.
        tvCankaoCopy.setText(Html.fromHtml(""));
        if (isHtml(wenti)){
            webv_cankao_copy.loadDataWithBaseURL("about:blank", "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>"+wenti.replace("<img","<img style='max-width:90%;height:auto;'")+"</body>\n" +
                    "</html>", "text/html", "utf-8", null);
        }else{
            tvCankaoCopy.setText(Html.fromHtml(wenti));
        }
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isKans) {
                    tvAnswerCopy.setVisibility(View.VISIBLE);
                    llSb.setVisibility(View.VISIBLE);
                    // The input is read from the first laid-out row of lv_write, so that row must
                    // exist when confirm is pressed.
                    EditText et = (EditText) lv_write.getChildAt(0).findViewById(R.id.et);
                    data.clear();
                    // Exact string match with no trimming. A reference of "北京 上海" is stored in
                    // wenti as "北京上海", so typing it with the space does not match.
                    if (et.getText().toString().equals(wenti)) {
                        tvAnswerCopy.setText(Html.fromHtml("回答正确"));//回答正确
                        tvAnswerCopy.setTextColor(getResources().getColor(R.color.correct));
                        ((ExamMain5) getActivity()).show(2);
                        data.put("Content", examId + "[-]" + 1 + "[-]" + et.getText().toString() + "[-]" + examType);
                    } else {
                        ((ExamMain5) getActivity()).show(1);
                        data.put("Content", examId + "[-]" + 0 + "[-]" + et.getText().toString() + "[-]" + examType);
                    }
                    lv_write.setEnabled(false);
                    // show and the result label run even for empty input, but the request is sent
                    // only when something was typed.
                    if (!"".equals(et.getText().toString())) {
                        tvMyAnswerCopy.setText(Html.fromHtml(et.getText().toString()));//我的答案
                        data.put("UserID", userIDs);
                        data.put("UserToken", userTokens);
                        data.put("ChapterID", tids);
                        Log.i("aaaaaaa", data.get("Content"));
                        allPresenter.getAllJson(AllHttp.saveAnswer, data);//提交
                    }
                    if (kaoshis != 0) {//判断是不是考试模式
                        ll_write_copy.setEnabled(true);
                        btnConfirm.setClickable(true);
                        ll_write_copy.setVisibility(View.GONE);
                    } else {
                        // The reveal path hands the typed text to the adapter and shows
                        // ll_write_copy; exam mode hides it instead.
                        tianKongAdapter.answer(1, et.getText().toString());
                        ll_write_copy.setEnabled(false);
                        btnConfirm.setClickable(false);
                        ll_write_copy.setVisibility(View.VISIBLE);//显示看解析
                    }
                }
            }
        });
        tianKongAdapter = new TianKongAdapter(getActivity());
        lv_write.setAdapter(tianKongAdapter);
    }
//--------------------------------------------------------------简答 名词---------------------------------------------------
    private void jiandati_mingcijieshi() {
        if (isHtml(examWenti)){
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>"+examWenti.replace("<img","<img style='max-width:90%;height:auto;'")+"</body>\n" +
                    "</html>", "text/html", "utf-8", null);
        }else{
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        L.e("简答题显示答案"+wenti);
        tvCankaoCopy.setText(Html.fromHtml(""));
        if (isHtml(wenti)){
            webv_cankao_copy.loadDataWithBaseURL("about:blank", "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>"+wenti.replace("<img","<img style='max-width:90%;height:auto;'")+"</body>\n" +
                    "</html>", "text/html", "utf-8", null);
        }else{
            tvCankaoCopy.setText(Html.fromHtml(wenti));
        }
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isKans) {
                    EditText et = (EditText) lv_write.getChildAt(0).findViewById(R.id.et);
                    // Content always carries flag 0 because this input is not checked
                    // automatically. Empty input posts nothing and skips show(0), but still locks
                    // the list.
                    if (!"".equals(et.getText().toString())) {
                        ((ExamMain5) getActivity()).show(0);
                        data.clear();
                        data.put("Content", examId + "[-]" + 0 + "[-]" + et.getText().toString() + "[-]" + examType);
                        data.put("UserID", userIDs);
                        data.put("UserToken", userTokens);
                        data.put("ChapterID", tids);
                        Log.i("aaaaaaa", data.get("Content"));
                        allPresenter.getAllJson(AllHttp.saveAnswer, data);
                    }
                    lv_write.setEnabled(false);
                    if (kaoshis != 0) {//判断是不是考试模式
                        ll_write_copy.setEnabled(true);
                        btnConfirm.setClickable(true);
                        ll_write_copy.setVisibility(View.GONE);
                    } else {
                        // Uses the same TianKongAdapter as tiankongti, so both reveal paths work
                        // the same way.
                        tianKongAdapter.answer(1, et.getText().toString());
                        ll_write_copy.setEnabled(false);
                        btnConfirm.setClickable(false);
                        ll_write_copy.setVisibility(View.VISIBLE);//显示看解析
                    }
                }
            }
        });
        tianKongAdapter = new TianKongAdapter(getActivity());
        lv_write.setAdapter(tianKongAdapter);
    }
    //--------------------------------------------------------------比较 配伍---------------------------------------------------
    private void bijiaoti_peiwuti() {
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bijiao_peiwu();
            }
        });
        // Builds the option block with each option as its letter, ". ", its text and a <br />
        // tail. The substring below then cuts six characters, the length of "<br />", from the
        // end; with no options the string is empty and substring throws.
        for (int i = 0; i < option.size(); i++) {
            peiwu_title += ToolAll.letters[i] + ". ";
            peiwu_title += SystemUtil.htmlToString(ToolAll.parseBaseAllJson(option.get(i).getOption()) + "<br />");
        }
        peiwu_title = peiwu_title.substring(0, peiwu_title.length() - "<br />".length());
        // Here the option block, not examWenti, takes the title views; examWenti is split into the
        // rows below.
        if (isHtml(peiwu_title)){
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            webview.loadDataWithBaseURL("about:blank", "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>"+peiwu_title.replace("<img","<img style='max-width:90%;height:auto;'")+"</body>\n" +
                    "</html>", "text/html", "utf-8", null);
        }else{
            tv_exam_title.setText(Html.fromHtml(peiwu_title));
        }

        lists = new ArrayList<>();
        // 题目与答案都以 | 分隔，按位置一一对应
        String[] questions = examWenti.split("\\|");
        Log.d("wenti", questions.length + "");
        String[] answers = answer.split("\\|");
        for (int i = 0; i < questions.length; i++) {
            map = new HashMap<>();
            // answers needs at least as many pieces as questions, or answers[i] throws. Two
            // identical question texts still make two rows, because each row has its own map.
            map.put(questions[i], answers[i]);
            lists.add(map);
        }
        // The adapter receives the option count, so each row can offer that many choices.
        peiWuAdapter = new PeiWuAdapter(option.size(), lists, getActivity());
        lv_write.setAdapter(peiWuAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
    }

    /**
     * Called from btnConfirm and from kan. mData maps a row index to the picked letter and is read
     * by key from 0 to size − 1. Empty entries become "-": picks {0:"B", 1:"", 2:"A"} give
     * allLetters "BA" and myAnswer "B|-|A|", which is shown as "B|-|A".
     */
    public void bijiao_peiwu() {
        lv_write.setClickable(false);
        lv_write.setFocusable(false);
        lv_write.setEnabled(false);
        HashMap<Integer, String> picked = peiWuAdapter.mData;
        String allLetters = "";
        String myAnswer = "";
        for (int i = 0; i < picked.size(); i++) {
            String letter = picked.get(i);
            allLetters += letter;
            if (!"".equals(letter) && letter != null) {
                myAnswer += letter + "|";
            } else {
                myAnswer += "-|";
            }
        }
        data.clear();
        if ("".equals(allLetters)) {
            tvMyAnswer.setText(Html.fromHtml("-"));
        } else {
            tvMyAnswer.setText(Html.fromHtml(myAnswer.substring(0, myAnswer.length() - 1)));

            // Compares the two displayed strings. tvCankaoAnswer was filled from wenti, which
            // keeps the "|" separators, so answer "B|C|A" matches a display of "B|C|A".
            if (tvCankaoAnswer.getText().toString().equals(tvMyAnswer.getText().toString())) {
                data.put("Content", examId + "[-]" + 1 + "[-]" + tvMyAnswer.getText().toString() + "[-]" + examType);
                ((ExamMain5) getActivity()).show(2);
                tvAnswer.setText(Html.fromHtml("回答正确"));//回答正确
                tvAnswer.setTextColor(getResources().getColor(R.color.correct));
            } else {
                data.put("Content", examId + "[-]" + 0 + "[-]" + tvMyAnswer.getText().toString() + "[-]" + examType);
                ((ExamMain5) getActivity()).show(1);
            }
            data.put("UserID", userIDs);
            data.put("UserToken", userTokens);
            data.put("ChapterID", tids);
            Log.i("aaaaaaa", data.get("Content"));
            allPresenter.getAllJson(AllHttp.saveAnswer, data);//提交
        }

        // Same mode split as the other types, but here it toggles ll_write, and the reveal calls
        // setSelectIndex(1) on the adapter.
        if (kaoshis != 0) {//判断是不是考试模式

            ll_write.setEnabled(true);
            btnConfirm.setClickable(true);
            ll_write.setVisibility(View.GONE);
        } else {
            peiWuAdapter.setSelectIndex(1);
            ll_write.setEnabled(false);
            btnConfirm.setClickable(false);
            ll_write.setVisibility(View.VISIBLE);//显示看解析
            if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString()!=null){
                tvAnalysis.setVisibility(View.VISIBLE);
            }else{
                tvAnalysis.setVisibility(View.GONE);
            }
        }

    }
//----------------------------------------------------------------案例题------------------------------------------------------
    private void anliti() {
        // Swaps the normal title block for the case block; the rows come from anlis rather than
        // from option.
        llTitle.setVisibility(View.GONE);
        llAnliTitle.setVisibility(View.VISIBLE);
        tvAnliTitle.setText(Html.fromHtml(anlitxt, new URLImageParser(tvAnliTitle, getActivity()), null));
        // The collapsed height is the line height times maxDescripLine, and the scrolling movement
        // method lets the clipped text scroll.
        tvAnliTitle.setHeight(tvAnliTitle.getLineHeight() * maxDescripLine);
        tvAnliTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Posted so it runs after layout, when getLineCount reflects the wrapped text; before
        // layout it would report no lines.
        tvAnliTitle.post(new Runnable() {
            @Override
            public void run() {
                btvBtv.setVisibility(tvAnliTitle.getLineCount() > maxDescripLine ? View.VISIBLE : View.GONE);
            }
        });
        llAnliTitle.setOnClickListener(new View.OnClickListener() {
            // Each click flips this flag, which starts false and belongs to this listener only.
            boolean isExpand;

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                tvAnliTitle.clearAnimation();
                final int deltaValue;//高度变化量
                final int startValue = tvAnliTitle.getHeight();
                int durationMillis = 350;
                if (isExpand) {
                    // The target height is every line's height. E.g. line height 40, 10 lines and
                    // a current height of 160 give a delta of 240 and a target of 400, which the
                    // animation then caps.
                    deltaValue = tvAnliTitle.getLineHeight() * tvAnliTitle.getLineCount() - startValue;
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    btvBtv.startAnimation(animation);
                } else {
                    deltaValue = tvAnliTitle.getLineHeight() * maxDescripLine - startValue;
                    RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    btvBtv.startAnimation(animation);
                }
                // Animation that sets the height on each frame; interpolatedTime goes from 0 to 1,
                // so the height moves from startValue to startValue + deltaValue.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // The cap applies in both directions, so an expanded case text never grows
                        // past 200dp, and collapsing from the cap shrinks back to maxDescripLine
                        // lines.
                        if (startValue + deltaValue * interpolatedTime > SystemUtil.dipTopx(getActivity(), 200f)) {//UI 大于200 直接赋值200
                            tvAnliTitle.setHeight(SystemUtil.dipTopx(getActivity(), 200f));
                        } else {
                            tvAnliTitle.setHeight((int) (startValue + deltaValue * interpolatedTime));
                        }
                    }
                };
                animation.setDuration(durationMillis);
                tvAnliTitle.startAnimation(animation);
            }
        });
        // The adapter receives the shared session values and the mode, since the case rows are
        // answered inside the list rather than through btnConfirm.
        anLiAdapter = new AnLiAdapter(anlis, getActivity(), userIDs, userTokens, tids, kaoshis);
        lv_write.setAdapter(anLiAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        count++;
    }

    /**
     * Shows the answer area without the normal submit. It locks input, opens the type's answer
     * area, scrolls to the bottom after pending layout and sets DtkKan. The outer catch also sets
     * DtkKan, so a failure partway still makes a recreated view call kan again.
     */
    public void kan() {
        try {
            ((ExamMain5) getActivity()).show(1);
            btnConfirm.setClickable(false);//不可点击
            lv_write.setClickable(false);
            lv_write.setFocusable(false);
            lv_write.setEnabled(false);
            if (!"".equals(anlitxt)) {
                // Case rows handle their own reveal through the adapter, so the list is re-enabled
                // right after being locked.
                anLiAdapter.setSelectIndex(1);
                lv_write.setFocusable(true);
                lv_write.setEnabled(true);
            } else {
                // Types 6, 7 and 13 share the EditText row, so the adapter receives whatever was
                // typed.
                if (examType == 6 || examType == 7 || examType == 13) {//填空题 简答题 名词解释
                    ll_write_copy.setVisibility(View.VISIBLE);
                    ((ExamMain5) getActivity()).show(0);
                    // no row is laid out yet when kan() runs from onViewCreated: nothing typed then
                    View row = lv_write.getChildAt(0);
                    tianKongAdapter.answer(1, row == null ? "" : ((EditText) row.findViewById(R.id.et)).getText().toString());
                } else if (examType == 11 || examType == 12) {
                    // Reuses bijiao_peiwu, which also posts the current picks if any were made.
                    bijiao_peiwu();
                } else {
                    ll_write.setVisibility(View.VISIBLE);
                    if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString()!=null){
                        tvAnalysis.setVisibility(View.VISIBLE);
                    }else{
                        tvAnalysis.setVisibility(View.GONE);
                    }

                }
            }
            // Deferred through the handler so the scroll happens after the newly shown views are
            // laid out. Errors are swallowed, for example when the view has already been unbound.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    } catch (Exception e) {
                    }
                }
            });
            DtkKan = true;
        } catch (Exception e) {
            DtkKan = true;
        }
    }

    public int collection() {
        return examId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the static fields and player are not touched here.
        ButterKnife.unbind(this);
    }

    @Override
    public void showJson(String json) {
        Log.i("sssssssss", json);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void showError(String error) {

    }

    /**
     * True only when the text contains "<img". A null text throws, so every caller needs a
     * non-null string.
     */
    private boolean isHtml(String html){
        return html.indexOf("<img") != -1;
    }

    /**
     * All three WebViews get the same setup: JavaScript enabled, the bridge exposed as
     * "imagelistner" (the name the injected script calls), and a client that adds the image
     * handlers after each load.
     */
    private void setWebview() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new JavascriptInterface(getActivity()),
                "imagelistner");
        webview.setWebViewClient(new MyWebViewClient());

        webv_cankao_copy.getSettings().setJavaScriptEnabled(true);
        webv_cankao_copy.addJavascriptInterface(new JavascriptInterface(getActivity()),
                "imagelistner");
        webv_cankao_copy.setWebViewClient(new MyWebViewClient());

        webv_cankao_answer.getSettings().setJavaScriptEnabled(true);
        webv_cankao_answer.addJavascriptInterface(new JavascriptInterface(getActivity()),
                "imagelistner");
        webv_cankao_answer.setWebViewClient(new MyWebViewClient());
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Injects the click script once the page has finished loading, because the img elements
         * only exist in the document from then on.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            addImageClickListner(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Bridge object exposed to page JavaScript. context is the activity returned by getActivity()
     * when setWebview ran.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * The annotation is what exposes this method to page JavaScript. It opens
         * ShowWebImageActivity with the clicked image's src in the "image" extra.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            Intent i = new Intent();
            i.putExtra("image", img);
            i.setClass(context, ShowWebImageActivity.class);
            context.startActivity(i);
            System.out.println(img);
        }
    }
    /**
     * Runs through a javascript: URL against the document currently loaded in the view, so images
     * added later by script get no handler.
     */
    private void addImageClickListner(WebView view) {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        view.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "    objs[i].onclick=function()" + "      {"
                + "          window.imagelistner.openImage(this.src);"
                + "      }  " + "}" + "})()");
    }


    /**
     * Pauses playback when the fragment stops and resets the icon on whichever button the mode
     * uses; any exception is swallowed.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            if (player != null) {
                player.pause();
                if (!"".equals(anlitxt)) {
                    mp3player_anli.setImageResource(R.drawable.bofang);
                } else {
                    mp3player.setImageResource(R.drawable.bofang);
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Null unless intplayer found IsMedia equal to "1"; onStop and onDestroy check for null, but
     * onClick does not.
     */
    private MP3Player player;
    /**
     * Stops the player when the fragment is destroyed; any exception is swallowed.
     */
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

    /**
     * Toggles play and pause by asking the underlying mediaPlayer, so the player must exist, which
     * intplayer only ensures when IsMedia is "1".
     */
    @OnClick({R.id.mp3player, R.id.mp3player_anli,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mp3player://单独mp3
                if (player.mediaPlayer.isPlaying()) {
                    player.pause();
                    mp3player.setImageResource(R.drawable.bofang);
                } else {
                    player.play();
                    mp3player.setImageResource(R.drawable.zanting);

                }
                break;
            case R.id.mp3player_anli:
                if (player.mediaPlayer.isPlaying()) {
                    player.pause();
                    mp3player_anli.setImageResource(R.drawable.bofang);
                } else {
                    player.play();
                    mp3player_anli.setImageResource(R.drawable.zanting);
                }
                break;
        }
    }

    /**
     * 初始化mp3 播放器
     */

    private void intplayer() {
        // The case or plain widget set is chosen by the same anlitxt test as the builders. IsMedia
        // must be non-null, since equals is called on it.
        if (!"".equals(anlitxt)) {
            if (IsMedia.equals("1")) {
                write_ll_mp3_anli.setVisibility(View.VISIBLE);
                tv_exam_title_mp3_anli.setVisibility(View.VISIBLE);
                //创建音乐播放器对象
                player = new MP3Player(music_progress_anli, music_tv01_anli, music_tv02_anli);
                //为进度条添加进度更改事件
                music_progress_anli.setOnSeekBarChangeListener(new SeekBarChangeEvent());
                tv_exam_title_mp3_anli.setText(Html.fromHtml(MediaTxt));
                // playUrl runs on a new thread, not the thread running onViewCreated; the player
                // can be toggled before it finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        player.playUrl(MediaUrl);
                    }
                }).start();
            } else {
                write_ll_mp3_anli.setVisibility(View.GONE);
                tv_exam_title_mp3_anli.setVisibility(View.GONE);
            }
        } else {
            if (IsMedia.equals("1")) {
                write_ll_mp3.setVisibility(View.VISIBLE);
                tv_exam_title_mp3.setVisibility(View.VISIBLE);
                //创建音乐播放器对象
                player = new MP3Player(music_progress, music_tv01, music_tv02);
                //为进度条添加进度更改事件
                music_progress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
                tv_exam_title_mp3.setText(Html.fromHtml(MediaTxt));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        player.playUrl(MediaUrl);
                    }
                }).start();
            } else {
                write_ll_mp3.setVisibility(View.GONE);
                tv_exam_title_mp3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns seek bar positions into media time and seeks only when the user lets go of the bar.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Runs for every change, whether from the user or from playback, because fromUser is
            // ignored. With max 100, progress 25 and a duration of 200000 ms, this stores 50000.
            // The product is computed in int, so it overflows once progress times duration passes
            // about 2.1 billion.
            this.progress = progress * player.mediaPlayer.getDuration()
                    / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * A seek happens only when the touch ends, using the last value stored by
         * onProgressChanged.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
            player.mediaPlayer.seekTo(progress);
        }
    }
}
