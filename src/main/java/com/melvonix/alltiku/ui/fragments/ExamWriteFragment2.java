/*
 * Shows one exam question in a pager-style exam screen and records the user's answer. newInstance
 * puts the question data into arguments and some static fields. onViewCreated reads them back and,
 * based on the case text and the question type number, builds one of several answer layouts with
 * its own adapter and submit handler. Each handler grades the answer, forms a
 * "examId[-]flag[-]answer[-]type" string, updates the shared tallies on ExamMain2 through setnum,
 * and queues the string with Tijiao, which sends a batch through AllPresenter. Further features
 * are a reveal-answer mode (kan), an optional audio player with a seek bar, and WebViews whose
 * images open a full-screen viewer when tapped.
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
import com.melvonix.alltiku.ui.activity.ExamMain2;
import com.melvonix.alltiku.ui.activity.ShowWebImageActivity;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.MP3Player;
import com.melvonix.alltiku.util.Storageutil;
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
 * Implements AllView so that the AllPresenter created in onCreateView can report back. Only
 * showJson does anything, and it logs the server's reply to a batch submission.
 */
public class ExamWriteFragment2 extends Fragment implements AllView{

    int examId;
    int examType;
    String examWenti;
    String answer;
    String analysis;
    DanXuanAdapter danXuanAdapter;
    List<Map<String, String>> lists;
    Map<String, String> map;
    ArrayList<OptionList> option;
    DuoXuanAdapter duoXuanAdapter;
    PanDuanAdapter panDuanAdapter;
    BaoGuanAdapter baoGuanAdapter;
    PeiWuAdapter peiWuAdapter;
    AnLiAdapter anLiAdapter;
    /**
     * Scratch map that each submit handler clears and refills. Its "Content" entry is usually the
     * string that gets queued.
     */
    private Map<String, String> data = new HashMap<>();
    private ExamMain2 activity;
    TianKongAdapter tianKongAdapter;
    private AllPresenter allPresenter;
    /**
     * Static, so every instance shares it and each newInstance call overwrites it. When it is
     * nonzero, answering calls activity.tiao() and keeps the explanation panel hidden. When it is
     * zero, answering locks the input and shows the panel.
     */
    static int kaoshis;
    /**
     * The initial value is a placeholder. onViewCreated rebuilds it as examId[-]0[-]A[-]examType
     * before any answer is given.
     */
    private String postStr = "1254985[-]0[-]A[-]1";
    private String PaperID = "";
    String anlitxt;
    String wenti = "";
    String peiwu_title = "";
    int maxDescripLine = 4;
    private Storageutil util;
    /**
     * Static counter shared by all instances. onViewCreated resets it to 0 and anliti increments
     * it.
     */
    static int count = 0;
    /**
     * Set by kan, even when kan throws. If kan runs before the view exists, onViewCreated sees the
     * flag and calls kan again on the real views.
     */
    private boolean DtkKan = false;
    /**
     * Static store of case sub-question lists. Each fragment finds its own list by the index saved
     * under "anli" in its arguments.
     */
    static ArrayList<ArrayList<AnliList>> anlis = new ArrayList<ArrayList<AnliList>>();
    private Handler handler = new Handler();

    /**
     * ButterKnife fills these package-visible fields through the generated
     * ExamWriteFragment2$$ViewBinder. A field must stay non-private and keep its id for binding to
     * work.
     */
    @Bind(R.id.ll_write_copy)
    LinearLayout ll_write_copy;
    @Bind(R.id.btn_confirm)
    TextView btnConfirm;

