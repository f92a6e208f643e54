/*
 * Plays practice sessions of each question type as user 1, using PracticeJobsTest's helpers to
 * start a session on chosen chapters, answer questions and read pages. Each test answers on
 * screen, checks the graded text on the page, then checks through assertSaved what the server
 * stored under each question id. The session field holds the running ExamMain, which page and next
 * read, so a test must assign it before using either.
 */
package com.melvonix.alltiku;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvonix.alltiku.ui.activity.ExamMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Seed;

import static com.melvonix.alltiku.PracticeJobsTest.chapter;
import static com.melvonix.alltiku.PracticeJobsTest.choose;
import static com.melvonix.alltiku.PracticeJobsTest.exam;
import static com.melvonix.alltiku.PracticeJobsTest.saved;
import static com.melvonix.alltiku.PracticeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * How a practice session grades each question type against the right answer, what it shows,
 * and what it saves on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest extends AppTest {
    /**
     * Set by each test from exam(...); a second exam(...) in the same test replaces it.
     */
    private ExamMain session;

    @Before
    public void user() {
        login("13800000001", "123456");
    }

    @Test
    public void multipleChoiceNeedsEveryLetter() {
        session = exam(chapter("2,3"));
        tap(page(0).findViewById(R.id.btn_confirm));
        // Confirming with nothing chosen shows "-" as the answer, and no answer is stored for
        // question 6, as the last assertion checks.
        assertTrue(texts(page(0)).contains("我的答案：\n-"));
        next();
        choose(page(1), 0);
        choose(page(1), 1);
        tap(page(1).findViewById(R.id.btn_confirm));
        next();
        choose(page(2), 0);
        choose(page(2), 1);
        tap(page(2).findViewById(R.id.btn_confirm));
        // The page shows the chosen letters joined (AB), while the server stores them comma
        // separated (A,B).
        assertTrue(texts(page(2)).contains("回答正确\n我的答案：\nAB\n参考答案：\nAB"));
        assertSaved("8", true, "A,B");
        // The same A,B is stored as right for question 8 and as wrong for question 7, so grading
        // follows each question's own reference answer.
        assertSaved("7", false, "A,B");
        assertFalse(server.user("1").answers.containsKey("6"));
    }

    @Test
    public void trueFalseTakesOneAsRight() {
        session = exam(chapter("4"));
        // Picking a true/false option grades it at once, without a confirm tap.
        choose(page(0), 0);
        assertTrue(texts(page(0)).contains("回答正确\n我的答案：\n正确\n参考答案：\n正确"));
        next();
        choose(page(1), 0);
        assertTrue(texts(page(1)).contains("回答错误\n我的答案：\n正确\n参考答案：\n错误"));
        assertSaved("9", true, "1");
        assertSaved("10", false, "0");
    }

    @Test
    public void customsCodeIsTheDigitSum() {
        session = exam(chapter("5"));
        ListView digits = (ListView) page(0).findViewById(R.id.lv_write);
        // Tapping one cell in row 2 and one in row 5 gives 25, which is shown and stored as right
        // for question 11.
        tap(digits.getChildAt(2).findViewById(R.id.tv_baoguan_r0));
        tap(digits.getChildAt(5).findViewById(R.id.tv_baoguan_r1));
        tap(page(0).findViewById(R.id.btn_confirm));
        assertTrue(texts(page(0)).contains("回答正确\n我的答案：\n25\n参考答案：\n25"));
        assertSaved("11", true, "25");
    }

    @Test
    public void fillInMatchesTheWordAndShortAnswerIsSavedUngraded() {
        session = exam(chapter("6,7,13"));
        // A fill-in answer is graded on confirm; here the exact word matches, so question 12 is
        // stored as right.
        write(page(0), "垂直");
        assertTrue(texts(page(0)).contains("回答正确"));
        assertSaved("12", true, "垂直");
        next();
        write(page(1), "监管、征税");
        // Once a short answer is confirmed, the reference copy appears and the field is locked;
        // the partial text is stored as wrong for question 13.
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.ll_write_copy).getVisibility());
        assertTrue(texts(page(1)).contains("参考答案：\n监管、征税、缉私、统计。"));
        assertFalse(page(1).findViewById(R.id.et).isEnabled());
        assertSaved("13", false, "监管、征税");
        next();
        // The session's ll_answer control reveals the current page's reference copy without any
        // answer being given.
        tap(session.findViewById(R.id.ll_answer));
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.ll_write_copy).getVisibility());
    }

    @Test
    public void comparisonAndMatchingPairEveryRow() {
        session = exam(chapter("11,12"));
        // Letter indices per row: 1, 2, 0 give B|C|A, which matches the reference.
        pair(page(0), 1, 2, 0);
        assertTrue(texts(page(0)).contains("回答正确\n我的答案：\nB|C|A\n参考答案：\nB|C|A"));
        next();
        // -1 leaves the second row unpicked; it shows as "-" and the whole pairing counts as
        // wrong.
        pair(page(1), 1, -1, 0);
        assertTrue(texts(page(1)).contains("我的答案：\nB|-|A"));
        assertSaved("14", true, "B|C|A");
        assertSaved("15", false, "B|-|A");

        // a page the pager makes again, after going two pages away, lists the options once
        session = exam(chapter("5,6,7,11"));
        // The pages visited are 1, 2, 3, back to 2 and 1, then 2 and 3 again; page 3 is shown
        // again after the pager was two pages away, and its options must appear only once.
        for (int arrow : new int[]{R.id.right, R.id.right, R.id.right, R.id.left, R.id.left, R.id.right, R.id.right}) {
            tap(session.findViewById(arrow));
        }
        assertEquals("A. 关税\nB. 增值税\nC. 消费税", ((TextView) page(3).findViewById(R.id.tv_exam_title)).getText().toString());
    }

    @Test
    public void caseQuestionGradesItsSubQuestions() {
        session = exam(chapter("9"));
        ListView subs = (ListView) page(0).findViewById(R.id.lv_write);
        assertTrue(texts(page(0)).contains("1 [案例分析题]\n纠错\n某外资企业于2024年3月从德国进口一批生产设备"));
        // The first sub-question takes B by a tap alone; the second takes A and is confirmed with
        // its own button against the reference AB.
        tap(((ViewGroup) subs.getChildAt(0).findViewById(R.id.ll_anli_options)).getChildAt(1));
        tap(((ViewGroup) subs.getChildAt(1).findViewById(R.id.ll_anli_options)).getChildAt(0));
        tap(subs.getChildAt(1).findViewById(R.id.tv_anli_confirm));
        assertTrue(texts(subs.getChildAt(0)).contains("回答正确\n我的答案: B"));
        assertTrue(texts(subs.getChildAt(1)).contains("回答错误\n我的答案: A\n参考答案: AB"));
        assertSaved("18", true, "B");
        assertSaved("19", false, "A");
        // The wrong sub-answer, question 19, is the first entry in the user's wrong-answer list.
        assertEquals("19", server.user("1").wrong.get(0).stid);
    }

    private View page(int i) {
        // Delegates with the current session, so session must be set before this is called.
        return PracticeJobsTest.page(session, i);
    }

    private void next() {
        tap(session.findViewById(R.id.right));
    }

    private void write(View page, String text) {
        ((EditText) page.findViewById(R.id.et)).setText(text);
        tap(page.findViewById(R.id.btn_confirm));
    }

    /** Picks a letter (index; -1 none) for each row of a comparison / matching question, then 确定. */
    private void pair(View page, int... letters) {
        ListView rows = (ListView) page.findViewById(R.id.lv_write);
        for (int row = 0; row < letters.length; row++) {
            // A negative index skips the row, leaving it blank in the answer; for example, 1, -1,
            // 0 gives B|-|A.
            if (letters[row] >= 0) {
                tap(((ViewGroup) rows.getChildAt(row).findViewById(R.id.ll_peiwu_letters)).getChildAt(letters[row]));
            }
        }
        tap(page.findViewById(R.id.btn_confirm));
    }

    private void assertSaved(String examId, boolean correct, String answer) {
        Seed.Answer saved = saved(server, examId);
        // Joins correctness and answer into one string so a mismatch reports both, with the
        // question id as the failure message.
        assertEquals(examId, correct + " " + answer, saved.correct + " " + saved.answer);
    }
}
