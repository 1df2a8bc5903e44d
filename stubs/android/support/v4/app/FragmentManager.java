package android.support.v4.app;

/** Stand-in for the support library's FragmentManager, on the platform's: a() begins a transaction, a(String) finds by tag. */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public r a() {
        return new r(manager.beginTransaction());
    }

    public g a(String tag) {
        return (g) manager.findFragmentByTag(tag);
    }
}
