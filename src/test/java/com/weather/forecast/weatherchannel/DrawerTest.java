package com.weather.forecast.weatherchannel;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import com.utility.SharedPreference;
import com.weather.forecast.weatherchannel.database.ApplicationModules;
import com.weather.forecast.weatherchannel.database.PreferenceHelper;
import com.weather.forecast.weatherchannel.fragments.NavigationDrawerFragment;
import com.weather.forecast.weatherchannel.models.Location;
import com.weather.forecast.weatherchannel.news.NewsPreferences;
import com.weather.forecast.weatherchannel.utils.LanguageHelper;
import com.weather.forecast.weatherchannel.widget_guide.AppWidgetsGuideActivity;
import com.weather.weather_canal.weatherbest.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's jobs, from MainActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawerTest.Places.class)
public class DrawerTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** The Geocoder finds any place name in France, and any position in the US. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return place(name, "FR");
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return place("Here", "US");
        }

        static List<Address> place(String name, String country) {
            Address address = new Address(Locale.US);
            address.setFeatureName(name);
            address.setCountryCode(country);
            address.setLatitude(48.5);
            address.setLongitude(2.25);
            return Arrays.asList(address);
        }
    }

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        AppConfig.isLiteVersion = AppConfig.isProVersion = false;
        AppConfig.isAdsEnabled = true;
    }

    private void restart() {
        controller.pause().stop().destroy();
        start();
    }

    private NavigationDrawerFragment drawer() {
        return (NavigationDrawerFragment) activity.getFragmentManager().findFragmentById(R.id.navigation_drawer);
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private boolean checked(int id) {
        return ((CompoundButton) view(id)).isChecked();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String pref(String key) {
        return PreferenceHelper.getStringKey(key, activity);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private void openDrawer() {
        ((Toolbar) view(R.id.toolbar)).getChildAt(1).performClick();
        idle();
    }

    private void setAddress(String country) {
        ApplicationModules.setCurrentAddress(activity, Location.Address.of(Places.place("Paris", country).get(0)));
    }

    private static View content(android.app.Activity shown) {
        return ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startShowsHomeAndClosedDrawerWithVersion() {
        assertTrue(shown(R.id.home_page));
        assertFalse(shown(R.id.navigation_drawer));
        assertEquals("Version 1.0", ((TextView) view(R.id.tv_version)).getText().toString());
    }

    @Test
    public void menuButtonOpensDrawerStoresLearnedOnceAndRefreshesMenu() {
        Menu menu = ((Toolbar) view(R.id.toolbar)).getMenu();
        menu.add("stale");
        openDrawer();
        assertTrue(shown(R.id.navigation_drawer));
        assertEquals(0, menu.size());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("navigation_drawer_learned", false));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(shown(R.id.navigation_drawer));
        openDrawer();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("navigation_drawer_learned"));
    }

    @Test
    public void homeRowClosesDrawerAndShowsHome() {
        openDrawer();
        click(R.id.llHome);
        assertFalse(shown(R.id.navigation_drawer));
        assertTrue(shown(R.id.home_page));
    }

    @Test
    public void manageLocationLocksDrawerAndLookedUpPlaceBecomesCurrent() {
        openDrawer();
        click(R.id.llLocation);
        assertTrue(shown(R.id.location_page));
        openDrawer();
        assertFalse(shown(R.id.navigation_drawer));
        ((EditText) view(R.id.et_location)).setText("Lyon");
        click(R.id.btn_search);
        assertEquals("Lyon", ApplicationModules.getCurrentAddress(activity).formatted_address);
        assertTrue(shown(R.id.home_page));
        openDrawer();
        assertTrue(shown(R.id.navigation_drawer));
    }

    @Test
    public void shareRowOffersStoreLink() {
        click(R.id.llShare);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://store.example.com/apps/details?id=com.weather.weather_canal.weatherbest", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateRowOpensWebPageElseStoreApp() {
        click(R.id.llRate);
        assertEquals("https://store.example.com/apps/details?id=com.weather.weather_canal.weatherbest", started().getDataString());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.packageName = store.activityInfo.applicationInfo.packageName = "store";
        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.weather.weather_canal.weatherbest"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        click(R.id.llRate);
        assertEquals(market.getData(), started().getData());
    }

    @Test
    public void linkRowsOpenMoreAppsMailAndFullVersion() {
        click(R.id.llMoreApp);
        assertEquals("market://search?q=pub:Example+Weather+Apps", started().getDataString());
        click(R.id.ll_report_problem);
        assertEquals("mailto:support@example.com", started().getDataString());
        click(R.id.ll_get_full_version);
        assertTrue(started().getDataString().endsWith("id=com.weather.weather_canal.weatherbest.pro"));
    }

    @Test
    public void radarRowOpensMapOfCurrentAddress() {
        setAddress("FR");
        click(R.id.llWeatherRadar);
        assertEquals("https://radar.example.com/map?lat=48.500000&lon=2.250000", started().getDataString());
    }

    @Test
    public void unitSettingsOpenLaterAndSaveChoice() {
        click(R.id.ll_unit_settings);
        assertNull(dialog());
        later(500);
        ((ViewGroup) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(0)).getChildAt(1).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(pref("KEY_SETTINGS").contains("\"temperatureUnit\":\"F\""));
    }

    private List<CharSequence> languages(String simCountry) {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso(simCountry);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        click(R.id.ll_languages_settings);
        return Arrays.asList(shadowOf(dialog()).getItems());
    }

    @Test
    public void languageChoiceIsSavedAndRestartsInIt() {
        assertEquals(Arrays.asList("Auto", "English", "Français", "Deutsch", "Español"), languages("FR").subList(0, 5));
        shadowOf(dialog()).clickOnItem(3);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("de", LanguageHelper.getSavedLanguage(activity));
        later(3000);
        Intent restart = started();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("de", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void languageCountryComesFromSimElseCachedIpElseUs() {
        SharedPreference.setString(activity, "KEY_COUNTRY_CODE_BY_IP", "es");
        assertEquals("Español", languages("").get(2));
        SharedPreference.setString(activity, "KEY_COUNTRY_CODE_BY_IP", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        try {
            assertEquals("Deutsch", languages("").get(2));
        } finally {
            System.clearProperty("http.proxyHost");
        }
    }

    @Test
    public void savedLanguageIsPreselectedAndSameChoiceDoesNothing() {
        LanguageHelper.saveLanguage(activity, "it");
        assertEquals("Italiano", languages("us").get(2));
        assertEquals(2, dialog().getListView().getCheckedItemPosition());
        press(AlertDialog.BUTTON_POSITIVE);
        later(3000);
        assertNull(started());
    }

    @Test
    public void widgetsRowOpensGuide() {
        click(R.id.ll_weather_widgets);
        Intent intent = started();
        assertEquals(AppWidgetsGuideActivity.class.getName(), intent.getComponent().getClassName());
        View guide = content(Robolectric.buildActivity(AppWidgetsGuideActivity.class, intent).setup().get());
        assertEquals(activity.getString(R.string.msg_widget_guide), ((TextView) guide).getText().toString());
    }

    @Test
    public void autoStartIconShowsDialog() {
        click(R.id.iv_auto_start_description);
        assertEquals(activity.getString(R.string.lbl_enable_auto_start_content), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void lockScreenToggleNeedsOverlayPermission() {
        click(R.id.tg_lock_screen);
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started().getAction());
        assertNull(pref("KEY_LOCK_SCREEN"));
        restart();
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.tg_lock_screen);
        assertEquals("true", pref("KEY_LOCK_SCREEN"));
        assertEquals(activity.getString(R.string.msg_lock_screen_on), ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(LockScreenActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void lockScreenTurnOffUnchecksDrawerToggle() {
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.tg_lock_screen);
        ((ViewGroup) content(Robolectric.setupActivity(LockScreenActivity.class))).getChildAt(2).performClick();
        idle();
        assertEquals("false", pref("KEY_LOCK_SCREEN"));
        assertFalse(checked(R.id.tg_lock_screen));
    }

    @Test
    public void dailyNotificationSchedulesAndCancels() {
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        click(R.id.tg_alarm);
        assertEquals("true", pref("KEY_DAILY_NOTIFICATION"));
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(shown(R.id.rl_auto_start_manager));
        click(R.id.tg_alarm);
        assertEquals("false", pref("KEY_DAILY_NOTIFICATION"));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertFalse(shown(R.id.rl_auto_start_manager));
    }

    @Test
    public void blockedNotificationsOnlyToast() {
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        later(1000);
        click(R.id.tg_alarm);
        click(R.id.tg_notifi_ongoing);
        assertEquals(activity.getString(R.string.txt_enable_notification), ShadowToast.getTextOfLatestToast());
        assertNull(pref("KEY_DAILY_NOTIFICATION"));
        assertNull(pref("KEY_ONGOING_NOTIFICATION"));
    }

    @Test
    public void ongoingNotificationIgnoredInFirstSecondThenPostedAndRemoved() {
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        click(R.id.tg_notifi_ongoing);
        assertNull(pref("KEY_ONGOING_NOTIFICATION"));
        later(1000);
        click(R.id.tg_notifi_ongoing);
        assertEquals("false", pref("KEY_ONGOING_NOTIFICATION"));
        click(R.id.tg_notifi_ongoing);
        assertEquals("true", pref("KEY_ONGOING_NOTIFICATION"));
        assertNotEquals(0, shadowOf(notifications).getNotification(2).flags & android.app.Notification.FLAG_ONGOING_EVENT);
        click(R.id.tg_notifi_ongoing);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void newsToggleEnablesAndAsksBeforeDisabling() {
        click(R.id.tg_daily_weather_news);
        assertTrue(NewsPreferences.isNewsEnabled(activity));
        assertTrue(shown(R.id.tv_news));
        click(R.id.tg_daily_weather_news);
        assertTrue(checked(R.id.tg_daily_weather_news));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(NewsPreferences.isNewsEnabled(activity));
        assertFalse(checked(R.id.tg_daily_weather_news));
        assertFalse(shown(R.id.tv_news));
    }

    @Test
    public void newsSkipFlagDisablesWithoutAskingOnce() {
        NewsPreferences.setNewsEnabled(activity, true);
        idle();
        activity.skipNewsConfirmation = true;
        click(R.id.tg_daily_weather_news);
        assertFalse(NewsPreferences.isNewsEnabled(activity));
        assertNull(dialog());
        assertFalse(activity.skipNewsConfirmation);
    }

    @Test
    public void darkBackgroundIsSavedAndFollowed() {
        click(R.id.tg_dark_background);
        assertTrue(SharedPreference.getBoolean(activity, "KEY_DARK_BACKGROUND_ENABLE", false));
        assertEquals(0xFF212121, ((android.graphics.drawable.ColorDrawable) view(R.id.content).getBackground()).getColor());
    }

    @Test
    public void shareLocationRowByCountryAndToggleAppliesLastPlace() {
        setAddress("FR");
        restart();
        assertFalse(shown(R.id.rl_share_location_data));
        setAddress("US");
        restart();
        assertTrue(shown(R.id.rl_share_location_data));
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation("network", new android.location.Location("network"));
        click(R.id.tg_share_location_data);
        assertTrue(PreferenceHelper.isShareLocationData(activity));
        assertEquals("Here", ApplicationModules.getCurrentAddress(activity).formatted_address);
    }

    private com.google.android.gms.ads.a.e banner() {
        ViewGroup container = view(R.id.ll_banner_bottom_menu);
        assertTrue(container.getChildCount() < 2);
        return (com.google.android.gms.ads.a.e) container.getChildAt(0);
    }

    @Test
    public void bannerLoadsAndFailuresRetryFromFirstRetryIdAgain() {
        assertEquals("banner-main", banner().getAdUnitId());
        assertEquals(View.VISIBLE, banner().getVisibility());
        drawer().loadBannerAd("");
        idle();
        assertEquals("banner-retry-1", banner().getAdUnitId());
        drawer().loadBannerAd("");
        idle();
        assertEquals("banner-retry-1", banner().getAdUnitId());
    }

    @Test
    public void noBannerWhenAdsOffOfflineOrNarrow() {
        AppConfig.isAdsEnabled = false;
        restart();
        assertNull(banner());
        AppConfig.isAdsEnabled = true;
        drawer().setScreenWidthPx(300);
        drawer().loadBannerAd("banner-main");
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        drawer().setScreenWidthPx(320);
        drawer().loadBannerAd("banner-main");
        idle();
        assertNull(banner());
    }

    @Test
    public void togglesFollowSettingsChangedElsewhere() {
        PreferenceHelper.saveBooleanSPR("KEY_DAILY_NOTIFICATION", true, activity);
        controller.pause().resume();
        assertTrue(checked(R.id.tg_alarm));
        NewsPreferences.setNewsEnabled(activity, true);
        idle();
        assertTrue(checked(R.id.tg_daily_weather_news));
        activity.onLockScreenChanged(true, "test");
        assertTrue(checked(R.id.tg_lock_screen));
        assertNull(pref("KEY_LOCK_SCREEN"));
    }

    @Test
    public void rowsFollowAppConfigAndRateFlag() {
        AppConfig.isLiteVersion = true;
        restart();
        assertTrue(shown(R.id.rl_get_full_version));
        assertFalse(shown(R.id.rl_lock_screen));
        AppConfig.isProVersion = true;
        restart();
        assertFalse(shown(R.id.rl_get_full_version));
        drawer().setRateHidden(true);
        assertFalse(shown(R.id.llRate));
    }

    @Test
    public void restartButtonLogsAnalyticsEvent() {
        click(R.id.btn_restart_to_change_config);
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.endsWith("restart_to_change_config"));
    }

    @Test
    public void selectedPositionSurvivesRecreation() {
        openDrawer();
        click(R.id.llLocation);
        controller.recreate();
        activity = controller.get();
        Bundle state = new Bundle();
        drawer().onSaveInstanceState(state);
        assertEquals(0, state.getInt("selected_navigation_drawer_position", -1));
    }

    @Test
    public void hostWithoutCallbacksIsRefused() {
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        try {
            host.getFragmentManager().beginTransaction().add(new NavigationDrawerFragment(), "drawer").commitNow();
            fail();
        } catch (ClassCastException e) {
            assertEquals("Activity must implement NavigationDrawerCallbacks.", e.getMessage());
        }
    }
}
