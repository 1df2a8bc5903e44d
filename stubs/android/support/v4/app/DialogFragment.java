package android.support.v4.app;

import android.app.Dialog;
import android.os.Bundle;

/** Stand-in for the support library's DialogFragment: a fragment that shows the dialog it creates. */
public class DialogFragment extends g {
    private Dialog dialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    public void a(r transaction, String tag) {
        transaction.transaction.add(this, tag).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shown on the first onStart only; the library reshows it on each start.
        if (dialog == null) {
            dialog = onCreateDialog(null);
            dialog.show();
        }
    }
}
