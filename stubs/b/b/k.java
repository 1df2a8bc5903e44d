package b.b;

/** Stand-in for RxJava 2's ObservableOnSubscribe under its shrunk name. */
public interface k<T> {
    void a(Emitter<T> emitter) throws Exception;

    /** Emits next (a) and complete (K_). */
    interface Emitter<T> {
        void a(T value);

        /**
         * No error method, unlike RxJava's.
         */
        void K_();
    }
}
