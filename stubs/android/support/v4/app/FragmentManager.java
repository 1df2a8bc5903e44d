package android.support.v4.app;

/** Stand-in for the support library's FragmentManager, on the platform's. */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public r a() {
        return new r(manager.beginTransaction());
    }

    /** Finds a fragment by its tag. */
    public g a(String tag) {
        return (g) manager.findFragmentByTag(tag);
    }
}
