/*
 * Turns the server's case sub-questions into answerable list rows and posts each graded answer
 * back. The constructor decodes every AnliList once into parallel per-row lists, so all later code
 * works by row index. getView rebuilds a row from those lists and the three state maps, wiring
 * taps to danxuan, panduan and toggle, or the confirm button to duoxuan and tiankong. Each grader
 * records the answer, posts it through save and calls done, which marks the host's answer card,
 * may lock the row and calls refresh. refresh remeasures the ListView that getView captured, so
 * the list keeps its full height.
 */
package com.melvonix.alltiku.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvonix.alltiku.R;
import com.melvonix.alltiku.api.AllHttp;
import com.melvonix.alltiku.bean.beanlist.AnliList;
import com.melvonix.alltiku.bean.beanlist.OptionList;
import com.melvonix.alltiku.presenter.AllPresenter;
import com.melvonix.alltiku.ui.activity.ExamMain;
import com.melvonix.alltiku.ui.activity.ExamMain2;
import com.melvonix.alltiku.ui.activity.ExamMain5;
import com.melvonix.alltiku.util.SystemUtil;
import com.melvonix.alltiku.util.ToolAll;
import com.melvonix.alltiku.view.AllView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sub-questions of a case question, one row each (their fields come Base64-encoded, as the
 * server sends them). Each is answered in its row and graded and saved with saveAnswer as
 * ExamWriteFragment does its own question: type 1 by a tap on an option, type 4 by a tap on
 * 对 / 错, types 2 and 3 by ticking options and 确定, other types by typing and 确定 (7 and 13 are
 * saved ungraded, as in the fragment). In practice mode (kaoshi 0) an answered row locks and
 * shows its answer; in exam mode it stays open. setSelectIndex(1) shows every row's answer and
 * locks them all.
 */
public class AnLiAdapter extends BaseAdapter implements AllView {
    private ArrayList<AnliList> anlis;
    private Context context;
    private String userID;
    private String userToken;
    private String tid;
    /**
     * 0 is practice mode, where done locks each answered row; any other value leaves rows open.
     */
    private int kaoshi;
    /**
     * 1 locks and reveals every row; the field starts at 0.
     */
    private int selectIndex;
    private AllPresenter allPresenter;
    /**
     * The list the rows live in, taken from getView's parent; it is null until the first row is
     * bound, and refresh remeasures it only once it is set.
     */
    private ListView listView;
    /**
     * This and the lists below are parallel, one entry per row in anlis order, and are filled once
     * by the constructor.
     */
    private List<String> examIds = new ArrayList<>();
    private List<Integer> types = new ArrayList<>();
    private List<String> wentis = new ArrayList<>();
    private List<String> answers = new ArrayList<>();
    private List<String> analyses = new ArrayList<>();
    private List<List<String>> options = new ArrayList<>();
    /** The user's answer per row: the letter(s), "0"/"1" for 对/错, or the typed text. */
    private Map<Integer, String> myAnswers = new HashMap<>();
    /** Per row: 2 answered right, 1 answered wrong, 0 answered without a grade. */
    private Map<Integer, Integer> results = new HashMap<>();
    /** Rows locked with their answer shown (practice mode, once answered). */
    private Map<Integer, Boolean> answered = new HashMap<>();

    /**
     * userID, userToken and tid go into every save request, with tid sent as ChapterID.
     */
    public AnLiAdapter(ArrayList<AnliList> anlis, Context context, String userID, String userToken, String tid, int kaoshi) {
        this.anlis = anlis;
        this.context = context;
        this.userID = userID;
        this.userToken = userToken;
        this.tid = tid;
        this.kaoshi = kaoshi;
        allPresenter = new AllPresenter(this);
        for (int i = 0; i < anlis.size(); i++) {
            AnliList anli = anlis.get(i);
            examIds.add(ToolAll.parseBaseAllJson(anli.getExamID()));
            // The decoded type must be a whole number, or parseInt throws; it later indexes
            // ToolAll.typeNames and picks the row's input kind.
            types.add(Integer.parseInt(ToolAll.parseBaseAllJson(anli.getExam_Type())));
            wentis.add(SystemUtil.htmlToString(ToolAll.parseBaseAllJson(anli.getWenti())));
            // the answer without its separators, as the fragment compares it
            String[] split = SystemUtil.htmlToString(ToolAll.parseBaseAllJson(anli.getAnswer())).split(",|，|\\s+");
            // Example: "A, C" splits on the comma and the space into "A", "" and "C", which join
            // to "AC", the same form that duoxuan builds from the ticked options.
            String answer = "";
            for (int j = 0; j < split.length; j++) {
                answer += split[j];
            }
            answers.add(answer);
            analyses.add(SystemUtil.htmlToString(ToolAll.parseBaseAllJson(anli.getAnalysis())));
            List<String> texts = new ArrayList<>();
            // A sub-question without an option list gets an empty list, so a choice type then
            // shows no options.
            if (anli.getOptionList() != null) {
                for (OptionList option : anli.getOptionList()) {
                    texts.add(SystemUtil.htmlToString(ToolAll.parseBaseAllJson(option.getOption())));
                }
            }
            options.add(texts);
            // Every row starts with "" rather than null, so the equals and contains checks in
            // getView and in the graders never meet null.
            myAnswers.put(i, "");
        }
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        refresh();
    }

