package com.melvonix.alltiku.presenter;

import bx.h_2;

import ca.a_2;

import cn.e_2;

import com.melvonix.alltiku.model.AllModel;
import com.melvonix.alltiku.view.AllView;

import java.util.Map;

/**
 * Presenter for AllView. Each method shows the progress dialog, requests a JSON string from
 * AllModel, and hands the result to the view's showJson.
 */
public class AllPresenter {
    private AllView allView;
    private AllModel allModel;

    public AllPresenter(AllView allView) {
        this.allView = allView;
        allModel = new AllModel();
    }

    /**
     * GET of the full URL.
     */
    public void getAllJson(String url) {
        allView.showProgressDialog();
        allModel.getAllJson(url)
                .d(e_2.e())
                .a(a_2.a())
                .b(new h_2<String>() {
                    @Override
                    public void onCompleted() {
                        allView.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        allView.showError(e.getMessage());
                        allView.hideProgressDialog();
                    }

                    @Override
                    public void onNext(String json) {
                        allView.showJson(json);
                    }
                });
    }

    /**
     * POST of the map to the URL.
     */
    public void getAllJson(String url, Map<String, String> body) {
        allView.showProgressDialog();
        allModel.getAllJson(url, body)
                .d(e_2.e())
                .a(a_2.a())
                .b(new h_2<String>() {
                    @Override
                    public void onCompleted() {
                        allView.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        allView.showError(e.getMessage());
                        allView.hideProgressDialog();
                    }

                    @Override
                    public void onNext(String json) {
                        allView.showJson(json);
                    }
                });
    }
}
