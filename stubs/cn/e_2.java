// Stands in for the obfuscated RxJava 1 Schedulers (cn.e_2.e() is Schedulers.io()): hands on to
// io.reactivex:rxjava 1.3.8.
package cn;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class e_2 {
    public static Scheduler e() {
        return Schedulers.io();
    }
}
