package com.melvonix.alltiku.view;

/**
 * Callbacks of a screen served by ThreePresenter: one showJson per request kind.
 */
public interface ThreeView {
    void showJson0(String json);

    void showJson1(String json);

    void showJson2(String json);

    void showProgressDialog();

    void hideProgressDialog();

    /**
     * The message may be null.
     */
    void showError(String msg);
}
