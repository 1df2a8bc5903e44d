/*
 * Runs MainActivity's settings and navigation drawer. It binds the drawer's rows and toggles,
 * copies stored preferences into the toggles, and writes each toggle change back to preferences
 * and to the notification, lock screen, news and background services. Row clicks go through
 * onClick, which mostly calls closeDrawer and then a helper or a dialog; the home and location
 * rows go through selectItem to the NavigationDrawerCallbacks activity. The static drawerLayout,
 * drawerView and drawerToggle are set by setUp, which has to run before the click and menu paths
 * use them. Lock screen state can also change from outside, through unlockReceiver and
 * onLockScreenChanged, which raise suppressListeners so the lock toggle's listener skips those
 * changes.
 */
package com.weather.forecast.weatherchannel.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.r;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import b.b.i_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;
import com.weather.forecast.weatherchannel.AppConfig;
import com.weather.forecast.weatherchannel.BaseApplication;
import com.weather.forecast.weatherchannel.MainActivity;
import com.weather.forecast.weatherchannel.location.LocationHelper;
import com.weather.forecast.weatherchannel.network.HttpRequest;
import com.weather.forecast.weatherchannel.database.ApplicationModules;
import com.weather.forecast.weatherchannel.database.PreferenceHelper;
import com.weather.forecast.weatherchannel.utils.AnalyticsHelper;
import com.weather.forecast.weatherchannel.utils.AppLinksHelper;
import com.weather.forecast.weatherchannel.utils.LanguageHelper;
import com.weather.forecast.weatherchannel.utils.NotificationScheduler;
import com.weather.forecast.weatherchannel.utils.NotificationChecker;
import com.weather.forecast.weatherchannel.utils.SettingsHelper;
import com.weather.forecast.weatherchannel.utils.ads.AdsHelper;
import com.weather.forecast.weatherchannel.models.Event;
import com.weather.forecast.weatherchannel.models.Location.Address;
import com.weather.forecast.weatherchannel.news.NewsPreferences;
import com.weather.forecast.weatherchannel.weather.listener.WeatherListener;
import com.weather.forecast.weatherchannel.widget_guide.AppWidgetsGuideActivity;
import com.weather.weather_canal.weatherbest.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.m;

