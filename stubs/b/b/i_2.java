package b.b;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

/**
 * Stand-in for RxJava 2's Observable under its shrunk name, on io.reactivex.Observable: static a()
 * create and merge; a() filter, observe on and subscribe; b() first or default and subscribe on.
 */
public class i_2<T> {
    private final Observable<T> observable;

    private i_2(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> i_2<T> a(k<T> source) {
        return new i_2<>(Observable.create(emitter -> source.a(new k.Emitter<T>() {
            @Override
            public void a(T value) {
                emitter.onNext(value);
            }

            @Override
            public void K_() {
                emitter.onComplete();
            }
        })));
    }

    public static <T> i_2<T> a(i_2<T> first, i_2<T> second) {
        return new i_2<>(Observable.merge(first.observable, second.observable));
    }

    public i_2<T> a(Predicate<? super T> predicate) {
        return new i_2<>(observable.filter(predicate));
    }

    public i_2<T> b(T defaultItem) {
        return new i_2<>(observable.first(defaultItem).toObservable());
    }

    public i_2<T> b(Scheduler scheduler) {
        return new i_2<>(observable.subscribeOn(scheduler));
    }

    public i_2<T> a(Scheduler scheduler) {
        return new i_2<>(observable.observeOn(scheduler));
    }

    /**
     * This returns nothing, so unlike RxJava's subscribe no Disposable is kept and the
     * subscription cannot be cancelled.
     */
    public void a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        observable.subscribe(onNext, onError);
    }
}
