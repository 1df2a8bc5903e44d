package b.b.a.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for RxAndroid's AndroidSchedulers under its shrunk name: a() is the main thread. */
public class a_2 {

    public static Scheduler a() {
        // Fresh per call, unlike RxAndroid.
        return Schedulers.from(new Handler(Looper.getMainLooper())::post);
    }
}
