// Stands in for RxAndroid's main-thread scheduler (ca.a_2.a() is
// AndroidSchedulers.mainThread()): an io.reactivex:rxjava 1.3.8 scheduler whose work is posted
// to the main Looper.
package ca;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class a_2 {
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    public static Scheduler a() {
        return MAIN;
    }
}
