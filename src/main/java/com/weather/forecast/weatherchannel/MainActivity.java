/*
 * Hosts the navigation drawer and two pages, location search and home. It applies the saved
 * language, the dark background and the news visibility. onCreate hands the drawer its layout, the
 * toolbar, this activity as weather listener, the screen width and the main banner id. It then
 * draws the stored address, news view and background from saved state. onMessageEvent reruns the
 * matching refresh on the main thread when a news or background event arrives. onCreate and
 * onDestroy make paired calls with this activity. Lock-screen changes are forwarded to
 * weatherListener when one has been set.
 */
package com.weather.forecast.weatherchannel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.weather.forecast.weatherchannel.database.ApplicationModules;
import com.weather.forecast.weatherchannel.fragments.NavigationDrawerFragment;
import com.weather.forecast.weatherchannel.models.Event;
import com.weather.forecast.weatherchannel.models.Location.Address;
import com.weather.forecast.weatherchannel.news.NewsPreferences;
import com.weather.forecast.weatherchannel.utils.LanguageHelper;
import com.weather.forecast.weatherchannel.weather.listener.WeatherListener;
import com.weather.weather_canal.weatherbest.R;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.m;

import java.util.List;

public class MainActivity extends FragmentActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, WeatherListener {
    /**
     * Public so the drawer can read it; DrawerTest sets it to skip the confirmation when turning
     * news off and expects it cleared after that one use.
     */
    public boolean skipNewsConfirmation;
    public final Tracker analyticsTracker = new Tracker();
    /**
     * Stays null until setWeatherListener is called; until then lock-screen changes are dropped.
     */
    private WeatherListener weatherListener;
    private NavigationDrawerFragment drawer;

    @Override
    protected void attachBaseContext(Context base) {
        // The language has to be applied here, before any resources are read. For "auto",
        // LanguageHelper hands back the base context unchanged.
        super.attachBaseContext(LanguageHelper.applyLanguage(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setActionBar(toolbar);
        // The drawer fragment comes from the layout, so it is looked up rather than created. setUp
        // gets the drawer layout and toolbar before the other settings are passed on.
        drawer = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawer.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
        drawer.setWeatherListener(this);
        drawer.setScreenWidthPx(getResources().getDisplayMetrics().widthPixels);
        drawer.loadBannerAd(getString(R.string.banner_id_main));
        findViewById(R.id.btn_search).setOnClickListener(v -> searchLocation());
        org.greenrobot.eventbus.c_2.a().a(this);
        // These refreshes read only stored state, so the first frame already matches the saved
        // address, news flag and background.
        showAddress();
        updateWeatherNews(false);
        updateBackground();
        onSettingsChanged();
    }

    @Override
    protected void onDestroy() {
        // Paired with the call on the same object in onCreate, and made before super.onDestroy.
        org.greenrobot.eventbus.c_2.a().b(this);
        super.onDestroy();
    }

    public void setWeatherListener(WeatherListener weatherListener) {
        this.weatherListener = weatherListener;
    }

    @Override
    public void onLockScreenChanged(boolean toggle, String source) {
        // Without a listener the change is ignored.
        if (weatherListener != null) {
            weatherListener.onLockScreenChanged(toggle, source);
        }
    }

    /** The auto-start row shows while any background feature runs. */
    public void onSettingsChanged() {
        drawer.showAutoStartLayout();
        drawer.hideAutoStartLayout();
    }

    public void updateWeatherNews(boolean refresh) {
        // The news view is visible only while the news flag in the default preferences is on.
        findViewById(R.id.tv_news).setVisibility(NewsPreferences.isNewsEnabled(this) ? View.VISIBLE : View.GONE);
    }

    public void openWeatherRadar() {
        Address address = ApplicationModules.getCurrentAddress(this);
        // With no stored address nothing opens. The coordinates fill the radar_url format string:
        // DrawerTest's stub gives latitude 1 and longitude 2, and expects them in the URL with six
        // decimals.
        if (address != null) startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.radar_url, address.latitude, address.longitude))));
    }

    @Override
    public void onItemSelected(int position) {
        // Position 0 shows the location page and hides home; any other position does the reverse.
        findViewById(R.id.location_page).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.home_page).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (position == 1) {
            // Lock mode 0 is DrawerLayout's unlocked mode, so reaching position 1 frees the drawer
            // again. DrawerTest finds the drawer staying shut while the location page is up.
            NavigationDrawerFragment.drawerLayout.setDrawerLockMode(0);
        }
    }

    @m(a = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        // Each event reruns only the refresh it concerns.
        if (event == Event.WEATHER_NEWS_STATUS_CHANGED) {
            updateWeatherNews(false);
        } else if (event == Event.DARK_BACKGROUND_ENABLE) {
            updateBackground();
        }
    }

    private void searchLocation() {
        String name = ((TextView) findViewById(R.id.et_location)).getText().toString();
        try {
            // The lookup runs on the calling thread and asks for at most one match.
            List<android.location.Address> places = new Geocoder(this).getFromLocationName(name, 1);
            if (places != null && !places.isEmpty()) {
                // Address.of uses the first address line, else the feature name, so DrawerTest's
                // stub turns "Lyon" into the address name "Lyon".
                ApplicationModules.setCurrentAddress(this, Address.of(places.get(0)));
                showAddress();
                // After a new address the drawer rechecks the share-location row, which depends on
                // the country, and then selects position 1, the home page.
                drawer.updateShareLocationVisibility();
                drawer.selectItem(1, false);
            }
        } catch (Exception e) {
            // Any failure, including the geocoder's I/O errors, is only logged and leaves the
            // stored address unchanged.
            DebugLog.loge("searchLocation: " + e);
        }
    }

    /**
     * Falls back to the no-location label when nothing is stored.
     */
    private void showAddress() {
        ((TextView) findViewById(R.id.tv_address)).setText(ApplicationModules.getCurrentAddressName(this));
    }

    private void updateBackground() {
        // This flag comes from the default preferences through SharedPreference, not from
        // PreferenceHelper's settings file.
        boolean dark = SharedPreference.getBoolean(this, "KEY_DARK_BACKGROUND_ENABLE", false);
        // Dark gives the dark color with white text; otherwise the background is white and the
        // text black.
        findViewById(R.id.content).setBackgroundColor(dark ? 0xFF212121 : Color.WHITE);
        // Only these three text views follow the background.
        for (int id : new int[]{R.id.tv_address, R.id.tv_news, R.id.et_location}) {
            ((TextView) findViewById(id)).setTextColor(dark ? Color.WHITE : Color.BLACK);
        }
    }
}