public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener, WeatherListener {

    /**
     * Static, so every instance shares the layout and panel view stored by setUp; closeDrawer and
     * selectItem check drawerLayout for null before using it.
     */
    public static DrawerLayout drawerLayout;
    public static View drawerView;

    /**
     * Static toggle built in setUp; a(MenuItem) uses it without a null check, so setUp must have
     * run before menu items reach this fragment.
     */
    private static android.support.v7.app.b_2 drawerToggle;
    /**
     * Set from the activity in a(Activity) and cleared in e(); selectItem skips the callback while
     * it is null.
     */
    private NavigationDrawerCallbacks callbacks;
    private ToggleButton lockScreenToggle, dailyNotificationToggle, ongoingToggle, newsToggle, darkBackgroundToggle;
    // 1 is the home item, 0 the manage-location item
    private int selectedPosition = 1;
    /**
     * Stays true until one second after initViews; while it is true the ongoing notification
     * toggle ignores changes.
     */
    private boolean initializing = true;
    private RelativeLayout fullVersionLayout, lockScreenLayout;
    private ViewGroup bannerContainer;
    /**
     * Counts consecutive retries in loadBannerAd; it stays within 0 to 2 and goes back to 0 after
     * a load or after the second retry.
     */
    private int bannerRetryCount = 0;
    private com.google.android.gms.ads.a.e adView;
    // Set while toggles are changed from code so that their listeners skip the change
    private boolean suppressListeners = false;
    private NotificationChecker notificationChecker;
    /**
     * Written by onLockScreenChanged and not read anywhere else in this class.
     */
    private String lastSource;
    private LinearLayout rateLayout;
    /**
     * Cached copy of the "navigation_drawer_learned" default preference, read in a(Bundle) and set
     * once by the drawer toggle's a(View) override.
     */
    private boolean drawerLearned;

    /**
     * Screen width in pixels, supplied through setScreenWidthPx. loadBannerAd converts it to dp
     * and loads nothing below 320 dp, so it has to be set before a banner is requested, because it
     * starts at 0.
     */
    private float screenWidthPx = 0f;

    public void setScreenWidthPx(float screenWidthPx) {
        this.screenWidthPx = screenWidthPx;
    }

    private View rootView;
    Unbinder unbinder;
    /**
     * Filled in a(Bundle) by casting n() to MainActivity; the view creation step uses it to
     * register this fragment as the activity's weather listener.
     */
    private MainActivity mainActivity;
    /**
     * Receives lock screen changes from the lock toggle's listener, which calls it without a null
     * check, so setWeatherListener has to be called before the user can enable the lock screen.
     */
    private WeatherListener weatherListener;

    public void setWeatherListener (WeatherListener weatherListener) {
        this.weatherListener = weatherListener;
    }

    public NavigationDrawerFragment() {
    }

    /**
     * Re-reads five toggle states from storage. suppressListeners is raised only for the lock
     * screen listener. The other listeners still run when a stored value differs from the shown
     * one: for example, the daily listener then schedules or cancels the notification again.
     */
    @Override
    public void x() {
        super.x();
        suppressListeners = true;
        // The daily listener stores this key through saveStringSPR as "true" or "false", so the
        // value is read as a string and parsed here.
        dailyNotificationToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DAILY_NOTIFICATION", n())));
        ongoingToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_ONGOING_NOTIFICATION", n()));
        lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", n()));
        newsToggle.setChecked(NewsPreferences.isNewsEnabled(l()));
        darkBackgroundToggle.setChecked(SharedPreference.getBoolean(l(), "KEY_DARK_BACKGROUND_ENABLE", false));
        suppressListeners = false;
    }

    /**
     * Sets up state that exists before any view: the notification checker, the drawer-learned
     * flag, the saved selected position, the cast activity and the unlock receiver. It also passes
     * this to the org.greenrobot.eventbus default instance so that onMessageEvent can receive
     * events.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        notificationChecker = new NotificationChecker(l());
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(n()).getBoolean("navigation_drawer_learned", false);
        // Present only when the fragment is recreated; without it selectedPosition keeps its
        // default of 1.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        }
        mainActivity = (MainActivity) n();
        // Broadcasts with this action make unlockReceiver resync the lock screen and daily
        // notification toggles. z() unregisters the receiver from the same mainActivity, so the
        // two calls must stay paired.
        mainActivity.registerReceiver(unlockReceiver, new IntentFilter("com.weather.forecast.weatherchannel.weather.unlock"));
        d(true);
        org.greenrobot.eventbus.c_2.a().a(this);
    }

    @Override
    public void z() {
        mainActivity.unregisterReceiver(unlockReceiver);
        org.greenrobot.eventbus.c_2.a().b(this);
        super.z();
    }

    @Override
    public void h() {
        super.h();
        // Releases the ButterKnife bindings made when the view was created. After this the bound
        // fields are null, which is why showAutoStartLayout and updateShareLocationVisibility
        // check them.
        unbinder.unbind();
    }

    /**
     * Runs on the main thread, as ThreadMode.MAIN asks, so it can touch the toggle directly.
     * newsToggle is null until initViews runs, hence the check.
     */
    @m(a = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        if (event == Event.WEATHER_NEWS_STATUS_CHANGED) {
            if (newsToggle != null) {
                newsToggle.setChecked(NewsPreferences.isNewsEnabled(l()));
            }
        }
    }

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        // Saved under the same key that a(Bundle) reads back on recreation.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. ButterKnife.bind fills rlAutoStartManager, rlShareLocationData and
        // tgShareLocationData, which initViews uses, and the weather listener registration needs
        // the mainActivity field set in a(Bundle).
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        d(true);
        initViews();
        mainActivity.setWeatherListener(this);

        return rootView;
    }

    /**
     * ButterKnife fills these when the view is created and clears them on unbind, so they are only
     * valid between those two calls.
     */
    @BindView(R.id.ll_auto_start_manager)
    LinearLayout llAutoStartManager;
    @BindView(R.id.rl_auto_start_manager)
    RelativeLayout rlAutoStartManager;
    @BindView(R.id.rl_share_location_data)
    RelativeLayout rlShareLocationData;
    @BindView(R.id.tg_share_location_data)
    ToggleButton tgShareLocationData;

    /**
     * Looks up every row and toggle and sets each toggle from storage before attaching its
     * listener, so the initial values trigger no listener. It ends by scheduling endInitialization
     * one second later.
     */
    public void initViews() {
        TextView version = rootView.findViewById(R.id.tv_version);
        // If the package lookup fails, the version label keeps its layout text.
        try {
            PackageInfo pInfo = l().getPackageManager().getPackageInfo(l().getPackageName(), 0);
            version.setText(o().getString(R.string.app_version) + " " + pInfo.versionName);
        } catch (Exception e) {
        }

        LinearLayout llLocation = rootView.findViewById(R.id.llLocation);
        LinearLayout llNavigation = rootView.findViewById(R.id.llNavigation);
        LinearLayout llHome = rootView.findViewById(R.id.llHome);
        LinearLayout llShare = rootView.findViewById(R.id.llShare);
        LinearLayout llMoreApp = rootView.findViewById(R.id.llMoreApp);
        LinearLayout llGetFullVersion = rootView.findViewById(R.id.ll_get_full_version);
        LinearLayout llWeatherRadar = rootView.findViewById(R.id.llWeatherRadar);
        LinearLayout unitSettings = rootView.findViewById(R.id.ll_unit_settings);
        LinearLayout llReportProblem = rootView.findViewById(R.id.ll_report_problem);
        LinearLayout llManageWeatherWidgets = rootView.findViewById(R.id.ll_weather_widgets);
        LinearLayout llLanguagesSettings = rootView.findViewById(R.id.ll_languages_settings);
        rateLayout = rootView.findViewById(R.id.llRate);

        // Both rows start hidden; showAutoStartLayout and updateShareLocationVisibility decide
        // later whether they appear.
        rlAutoStartManager.setVisibility(View.GONE);

        rlShareLocationData.setVisibility(View.GONE);

        fullVersionLayout = rootView.findViewById(R.id.rl_get_full_version);
        lockScreenLayout = rootView.findViewById(R.id.rl_lock_screen);
        bannerContainer = rootView.findViewById(R.id.ll_banner_bottom_menu);
        lockScreenToggle = rootView.findViewById(R.id.tg_lock_screen);
        dailyNotificationToggle = rootView.findViewById(R.id.tg_alarm);
        ongoingToggle = rootView.findViewById(R.id.tg_notifi_ongoing);
        newsToggle = rootView.findViewById(R.id.tg_daily_weather_news);
        darkBackgroundToggle = rootView.findViewById(R.id.tg_dark_background);

        // Hides the radar row on devices below API level 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            llWeatherRadar.setVisibility(View.GONE);
        }

        llLocation.setOnClickListener(this);
        llNavigation.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llShare.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        llMoreApp.setOnClickListener(this);

        llGetFullVersion.setOnClickListener(this);
        llWeatherRadar.setOnClickListener(this);
        unitSettings.setOnClickListener(this);
        llReportProblem.setOnClickListener(this);
        llManageWeatherWidgets.setOnClickListener(this);
        llLanguagesSettings.setOnClickListener(this);
        rootView.findViewById(R.id.iv_auto_start_description).setOnClickListener(this);

        // When notifications are off, the daily toggle cannot be tapped. The ongoing state set in
        // this branch is replaced two statements later by
        // SettingsHelper.isOngoingNotificationEnabled.
        if (notificationChecker.isNotificationEnabled()) {
            dailyNotificationToggle.setClickable(true);
            ongoingToggle.setChecked(true);
        } else {
            dailyNotificationToggle.setClickable(false);
            ongoingToggle.setChecked(false);
        }

        dailyNotificationToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_DAILY_NOTIFICATION", n()));

        ongoingToggle.setChecked(SettingsHelper.isOngoingNotificationEnabled(n()));

        lockScreenToggle.setChecked(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", n()));

        tgShareLocationData.setChecked(PreferenceHelper.isShareLocationData(l()));
        updateShareLocationVisibility();

        // Stores the choice first, then has LocationHelper apply it.
        tgShareLocationData.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            PreferenceHelper.setShareLocationData(l(), isChecked);
            LocationHelper.applyShareLocationSetting(n());
        });

        // When suppressListeners is raised, the listener clears the flag and ignores this one
        // change. Enabling needs the lock screen permission. With it, the preference is saved,
        // weatherListener is told with source "LOCK_SETTINGS" and the lock screen is started.
        // Without it, nothing is saved, the flag is raised so the next change is skipped, and the
        // permission is requested. Every path that does not return early ends in
        // onSettingsChanged.
        lockScreenToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (suppressListeners) {
                suppressListeners = false;
                return;
            }

            if (isChecked) {
                if (SettingsHelper.hasLockScreenPermission(n())) {
                    PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, n());
                    weatherListener.onLockScreenChanged(true, "LOCK_SETTINGS");
                    showLockScreenEnabledToast();
                } else {
                    suppressListeners = true;
                    SettingsHelper.requestLockScreenPermission(n());
                }
            } else {
                PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, n());
            }

            ((MainActivity) l()).onSettingsChanged();
        });

        // Acts only while notifications are enabled: checking schedules the daily notification and
        // stores "true", and unchecking cancels it and stores "false". With notifications off it
        // only shows a toast and stores nothing, while the toggle keeps its new state.
        dailyNotificationToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (notificationChecker.isNotificationEnabled()) {
                if (isChecked) {
                    NotificationScheduler.scheduleDailyNotification(l());
                    PreferenceHelper.saveStringSPR("KEY_DAILY_NOTIFICATION", "true", n());
                } else {
                    NotificationScheduler.cancelDailyNotification(l());
                    PreferenceHelper.saveStringSPR("KEY_DAILY_NOTIFICATION", "false", n());
                }
                ((MainActivity) l()).onSettingsChanged();
            } else {
                Toast.makeText(n(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
            }
        });

        // Ignores changes during the first second after initViews. After that it stores the
        // ongoing flag and starts or stops the ongoing notification, again only while
        // notifications are enabled.
        ongoingToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (initializing) return;
            if (notificationChecker.isNotificationEnabled()) {
                if (isChecked) {
                    PreferenceHelper.saveBooleanSPR("KEY_ONGOING_NOTIFICATION", true, n());
                    NotificationScheduler.startOngoingNotification(l());
                } else {
                    PreferenceHelper.saveBooleanSPR("KEY_ONGOING_NOTIFICATION", false, n());
                    NotificationScheduler.stopOngoingNotification(l());
                }
                ((MainActivity) l()).onSettingsChanged();
            } else {
                Toast.makeText(n(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
            }

        });

        // Enabling acts only when news is stored as off. This lets showTurnOffNewsDialog re-check
        // the toggle without side effects.
        newsToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                //Enable weather news
                if (!NewsPreferences.isNewsEnabled(l())) {
                    NewsPreferences.setNewsEnabled(l(), true);
                    ((MainActivity) l()).updateWeatherNews(false);
                }
            } else {
                //Disable weather news
                if (NewsPreferences.isNewsEnabled(l())) {
                    // A one-time flag on MainActivity. When it is set, news is turned off without
                    // the dialog and the flag is cleared, so the next uncheck asks again.
                    if (((MainActivity) l()).skipNewsConfirmation) {
                        NewsPreferences.setNewsEnabled(l(), false);
                        newsToggle.setChecked(false);
                        ((MainActivity) l()).skipNewsConfirmation = false;
                    } else {
                        // Trace: news is on and the user unchecks. The dialog code re-checks the
                        // toggle, and this listener runs with isChecked true and does nothing
                        // because news is still stored as on. Choosing turn off then stores off
                        // and unchecks again, and this listener finds news already off.
                        showTurnOffNewsDialog();
                    }
                }
            }
        });


        // Both branches post the same DARK_BACKGROUND_ENABLE event, so subscribers have to read
        // KEY_DARK_BACKGROUND_ENABLE to learn the new state. Services are refreshed either way.
        darkBackgroundToggle.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                SharedPreference.setBoolean(l(), "KEY_DARK_BACKGROUND_ENABLE", true);
                org.greenrobot.eventbus.c_2.a().c(Event.DARK_BACKGROUND_ENABLE);
            } else {
                SharedPreference.setBoolean(l(), "KEY_DARK_BACKGROUND_ENABLE", false);
                org.greenrobot.eventbus.c_2.a().c(Event.DARK_BACKGROUND_ENABLE);
            }
            SettingsHelper.refreshServices(l());
        });


        updateFullVersionVisibility();

        // The Handler uses the calling thread's looper; after 1000 ms endInitialization clears
        // initializing.
        new Handler().postDelayed(this::endInitialization, 1000);
    }

    private void endInitialization() {
        initializing = false;
    }

    /**
     * Shows the share location row only when a current address exists and SettingsHelper accepts
     * its country code; otherwise the row is hidden. Before the row is bound, the call does
     * nothing.
     */
    public void updateShareLocationVisibility() {
        if (rlShareLocationData != null) {
            Address currentAddress = ApplicationModules.getCurrentAddress(l());

            if (currentAddress != null) {
                if (SettingsHelper.isShareLocationCountry(currentAddress.getCountry_code())) {
                    rlShareLocationData.setVisibility(View.VISIBLE);
                } else {
                    rlShareLocationData.setVisibility(View.GONE);
                }
            } else {
                rlShareLocationData.setVisibility(View.GONE);
            }
        }
    }

    public void loadBannerAd(String adId) {
        // Loads a banner only when ads are enabled, the network is connected and the screen is at
        // least 320 dp wide.
        if (AppConfig.isAdsEnabled && UtilsLib.isNetworkConnect(l())) {

            //Banner Ads are not loaded when the width is less than 320dp.
            DebugLog.loge("width: " + UtilsLib.convertPixelsToDp(l(), screenWidthPx));
            if (UtilsLib.convertPixelsToDp(l(), screenWidthPx) < 320f) {
                return;
            }

            // The callbacks read the adView field when they run, so after a retry they act on the
            // newest banner rather than the one they were created for.
            this.adView = AdsHelper.createBannerAd(l(), adId, new com.google.android.gms.ads.a_2() {
                @Override
                public void a(int i) {
                    super.a(i);
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                    }

                    DebugLog.loge("\n---\n" +
                            "adsId: " + adId + "\n"
                            + "tryToReloadBannerAds: " + bannerRetryCount + "\n"
                            + "---");

                    // Trace from count 0: the a(int) path hides and removes the view, sets the
                    // count to 1 and reloads with banner_id_main_retry_1. A second time it sets 2
                    // and uses banner_id_main_retry_2. A third time the count is reset to 0 and
                    // nothing is reloaded. The a() path resets the count and shows the view.
                    if (bannerRetryCount < 2) {
                        if (adView != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        bannerRetryCount++;
                        if (bannerRetryCount == 1) {
                            loadBannerAd(NavigationDrawerFragment.this.a(R.string.banner_id_main_retry_1));
                        } else if (bannerRetryCount == 2) {
                            loadBannerAd(NavigationDrawerFragment.this.a(R.string.banner_id_main_retry_2));
                        }
                    } else {
                        //reset counter to do not limit the number of retry load Ad
                        bannerRetryCount = 0;
                    }
                }

                @Override
                public void a() {
                    super.a();
                    bannerRetryCount = 0;
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The new banner goes into bannerContainer, which initViews must already have looked
            // up.
            AdsHelper.addBannerToContainer(bannerContainer, adView);
        }
    }

    /**
     * Lite builds hide the lock screen row and show the full version row; pro builds hide the full
     * version row. If both flags are set, the pro rule runs last and the full version row ends up
     * hidden.
     */
    public void updateFullVersionVisibility() {
        if (AppConfig.isLiteVersion) {
            lockScreenLayout.setVisibility(View.GONE);
            fullVersionLayout.setVisibility(View.VISIBLE);
        }

        if (AppConfig.isProVersion) {
            fullVersionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * rateLayout is null until initViews, so calls before then do nothing.
     */
    public void setRateHidden(boolean hidden) {
        if (rateLayout != null) {
            if (hidden) {
                rateLayout.setVisibility(View.GONE);
            } else {
                rateLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Besides showing the toast, this starts the lock screen through BaseApplication.
     */
    private void showLockScreenEnabledToast() {
        Toast.makeText(l(), R.string.msg_lock_screen_on, Toast.LENGTH_LONG).show();
        BaseApplication.startLockScreen(l());
    }

    /**
     * Re-reads the lock screen and daily notification states when the unlock broadcast arrives.
     * suppressListeners is raised so the lock screen listener skips the change, and the flag stays
     * raised until that listener next runs. The daily toggle's listener reads no flag, so it runs
     * whenever its value changes.
     */
    private BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            suppressListeners = true;
            lockScreenToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_LOCK_SCREEN", n())));

            dailyNotificationToggle.setChecked(Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_DAILY_NOTIFICATION", n())));
        }
    };

    /**
     * Puts the toggle back to checked while the user decides, since news is still stored as on.
     * Only the turn off lambda stores off and unchecks, so any other way out of the dialog leaves
     * news on.
     */
    public void showTurnOffNewsDialog() {
        newsToggle.setChecked(true);
        new com.afollestad.materialdialogs.f.a_2(l())
                .a(R.string.lbl_daily_weather_news)
                .b(R.string.lbl_confirm_turn_off_weather_news)
                .d(R.string.txt_turn_off)
                .b((dialog, which) -> {
                    NewsPreferences.setNewsEnabled(l(), false);
                    newsToggle.setChecked(false);
                })
                .c(R.string.txt_keep)
                .b().show();
    }

    public void showAutoStartLayout() {
        // The row is a ButterKnife field and is null outside the bound view lifetime.
        if (rlAutoStartManager != null)
            rlAutoStartManager.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the auto start row visible while any of four background features runs: ongoing
     * notification, weather news, daily notification or lock screen.
     */
    public void hideAutoStartLayout() {
        if (SettingsHelper.isOngoingNotificationEnabled(l())
                || SettingsHelper.isWeatherNewsRunning(l())
                || SettingsHelper.isDailyNotificationRunning(l())
                || SettingsHelper.isLockScreenRunning(l())) {
            DebugLog.loge("RETURN when has at less one background running function have enabled");
            return;
        }

        if (rlAutoStartManager != null) {
            rlAutoStartManager.setVisibility(View.GONE);
        }
    }

    /**
     * Any fragment already under the "dialog" tag is passed to the transaction. The new
     * UnitSettingsDialogFragment is shown under the same tag 500 ms later, after onClick has
     * called closeDrawer.
     */
    private void showUnitSettingsDialog() {
        r transaction = p().a();
        android.support.v4.app.g prev = p().a("dialog");
        if (prev != null) {
            transaction.a(prev);
        }
        transaction.a((String) null);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UnitSettingsDialogFragment.newInstance().a(transaction, "dialog");
            }
        }, 500);
    }

    /**
     * Builds the language list in this order: the auto label, English, the current settings
     * language if it is supported and not English, then every other supported language sorted by
     * name. Trace with supported codes en, fr, de and settings language fr: fr sets isAdded and de
     * adds its own-language name. After the sort, fr is inserted at 0, then English at 0, then
     * auto at 0, giving auto, English, the French name, the German name.
     */
    private void showLanguageDialog(String code) {
        String[] supportLanguage = l().getResources().getStringArray(R.array.key_language_support);
        String savedLanguageName = l().getString(R.string.lbl_auto);
        List<String> languageList = new ArrayList<>();
        boolean isAdded = false;
        String currentSettingsLanguage = SettingsHelper.getSettingsLanguage(l(), code);
        for (String aSupportLanguage : supportLanguage) {
            Locale localeLang;
            // Codes with a hyphen, such as "pt-BR", become locales with language and country; all
            // other codes give a language-only locale. Each name is the locale's own display name.
            String[] split = aSupportLanguage.split("-");

            if (split.length > 1) {
                localeLang = new Locale(split[0], split[1]);
            } else {
                localeLang = new Locale(aSupportLanguage);
            }

            // savedLanguageName starts as the auto label and is replaced only when the saved
            // language matches a supported code.
            if (aSupportLanguage.equalsIgnoreCase(LanguageHelper.getSavedLanguage(l()))) {
                savedLanguageName = localeLang.getDisplayName(localeLang);
            }

            // English and the current settings language are left out here and added at the front
            // after sorting.
            if (!aSupportLanguage.equalsIgnoreCase("en")) {
                if (aSupportLanguage.equalsIgnoreCase(currentSettingsLanguage)) {
                    isAdded = true;
                } else {
                    languageList.add(SettingsHelper.capitalize(localeLang.getDisplayName(localeLang)));
                }
            }
        }

        Collections.sort(languageList);

        if (!currentSettingsLanguage.equalsIgnoreCase("en")) {
            if (isAdded) {
                languageList.add(0, SettingsHelper.capitalize(Locale.forLanguageTag(currentSettingsLanguage).getDisplayName(Locale.forLanguageTag(currentSettingsLanguage))));
            }
        }

        languageList.add(0, SettingsHelper.capitalize(new Locale("en").getDisplayName(new Locale("en"))));

        languageList.add(0, SettingsHelper.capitalize(l().getString(R.string.lbl_auto)));

        // Preselects the entry for the saved language. With no match, savedLanguageName is still
        // the "auto" label, so index 0 is selected.
        int selectedPos = 0;
        // Matching ignores case because the list entries were capitalised by
        // SettingsHelper.capitalize and savedLanguageName was not.
        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).equalsIgnoreCase(savedLanguageName)) {
                selectedPos = i;
                break;
            }
        }

        int initialIndex = selectedPos;
        new com.afollestad.materialdialogs.f.a_2(l())
                .a(R.string.lbl_select_language)
                .a(languageList)
                .a(selectedPos, (dialog, view, which, text) -> allowSelection(dialog, view, which, text))
                .c(R.string.Done)
                .a((dialog, which) -> {
                    // Nothing is saved when the compared value equals initialIndex. Index 0 is
                    // always the auto entry. Any other entry is mapped back to its code by
                    // comparing display names case-insensitively; a found code is saved and the
                    // restart dialog shown, and a name that matches no code saves nothing.
                    if (dialog.h() != initialIndex) {
                        if (dialog.h() == 0) {
                            LanguageHelper.saveLanguage(l(), "auto");
                            showRestartDialog();
                        } else {
                            String selectedLanguage = languageList.get(dialog.h());
                            for (String aSupportLanguage : supportLanguage) {
                                Locale localeLang;
                                String[] split = aSupportLanguage.split("-");

                                if (split.length > 1) {
                                    localeLang = new Locale(split[0], split[1]);
                                } else {
                                    localeLang = new Locale(aSupportLanguage);
                                }

                                if (selectedLanguage.equalsIgnoreCase(localeLang.getDisplayName(localeLang))) {
                                    LanguageHelper.saveLanguage(l(), aSupportLanguage);
                                    showRestartDialog();
                                    break;
                                }
                            }
                        }
                    }
                }).c();
    }

    /**
     * Shows a message, then after 3000 ms dismisses it, restarts the ongoing notification if its
     * toggle is checked, and refreshes services. It then starts MainActivity with NEW_TASK and
     * CLEAR_TASK, which clears the existing activity task first.
     */
    private void showRestartDialog() {
        com.afollestad.materialdialogs.f materialDialog = new com.afollestad.materialdialogs.f.a_2(l())
                .b(R.string.msg_restart_to_change_config)
                .a(false)
                .b(false)
                .c();

        new Handler().postDelayed(() -> {
            materialDialog.dismiss();

            if (ongoingToggle.isChecked()) {
                NotificationScheduler.startOngoingNotification(l());
            }

            SettingsHelper.refreshServices(l());

            Intent intent = new Intent(l(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            l().startActivity(intent);
        }, 3000);
    }

    /**
     * Accepts every entry, so any list position can be picked.
     */
    private static boolean allowSelection(com.afollestad.materialdialogs.f dialog, View view, int which, CharSequence text) {
        return true;
    }

    @SuppressLint("CheckResult")
    void fetchCountryAndShowLanguages() {
        // Passes the SIM-based and IP-based lookups to i_2.a. The predicate drops empty strings
        // and "US" is given as the fallback value. Both the result handler and the error handler
        // end in showLanguageDialog, the error handler with "US".
        i_2.a(countryBySimObservable(), countryByIpObservable())
                .a(s -> !TextUtils.isEmpty(s))
                .b("US")
                .b(b.b.i.a_2.b())
                .a(b.b.a.b.a_2.a())
                .a(this::onCountryResolved, this::onCountryError);
    }

    private void onCountryResolved(String country) throws Exception {
        showLanguageDialog(country);
    }

    private void onCountryError(Throwable error) throws Exception {
        showLanguageDialog("US");
    }

    public i_2<String> countryByIpObservable() {
        // Emits the cached code when KEY_COUNTRY_CODE_BY_IP holds one; the cached value is emitted
        // as stored, without lower-casing. Otherwise it makes an HTTP GET, caches a non-empty
        // answer and emits the answer lower-cased. An exception from the request is swallowed and
        // nothing is emitted before completion. An outer failure emits "", which the empty-string
        // predicate in fetchCountryAndShowLanguages drops.
        return i_2.a(emitter -> {
            try {
                String countryCodeByIp = SharedPreference.getString(l(), "KEY_COUNTRY_CODE_BY_IP", "");
                if (!countryCodeByIp.isEmpty()) {
                    emitter.a(countryCodeByIp);
                } else {
                    try {
                        String countryCode = new HttpRequest().get("http://gsp1.apple.com/pep/gcc");
                        if (countryCode != null && !countryCode.isEmpty()) {
                            SharedPreference.setString(l(), "KEY_COUNTRY_CODE_BY_IP", countryCode);
                        }
                        emitter.a(countryCode.toLowerCase());
                    } catch (Exception ignore) {
                    }
                }
            } catch (Exception ignore) {
                emitter.a("");
            }
            emitter.K_();
        });
    }

    private i_2<String> countryBySimObservable() {
        // Emits the SIM country when it has two letters. Otherwise, on phones that are not CDMA,
        // it emits the network country when that has two letters. Both are lower-cased with
        // Locale.US, so the result does not depend on the device locale. It emits nothing when
        // neither value qualifies, and "" if the lookup throws.
        return i_2.a(emitter -> {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) l().getSystemService(Context.TELEPHONY_SERVICE);
                String simCountryIso = telephonyManager.getSimCountryIso();
                if (simCountryIso != null && simCountryIso.length() == 2) {
                    emitter.a(simCountryIso.toLowerCase(Locale.US));
                } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    String networkCountryIso = telephonyManager.getNetworkCountryIso();
                    if (networkCountryIso != null && networkCountryIso.length() == 2) {
                        emitter.a(networkCountryIso.toLowerCase(Locale.US));
                    }
                }
            } catch (Exception ignore) {
                emitter.a("");
            }
            emitter.K_();
        });
    }

    private void closeDrawer() {
        // drawerLayout is static and stays null until setUp runs, so this does nothing before
        // then.
        if (drawerLayout != null) drawerLayout.i(drawerView);
    }

    @Override
    public void onClick(View v) {
        // Every row except the auto start info icon calls closeDrawer first.
        switch (v.getId()) {
            case R.id.llHome:
                selectItem(1, true);
                closeDrawer();
                break;
            case R.id.llLocation:
                closeDrawer();
                // Lock mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, so the drawer cannot be
                // swiped open while this mode holds.
                drawerLayout.setDrawerLockMode(1);
                selectItem(0, true);
                break;
            case R.id.llShare:
                closeDrawer();
                AppLinksHelper.shareApp(n());
                break;
            case R.id.llRate:
                closeDrawer();
                SettingsHelper.rateApp(l());
                break;
            case R.id.llMoreApp:
                closeDrawer();
                AppLinksHelper.openMoreApps(l());
                break;
            case R.id.llWeatherRadar:
                closeDrawer();
                // The radar screen opens only when the host is a MainActivity.
                if (l() instanceof MainActivity) {
                    ((MainActivity) l()).openWeatherRadar();
                }

                break;
            case R.id.ll_unit_settings:
                closeDrawer();
                showUnitSettingsDialog();
                break;
            case R.id.ll_languages_settings:
                closeDrawer();
                fetchCountryAndShowLanguages();
                break;
            case R.id.ll_report_problem:
                closeDrawer();
                AppLinksHelper.reportProblem(l());
                break;
            case R.id.ll_get_full_version:
                closeDrawer();
                AppLinksHelper.openFullVersion(l());
                break;
            case R.id.ll_weather_widgets:
                closeDrawer();
                a(new Intent(l(), AppWidgetsGuideActivity.class));
                break;
            case R.id.iv_auto_start_description:
                showAutoStartDialog();
                break;
            default:
                break;

        }
    }

    private void showAutoStartDialog() {
        new com.afollestad.materialdialogs.f.a_2(l())
                .b(R.string.lbl_enable_auto_start_content)
                .c(R.string.lbl_ok_got_it)
                .b().show();
    }

    /**
     * Stores the panel view found by fragmentId and the layout in static fields, then builds
     * drawerToggle. The b(View) and a(View) overrides both return early when t() is false and
     * otherwise call n().e(). a(View) also records drawerLearned once in the default preferences.
     * The two final drawerToggle calls are posted to drawerLayout, so they run after the current
     * message.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        drawerView = n().findViewById(fragmentId);
        NavigationDrawerFragment.drawerLayout = drawerLayout;
        drawerToggle = new android.support.v7.app.b_2(n(), drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void b(View drawerView) {
                super.b(drawerView);
                if (!NavigationDrawerFragment.this.t()) {
                    return;
                }
                NavigationDrawerFragment.this.n().e();

            }

            @Override
            public void a(View drawerView) {
                super.a(drawerView);
                if (!NavigationDrawerFragment.this.t()) {
                    return;
                }

                // Checked first so the preference is written at most once per fragment instance.
                if (!drawerLearned) {
                    drawerLearned = true;
                    PreferenceManager.getDefaultSharedPreferences(NavigationDrawerFragment.this.n())
                            .edit()
                            .putBoolean("navigation_drawer_learned", true)
                            .apply();
                }
                NavigationDrawerFragment.this.n().e();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);

        drawerLayout.post(() -> {
            drawerToggle.a(false);
            drawerToggle.a();
        });
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        try {
            // Fails at once, with a clearer message, when the activity does not implement
            // NavigationDrawerCallbacks.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void e() {
        super.e();
        // With callbacks cleared, selectItem still stores the position but notifies no one.
        callbacks = null;
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
    }

    @Override
    public boolean a(MenuItem item) {
        // drawerToggle gets the item first; the base handling runs only when it returns false.
        return drawerToggle.a(item) || super.a(item);
    }


    /* Stores the selected position, closes the drawer when asked to and
     * passes the position to the callbacks received upon attachment to the activity. */
    public void selectItem(int position, boolean forceCallbacks) {
        selectedPosition = position;

        // forceCallbacks controls only the drawer call; callbacks are notified whenever they are
        // set. The home row in onClick passes (1, true), so both happen.
        if (drawerLayout != null && forceCallbacks) {
            drawerLayout.i(drawerView);
        }

        if (callbacks != null) {
            callbacks.onItemSelected(position);
        }
    }

    /**
     * The host activity must implement this, as a(Activity) enforces.
     */
    public interface NavigationDrawerCallbacks {

        void onItemSelected(int position);

    }

    /**
     * Only logs an analytics event with MainActivity's tracker; no restart happens here.
     */
    @OnClick(R.id.btn_restart_to_change_config)
    public void onRestartToChangeConfigClicked() {
        AnalyticsHelper.logEvent(l(), ((MainActivity) l()).analyticsTracker);
    }

    @Override
    public void onLockScreenChanged(boolean toggle, String source) {
        // Called through WeatherListener. The flag is raised and lowered around setChecked so the
        // lock screen listener skips this change, and the source is kept in lastSource.
        suppressListeners = true;
        lockScreenToggle.setChecked(toggle);
        suppressListeners = false;
        lastSource = source;
    }

}
