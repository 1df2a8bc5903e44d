package com.weather.forecast.weatherchannel;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.ads.a.e;
import com.utility.SharedPreference;
import com.weather.forecast.weatherchannel.database.ApplicationModules;
import com.weather.forecast.weatherchannel.database.PreferenceHelper;
import com.weather.forecast.weatherchannel.fragments.NavigationDrawerFragment;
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

    /** The Geocoder finds a place name in France and a position in the US. */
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
            address.setLatitude(1);
            address.setLongitude(2);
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
        later(0);
    }

    private boolean checked(int id) {
        return ((CompoundButton) view(id)).isChecked();
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next started activity: its class, or its action and data. */
    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    private String pref(String key) {
        return PreferenceHelper.getStringKey(key, activity);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        later(0);
    }

    private void openDrawer() {
        ((Toolbar) view(R.id.toolbar)).getChildAt(1).performClick();
    }

    private void setAddress(String country) {
        ApplicationModules.setCurrentAddress(activity, com.weather.forecast.weatherchannel.models.Location.Address.of(Places.place("Paris", country).get(0)));
    }

    private static View content(android.app.Activity shown) {
        return ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startsWithClosedDrawerWhichMenuButtonOpensStoringLearnedOnce() {
        assertTrue(shown(R.id.home_page));
        assertEquals("Version 1.0", ((TextView) view(R.id.tv_version)).getText().toString());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        ((Toolbar) view(R.id.toolbar)).getMenu().add("stale");
        assertFalse(shown(R.id.navigation_drawer));
        openDrawer();
        later(0);
        assertTrue(shown(R.id.navigation_drawer));
        assertEquals(0, ((Toolbar) view(R.id.toolbar)).getMenu().size());
        assertTrue(preferences.getBoolean("navigation_drawer_learned", false));
        preferences.edit().clear().commit();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertFalse(shown(R.id.navigation_drawer));
        openDrawer();
        assertFalse(preferences.contains("navigation_drawer_learned"));
    }

    @Test
    public void locationRowLocksDrawerUntilLookedUpPlaceTakesHome() {
        click(R.id.llLocation);
        assertTrue(shown(R.id.location_page));
        openDrawer();
        assertFalse(shown(R.id.navigation_drawer));
        ((EditText) view(R.id.et_location)).setText("Lyon");
        click(R.id.btn_search);
        assertEquals("Lyon", ApplicationModules.getCurrentAddress(activity).formatted_address);
        openDrawer();
        click(R.id.llHome);
        assertFalse(shown(R.id.navigation_drawer));
        assertTrue(shown(R.id.home_page));
    }

    @Test
    public void linkRowsShareRateMoreAppsRadarMailAndFullVersion() {
        String store = "android.intent.action.VIEW https://store.example.com/apps/details?id=com.weather.weather_canal.weatherbest";
        click(R.id.llShare);
        assertEquals(store, "android.intent.action.VIEW " + shadowOf(activity).getNextStartedActivity()
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.llRate);
        assertEquals(store, started());
        click(R.id.llMoreApp);
        assertEquals("android.intent.action.VIEW market://search?q=pub:Example+Weather+Apps", started());
        setAddress("FR");
        click(R.id.llWeatherRadar);
        assertEquals("android.intent.action.VIEW https://radar.example.com/map?lat=1.000000&lon=2.000000", started());
        click(R.id.ll_report_problem);
        assertEquals("android.intent.action.SENDTO mailto:support@example.com", started());
        click(R.id.ll_get_full_version);
        assertEquals(store + ".pro", started());
    }

    @Test
    public void unitSettingsOpenLaterAndSaveChoice() {
        click(R.id.ll_unit_settings);
        assertNull(dialog());
        later(500);
        ((ViewGroup) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(0)).getChildAt(1).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("{\"temperatureUnit\":\"F\",\"windSpeedUnit\":\"km/h\"}", pref("KEY_SETTINGS"));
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
        later(3000);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNotEquals(0, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(Locale.GERMAN, Robolectric.buildActivity(MainActivity.class, restart).setup().get().getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void languageCountryFromCachedIpElseUsAndSavedOnePreselected() {
        SharedPreference.setString(activity, "KEY_COUNTRY_CODE_BY_IP", "es");
        assertEquals("Español", languages("").get(2));
        SharedPreference.setString(activity, "KEY_COUNTRY_CODE_BY_IP", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        assertEquals("Deutsch", languages("").get(2));
        System.clearProperty("http.proxyHost");
        LanguageHelper.saveLanguage(activity, "it");
        assertEquals("Italiano", languages("us").get(2));
        assertEquals(2, dialog().getListView().getCheckedItemPosition());
        press(AlertDialog.BUTTON_POSITIVE);
        later(3000);
        assertNull(started());
    }

    @Test
    public void widgetsRowOpensGuideAndAutoStartIconItsDialog() {
        click(R.id.ll_weather_widgets);
        assertEquals(AppWidgetsGuideActivity.class.getName(), started());
        TextView guide = (TextView) content(Robolectric.setupActivity(AppWidgetsGuideActivity.class));
        assertEquals(activity.getString(R.string.msg_widget_guide), guide.getText().toString());
        click(R.id.iv_auto_start_description);
        assertEquals(activity.getString(R.string.lbl_enable_auto_start_content), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void lockScreenNeedsOverlayPermissionThenShowsAtScreenOffUntilTurnedOff() {
        click(R.id.tg_lock_screen);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION package:com.weather.weather_canal.weatherbest", started());
        assertNull(pref("KEY_LOCK_SCREEN"));
        restart();
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.tg_lock_screen);
        assertEquals(activity.getString(R.string.msg_lock_screen_on), ShadowToast.getTextOfLatestToast());
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        later(0);
        assertEquals(LockScreenActivity.class.getName(), started());
        ((ViewGroup) content(Robolectric.setupActivity(LockScreenActivity.class))).getChildAt(2).performClick();
        later(0);
        assertEquals("false", pref("KEY_LOCK_SCREEN"));
        assertFalse(checked(R.id.tg_lock_screen));
    }

    @Test
    public void notificationTogglesScheduleAndPostOrOnlyToastWhenBlocked() {
        android.app.AlarmManager alarms = activity.getSystemService(android.app.AlarmManager.class);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        click(R.id.tg_alarm);
        assertEquals("true", pref("KEY_DAILY_NOTIFICATION"));
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(shown(R.id.rl_auto_start_manager));
        click(R.id.tg_alarm);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertFalse(shown(R.id.rl_auto_start_manager));
        click(R.id.tg_notifi_ongoing);
        assertNull(pref("KEY_ONGOING_NOTIFICATION"));
        later(1000);
        click(R.id.tg_notifi_ongoing);
        click(R.id.tg_notifi_ongoing);
        assertNotEquals(0, shadowOf(notifications).getNotification(2).flags & android.app.Notification.FLAG_ONGOING_EVENT);
        click(R.id.tg_notifi_ongoing);
        assertEquals(0, shadowOf(notifications).size());
        shadowOf(notifications).setNotificationsEnabled(false);
        click(R.id.tg_alarm);
        click(R.id.tg_notifi_ongoing);
        assertEquals(activity.getString(R.string.txt_enable_notification), ShadowToast.getTextOfLatestToast());
        assertEquals("false", pref("KEY_DAILY_NOTIFICATION"));
        assertEquals("false", pref("KEY_ONGOING_NOTIFICATION"));
    }

    @Test
    public void newsToggleEnablesAsksBeforeDisablingOrUsesSkipFlagOnce() {
        click(R.id.tg_daily_weather_news);
        assertTrue(shown(R.id.tv_news));
        click(R.id.tg_daily_weather_news);
        assertTrue(NewsPreferences.isNewsEnabled(activity));
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(checked(R.id.tg_daily_weather_news));
        assertFalse(shown(R.id.tv_news));
        click(R.id.tg_daily_weather_news);
        activity.skipNewsConfirmation = true;
        click(R.id.tg_daily_weather_news);
        assertFalse(NewsPreferences.isNewsEnabled(activity));
        assertFalse(dialog().isShowing());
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
        shadowOf(activity.getSystemService(android.location.LocationManager.class)).setLastKnownLocation("network", new android.location.Location(""));
        click(R.id.tg_share_location_data);
        assertEquals("Here", ApplicationModules.getCurrentAddress(activity).formatted_address);
    }

    private String banner() {
        e banner = (e) ((ViewGroup) view(R.id.ll_banner_bottom_menu)).getChildAt(0);
        return banner == null ? null : banner.getAdUnitId() + " " + banner.getVisibility();
    }

    @Test
    public void bannerRetriesFailuresFromFirstRetryIdAndLoadsOnlyWhenItCan() {
        assertEquals("banner-main 0", banner());
        drawer().loadBannerAd("");
        later(0);
        assertEquals("banner-retry-1 0", banner());
        drawer().loadBannerAd("");
        later(0);
        drawer().setScreenWidthPx(300);
        drawer().loadBannerAd("narrow");
        later(0);
        assertEquals("banner-retry-1 0", banner());
        AppConfig.isAdsEnabled = false;
        restart();
        assertNull(banner());
    }

    @Test
    public void togglesFollowSettingsChangedElsewhere() {
        PreferenceHelper.saveBooleanSPR("KEY_DAILY_NOTIFICATION", true, activity);
        controller.pause().resume();
        assertTrue(checked(R.id.tg_alarm));
        NewsPreferences.setNewsEnabled(activity, true);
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
        assertEquals("Weather: restart_to_change_config", ShadowLog.getLogsForTag("Tracker").get(0).msg);
    }

    @Test
    public void selectedPositionSurvivesRecreationAndHostMustHaveCallbacks() {
        click(R.id.llLocation);
        activity = controller.recreate().get();
        Bundle state = new Bundle();
        drawer().onSaveInstanceState(state);
        assertEquals(0, state.getInt("selected_navigation_drawer_position"));
        try {
            Robolectric.setupActivity(android.app.Activity.class).getFragmentManager().beginTransaction().add(new NavigationDrawerFragment(), "").commitNow();
            fail();
        } catch (ClassCastException e) {
            assertEquals("Activity must implement NavigationDrawerCallbacks.", e.getMessage());
        }
    }
}
