package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

/**
 * Stand-in for the support library's ActionBarDrawerToggle under its shrunk name: the home item
 * (the toolbar's menu button) opens and closes the drawer; with the indicator enabled, the toolbar's
 * button describes what a tap will do.
 */
public class b_2 implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openRes, closeRes;
    private boolean indicatorEnabled = true;

    public b_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openRes = openRes;
        this.closeRes = closeRes;
    }

    /** The drawer has opened. */
    @Override
    public void a(View drawerView) {
        a();
    }

    /** The drawer has closed. */
    @Override
    public void b(View drawerView) {
        a();
    }

    /** Enables the drawer indicator. */
    public void a(boolean enabled) {
        indicatorEnabled = enabled;
    }

    /** Syncs the indicator with the drawer's state. */
    public void a() {
        if (indicatorEnabled) {
            toolbar.setNavigationContentDescription(drawerLayout.isDrawerOpen() ? closeRes : openRes);
        }
    }

    /** Handles the home item by opening or closing the drawer. */
    public boolean a(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        if (drawerLayout.isDrawerOpen()) {
            drawerLayout.i(drawerLayout.getChildAt(1));
        } else {
            drawerLayout.openDrawer();
        }
        return true;
    }
}
