/*
 * Runs each AllModel request on the io scheduler and delivers the reply on the Android main
 * thread, so view callbacks can touch widgets. Each call starts its own request, and the view gets
 * the raw reply and does its own parsing.
 */
package com.melvonix.alltiku.presenter;

import com.melvonix.alltiku.model.AllModel;
import com.melvonix.alltiku.view.AllView;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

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
        // Showing a dialog needs the main thread, so this method must be called from it; the
        // request itself only starts once the chain below is subscribed.
        allView.showProgressDialog();
        allModel.getAllJson(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        allView.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null for some exceptions. The dialog is hidden
                        // here as well because an observable that errors does not go on to
                        // onCompleted.
                        allView.showError(e.getMessage());
                        allView.hideProgressDialog();
                    }

                    @Override
                    public void onNext(String json) {
                        // Arrives before onCompleted, so the dialog is still showing while the
                        // view handles the reply.
                        allView.showJson(json);
                    }
                });
    }

    /**
     * POST of the map to the URL.
     */
    public void getAllJson(String url, Map<String, String> body) {
        // Same flow as the GET above; only the model call differs, posting body form-encoded.
        allView.showProgressDialog();
        allModel.getAllJson(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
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
