package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's DrawerLayout: the first child is the content, the second the
 * drawer, shown over the content while open.
 */
public class DrawerLayout extends FrameLayout {

    /** a(View) opened, b(View) closed. */
    public interface DrawerListener {
        void a(View drawerView);

        void b(View drawerView);
    }

    private DrawerListener listener;
    private int lockMode;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(1).setVisibility(GONE);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** 0 unlocked, 1 locked closed. */
    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == 1) {
            i(getChildAt(1));
        }
    }

    public boolean isDrawerOpen() {
        return getChildAt(1).getVisibility() == VISIBLE;
    }

    public void openDrawer() {
        // This ignores the call while the drawer is locked closed, unlike the library, where
        // locking only blocks the user and code can still open the drawer.
        if (lockMode != 1 && !isDrawerOpen()) {
            getChildAt(1).setVisibility(VISIBLE);
            if (listener != null) listener.a(getChildAt(1));
        }
    }

    /** Closes the drawer. */
    public void i(View drawerView) {
        if (drawerView != null && drawerView.getVisibility() == VISIBLE) {
            drawerView.setVisibility(GONE);
            if (listener != null) listener.b(drawerView);
        }
    }
}
