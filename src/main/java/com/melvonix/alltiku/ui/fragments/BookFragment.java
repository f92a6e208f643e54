package com.melvonix.alltiku.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * The question bank (题库).
 */
public class BookFragment extends Fragment {

    /**
     * The chosen subject is paid (the server's GetUserSubject reports IsPayment "True").
     * ZhangJieActivity and ExamMain free every type and count only then; false by default.
     */
    public static boolean canCheck;
}
