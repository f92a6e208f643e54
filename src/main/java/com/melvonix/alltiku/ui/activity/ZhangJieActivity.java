/*
 * Lets the user choose filters for one tid's questions and then opens the exam screen with them.
 * initView loads per-type question counts, from the tixingBean row when lixian is set or from the
 * server otherwise, and showJson turns them into a row of CheckBoxes tagged with type codes whose
 * clicks keep the timu map in step. The two RadioGroups hold the fenlei and shuliang choices. When
 * userLists is null, or outside lixian mode when BookFragment.canCheck is false, most options get
 * listener, which undoes the choice and offers an upgrade. btn copies all three selections into
 * the ExamMain or ExamMain3 intent that zhangjie prepares.
 */
package com.melvonix.alltiku.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.melvonix.alltiku.BaseActivity;
import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.app.MyApp;
import com.melvonix.alltiku.bean.GetKSTK;
import com.melvonix.alltiku.bean.User;
import com.melvonix.alltiku.bean.beanlist.TmtypeNum;
import com.melvonix.alltiku.bean.beanlist.UserList;
import com.melvonix.alltiku.bean.tixingBean;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.ui.fragments.BookFragment;
import com.melvonix.alltiku.util.DialogUtils;
import com.melvonix.alltiku.util.HttpUtils;
import com.melvonix.alltiku.util.L;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.util.UserUtil;
import com.melvonix.alltiku.util.validateUtils;
import com.melvonix.alltiku.view.AllView;
import com.melvonix.alltiku.widget.WrapLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.MessageDialog;
import m.OnItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhangJieActivity extends BaseActivity implements View.OnClickListener, AllView {

    /**
     * Filled by the generated ViewBinder when the activity binds, and set back to null by its
     * unbind.
     */
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.fenlei_radioGroup)
    RadioGroup fenleiRadioGroup;
    @Bind(R.id.shuliang_radioGroup)
    RadioGroup shuliangRadioGroup;
    @Bind(R.id.rg_nav)
    LinearLayout rg_nav;
    /**
     * Created in initView and added to rg_nav; showJson fills it with one CheckBox per type, index
     * 0 being the box tagged 0 that stands for every type.
     */
    WrapLayout layout;
    private ArrayList list = new ArrayList();
    /**
     * Request parameters for the online count query; holds only tid.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Rebuilt on every zhangjie click, so an extra such as kaoshi stays on the intent of the click
     * that added it.
     */
    private Intent intent;
    /**
     * Parallel arrays of length n+1 for n types from the server: index 0 is the all-types entry
     * (label 全部, summed count, code 0), indexes 1..n follow the server order.
     */
    String[] tmtype;
    String[] num;
    int[] type;
    private Dialog dialog;
    private AllPresenter allPresenter;
    private String ZhangJie;
    String tid;
    private SharedPreferences preferences;
    /**
     * Handler for options the user may not choose. A tapped RadioButton or CheckBox has already
     * changed state when onClick runs, so this puts both groups back on their first child and
     * unchecks every type box after the first, then shows an upgrade prompt. Exceptions while
     * resetting are ignored so the prompt still appears.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                ((RadioButton) fenleiRadioGroup.getChildAt(0)).setChecked(true);
                ((RadioButton) shuliangRadioGroup.getChildAt(0)).setChecked(true);
                for (int i = 1; i < layout.getChildCount(); i++) {
                    ((CheckBox) layout.getChildAt(i)).setChecked(false);
                }
            } catch (Exception e) {

            }
            // With no user list the prompt leads to VIPUp2Activity; otherwise to VIPUpActivity
            // with the first user's real name. In both dialogs pos 1 is the second button.
            if (userLists == null) {
                new MessageDialog(null, "\n未登录无法选择题型和数量\n是否快速升级?", null,
                        null, new String[]{"取消", "确定"}, ZhangJieActivity.this, MessageDialog.Type.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int pos) {
                        if (pos == 1) {
                            startActivity(new Intent(ZhangJieActivity.this, VIPUp2Activity.class));
                        }
                    }
                }).show();
            } else {
                new MessageDialog(null, "\n未购买科目无法选择题型和数量\n是否升级会员?", null,
                        null, new String[]{"取消", "确定"}, ZhangJieActivity.this, MessageDialog.Type.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int pos) {
                        if (pos == 1) {
                            startActivity(new Intent(ZhangJieActivity.this, VIPUpActivity.class).putExtra("title", "会员升级").putExtra("UserName", userLists.get(0).getRealName()));
                        }
                    }
                }).show();
            }

        }
    };
    /**
     * Null means no stored user; read in initResource and again in showJson for every box it
     * creates.
     */
    List<UserList> userLists;
    User user;
    /**
     * Taken from the intent in initView; when true the counts come from the local database and
     * ExamMain3 is launched instead of ExamMain.
     */
    private boolean lixian = false;
    /**
     * These three are written by btn just before launching and sent as extras of the same names.
     */
    String fenlei = "";
    String leixing = "";
    String shuliang = "";
    /**
     * sum is the total for the all-types box; count is used only inside onClick.
     */
    int sum = 0;
    int count = 0;
    /**
     * Key and value are both a type code as a string. showJson puts every code in, 0 included, and
     * onClick replaces the contents; btn sends every value other than "0".
     */
    Map<String, String> timu = new HashMap<>();
    @Override
    protected int getContentViewLayoutResources() {
        return R.layout.activity_zhangjie;
    }

    @Override
    protected void initResource(Bundle savedInstanceState) {
        // Runs first; in lixian mode it calls showJson right away, and showJson reads userLists
        // itself, so the box handlers don't wait for the assignment below.
        initView();
        preferences = ToolAll.readSharedPreferences(this);

        // Its return value is not used here.
        UserUtil.getUser1(this);
        // When getUsers throws, userLists stays null, so the null branch below runs as well: the
        // toast shows twice and every shuliang child, index 0 included, gets listener.
        try {
            userLists = UserUtil.getUsers(this);
        } catch (Exception e) {
            Toast.makeText(this, "未登录无法选择题型和数量!", Toast.LENGTH_LONG).show();
            ((RadioButton) shuliangRadioGroup.getChildAt(0)).setChecked(true);
            for (int i = 0; i < shuliangRadioGroup.getChildCount(); i++) {
                shuliangRadioGroup.getChildAt(i).setOnClickListener(listener);
            }
        }
        // Locking keeps the first child of each group on normal handling and gives every other
        // child listener. Example: with four shuliang buttons, tapping child 2 checks it, then
        // listener checks child 0 again and shows the prompt.
        if(userLists==null){
            Toast.makeText(this, "未登录无法选择题型和数量!", Toast.LENGTH_LONG).show();
            ((RadioButton) shuliangRadioGroup.getChildAt(0)).setChecked(true);
            for (int i = 1; i < shuliangRadioGroup.getChildCount(); i++) {
                shuliangRadioGroup.getChildAt(i).setOnClickListener(listener);
            }
            for (int i = 1; i < fenleiRadioGroup.getChildCount(); i++) {
                fenleiRadioGroup.getChildAt(i).setOnClickListener(listener);
            }
        }else {
            // A user with canCheck, or any lixian session, keeps every group option free.
            if(BookFragment.canCheck || lixian){
            }else {
                ((RadioButton) shuliangRadioGroup.getChildAt(0)).setChecked(true);
                for (int i = 1; i < shuliangRadioGroup.getChildCount(); i++) {
                    shuliangRadioGroup.getChildAt(i).setOnClickListener(listener);
                }
                for (int i = 1; i < fenleiRadioGroup.getChildCount(); i++) {
                    fenleiRadioGroup.getChildAt(i).setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Builds the type-box container and starts loading the type counts for
     * tid, either from the local database or from the server.
     */
    private void initView() {
        toolbarTitle.setText("练习筛选");
        dialog = DialogUtils.createLoadingDialog(this, "加载中...");
        allPresenter = new AllPresenter(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout = new WrapLayout(this);
        layout.setHorizontalSpacing(ToolAll.dp2px(this, 15));
        layout .setVerticalSpacing(ToolAll.dp2px(this, 10));
        layout.setLayoutParams(params);
        rg_nav.addView(layout);
        // The same tid is the database row id in lixian mode, the request parameter online, and an
        // extra passed on by btn.
        tid = getIntent().getStringExtra("tid");
        map.put("tid", tid);
        lixian = getIntent().getBooleanExtra("lixian", false);
        if (lixian) {
            // Whether the lookup throws or finds no row (ti.getJson() then throws), the catch
            // shows the toast and no boxes are built.
            try {
                //离线题目数据类型展示
                L.e("离线题目数据类型展示tid=" + tid);
                tixingBean ti = MyApp.dbUtils.findFirst(Selector.from(tixingBean.class).where("id", "=",tid));
                showJson(ti.getJson());
                hideProgressDialog();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "未下载本章节!", Toast.LENGTH_SHORT).show();
            }
        } else
            allPresenter.getAllJson(AllHttp.GetKstkTypeNumByTid, map);
    }

    @OnClick({R.id.btv_back, R.id.tv_lianxi, R.id.tv_kaoshi,R.id.deluserjilv})
    public void zhangjie(View view) {
        // The target is chosen before the switch for both launching cases; the back case ignores
        // it.
        if (lixian) {
            intent = new Intent(ZhangJieActivity.this, ExamMain3.class);
        } else {
            intent = new Intent(ZhangJieActivity.this, ExamMain.class);
        }
        switch (view.getId()) {
            case R.id.btv_back:
                finish();
                break;
            case R.id.deluserjilv:
                // Deleting records needs a stored user; without one the login screen opens
                // instead.
                if(userLists==null){
                    startActivity(new Intent(this,LoginActivity.class));
                }else {
                    new MessageDialog(null, "\n是否删除章节练习记录?", null,
                            null, new String[]{"取消", "确定"}, this, MessageDialog.Type.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int pos) {
                            if (pos == 1) {
                                // The request appends TID, UserID and UserToken to the base
                                // address. On success the reply's msg is shown as a toast; a
                                // failure or unparsable reply shows nothing beyond a printed stack
                                // trace.
                                L.e("是否删除章节练习记录" + AllHttp.DelUserZJRecordByTid + "&TID=" + tid + "&UserID=" + UserUtil.getUser(ZhangJieActivity.this).getUserID());
                                new HttpUtils().responseData(AllHttp.DelUserZJRecordByTid + "&TID=" + tid + "&UserID=" + UserUtil.getUser(ZhangJieActivity.this).getUserID() + "&UserToken=" + UserUtil.getUser(ZhangJieActivity.this).getUserToken(), new HttpUtils.HttpReturn() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccese(String result) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            Toast.makeText(ZhangJieActivity.this, ToolAll.parseBaseAllJson(jsonObject.getString("msg")), Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onFaild(String msg) {

                                    }
                                });
                            }
                        }
                    }).show();
                }
                break;
            case R.id.tv_lianxi:
                // Practice doesn't check userLists here; btn runs only from validateUtils's
                // onStart callback.
                validateUtils.isDenglu(this, new validateUtils.Return() {
                    @Override
                    public void onStart() {
                        btn(intent);
                    }
                });
                break;
            case R.id.tv_kaoshi:
                // The exam needs a stored user; without one the login screen opens.
                if(userLists==null){
                  startActivity(new Intent(this,LoginActivity.class));
                }else {
                    validateUtils.isDenglu(this, new validateUtils.Return() {
                        @Override
                        public void onStart() {
                            // Only this path sets kaoshi to 1; practice launches leave it unset.
                            intent.putExtra("kaoshi", 1);
                            btn(intent);
                        }
                    });
                }
                break;

        }

    }

    /**
     * Reads the three selections and starts the given intent. Any exception on the way, such as a
     * checked RadioButton with no tag, ends the method quietly without starting anything.
     */
    public void btn(Intent intent) {
        try {
            // fenlei is the tag of the checked button; if none is checked, the value from the
            // previous call stays.
            for (int i = 0; i < fenleiRadioGroup.getChildCount(); i++) {
                RadioButton rb = (RadioButton) fenleiRadioGroup.getChildAt(i);
                if (rb.isChecked())
                    fenlei = rb.getTag().toString();
            }



            // Example: timu {"0":"0","1":"1","4":"4"} gives "1,4," here (in HashMap iteration
            // order), and "1,4" is sent. An empty timu, as when showJson built no boxes, ends in
            // the toast.
            leixing = "";
            for(String str : timu.keySet()){
                if(!"0".equals(timu.get(str))){
                    leixing += timu.get(str)+",";
                }
            }
            if("".equals(leixing)){
                Toast.makeText(ZhangJieActivity.this, "请选择至少一个题目类型", Toast.LENGTH_SHORT).show();
            }
            else{
                // shuliang takes the button's text, not its tag.
                for (int i = 0; i < shuliangRadioGroup.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) shuliangRadioGroup.getChildAt(i);
                    if (rb.isChecked())
                        shuliang = rb.getText().toString();
                }
                    intent.putExtra("fenlei", fenlei);
                    // leixing is non-empty in this branch, so it ends with a comma that substring
                    // removes.
                    intent.putExtra("leixing", leixing.substring(0,leixing.length()-1));
                    intent.putExtra("shuliang", shuliang);
                    intent.putExtra("tid", tid);
                    // Passed as a Serializable extra; it is null when no user is stored.
                    intent.putExtra("userLists", (Serializable) userLists);
                    L.e("fenlei"+fenlei+"leixing"+leixing.substring(0,leixing.length()-1)+"shuliang"+shuliang+"tid"+tid+"userLists"+userLists);
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showJson(String result) {
        // Only an S value of "1" builds the boxes; anything else leaves layout and timu empty, so
        // btn will refuse to launch.
        GetKSTK getKSTK = ToolAll.parseJsonAllGson(result, GetKSTK.class);
        if ("1".equals(ToolAll.parseBaseAllJson(getKSTK.getS()))) {
            // An online reply is kept as this subject's download, the row the offline mode reads.
            if (!lixian) {
                tixingBean ti = new tixingBean();
                ti.setId(tid);
                ti.setJson(result);
                try {
                    MyApp.dbUtils.saveOrUpdate(ti);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            List<TmtypeNum> tmtypeNums = ToolAll.parseBaseAllJson(getKSTK.getTmtypeNum());
            // Example: types [{1, "20"}, {4, "10"}] give type [0,1,4], labels 全部, 单选题, 判断题 and num
            // ["30","20","10"].
            tmtype = new String[tmtypeNums.size() + 1];
            num = new String[tmtypeNums.size() + 1];
            type = new int[tmtypeNums.size() + 1];
            type[0] = 0;
            for (int i = 1; i < tmtypeNums.size() + 1; i++) {
                // A non-numeric tmtype or num makes Integer.parseInt throw out of showJson,
                // leaving the boxes unbuilt.
                type[i] = Integer.parseInt(tmtypeNums.get(i - 1).getTmtype());

                // Codes 1–9 and 11–13 have labels; any other code gets an empty label but still
                // gets a box showing its count.
                switch (Integer.parseInt(tmtypeNums.get(i - 1).getTmtype())) {
                    case 1:
                        tmtype[i] = "单选题";
                        break;
                    case 2:
                        tmtype[i] = "多选题";
                        break;
                    case 3:
                        tmtype[i] = "不定项题";
                        break;
                    case 4:
                        tmtype[i] = "判断题";
                        break;
                    case 5:
                        tmtype[i] = "报关编码题";
                        break;
                    case 6:
                        tmtype[i] = "填空题";
                        break;
                    case 7:
                        tmtype[i] = "简答题";
                        break;
                    case 8:
                        tmtype[i] = "论述题";
                        break;
                    case 9:
                        tmtype[i] = "组合套题";
                        break;
                    case 11:
                        tmtype[i] = "比较题";
                        break;
                    case 12:
                        tmtype[i] = "配伍题";
                        break;
                    case 13:
                        tmtype[i] = "名词解释";
                        break;
                    default:
                        tmtype[i] = "";
                        break;
                }
                Log.i("tmtype", tmtype[i]);
                num[i] = tmtypeNums.get(i - 1).getNum();
                // sum is a field and is not reset here, so it totals every type seen by this
                // activity.
                sum += Integer.parseInt(num[i]);
                Log.i("num", num[i]);
            }
            tmtype[0] = "全部";
            num[0] = sum + "";

            // The height is a fixed 35dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, ToolAll.dp2px(this, 35));

            // Each box shows "label(count)" and carries the Integer type code as its tag; only the
            // all-types box starts checked.
            for (int i = 0; i < tmtype.length; i++) {
                String str = tmtype[i] + "(" + num[i] + ")";
                CheckBox checkBox = new CheckBox(this);
                checkBox.setButtonDrawable(android.R.color.transparent);
                checkBox.setBackground(getResources().getDrawable(R.drawable.zhangjie_selector));
                checkBox.setTextColor(getResources().getColorStateList(R.color.radiobtn_shuati_color));
                if(i==0){
                    checkBox.setChecked(true);
                }
                checkBox.setTextSize(12);
                checkBox.setGravity(Gravity.CENTER);
                checkBox.setText(str);
                checkBox.setTag(type[i]);
                checkBox.setLayoutParams(params);
                layout.addView(checkBox);
                //当未登陆的时候，和未购买科目无法选择题型和数量
                try {
                    // userLists is read again for each box, so this works even when showJson runs
                    // before initResource has loaded the users.
                    userLists = UserUtil.getUsers(this);
                } catch (Exception e) {

                }
                // Without a user every box except the first is locked; otherwise canCheck or
                // lixian gives all boxes onClick, and the rest lock all of them, the first
                // included.
                if(userLists==null && i>0){
                    checkBox.setOnClickListener(listener);
                }else {
                    if(BookFragment.canCheck || lixian){
                        checkBox.setOnClickListener(this);
                    }else {
                        checkBox.setOnClickListener(listener);
                    }
                }
                // This fills timu with every code, so a launch without any taps asks for all
                // types.
                timu.put(""+type[i],""+type[i]);
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // dialog is null until initView creates it, so calls before that do nothing.
        if (dialog != null)
            dialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void showError(String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        leixing = "";
        timu = new HashMap<>();
        final CheckBox cb = (CheckBox) v;
        // Every tag, 0 included, goes into timu, so btn sends all real codes.
        if("0".equals(cb.getTag().toString())){
            int length = layout.getChildCount();
            for (int i = 0; i < length; i++) {
                CheckBox checkBox =(CheckBox) layout.getChildAt(i);
                timu.put(checkBox.getTag().toString(),checkBox.getTag().toString());
                checkBox.setChecked(false);
            }
            cb.setChecked(true);
        }else{
            // Box 0 is skipped, so timu and checkedBoxes hold only checked specific types; with
            // none checked timu is empty and btn shows its toast.
            timu.clear();
            Map<String,Boolean> checkedBoxes = new HashMap<>();
            int length = layout.getChildCount();
            for (int i = 0; i < length; i++) {
                CheckBox checkBox =(CheckBox) layout.getChildAt(i);
                if(!"0".equals(checkBox.getTag().toString())){
                    if(checkBox.isChecked()){
                        checkedBoxes.put(checkBox.getTag().toString(),checkBox.isChecked());
                        timu.put(checkBox.getTag().toString(),checkBox.getTag().toString());
                    }

                }
                // count is reset on each pass, so it is 0 when the counting loop starts.
                count = 0;
            }
            // Every stored value is true, so count ends as the number of checked specific boxes,
            // and the last pass decides box 0. Example: with boxes 0, 1 and 4 and both 1 and 4
            // checked, count reaches 2 = length-1 and box 0 is checked; with none checked this
            // loop doesn't run and box 0 keeps its state.
            for(String str : checkedBoxes.keySet()){
                if(checkedBoxes.get(str)){
                    count ++;
                }else{
                    count --;
                }
                if(count==length-1){
                    CheckBox checkBox =(CheckBox) layout.getChildAt(0);
                    checkBox.setChecked(true);
                }else{
                    CheckBox checkBox =(CheckBox) layout.getChildAt(0);
                    checkBox.setChecked(false);
                }
            }
        }
    }
}
