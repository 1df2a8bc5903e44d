package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

/**
 * Stand-in for the support library's ActionBarDrawerToggle under its shrunk name: a(View) opened,
 * b(View) closed, a(boolean) indicator enabled, a() sync (the toolbar's button then describes what a
 * tap does), a(MenuItem) opens or closes the drawer for the home item (the toolbar's menu button).
 */
public class b_2 implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openRes, closeRes;
    private boolean indicatorEnabled = true;

    /**
     * Unlike the library, this adds no navigation click listener to the toolbar that toggles the
     * drawer.
     */
    public b_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openRes = openRes;
        this.closeRes = closeRes;
    }

    @Override
    public void a(View drawerView) {
        a();
    }

    @Override
    public void b(View drawerView) {
        a();
    }

    public void a(boolean enabled) {
        indicatorEnabled = enabled;
    }

    public void a() {
        if (indicatorEnabled) {
            toolbar.setNavigationContentDescription(drawerLayout.isDrawerOpen() ? closeRes : openRes);
        }
    }

    public boolean a(MenuItem item) {
        // This ignores a(boolean); the library toggles only while the indicator is enabled.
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
