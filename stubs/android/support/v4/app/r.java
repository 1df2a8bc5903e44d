package android.support.v4.app;

import android.app.FragmentTransaction;

/** Stand-in for the support library's FragmentTransaction under its shrunk name, on the platform's. */
public class r {
    final FragmentTransaction transaction;

    r(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Removes a fragment. */
    public r a(g fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** Adds the transaction to the back stack. */
    public r a(String name) {
        transaction.addToBackStack(name);
        return this;
    }
}
