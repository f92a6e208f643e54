// Stands in for the obfuscated RxJava 1 Subscriber (bx.h_2 is rx.Subscriber): onCompleted,
// onError(Throwable), onNext(T) come from io.reactivex:rxjava 1.3.8.
package bx;

import rx.Subscriber;

public abstract class h_2<T> extends Subscriber<T> {
}
