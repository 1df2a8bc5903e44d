package b.b.i;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for RxJava 2's Schedulers under its shrunk name: b() is io. */
public class a_2 {

    public static Scheduler b() {
        return Schedulers.io();
    }
}