    @Override
    public int getCount() {
        return anlis.size();
    }

    @Override
    public Object getItem(int position) {
        return anlis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured here because the adapter has no other reference to the list it is attached to.
        if (parent instanceof ListView) {
            listView = (ListView) parent;
        }
        ViewHolder holder;
        // View recycling: the holder's lookups are done once per inflated row and reused on every
        // later bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_anli, parent, false);
            holder = new ViewHolder();
            holder.wenti = (TextView) convertView.findViewById(R.id.tv_anli_wenti);
            holder.options = (LinearLayout) convertView.findViewById(R.id.ll_anli_options);
            holder.confirm = (TextView) convertView.findViewById(R.id.tv_anli_confirm);
            holder.answer = convertView.findViewById(R.id.ll_anli_answer);
            holder.result = (TextView) convertView.findViewById(R.id.tv_anli_result);
            holder.myAnswer = (TextView) convertView.findViewById(R.id.tv_anli_my_answer);
            holder.cankao = (TextView) convertView.findViewById(R.id.tv_anli_cankao);
            holder.analysis = (TextView) convertView.findViewById(R.id.tv_anli_analysis);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int type = types.get(position);
        // A row is read-only when answers are revealed for all rows or when practice mode has
        // locked this row.
        final boolean locked = selectIndex == 1 || answered.get(position) != null;
        holder.wenti.setText(Html.fromHtml((position + 1) + ". [" + ToolAll.typeNames[type] + "] " + wentis.get(position)));
        // A recycled row still holds the previous row's options and confirm listener, so both are
        // cleared before the row is rebuilt.
        holder.options.removeAllViews();
        holder.confirm.setOnClickListener(null);
        if (type == 1 || type == 2 || type == 3) {
            List<String> texts = options.get(position);
            for (int i = 0; i < texts.size(); i++) {
                final String letter = ToolAll.letters[i];
                // Single choice matches the whole stored letter; multiple choice checks
                // containment, so a stored "AC" marks both A and C.
                boolean chosen = type == 1 ? letter.equals(myAnswers.get(position)) : myAnswers.get(position).contains(letter);
                View option = optionView(holder.options, letter + ". " + texts.get(i), chosen);
                // Locked rows get no listener, so taps on them do nothing.
                if (!locked) {
                    option.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (type == 1) {
                                danxuan(position, letter);
                            } else {
                                toggle(position, letter);
                            }
                        }
                    });
                }
            }
        } else if (type == 4) {
            String[] names = {"对", "错"};
            for (int i = 0; i < 2; i++) {
                final int index = i;
                // Index 0 is 对 and index 1 is 错, stored as "0" or "1".
                View option = optionView(holder.options, names[i], ("" + i).equals(myAnswers.get(position)));
                if (!locked) {
                    option.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            panduan(position, index);
                        }
                    });
                }
            }
        } else {
            // A new EditText is made on each bind; its text is set before the watcher is added, so
            // restoring the stored answer does not write back into myAnswers.
            EditText editText = new EditText(context);
            editText.setHint("请输入答案");
            editText.setMinLines(3);
            editText.setText(myAnswers.get(position));
            editText.setEnabled(!locked);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every keystroke is stored at once, so typed text survives scrolling and is
                    // what tiankong grades.
                    myAnswers.put(position, s.toString());
                }
            });
            holder.options.addView(editText, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Single choice and true/false are graded on the tap itself, so they need no confirm
        // button.
        if ((type == 1 || type == 4) || locked) {
            holder.confirm.setVisibility(View.GONE);
        } else {
            holder.confirm.setVisibility(View.VISIBLE);
            holder.confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 2 || type == 3) {
                        duoxuan(position);
                    } else {
                        tiankong(position);
                    }
                }
            });
        }
        if (locked) {
            holder.answer.setVisibility(View.VISIBLE);
            Integer result = results.get(position);
            if (result != null && result == 2) {
                holder.result.setVisibility(View.VISIBLE);
                holder.result.setText("回答正确");
                holder.result.setTextColor(context.getResources().getColor(R.color.correct));
            } else if (result != null && result == 1) {
                holder.result.setVisibility(View.VISIBLE);
                holder.result.setText("回答错误");
                holder.result.setTextColor(context.getResources().getColor(R.color.error));
            } else {
                holder.result.setVisibility(View.GONE);
            }
            String mine = myAnswers.get(position);
            // For true/false the stored row index is shown as a word: "0" (the 对 row) reads 正确 and
            // "1" reads 错误.
            if (type == 4 && !"".equals(mine)) {
                mine = "0".equals(mine) ? "正确" : "错误";
            }
            holder.myAnswer.setText(Html.fromHtml("我的答案: " + ("".equals(mine) ? "-" : mine)));
            if (type == 4) {
                // An answer of "0" reads 错误 and anything else reads 正确, matching panduan's reading
                // of "1" as 对.
                holder.cankao.setText("参考答案: " + ("0".equals(answers.get(position)) ? "错误" : "正确"));
            } else {
                holder.cankao.setText(Html.fromHtml("参考答案: " + answers.get(position)));
            }
            holder.analysis.setText(Html.fromHtml("解析: " + analyses.get(position)));
        } else {
            holder.answer.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Inflates one option row into parent, coloured as chosen or not, and returns it so the caller
     * can add a click listener.
     */
    private View optionView(LinearLayout parent, String text, boolean chosen) {
        View row = LayoutInflater.from(context).inflate(R.layout.adapter_option, parent, false);
        TextView option = (TextView) row.findViewById(R.id.tv_option);
        option.setText(Html.fromHtml(text));
        if (chosen) {
            row.setBackgroundColor(context.getResources().getColor(R.color.widget_chosen_bg));
            option.setTextColor(context.getResources().getColor(R.color.all_title_blue));
        } else {
            row.setBackgroundColor(context.getResources().getColor(R.color.widget_option_bg));
            option.setTextColor(context.getResources().getColor(R.color.widget_text));
        }
        parent.addView(row);
        return row;
    }

    // 单选: the tapped letter is the answer
    private void danxuan(int position, String letter) {
        myAnswers.put(position, letter);
        if (letter.equals(answers.get(position))) {
            // Content is id[-]flag[-]answer[-]type, with flag 1 for right and 0 for wrong; for
            // example, id E1 with letter B and type 1, answered right, gives "E1[-]1[-]B[-]1".
            save(position, examIds.get(position) + "[-]1[-]" + letter + "[-]" + types.get(position));
            done(position, 2);
        } else {
            save(position, examIds.get(position) + "[-]0[-]" + letter + "[-]" + types.get(position));
            done(position, 1);
        }
    }

    // 判断: rows 对 (0) and 错 (1); the answer "1" means 对, so the row equal to the answer is wrong
    private void panduan(int position, int index) {
        myAnswers.put(position, "" + index);
        // Trace with answer "1": tapping 对 (index 0) differs from 1, so it is graded right and
        // saved with 1[-]1; tapping 错 (index 1) matches and is graded wrong.
        if (index == Integer.parseInt(answers.get(position))) {
            save(position, examIds.get(position) + "[-]0[-]0[-]" + types.get(position));
            done(position, 1);
        } else {
            save(position, examIds.get(position) + "[-]1[-]1[-]" + types.get(position));
            done(position, 2);
        }
    }

    // 多选: ticks a letter on or off, keeping the letters in option order
    private void toggle(int position, String letter) {
        String now = myAnswers.get(position);
        String letters = "";
        // Walks every option so the result follows option order whatever the tap order; for
        // example, stored "C" plus a tap on A, with four options, gives "AC".
        for (int i = 0; i < options.get(position).size(); i++) {
            boolean on = ToolAll.letters[i].equals(letter) ? !now.contains(letter) : now.contains(ToolAll.letters[i]);
            if (on) {
                letters += ToolAll.letters[i];
            }
        }
        myAnswers.put(position, letters);
        // notifyDataSetChanged alone redraws the ticks; refresh is used where the answer panel
        // appears.
        notifyDataSetChanged();
    }

    private void duoxuan(int position) {
        String letters = myAnswers.get(position);
        // Confirming with nothing ticked saves nothing and marks nothing, but done still locks the
        // row in practice mode.
        if ("".equals(letters)) {
            done(position, -1);
            return;
        }
        String send = "";
        // Builds the comma form sent to the server, so "AC" becomes "A,C", while grading compares
        // the plain letters with the cleaned answer.
        for (int i = 0; i < letters.length(); i++) {
            send += letters.charAt(i) + ",";
        }
        send = send.substring(0, send.length() - 1);
        if (letters.equals(answers.get(position))) {
            save(position, examIds.get(position) + "[-]1[-]" + send + "[-]" + types.get(position));
            done(position, 2);
        } else {
            save(position, examIds.get(position) + "[-]0[-]" + send + "[-]" + types.get(position));
            done(position, 1);
        }
    }

    // 填空 and the other written answers; 简答 (7) and 名词解释 (13) are saved ungraded, as wrong
    private void tiankong(int position) {
        String text = myAnswers.get(position);
        int type = types.get(position);
        // An answer is right only on an exact match with the cleaned answer, whose commas and
        // spaces were removed, so typed separators make it wrong; types 7 and 13 are never right.
        boolean right = type != 7 && type != 13 && text.equals(answers.get(position));
        // Empty text is not saved, but for graded types it still counts as wrong below.
        if (!"".equals(text)) {
            save(position, examIds.get(position) + "[-]" + (right ? 1 : 0) + "[-]" + text + "[-]" + type);
        }
        if (type == 7 || type == 13) {
            // Types 7 and 13 are marked 0 (answered) when text was given, and are not marked when
            // the text is empty.
            done(position, "".equals(text) ? -1 : 0);
            return;
        }
        done(position, right ? 2 : 1);
    }

    private void save(int position, String content) {
        Map<String, String> data = new HashMap<>();
        data.put("Content", content);
        data.put("UserID", userID);
        data.put("UserToken", userToken);
        data.put("ChapterID", tid);
        // linktid is sent only from ExamMain, and only when it is non-empty.
        if (context instanceof ExamMain && !ExamMain.linktid.equals("")) {
            data.put("linktid", ExamMain.linktid);
        }
        Log.i("AnLiAdapter", content);
        // The reply goes to showJson, which only logs it.
        allPresenter.getAllJson(AllHttp.saveAnswer, data);
    }

    /**
     * Marks the question's page on the answer card like the fragment does (2 right, 1 wrong,
     * 0 answered; -1 leaves it), then in practice mode locks the row and shows its answer.
     */
    private void done(int position, int result) {
        // -1 skips both results and the answer card, so no result line appears when the row is
        // shown.
        if (result >= 0) {
            results.put(position, result);
            // Only these three host activities receive the mark; in any other context the result
            // is only stored here.
            if (context instanceof ExamMain) {
                ((ExamMain) context).show(result);
            } else if (context instanceof ExamMain5) {
                ((ExamMain5) context).show(result);
            } else if (context instanceof ExamMain2) {
                ((ExamMain2) context).show(result);
            }
        }
        // In exam mode (kaoshi not 0) rows stay editable, so an answer can be changed and saved
        // again.
        if (kaoshi == 0) {
            answered.put(position, true);
        }
        refresh();
    }

    // the rows grow when an answer shows, so the list (sized to its rows) is measured again
    private void refresh() {
        notifyDataSetChanged();
        // Before the first getView the list is unknown, so only the data is refreshed.
        if (listView != null) {
            ToolAll.setListViewHeightBasedOnChildren(listView);
        }
    }

    @Override
    public void showJson(String json) {
        // Replies are only logged; a failed save is not reported to the user.
        Log.i("AnLiAdapter", json);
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
     * The views of one inflated row, found once and kept as the row's tag.
     */
    private static class ViewHolder {
        TextView wenti;
        LinearLayout options;
        TextView confirm;
        View answer;
        TextView result;
        TextView myAnswer;
        TextView cankao;
        TextView analysis;
    }
}
