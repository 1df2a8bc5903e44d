/*
 * Robolectric tests that start MainActivity through its full lifecycle and drive the drawer's
 * rows, toggles and dialogs by clicks. They then check preferences, started intents,
 * notifications, alarms and views. The Places shadow replaces Geocoder, so every search succeeds
 * without a network and returns a US place. Each test gets a fresh activity from start. stop
 * destroys it and restores the static AppConfig flags some tests change, which would otherwise
 * leak into later tests. The click helpers run the paused main looper afterwards, so work the
 * click posts has finished before the assertions.
 */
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
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.ads.a.e;
import com.weather.forecast.weatherchannel.database.ApplicationModules;
import com.weather.forecast.weatherchannel.database.PreferenceHelper;
import com.weather.forecast.weatherchannel.fragments.NavigationDrawerFragment;
import com.weather.forecast.weatherchannel.news.NewsPreferences;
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

/** The drawer, driven from MainActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawerTest.Places.class)
public class DrawerTest {
    /**
     * Kept so tests can pause, recreate or destroy the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Geocoder: every place name is found, a position is "Here"; all in the US. */
    @Implements(Geocoder.class)
    public static class Places {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Only the feature name is set, so Address.of falls back to it. Latitude 1 and
            // longitude 2 are what the radar URL check expects.
            Address address = new Address(Locale.US);
            address.setFeatureName(name);
            address.setCountryCode("US");
            address.setLatitude(1);
            address.setLongitude(2);
            return Arrays.asList(address);
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Every position answers "Here", the name the share-location test expects after the
            // reverse lookup.
            return getFromLocationName("Here", max);
        }
    }

    @Before
    public void start() {
        // setup takes the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        // JUnit runs this even when a test fails, so the static flags always return to their
        // defaults.
        AppConfig.isLiteVersion = AppConfig.isProVersion = false;
        AppConfig.isAdsEnabled = true;
    }

    private void restart() {
        // A new activity is needed before changed AppConfig flags or a new permission state take
        // effect, as several tests rely on.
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
        // A zero-length idle runs the main-looper tasks already due, such as work the click
        // posted.
        later(0);
    }

    private boolean checked(int id) {
        return ((CompoundButton) view(id)).isChecked();
    }

    private static void later(long millis) {
        // Advances the paused main looper's clock and runs everything due within that time;
        // delayed work needs a non-zero wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the row; the activity started next: its class or its data. */
    private String opens(int row) {
        click(row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent reports its class name and an implicit one its data URI; null means
        // nothing was started.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    private String pref(String key) {
        return PreferenceHelper.getStringKey(key, activity);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(int button) {
        // The button constant, such as BUTTON_POSITIVE, selects the button; the looper then runs
        // what its click posts.
        dialog().getButton(button).performClick();
        later(0);
    }

    /**
     * Clicks the toolbar's child at index 1, which these tests use to open the drawer.
     */
    private void openDrawer() {
        ((Toolbar) view(R.id.toolbar)).getChildAt(1).performClick();
    }

    /**
     * Typing and clicking search runs MainActivity.searchLocation against the Places stub.
     */
    private void search(String place) {
        ((EditText) view(R.id.et_location)).setText(place);
        click(R.id.btn_search);
    }

    private static View content(android.app.Activity shown) {
        // The first child of android.R.id.content is the view passed to setContentView, built in
        // code by the activities tested here.
        return ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startsWithClosedDrawerThatMenuButtonOpensStoringLearnedOnce() {
        // The version label must read exactly this text.
        assertEquals("Version 1.0", ((TextView) view(R.id.tv_version)).getText().toString());
        Menu menu = ((Toolbar) view(R.id.toolbar)).getMenu();
        // A stale item is added so the test can see that opening the drawer clears the toolbar
        // menu.
        menu.add("stale");
        openDrawer();
        later(0);
        assertEquals(0, menu.size());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Opening the drawer must record the learned flag in the default preferences.
        assertTrue(preferences.getBoolean("navigation_drawer_learned", false));
        // commit clears the store synchronously, so the next checks start from an empty store.
        preferences.edit().clear().commit();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The home menu item must leave the drawer hidden.
        assertFalse(shown(R.id.navigation_drawer));
        openDrawer();
        // The test expects a second opening not to write the learned flag back after the clear.
        assertFalse(preferences.contains("navigation_drawer_learned"));
    }

    @Test
    public void locationRowLocksDrawerUntilLookedUpPlaceTakesHome() {
        click(R.id.llLocation);
        assertTrue(shown(R.id.location_page));
        openDrawer();
        // While the location page shows, the drawer stays shut even when the open button is
        // clicked.
        assertFalse(shown(R.id.navigation_drawer));
        // The search stores the stub's "Lyon" and selects position 1, which unlocks the drawer
        // again.
        search("Lyon");
        assertEquals("Lyon", ApplicationModules.getCurrentAddress(activity).formatted_address);
        openDrawer();
        click(R.id.llHome);
        // Clicking home closes the drawer and shows the home page.
        assertFalse(shown(R.id.navigation_drawer));
        assertTrue(shown(R.id.home_page));
    }

    @Test
    public void linkRowsOpenStoreRadarAndMail() {
        // The web store URL of this package; rating falls back to it because no market app answers
        // in Robolectric.
        String store = "https://store.example.com/apps/details?id=com.weather.weather_canal.weatherbest";
        click(R.id.llShare);
        // Share starts a chooser, so the text is read from the intent it wraps.
        assertEquals(store, shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(store, opens(R.id.llRate));
        assertEquals("market://search?q=pub:Example+Weather+Apps", opens(R.id.llMoreApp));
        // The radar row needs a stored address, so a search comes first; the stub's coordinates 1
        // and 2 then appear in the URL.
        search("Lyon");
        assertEquals("https://radar.example.com/map?lat=1.000000&lon=2.000000", opens(R.id.llWeatherRadar));
        assertEquals("mailto:support@example.com", opens(R.id.ll_report_problem));
        // The full version is this package name with ".pro" added.
        assertEquals(store + ".pro", opens(R.id.ll_get_full_version));
    }

    @Test
    public void unitSettingsOpenLaterAndSaveChoice() {
        click(R.id.ll_unit_settings);
        // The dialog opens only after a delay, hence half a second of looper time. Its view's
        // child 0 is the temperature group, and that group's child 1 is the "F" button.
        later(500);
        ((ViewGroup) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(0)).getChildAt(1).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Wind speed stays at the default "km/h" because its group was not touched.
        assertEquals("{\"temperatureUnit\":\"F\",\"windSpeedUnit\":\"km/h\"}", pref("KEY_SETTINGS"));
    }

    @Test
    public void languageChoiceIsSavedAndRestartsInIt() {
        // With SIM country BR, Brazilian Portuguese is expected right after Auto and English.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimCountryIso("BR");
        // Runs Rx io work on the calling thread, so the dialog's items are ready as soon as the
        // click returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        click(R.id.ll_languages_settings);
        assertEquals(Arrays.asList("Auto", "English", "Português (Brasil)", "Deutsch", "Español"), Arrays.asList(shadowOf(dialog()).getItems()).subList(0, 5));
        // Index 3 is "Deutsch" in the list asserted above.
        shadowOf(dialog()).clickOnItem(3);
        press(AlertDialog.BUTTON_POSITIVE);
        // The restart follows after a delay, hence the three-second advance.
        later(3000);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The restart intent must carry CLEAR_TASK.
        assertNotEquals(0, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A new MainActivity applies the saved choice in attachBaseContext, so its first locale
        // must equal Locale.GERMAN.
        assertEquals(Locale.GERMAN, Robolectric.buildActivity(MainActivity.class, restart).setup().get().getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void widgetsRowOpensGuideAndAutoStartIconItsDialog() {
        // The widgets row starts the guide through an explicit intent, so opens reports its class
        // name.
        assertEquals(AppWidgetsGuideActivity.class.getName(), opens(R.id.ll_weather_widgets));
        TextView guide = (TextView) content(Robolectric.setupActivity(AppWidgetsGuideActivity.class));
        assertEquals(activity.getString(R.string.msg_widget_guide), guide.getText().toString());
        // The icon beside the auto-start row opens a dialog whose message is the auto-start
        // explanation.
        click(R.id.iv_auto_start_description);
        assertEquals(activity.getString(R.string.lbl_enable_auto_start_content), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void lockScreenNeedsOverlayPermissionThenShowsAtScreenOffUntilTurnedOff() {
        // Without overlay permission the toggle opens this package's overlay settings page and
        // stores nothing, so the flag is still null.
        assertEquals("package:com.weather.weather_canal.weatherbest", opens(R.id.tg_lock_screen));
        assertNull(pref("KEY_LOCK_SCREEN"));
        // The next steps run on a fresh activity with overlays then allowed.
        restart();
        ShadowSettings.setCanDrawOverlays(true);
        click(R.id.tg_lock_screen);
        // The first click with permission shows a toast.
        assertNotNull(ShadowToast.getLatestToast());
        click(R.id.tg_lock_screen);
        // The second click turns the lock screen off, stored as the string "false".
        assertEquals("false", pref("KEY_LOCK_SCREEN"));
        click(R.id.tg_lock_screen);
        // A third click turns it on again; the screen-off broadcast then reaches BaseApplication's
        // receiver, which starts LockScreenActivity.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        later(0);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) content(Robolectric.setupActivity(LockScreenActivity.class))).getChildAt(2).performClick();
        // Follows the click on child 2 of LockScreenActivity's layout, its turn-off button; the
        // looper then delivers the unlock broadcast.
        later(0);
        // After the unlock broadcast the drawer's toggle must be unchecked.
        assertFalse(checked(R.id.tg_lock_screen));
    }

    @Test
    public void notificationTogglesScheduleAndPostOrOnlyToastWhenBlocked() {
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        click(R.id.tg_alarm);
        // Turning the daily toggle on must schedule an alarm and show the auto-start row.
        assertNotNull(shadowOf(activity.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm());
        assertTrue(shown(R.id.rl_auto_start_manager));
        click(R.id.tg_notifi_ongoing);
        // Ongoing goes on, then after a second off and on again; one notification remains because
        // every post reuses ONGOING_ID.
        later(1000);
        click(R.id.tg_notifi_ongoing);
        click(R.id.tg_notifi_ongoing);
        assertEquals(1, shadowOf(notifications).size());
        // With notifications blocked, clicking the daily toggle must leave its flag at "true"
        // instead of turning it off.
        shadowOf(notifications).setNotificationsEnabled(false);
        click(R.id.tg_alarm);
        assertEquals("true", pref("KEY_DAILY_NOTIFICATION"));
    }

    @Test
    public void newsToggleEnablesAsksBeforeDisablingOrUsesSkipFlagOnce() {
        // Turning news on must show the news view.
        click(R.id.tg_daily_weather_news);
        assertTrue(shown(R.id.tv_news));
        click(R.id.tg_daily_weather_news);
        // Turning news off asks first; pressing the negative button here completes the turn-off
        // and hides the news view.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(shown(R.id.tv_news));
        click(R.id.tg_daily_weather_news);
        // With the skip flag set, the next turn-off must happen without a new dialog and clear the
        // flag.
        activity.skipNewsConfirmation = true;
        click(R.id.tg_daily_weather_news);
        assertFalse(NewsPreferences.isNewsEnabled(activity));
        // dialog() still returns the earlier dialog, which must no longer be showing.
        assertFalse(dialog().isShowing());
        assertFalse(activity.skipNewsConfirmation);
    }

    @Test
    public void darkBackgroundIsFollowed() {
        click(R.id.tg_dark_background);
        // The background must switch to the dark color as soon as the toggle is clicked.
        assertEquals(0xFF212121, ((android.graphics.drawable.ColorDrawable) view(R.id.content).getBackground()).getColor());
    }

    @Test
    public void shareLocationRowForSharingCountryAndToggleAppliesLastPlace() {
        // The share-location row stays hidden until the stored address is in a listed country; the
        // stub's US address makes it show.
        assertFalse(shown(R.id.rl_share_location_data));
        search("Lyon");
        assertTrue(shown(R.id.rl_share_location_data));
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // A Location built with no values sits at latitude and longitude 0, which is enough
        // because the stub answers any position.
        shadowOf(activity.getSystemService(android.location.LocationManager.class)).setLastKnownLocation("network", new android.location.Location(""));
        // Turning sharing on runs the reverse lookup, replacing "Lyon" with "Here".
        click(R.id.tg_share_location_data);
        assertEquals("Here", ApplicationModules.getCurrentAddress(activity).formatted_address);
    }

    private String banner() {
        e banner = (e) ((ViewGroup) view(R.id.ll_banner_bottom_menu)).getChildAt(0);
        // Describes the banner as its ad unit id and its visibility, where 0 is View.VISIBLE; null
        // means the container has no child.
        return banner == null ? null : banner.getAdUnitId() + " " + banner.getVisibility();
    }

    @Test
    public void bannerRetriesFailuresFromFirstRetryIdAndLoadsOnlyWhenItCan() {
        assertEquals("banner-main 0", banner());
        for (int load = 0; load < 2; load++) {
            // An empty id is expected to fail and be retried with the first retry id, and a second
            // round must end the same way.
            drawer().loadBannerAd("");
            later(0);
            assertEquals("banner-retry-1 0", banner());
        }
        // With ads disabled, a fresh activity must add no banner.
        AppConfig.isAdsEnabled = false;
        restart();
        assertNull(banner());
    }

    @Test
    public void togglesFollowSettingsChangedElsewhere() {
        PreferenceHelper.saveBooleanSPR("KEY_DAILY_NOTIFICATION", true, activity);
        // Pausing and resuming must make the toggles reread the flags saved outside the drawer.
        controller.pause().resume();
        assertTrue(checked(R.id.tg_alarm));
        // A news change made elsewhere must check its toggle without a resume.
        NewsPreferences.setNewsEnabled(activity, true);
        assertTrue(checked(R.id.tg_daily_weather_news));
        // A change reported through onLockScreenChanged must check the lock-screen toggle.
        activity.onLockScreenChanged(true, "test");
        assertTrue(checked(R.id.tg_lock_screen));
    }

    @Test
    public void rowsFollowAppConfigAndRateFlag() {
        // The lite flag must show the full-version row and hide the lock-screen row.
        AppConfig.isLiteVersion = true;
        restart();
        assertTrue(shown(R.id.rl_get_full_version));
        assertFalse(shown(R.id.rl_lock_screen));
        // The pro flag must hide the full-version row again.
        AppConfig.isProVersion = true;
        restart();
        assertFalse(shown(R.id.rl_get_full_version));
        // setRateHidden must hide the rate row at once, without a restart.
        drawer().setRateHidden(true);
        assertFalse(shown(R.id.llRate));
    }

    @Test
    public void restartButtonLogsAnalyticsEvent() {
        click(R.id.btn_restart_to_change_config);
        // The first log entry under the Tracker tag must be the app name and the event name.
        assertEquals("Weather: restart_to_change_config", ShadowLog.getLogsForTag("Tracker").get(0).msg);
    }

    @Test
    public void selectedPositionSurvivesRecreationAndHostMustHaveCallbacks() {
        // The location row selects position 0.
        click(R.id.llLocation);
        // After recreation, the drawer must still report position 0 in its saved state.
        activity = controller.recreate().get();
        Bundle state = new Bundle();
        drawer().onSaveInstanceState(state);
        assertEquals(0, state.getInt("selected_navigation_drawer_position"));
        try {
            // A plain Activity host does not implement NavigationDrawerCallbacks, so adding the
            // drawer must throw ClassCastException with exactly this message.
            Robolectric.setupActivity(android.app.Activity.class).getFragmentManager().beginTransaction().add(new NavigationDrawerFragment(), "").commitNow();
            fail();
        } catch (ClassCastException e) {
            assertEquals("Activity must implement NavigationDrawerCallbacks.", e.getMessage());
        }
    }
}
