package com.melvonix.alltiku.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Question search (搜题).
 */
public class SearchFragment extends Fragment {

    /**
     * True for a photo search: ExamMain5 then loads the question with GetPhotoSearcExam.
     */
    public static boolean isORC;
}
