package com.melvonix.alltiku.view;

/**
 * Callbacks of a screen served by AllPresenter.
 */
public interface AllView {
    void showJson(String json);

    void showProgressDialog();

    void hideProgressDialog();

    /**
     * The message may be null.
     */
    void showError(String msg);
}