    @Bind(R.id.lv_write)
    ListView lv_write;
    @Bind(R.id.ll_write)
    LinearLayout ll_write;
    @Bind(R.id.webv_cankao_answer)
    WebView webv_cankao_answer;
    @Bind(R.id.webv_cankao_copy)
    WebView webv_cankao_copy;
    @Bind(R.id.webview)
    WebView webview;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.show_mp3tv01)
    TextView show_mp3tv01;
    @Bind(R.id.show_mp3tv02)
    TextView show_mp3tv02;

    //音频
    @Bind(R.id.tv_exam_title_mp3)
    TextView tv_exam_title_mp3;
    @Bind(R.id.mp3player)
    ImageView mp3player;
    @Bind(R.id.write_ll_mp3)
    View write_ll_mp3;
    @Bind(R.id.music_progress)
    SeekBar music_progress;
    @Bind(R.id.music_tv01)
    TextView music_tv01;
    @Bind(R.id.music_tv02)
    TextView music_tv02;

    @Bind(R.id.tv_exam_title_mp3_anli)
    TextView tv_exam_title_mp3_anli;
    @Bind(R.id.mp3player_anli)
    ImageView mp3player_anli;
    @Bind(R.id.write_ll_mp3_anli)
    View write_ll_mp3_anli;
    @Bind(R.id.music_progress_anli)
    SeekBar music_progress_anli;
    @Bind(R.id.music_tv01_anli)
    TextView music_tv01_anli;
    @Bind(R.id.music_tv02_anli)
    TextView music_tv02_anli;

    @Bind(R.id.tv_exam_type)
    TextView tv_exam_type;
    @Bind(R.id.tv_analysis)
    TextView tvAnalysis;
    @Bind(R.id.ll_sb)
    LinearLayout llSb;
    @Bind(R.id.tv_answer)
    TextView tvAnswer;
    @Bind(R.id.tv_my_answer)
    TextView tvMyAnswer;
    @Bind(R.id.tv_cankao_answer)
    TextView tvCankaoAnswer;
    @Bind(R.id.tv_cankao_copy)
    TextView tvCankaoCopy;
    @Bind(R.id.tv_copy_analysis)
    TextView tv_copy_analysis;
    @Bind(R.id.tv_answer_copy)
    TextView tvAnswerCopy;
    @Bind(R.id.tv_my_answer_copy)
    TextView tvMyAnswerCopy;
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
    @Bind(R.id.tv_exam_title)
    TextView tv_exam_title;

    /**
     * Created only on the first tap of either play button. Both audio rows share this one player.
     */
    private MP3Player player;

    /**
     * Handles both play buttons and both buttons that reveal the audio text. On the first tap it
     * creates the player, bound to that row's seek bar and time labels. Later taps toggle between
     * pause and play according to mediaPlayer.isPlaying and swap the icon to match.
     */
    @OnClick({R.id.mp3player, R.id.mp3player_anli, R.id.show_mp3tv01, R.id.show_mp3tv02})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mp3player:
                if (player == null) {
                    loadPlayer(music_progress, music_tv01, music_tv02);
                    mp3player.setImageResource(R.drawable.zanting);
                } else if (player.mediaPlayer.isPlaying()) {
                    player.pause();
                    mp3player.setImageResource(R.drawable.bofang);
                } else {
                    player.play();
                    mp3player.setImageResource(R.drawable.zanting);
                }
                break;
            case R.id.mp3player_anli:
                if (player == null) {
                    loadPlayer(music_progress_anli, music_tv01_anli, music_tv02_anli);
                    mp3player_anli.setImageResource(R.drawable.zanting);
                } else if (player.mediaPlayer.isPlaying()) {
                    player.pause();
                    mp3player_anli.setImageResource(R.drawable.bofang);
                } else {
                    player.play();
                    mp3player_anli.setImageResource(R.drawable.zanting);
                }
                break;
            // Either reveal button shows both audio text views, since only one audio row is in use
            // at a time.
            case R.id.show_mp3tv01:
            case R.id.show_mp3tv02:
                tv_exam_title_mp3_anli.setVisibility(View.VISIBLE);
                tv_exam_title_mp3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Opens the error feedback screen for this question. With PaperID "88", for example, the
     * "Error" extra becomes "&ChapterID=0&PaperID=88", and "tids" holds examId as a string.
     */
    @OnClick({R.id.error_fb, R.id.error_fb2})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.error_fb:
            case R.id.error_fb2:
                getActivity().startActivity(new Intent(getActivity(), ErrorfeedbackActivity.class).
                        putExtra("tids", examId + "").putExtra("Error", "&ChapterID=" + 0 + "&PaperID=" + PaperID));
                break;
        }
    }

    /**
     * True until this fragment first queues an answer. setnum and Tijiao both read it, and Tijiao
     * clears it.
     */
    private boolean isFirst = true;
    private String IsMedia = "";
    private String MediaUrl = "";
    private String MediaTxt = "";

    /**
     * Builds the fragment. Most values go into the arguments bundle, but the case list, kaoshis,
     * user id, token and tid go into static fields that the most recently created instance
     * overwrites.
     */
    public static ExamWriteFragment2 newInstance(int count, int examId, int examType,
                                                 String examWenti, ArrayList<OptionList> option, String answer,
                                                 String analysis, String anlitxt, ArrayList<AnliList> anlimap,
                                                 int kaoshis, String userID, String userToken, String tid, String PaperID,
                                                 String IsMedia, String MediaUrl, String MediaTxt) {
        ExamWriteFragment2 examWriteFragment = new ExamWriteFragment2();
        // A null anlimap adds nothing, so the "anli" index saved below then points at the list
        // added last, or at -1 if none has been added yet.
        if (anlimap != null) {
            anlis.add(anlimap);
        }
        ExamWriteFragment2.kaoshis = kaoshis;
        userIDs = userID;
        userTokens = userToken;
        tids = tid;
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putInt("examId", examId);
        bundle.putInt("examType", examType);
        bundle.putString("examWenti", examWenti);
        bundle.putParcelableArrayList("option", option);
        bundle.putString("answer", answer);
        bundle.putString("analysis", analysis);
        bundle.putString("anlitxt", anlitxt);
        bundle.putString("PaperID", PaperID);
        bundle.putString("IsMedia", IsMedia);
        bundle.putString("MediaUrl", MediaUrl);
        bundle.putString("MediaTxt", MediaTxt);
        // Index of this fragment's list in anlis. For example, after the third non-null anlimap
        // the size is 3, so the saved index is 2.
        bundle.putInt("anli", anlis.size() - 1);
        examWriteFragment.setArguments(bundle);
        return examWriteFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife.bind must come before setWebview, because setWebview configures the bound
        // WebViews. The cast to ExamMain2 means the fragment only works inside that activity.
        View view = inflater.inflate(R.layout.activity_write, container, false);
        ButterKnife.bind(this, view);
        webview.getSettings();
        setWebview();
        // Stops the list from taking focus. Together with the scroll and selection reset, this
        // leaves the page at its top.
        lv_write.setFocusable(false);
        scrollView.smoothScrollTo(0, 0);
        lv_write.setSelection(0);
        activity = (ExamMain2) getActivity();
        allPresenter = new AllPresenter(this);
        util = new Storageutil(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the static count shared with other instances before this question is set up.
        count = 0;
        tv_exam_title.setMovementMethod(ScrollingMovementMethod.getInstance());

        Bundle arguments = getArguments();
        PaperID = arguments.getString("PaperID");
        anlitxt = arguments.getString("anlitxt");
        examId = arguments.getInt("examId");
        examType = arguments.getInt("examType");
        examWenti = arguments.getString("examWenti");
        answer = arguments.getString("answer");
        option = arguments.getParcelableArrayList("option");
        analysis = arguments.getString("analysis");
        IsMedia = arguments.getString("IsMedia");
        MediaUrl = arguments.getString("MediaUrl");
        MediaTxt = arguments.getString("MediaTxt");
        // Default record meaning "not yet answered correctly" for this question. It is replaced
        // once a submit handler grades an answer.
        postStr = examId + "[-]" + 0 + "[-]" + "A" + "[-]" + examType;

        // Runs count+1 times, but each pass overwrites the same text, so only the last pass shows.
        // With count 2 the case label ends as "3 [案例分析题]". Otherwise the label is the type name
        // taken from ToolAll.typeNames at index examType.
        for (int i = 0; i <= arguments.getInt("count"); i++) {
            if (!"".equals(anlitxt)) {
                tvAnliType.setText((i + 1) + " [案例分析题]");
            } else {
                tv_exam_type.setText(" [" + ToolAll.typeNames[examType] + "]");
            }
        }

        btnConfirm.setVisibility(View.GONE);

        // Strips ASCII commas, full-width commas and whitespace from the answer to get the
        // comparable reference answer. For example, "A, C" and "A，C" both become "AC", which
        // matches the letter-ordered string that the multiple-choice handler builds.
        String[] split = answer.split(",|，|\\s+");
        wenti = "";
        for (int i = 0; i < split.length; i++) {
            wenti += split[i];
        }
        // A reference answer containing an image goes to a WebView. Plain text is rendered as HTML
        // in green.
        if (isHtml(wenti)) {
            String htmlData = "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>" + wenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" +
                    "</html>";
            webv_cankao_answer.loadDataWithBaseURL("about:blank", htmlData, "text/html", "utf-8", null);
            webv_cankao_answer.setVisibility(View.VISIBLE);
        } else {
            tvCankaoAnswer.setText(Html.fromHtml(wenti));
            tvCankaoAnswer.setTextColor(getResources().getColor(R.color.correct));
        }
        // The explanation is rendered with an image getter that loads img tags into each TextView.
        // The copy view serves the written-answer layouts.
        tvAnalysis.setText(Html.fromHtml(analysis, new URLImageParser2(tvAnalysis, getActivity()), null));
        tv_copy_analysis.setText(Html.fromHtml(analysis, new URLImageParser2(tv_copy_analysis, getActivity()), null));

        // A non-empty case text takes priority over examType. Type 4 needs wenti to parse as an
        // integer, or it throws NumberFormatException. Type numbers not listed here build no
        // answer layout.
        if (!"".equals(anlitxt)) {
            anliti();
        } else if (examType == 1) {
            danxuan();
        } else if (examType == 2) {//多选
            duoxuan();
        } else if (examType == 3) {//不定向选
            duoxuan();
        } else if (examType == 4) { //判断
            if (Integer.parseInt(wenti) == 1) {
                tvCankaoAnswer.setText(Html.fromHtml("对"));
            } else {
                tvCankaoAnswer.setText(Html.fromHtml("错"));
            }
            panduanti();
        } else if (examType == 5) {//包管编码
            baoguanbianma();
        } else if (examType == 6) {//默写
            tiankongti();
        } else if (examType == 7) {
            jiandati_mingcijieshi();
        } else if (examType == 13) {
            jiandati_mingcijieshi();
        } else if (examType == 11) {//配伍
            bijiaoti_peiwuti();
        } else if (examType == 12) {//比较
            bijiaoti_peiwuti();
        }

        // Replays a reveal requested before the view existed.
        if (DtkKan) {
            kan();
        }
        intplayer();
    }

    /**
     * One tap both selects and grades. Each option becomes a one-entry map from its letter to ". "
     * plus the option text, with letters given by position.
     */
    private void danxuan() {//单选
        lists = new ArrayList<Map<String, String>>();
        for (int i = 0; i < option.size(); i++) {
            // An option that fails to parse is skipped silently. Its row is then missing and later
            // options move up one letter.
            try {
                map = new HashMap<>();
                map.put(ToolAll.letters[i], ". " + SystemUtil.htmlToString(ToolAll.parseBaseAllJson(option.get(i).getOption())));
                lists.add(map);
            } catch (Exception e) {
            }
        }

        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            String htmlData = "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" +
                    "</html>";
            webview.loadDataWithBaseURL("about:blank", htmlData, "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }

        danXuanAdapter = new DanXuanAdapter(lists, getActivity());
        lv_write.setAdapter(danXuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        // A correct tap is sent to ExamMain2 as show(2) and a wrong one as show(1). For example,
        // with examId 42, type 1 and answer "B", a tap on row 1 records "42[-]1[-]B[-]1".
        lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                danXuanAdapter.setSelectIndex(position);
                tvMyAnswer.setText(ToolAll.letters[position]);
                tvMyAnswer.setTextColor(getResources().getColor(R.color.all_title_blue));
                data.clear();
                if (ToolAll.letters[position].equals(wenti)) {
                    ((ExamMain2) getActivity()).show(2);
                    tvAnswer.setText("回答正确");
                    tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                    postStr = examId + "[-]" + 1 + "[-]" + ToolAll.letters[position] + "[-]" + examType;
                    L.e("考试模式答案" + postStr);
                    setnum(true);
                } else {
                    ((ExamMain2) getActivity()).show(1);
                    tvAnswer.setText("回答错误");
                    postStr = examId + "[-]" + 0 + "[-]" + ToolAll.letters[position] + "[-]" + examType;
                    L.e("考试模式答案" + postStr);
                    setnum(false);
                    tvAnswer.setTextColor(getResources().getColor(R.color.error));
                }
                // setnum must run before Tijiao, because Tijiao clears isFirst and setnum uses it
                // to count a first answer.
                Tijiao(postStr);
                if (kaoshis != 0) {
                    activity.tiao();
                    lv_write.setEnabled(true);
                    ll_write.setVisibility(View.GONE);

                } else {
                    lv_write.setEnabled(false);
                    ll_write.setVisibility(View.VISIBLE);
                    if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                        tvAnalysis.setVisibility(View.VISIBLE);
                    } else {
                        tvAnalysis.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Answers are toggled with checkboxes and graded only when the confirm button is pressed. The
     * button handler is attached before the adapter is created and only reads the adapter when
     * pressed.
     */
    private void duoxuan() {//多选
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null entry in the adapter's state map marks a checked row. Letters are
                // gathered in row order, so checking rows 0 and 2 gives myAnswer "AC" and
                // postContent "A,C," before the trailing comma is trimmed.
                HashMap<Integer, Boolean> states = duoXuanAdapter.state;
                String myAnswer = "";
                String postContent = "";
                for (int i = 0; i < duoXuanAdapter.getCount(); i++) {
                    if (states.get(i) != null) {
                        myAnswer += ToolAll.letters[i];
                        postContent += ToolAll.letters[i] + ",";
                    }
                }
                data.clear();
                // When nothing is checked, the answer shows "-" and nothing is graded or queued,
                // but the lock or advance step below still runs.
                if ("".equals(myAnswer)) {
                    tvMyAnswer.setText("-");
                } else {
                    tvMyAnswer.setText(myAnswer);

                    postContent = postContent.substring(0, postContent.length() - 1);
                    if (myAnswer.equals(wenti)) {
                        data.put("Content", examId + "[-]" + 1 + "[-]" + postContent + "[-]" + examType);
                        ((ExamMain2) getActivity()).show(2);
                        postStr = examId + "[-]" + 1 + "[-]" + postContent + "[-]" + examType;
                        L.e("考试模式答案" + postStr);
                        setnum(true);
                        tvAnswer.setText("回答正确");
                        tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                    } else {
                        data.put("Content", examId + "[-]" + 0 + "[-]" + postContent + "[-]" + examType);
                        postStr = data.get("Content");
                        L.e("考试模式答案" + postStr);
                        setnum(false);
                        ((ExamMain2) getActivity()).show(1);
                    }
                    Tijiao(postStr);
                }
                if (kaoshis != 0) {
                    activity.tiao();
                    lv_write.setEnabled(true);
                    btnConfirm.setClickable(true);
                    ll_write.setVisibility(View.GONE);

                } else {
                    lv_write.setEnabled(false);
                    btnConfirm.setClickable(false);
                    // Puts the adapter into its answered state before the explanation panel is
                    // shown.
                    duoXuanAdapter.answer(1);
                    ll_write.setVisibility(View.VISIBLE);
                    if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                        tvAnalysis.setVisibility(View.VISIBLE);
                    } else {
                        tvAnalysis.setVisibility(View.GONE);
                    }
                }
            }
        });
        lists = new ArrayList<Map<String, String>>();
        for (int i = 0; i < option.size(); i++) {
            map = new HashMap<>();
            map.put(ToolAll.letters[i], ". " + SystemUtil.htmlToString(ToolAll.parseBaseAllJson(option.get(i).getOption())));
            lists.add(map);
        }
        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            String htmlData = "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" +
                    "</html>";
            webview.loadDataWithBaseURL("about:blank", htmlData, "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        duoXuanAdapter = new DuoXuanAdapter(lists, getActivity());
        lv_write.setAdapter(duoXuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        lv_write.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap anywhere on a row flips that row's checkbox.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_duoxuan_check);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
    }

    /**
     * Builds the two fixed rows: key "0" for the first row and key "1" for the second. Tapping a
     * row grades it at once and locks the list.
     */
    private void panduanti() {//判断题

        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            String htmlData = "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" +
                    "</html>";
            webview.loadDataWithBaseURL("about:blank", htmlData, "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        lists = new ArrayList<Map<String, String>>();
        for (int i = 0; i < 2; i++) {
            map = new HashMap<String, String>();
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
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                lv_write.setEnabled(false);
                tvMyAnswer.setTextColor(getResources().getColor(R.color.all_title_blue));
                tvAnalysis.setText(Html.fromHtml(analysis));
                tvCankaoAnswer.setText("0".equals(answer) ? "错误" : "正确");
                tvMyAnswer.setText(position == 0 ? "正确" : "错误");
                panDuanAdapter.setSelectIndex(position);
                data.clear();
                // Grading compares the tapped row index with answer parsed as an integer. When
                // they are equal the wrong branch runs and records answer 0. Otherwise the right
                // branch runs and records answer 1.
                if (position == Integer.parseInt(answer)) {
                    data.put("Content", examId + "[-]" + 0 + "[-]0" + "[-]" + examType);
                    ((ExamMain2) getActivity()).show(1);
                    tvAnswer.setText("回答错误");
                    tvAnswer.setTextColor(getResources().getColor(R.color.error));
                    setnum(false);
                } else {
                    data.put("Content", examId + "[-]" + 1 + "[-]" + 1 + "[-]" + examType);
                    ((ExamMain2) getActivity()).show(2);
                    tvAnswer.setText("回答正确");
                    setnum(true);
                    tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                }
                postStr = data.get("Content");
                L.e("考试模式答案" + postStr);
                Tijiao(postStr);
                if (kaoshis != 0) {
                    activity.tiao();
                    lv_write.setEnabled(true);
                    ll_write.setVisibility(View.GONE);

                } else {
                    lv_write.setEnabled(false);
                    ll_write.setVisibility(View.VISIBLE);
                    if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                        tvAnalysis.setVisibility(View.VISIBLE);
                    } else {
                        tvAnalysis.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * wenti must contain only digits, or parseInt throws. For example, "275" gives 2+7+5 = 14 as
     * the reference answer.
     */
    private void baoguanbianma() {//包管编码，参考答案为各位数字之和
        char[] chars = wenti.toCharArray();
        int result = 0;
        for (int i = 0; i < chars.length; i++) {
            result += Integer.parseInt(chars[i] + "");
        }
        tvCankaoAnswer.setText(result + "");
        btnConfirm.setVisibility(View.VISIBLE);
        final int finalResult = result;
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For tens and for units, the last row index with a non-null entry supplies the
                // digit. myAnswer is these two strings joined: a tens of 1 and a units of 4 give
                // "14", and a units of 4 alone gives "4".
                HashMap<Integer, Integer> tens = baoGuanAdapter.tens;
                HashMap<Integer, Integer> units = baoGuanAdapter.units;
                String tensDigit = "";
                for (int i = 0; i < baoGuanAdapter.getCount(); i++) {
                    if (tens.get(i) != null) {
                        tensDigit = tens.get(i) + "";
                    }
                }
                String unitsDigit = "";
                for (int i = 0; i < baoGuanAdapter.getCount(); i++) {
                    if (units.get(i) != null) {
                        unitsDigit = units.get(i) + "";
                    }
                }
                String myAnswer = tensDigit + unitsDigit;
                tvMyAnswer.setText(Html.fromHtml(myAnswer));
                lv_write.setEnabled(false);
                data.clear();
                // An empty answer shows "-" and skips grading, queuing and the lock or advance
                // step.
                if ("".equals(myAnswer)) {
                    tvMyAnswer.setText("-");
                } else {
                    if (myAnswer.equals(finalResult + "")) {
                        data.put("Content", examId + "[-]" + 1 + "[-]" + tvMyAnswer.getText().toString()
                                + "[-]" + examType);
                        ((ExamMain2) getActivity()).show(2);
                        tvAnswer.setText("回答正确");
                        setnum(true);
                        tvAnswer.setTextColor(getResources().getColor(R.color.correct));
                    } else {
                        data.put("Content", examId + "[-]" + 0 + "[-]" + tvMyAnswer.getText().toString()
                                + "[-]" + examType);
                        ((ExamMain2) getActivity()).show(1);
                        setnum(false);
                    }
                    postStr = data.get("Content");
                    L.e("考试模式答案" + postStr);
                    Tijiao(postStr);

                    if (kaoshis != 0) {
                        activity.tiao();
                        lv_write.setEnabled(true);
                        btnConfirm.setClickable(true);
                        ll_write.setVisibility(View.GONE);

                    } else {
                        baoGuanAdapter.answer(1);
                        lv_write.setEnabled(false);
                        btnConfirm.setClickable(false);
                        ll_write.setVisibility(View.VISIBLE);
                        if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                            tvAnalysis.setVisibility(View.VISIBLE);
                        } else {
                            tvAnalysis.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            String htmlData = "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" +
                    "</html>";
            webview.loadDataWithBaseURL("about:blank", htmlData, "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        baoGuanAdapter = new BaoGuanAdapter(getActivity());
        lv_write.setAdapter(baoGuanAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
    }

    /**
     * The user types free text in the first row of the list. Grading is an exact string match
     * against wenti, the answer with commas and whitespace removed.
     */
    private void tiankongti() {//默写&填空

        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            String htmlData = "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" +
                    "</html>";
            webview.loadDataWithBaseURL("about:blank", htmlData, "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }
        tvCankaoCopy.setText("");
        if (isHtml(wenti)) {
            String htmlData = "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>" + wenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" +
                    "</html>";
            webv_cankao_copy.loadDataWithBaseURL("about:blank", htmlData, "text/html", "utf-8", null);
        } else {
            tvCankaoCopy.setText(Html.fromHtml(wenti));
        }
        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAnswerCopy.setVisibility(View.VISIBLE);
                llSb.setVisibility(View.VISIBLE);
                // The EditText is read from whatever row view is laid out first, so this assumes
                // the adapter's first row is on screen.
                EditText editText = (EditText) lv_write.getChildAt(0).findViewById(R.id.et);
                data.clear();
                if (editText.getText().toString().equals(wenti)) {
                    tvAnswerCopy.setText("回答正确");
                    setnum(true);
                    tvAnswerCopy.setTextColor(getResources().getColor(R.color.correct));
                    ((ExamMain2) getActivity()).show(2);
                    data.put("Content", examId + "[-]" + 1 + "[-]" + editText.getText().toString() + "[-]" + examType);
                } else {
                    ((ExamMain2) getActivity()).show(1);
                    setnum(false);
                    data.put("Content", examId + "[-]" + 0 + "[-]" + editText.getText().toString() + "[-]" + examType);
                }
                lv_write.setEnabled(false);
                // Blank text is still graded and tallied as wrong, but it is not queued for
                // submission.
                if (!"".equals(editText.getText().toString())) {
                    tvMyAnswerCopy.setText(editText.getText().toString());
                    postStr = data.get("Content");
                    L.e("考试模式答案" + postStr);
                    Tijiao(postStr);
                }
                if (kaoshis != 0) {
                    activity.tiao();
                    ll_write_copy.setEnabled(true);
                    btnConfirm.setClickable(true);
                    ll_write_copy.setVisibility(View.GONE);

                } else {
                    tianKongAdapter.answer(1, editText.getText().toString());
                    ll_write_copy.setEnabled(false);
                    btnConfirm.setClickable(false);
                    ll_write_copy.setVisibility(View.VISIBLE);
                }
            }
        });
        tianKongAdapter = new TianKongAdapter(getActivity());
        lv_write.setAdapter(tianKongAdapter);
    }

    /**
     * Written answers are not graded. Non-blank text is queued with flag 0 and reported as
     * show(0), and no tally is updated.
     */
    private void jiandati_mingcijieshi() {//简答题&名词解释&类似默写

        if (isHtml(examWenti)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            String htmlData = "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>" + examWenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" +
                    "</html>";
            webview.loadDataWithBaseURL("about:blank", htmlData, "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(examWenti));
        }

        tvCankaoCopy.setText("");
        if (isHtml(wenti)) {
            String htmlData = "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>" + wenti.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" +
                    "</html>";
            webv_cankao_copy.loadDataWithBaseURL("about:blank", htmlData, "text/html", "utf-8", null);
        } else {
            tvCankaoCopy.setText(Html.fromHtml(wenti));
        }

        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = (EditText) lv_write.getChildAt(0).findViewById(R.id.et);
                if (!"".equals(editText.getText().toString())) {
                    ((ExamMain2) getActivity()).show(0);
                    data.clear();
                    // UserID, UserToken and ChapterID are put into data, but only the "Content"
                    // string is passed on to Tijiao.
                    data.put("Content", examId + "[-]" + 0 + "[-]" + editText.getText().toString() + "[-]" + examType);
                    data.put("UserID", userIDs);
                    data.put("UserToken", userTokens);
                    data.put("ChapterID", tids);
                    Log.i("aaaaaaa", data.get("Content"));
                    Tijiao(data.get("Content"));
                }

                lv_write.setEnabled(false);
                if (kaoshis != 0) {
                    activity.tiao();
                    ll_write_copy.setEnabled(true);
                    btnConfirm.setClickable(true);
                    ll_write_copy.setVisibility(View.GONE);

                } else {
                    tianKongAdapter.answer(1, editText.getText().toString());
                    ll_write_copy.setEnabled(false);
                    btnConfirm.setClickable(false);
                    ll_write_copy.setVisibility(View.VISIBLE);
                }
            }
        });
        tianKongAdapter = new TianKongAdapter(getActivity());
        lv_write.setAdapter(tianKongAdapter);
    }

    /**
     * Options become a lettered list shown in place of the question title, and examWenti supplies
     * the item rows. Grading happens in bijiao_peiwu when the confirm button is pressed.
     */
    private void bijiaoti_peiwuti() {//配伍&比较

        btnConfirm.setVisibility(View.VISIBLE);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bijiao_peiwu();
            }
        });

        peiwu_title = "";
        for (int i = 0; i < option.size(); i++) {
            peiwu_title += ToolAll.letters[i] + ". " + SystemUtil.htmlToString(ToolAll.parseBaseAllJson(option.get(i).getOption())) + "<br />";
        }
        // Removes the final "<br />" (6 characters). An empty option list makes the substring
        // throw.
        peiwu_title = peiwu_title.substring(0, peiwu_title.length() - "<br />".length());

        if (isHtml(peiwu_title)) {
            webview.setVisibility(View.VISIBLE);
            tv_exam_title.setVisibility(View.GONE);
            String htmlData = "<html>\n" +
                    "<head>\n" +
                    "</head>\n" +
                    "<body>" + peiwu_title.replace("<img", "<img style='max-width:90%;height:auto;'") + "</body>\n" +
                    "</html>";
            webview.loadDataWithBaseURL("about:blank", htmlData, "text/html", "utf-8", null);
        } else {
            tv_exam_title.setText(Html.fromHtml(peiwu_title));
        }

        lists = new ArrayList<Map<String, String>>();
        // Items and answers are split on "|" and paired by index, so answer needs at least as many
        // parts as examWenti, or the loop throws.
        String[] questions = examWenti.split("\\|");
        Log.d("wenti", questions.length + "");
        String[] answers = answer.split("\\|");
        for (int i = 0; i < questions.length; i++) {
            map = new HashMap<>();
            map.put(questions[i], answers[i]);
            lists.add(map);
        }

        peiWuAdapter = new PeiWuAdapter(option.size(), lists, getActivity());
        lv_write.setAdapter(peiWuAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
    }

    /**
     * Turns the letters picked in the adapter into a "|"-joined answer and compares it to the
     * shown reference answer. It is also called from kan to lock the rows and reveal the answer.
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
            // Blank or null picks become "-". For example, picks {0:"B", 1:"", 2:"A"} build
            // "B|-|A|", which the trim below turns into "B|-|A". The loop reads keys 0 to size-1,
            // so it expects consecutive indexes.
            myAnswer += "".equals(letter) || letter == null ? "-|" : letter + "|";
        }
        data.clear();
        if ("".equals(allLetters)) {
            tvMyAnswer.setText("-");
        } else {
            tvMyAnswer.setText(myAnswer.substring(0, myAnswer.length() - 1));
            // The pick is compared with the reference TextView's text, so it only matches when
            // that text equals wenti, the answer with its "|" separators kept.
            if (tvCankaoAnswer.getText().toString().equals(tvMyAnswer.getText().toString())) {
                data.put("Content", examId + "[-]" + 1 + "[-]" + tvMyAnswer.getText().toString() + "[-]" + examType);
                ((ExamMain2) getActivity()).show(2);
                tvAnswer.setText("回答正确");
                setnum(true);
                tvAnswer.setTextColor(getResources().getColor(R.color.correct));
            } else {
                data.put("Content", examId + "[-]" + 0 + "[-]" + tvMyAnswer.getText().toString() + "[-]" + examType);
                ((ExamMain2) getActivity()).show(1);
                setnum(false);
            }
            postStr = data.get("Content");
            L.e("考试模式答案" + postStr);
            Tijiao(postStr);
        }
        if (kaoshis != 0) {
            activity.tiao();
            ll_write.setEnabled(true);
            btnConfirm.setClickable(true);
            ll_write.setVisibility(View.GONE);

        } else {
            peiWuAdapter.setSelectIndex(1);
            ll_write.setEnabled(false);
            btnConfirm.setClickable(false);
            ll_write.setVisibility(View.VISIBLE);
            if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                tvAnalysis.setVisibility(View.VISIBLE);
            } else {
                tvAnalysis.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the case text collapsed to maxDescripLine lines, with a toggle that animates it open
     * or shut. It then fills the list with this fragment's sub-questions, which AnLiAdapter
     * receives along with the static user id, token, tid and kaoshis.
     */
    private void anliti() {

        llTitle.setVisibility(View.GONE);
        llAnliTitle.setVisibility(View.VISIBLE);
        tvAnliTitle.setText(Html.fromHtml(anlitxt, new URLImageParser(tvAnliTitle, getActivity()), null));

        // Fixes the collapsed height at 4 line heights. Text beyond that scrolls within the view.
        tvAnliTitle.setHeight(tvAnliTitle.getLineHeight() * maxDescripLine);

        tvAnliTitle.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The line count is only known after layout, so the toggle's visibility is decided in a
        // posted runnable.
        tvAnliTitle.post(new Runnable() {
            @Override
            public void run() {
                btvBtv.setVisibility(tvAnliTitle.getLineCount() > maxDescripLine ? View.VISIBLE : View.GONE);
            }
        });

        llAnliTitle.setOnClickListener(new View.OnClickListener() {

            // Held in the anonymous listener, so each case view keeps its own expanded state. It
            // starts false, so the first tap expands.
            boolean isExpand;

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                // Stops any running height animation first, so the start value read next is the
                // current height.
                tvAnliTitle.clearAnimation();
                final int deltaValue;
                final int startValue = tvAnliTitle.getHeight();
                int durationMillis = 350;
                if (isExpand) {
                    // Grows to fit every line. For example, line height 40, 10 lines and a start
                    // of 160 give a delta of 240, so the height animates from 160 to 400 over 350
                    // ms while the arrow turns from 0 to 180 degrees.
                    deltaValue = tvAnliTitle.getLineHeight() * tvAnliTitle.getLineCount() - startValue;
                    RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    btvBtv.startAnimation(animation);
                } else {
                    deltaValue = tvAnliTitle.getLineHeight() * maxDescripLine - startValue;
                    RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    btvBtv.startAnimation(animation);
                }
                // Sets the height on every frame as start + delta × progress, for a smooth grow or
                // shrink.
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        tvAnliTitle.setHeight((int) (startValue + deltaValue * interpolatedTime));
                    }
                };
                animation.setDuration(durationMillis);
                tvAnliTitle.startAnimation(animation);
            }
        });
        // Uses the index that newInstance saved, so the list must still be at that position in the
        // static anlis.
        ArrayList<AnliList> anliLists = anlis.get(getArguments().getInt("anli"));
        anLiAdapter = new AnLiAdapter(anliLists, getActivity(),
                userIDs, userTokens, tids, kaoshis);
        lv_write.setAdapter(anLiAdapter);
        ToolAll.setListViewHeightBasedOnChildren(lv_write);
        count++;
    }

    /**
     * Reveals the answer without grading. It reports show(1), or show(0) for written types,
     * disables input, opens the type's answer panel and scrolls to the bottom. Case questions
     * instead tell their adapter to reveal and keep the list usable for their sub-questions.
     */
    public void kan() {//看答案
        try {
            ((ExamMain2) getActivity()).show(1);
            btnConfirm.setClickable(false);
            lv_write.setClickable(false);
            lv_write.setFocusable(false);
            lv_write.setEnabled(false);
            if (!"".equals(anlitxt)) {
                anLiAdapter.setSelectIndex(1);
                lv_write.setFocusable(true);
                lv_write.setEnabled(true);

            } else if (examType == 6 || examType == 7 || examType == 13) {
                ll_write_copy.setVisibility(View.VISIBLE);
                ((ExamMain2) getActivity()).show(0);
                // no row is laid out yet when kan() runs from onViewCreated: nothing typed then
                View row = lv_write.getChildAt(0);
                tianKongAdapter.answer(1, row == null ? "" : ((EditText) row.findViewById(R.id.et)).getText().toString());
            } else if (examType == 11 || examType == 12) {
                bijiao_peiwu();
            } else {
                ll_write.setVisibility(View.VISIBLE);
                if (!"".equals(tvAnalysis.getText().toString()) && tvAnalysis.getText().toString() != null) {
                    tvAnalysis.setVisibility(View.VISIBLE);
                } else {
                    tvAnalysis.setVisibility(View.GONE);
                }
            }
            // Posted so the scroll runs after the newly shown panels are laid out.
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
            tv_exam_title_mp3_anli.setVisibility(View.VISIBLE);
            tv_exam_title_mp3.setVisibility(View.VISIBLE);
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
        ButterKnife.unbind(this);
    }

    @Override
    public void showJson(String result) {//提交返回结果
        L.e("提交结果" + ToolAll.parseBaseAllJson(result));
        Log.i("sssssssss", result);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }


    @Override
    public void showError(String msg) {

    }

    /**
     * Treats text as HTML only when it contains an img tag. Other markup still goes through
     * Html.fromHtml in a TextView.
     */
    private boolean isHtml(String html) {
        return html.indexOf("<img") != -1;
    }
    /**
     * Static values written by newInstance and read by Tijiao, jiandati_mingcijieshi and anliti.
     * All instances share the values from the most recent newInstance call.
     */
    static String tids;
    static String userIDs;
    static String userTokens;

    /**
     * Pauses audio when the fragment stops and resets the play icon of whichever row is in use.
     * The case row is chosen when anlitxt is non-empty.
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
     * Stops the player for good. Errors during teardown are ignored.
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
     * Chooses the audio row by the same anlitxt test as onViewCreated. IsMedia "1" loads MediaTxt
     * into the still-hidden text view and shows its reveal button. Any other value hides the row
     * and its text.
     */
    private void intplayer() {
        if (!"".equals(anlitxt)) {
            if (IsMedia.equals("1")) {
                show_mp3tv02.setVisibility(View.VISIBLE);
                tv_exam_title_mp3_anli.setText(Html.fromHtml(MediaTxt));
            } else {
                write_ll_mp3_anli.setVisibility(View.GONE);
                tv_exam_title_mp3_anli.setVisibility(View.GONE);
            }
        } else {
            if (IsMedia.equals("1")) {
                show_mp3tv01.setVisibility(View.VISIBLE);
                tv_exam_title_mp3.setText(Html.fromHtml(MediaTxt));
            } else {
                write_ll_mp3.setVisibility(View.GONE);
                tv_exam_title_mp3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the player on the first tap and loads the audio off the main thread; it plays
     * once loaded.
     */
    private void loadPlayer(SeekBar bar, TextView played, TextView length) {
        // The seek bar listener reads player.mediaPlayer, so it is attached only after the player
        // exists.
        player = new MP3Player(bar, played, length);
        bar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        // playUrl runs on a new thread so loading MediaUrl does not block the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                player.playUrl(MediaUrl);
            }
        }).start();
    }

    /**
     * Converts the seek bar position into a media time and seeks only when the user lets go. This
     * avoids a seek on every progress change.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps bar progress to milliseconds. For example, a duration of 200000 ms at progress
            // 25 of a max of 100 gives 50000.
            this.progress = player.mediaPlayer.getDuration() * progress
                    / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            player.mediaPlayer.seekTo(progress);
        }
    }

    /**
     * 保存答案，累计10题后提交到服务器
     */
    private void Tijiao(String daan) {
        // Counts this fragment in the shared ExamMain2.count only once, however many times it is
        // re-answered. Every answer is still saved through util.
        if (isFirst) {
            ExamMain2.count++;
            isFirst = false;
        }
        util.saveDaan(daan);
        // On the tenth counted question, every saved answer is joined with "[|]" and posted as
        // postStr, with paperId taken from the static tid. The counter is then reset. For example,
        // saved "1[-]1[-]A[-]1" and "2[-]0[-]B[-]1" post as "1[-]1[-]A[-]1[|]2[-]0[-]B[-]1".
        if (ExamMain2.count == 10) {
            Map<String, String> map = new HashMap<>();
            map.put("UserID", userIDs);
            map.put("UserToken", userTokens);
            map.put("paperId", tids);
            List<String> list = util.getDaan();
            // list.get(0) requires getDaan to return at least one entry.
            StringBuffer str = new StringBuffer(list.get(0));
            for (int i = 1; i < list.size(); i++) {
                str = str.append("[|]" + list.get(i));
            }
            map.put("postStr", str.toString());
            L.e("保存答案" + str.toString());
            L.e(AllHttp.sj_saveAnswer);
            allPresenter.getAllJson(AllHttp.sj_saveAnswer, map);
            ExamMain2.count = 0;
        }
    }

    private boolean lastRight;

    /**
     * Keeps the ExamMain2 tallies at one entry per question. The first answer adds to dtkcount and
     * to either correct or error. A later answer that changes the outcome moves one count across,
     * so wrong then right gives errornum +1, then −1, with correctlynum +1. lastRight holds the
     * previous outcome.
     */
    private void setnum(boolean rights) {
        if (isFirst) {
            ExamMain2.dtkcount++;
            if (rights) {
                ExamMain2.correctlynum++;
            } else {
                ExamMain2.errornum++;
            }
        } else if (rights != lastRight) {
            if (rights) {
                ExamMain2.correctlynum++;
                ExamMain2.errornum--;
            } else {
                ExamMain2.errornum++;
                ExamMain2.correctlynum--;
            }
        }
        lastRight = rights;
    }

    /**
     * The three WebViews that show HTML content get JavaScript, the "imagelistner" bridge and the
     * client that adds image click handlers once a page finishes.
     */
    private void setWebview() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new JavascriptInterface(getActivity()), "imagelistner");
        webview.setWebViewClient(new MyWebViewClient());

        webv_cankao_copy.getSettings().setJavaScriptEnabled(true);
        webv_cankao_copy.addJavascriptInterface(new JavascriptInterface(getActivity()), "imagelistner");
        webv_cankao_copy.setWebViewClient(new MyWebViewClient());

        webv_cankao_answer.getSettings().setJavaScriptEnabled(true);
        webv_cankao_answer.addJavascriptInterface(new JavascriptInterface(getActivity()), "imagelistner");
        webv_cankao_answer.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Defers to the default behaviour except on page finish, when it injects the image click
     * script.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Runs after the page has loaded, so the script can find every img element.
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
     * Gives each img on the page a click handler that passes the image's src to openImage through
     * the "imagelistner" bridge.
     */
    private void addImageClickListner(WebView webview) {
        webview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "          window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    /**
     * Object exposed to page JavaScript. Only methods marked with the JavascriptInterface
     * annotation can be called from the page.
     */
    public class JavascriptInterface {

        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Opens ShowWebImageActivity with the tapped image's src in the "image" extra.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            intent.putExtra("image", img);
            intent.setClass(context, ShowWebImageActivity.class);
            context.startActivity(intent);
            System.out.println(img);
        }

    }
}
