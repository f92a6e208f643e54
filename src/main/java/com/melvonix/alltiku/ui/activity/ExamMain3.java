package com.melvonix.alltiku.ui.activity;

import android.util.Base64;
import android.widget.Toast;

import com.lidroid.xutils.db.sqlite.Selector;
import com.melvonix.alltiku.app.MyApp;
import com.melvonix.alltiku.bean.ZhangJieBean;
import com.melvonix.alltiku.util.ToolAll;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Offline chapter practice: ZhangJieActivity opens it with ExamMain's extras when the chapter is
 * downloaded. It is ExamMain's screen (and ExamMain's view binder), with its pages built from the
 * questions kept for the chapter instead of requested.
 */
public class ExamMain3 extends ExamMain {

    /**
     * Takes the kept questions of the chosen types (examType), up to the chosen number (examNum),
     * and hands them on as a getExamCon reply. No row, or none of those types: 未下载本章节!
     */
    @Override
    void getExams() {
        try {
            ZhangJieBean row = MyApp.dbUtils.findFirst(Selector.from(ZhangJieBean.class).where("id", "=", tid));
            JSONArray kept = new JSONArray(row.getJson());
            List<String> types = Arrays.asList(map.get("examType").split(","));
            int most = Integer.parseInt(map.get("examNum"));
            JSONArray exams = new JSONArray();
            examIdList = "";
            for (int i = 0; i < kept.length() && exams.length() < most; i++) {
                JSONObject exam = kept.getJSONObject(i);
                if (types.contains(ToolAll.parseBaseAllJson(exam.getString("Exam_Type")))) {
                    exams.put(exam);
                    examIdList += (exams.length() > 1 ? "," : "") + ToolAll.parseBaseAllJson(exam.getString("ExamID"));
                }
            }
            if (exams.length() == 0) {
                throw new JSONException("none of the chosen types is kept");
            }
            showJson1(new JSONObject().put("S", encode("1")).put("examCount", encode("" + exams.length()))
                    .put("examlist", exams).toString());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "未下载本章节!", Toast.LENGTH_SHORT).show();
        }
    }

    /** The questions came from the kept row. */
    @Override
    void keep(String json) {
    }

    private static String encode(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }
}
