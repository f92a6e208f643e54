/*
 * Lets one view send two POST requests and tell the replies apart by which callback receives them,
 * with no parsing here. Both methods run the request on the io scheduler and return on the main
 * thread. The two share the view's single progress dialog, so when both are in flight the first to
 * finish hides it while the other is still waiting.
 */
package com.melvonix.alltiku.presenter;

import com.melvonix.alltiku.model.AllModel;
import com.melvonix.alltiku.view.DoubleView;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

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
        // The model builds a new observable on each call, so the two requests share no state.
        allModel.getAllJson(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        doubleView.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both methods report errors through the same showError, so the message
                        // alone does not say which request failed.
                        doubleView.showError(e.getMessage());
                        doubleView.hideProgressDialog();
                    }

                    @Override
                    public void onNext(String json) {
                        // The only line that differs from getAllJson1.
                        doubleView.showJson0(json);
                    }
                });
    }

    public void getAllJson1(String url, Map<String, String> body) {
        doubleView.showProgressDialog();
        allModel.getAllJson(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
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
                        // The only line that differs from getAllJson0.
                        doubleView.showJson1(json);
                    }
                });
    }
}
