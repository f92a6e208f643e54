package com.melvonix.alltiku.presenter;

import bx.h_2;

import ca.a_2;

import cn.e_2;

import com.melvonix.alltiku.model.AllModel;
import com.melvonix.alltiku.view.DoubleView;

import java.util.Map;

/**
 * Presenter for DoubleView. Both methods post the map through AllModel; only the view callback
 * differs: showJson0 for getAllJson0, showJson1 for getAllJson1.
 */
public class DoublePresenter {
    private DoubleView doubleView;
    private AllModel allModel;

    public DoublePresenter(DoubleView doubleView) {
        this.doubleView = doubleView;
        allModel = new AllModel();
    }

    public void getAllJson0(String url, Map<String, String> body) {
        doubleView.showProgressDialog();
        allModel.getAllJson(url, body)
                .d(e_2.e())
                .a(a_2.a())
                .b(new h_2<String>() {
                    @Override
                    public void onCompleted() {
                        doubleView.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        doubleView.showError(e.getMessage());
                        doubleView.hideProgressDialog();
                    }

                    @Override
                    public void onNext(String json) {
                        doubleView.showJson0(json);
                    }
                });
    }

    public void getAllJson1(String url, Map<String, String> body) {
        doubleView.showProgressDialog();
        allModel.getAllJson(url, body)
                .d(e_2.e())
                .a(a_2.a())
                .b(new h_2<String>() {
                    @Override
                    public void onCompleted() {
                        doubleView.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        doubleView.showError(e.getMessage());
                        doubleView.hideProgressDialog();
                    }

                    @Override
                    public void onNext(String json) {
                        doubleView.showJson1(json);
                    }
                });
    }
}
