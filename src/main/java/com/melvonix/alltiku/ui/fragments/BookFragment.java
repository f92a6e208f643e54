package com.melvonix.alltiku.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * 题库
 */
public class BookFragment extends Fragment {

    /**
     * 所选科目已购买（服务器 GetUserSubject 的 IsPayment 为 "True"）。ZhangJieActivity 和 ExamMain
     * 据此放开全部题型和数量；默认 false。
     */
    public static boolean canCheck;
}
