package com.melvonix.alltiku.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * 搜题
 */
public class SearchFragment extends Fragment {

    /**
     * 拍照搜题时为 true：ExamMain5 改用 GetPhotoSearcExam 取题。
     */
    public static boolean isORC;
}
