/*
 * Runs network requests through AllModel for a ThreeView and hands each reply string to showJson0,
 * showJson1 or showJson2, depending on which method started it. Every method shows a progress
 * dialog, subscribes on the IO scheduler and delivers results on the Android main thread. Errors
 * go to showError with the exception message, and then the dialog is hidden. The methods differ
 * mainly in whether the dialog closes on completion or on each reply.
 */
package com.melvonix.alltiku.presenter;

import com.melvonix.alltiku.model.AllModel;
import com.melvonix.alltiku.view.ThreeView;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThreePresenter {
    private ThreeView threeView;
    private AllModel allModel;

    public ThreePresenter(ThreeView threeView) {
        this.threeView = threeView;
        // Each presenter builds its own model rather than receiving one, so all four methods share
        // this instance.
        allModel = new AllModel();
    }

    public void getAllJson0(String url) {
        threeView.showProgressDialog();
        allModel.getAllJson(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Hiding only on completion means that if the model emits several strings,
                    // each one reaches showJson0 while the dialog is still up.
                    @Override
                    public void onCompleted() {
                        threeView.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // getMessage may return null, and showError receives it unchanged.
                        threeView.showError(e.getMessage());
                        threeView.hideProgressDialog();
                    }

                    @Override
                    public void onNext(String json) {
                        threeView.showJson0(json);
                    }
                });
    }

    public void getAllJson0(String url, Map<String, String> body) {
        threeView.showProgressDialog();
        allModel.getAllJson(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Left empty because onNext already hides the dialog.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        threeView.showError(e.getMessage());
                        threeView.hideProgressDialog();
                    }

                    @Override
                    public void onNext(String json) {
                        // Hidden before the reply is handed on, so a request that the view chains
                        // from it keeps its own dialog.
                        threeView.hideProgressDialog();
                        threeView.showJson0(json);
                    }
                });
    }

    public void getAllJson1(String url) {
        threeView.showProgressDialog();
        allModel.getAllJson(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        threeView.showError(e.getMessage());
                        threeView.hideProgressDialog();
                    }

                    @Override
                    public void onNext(String json) {
                        // Hidden before showJson1 runs, as in the body variant of getAllJson0, so
                        // a request started from the view callback shows its own dialog
                        // undisturbed.
                        threeView.hideProgressDialog();
                        threeView.showJson1(json);
                    }
                });
    }

    public void getAllJson2(String url, Map<String, String> body) {
        threeView.showProgressDialog();
        allModel.getAllJson(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Here the dialog stays up while showJson2 handles the reply and closes
                        // once the stream completes.
                        threeView.hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shown before the dialog is hidden, the same order as the other error
                        // handlers.
                        threeView.showError(e.getMessage());
                        threeView.hideProgressDialog();
                    }

                    @Override
                    public void onNext(String json) {
                        threeView.showJson2(json);
                    }
                });
    }
}
