// Stands in for the obfuscated RxJava 1 Observable the app was built against (bx.a_2 is
// rx.Observable): hands on to io.reactivex:rxjava 1.3.8.
package bx;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;

public class a_2<T> {
    private final Observable<T> observable;

    public a_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** subscribeOn */
    public a_2<T> d(Scheduler scheduler) {
        return new a_2<T>(observable.subscribeOn(scheduler));
    }

    /** observeOn */
    public a_2<T> a(Scheduler scheduler) {
        return new a_2<T>(observable.observeOn(scheduler));
    }

    /** subscribe */
    public Subscription b(h_2<? super T> subscriber) {
        return observable.subscribe(subscriber);
    }
}
