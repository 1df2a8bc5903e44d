package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support library's FragmentActivity, on android.app.Activity. */
public class FragmentActivity extends Activity {

    /** Refreshes the options menu. */
    public void e() {
        invalidateOptionsMenu();
    }
}
