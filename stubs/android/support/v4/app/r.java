package android.support.v4.app;

import android.app.FragmentTransaction;

/** Stand-in for the support library's FragmentTransaction under its shrunk name, on the platform's: a(g) remove, a(String) add to back stack. */
public class r {
    final FragmentTransaction transaction;

    r(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public r a(g fragment) {
        transaction.remove(fragment);
        return this;
    }

    public r a(String name) {
        transaction.addToBackStack(name);
        return this;
    }
}
