package b.b.i;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for RxJava 2's Schedulers under its shrunk name. */
public class a_2 {

    /** The io scheduler. */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
