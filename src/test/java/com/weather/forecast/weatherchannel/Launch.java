package com.weather.forecast.weatherchannel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as its Android host: MainActivity as Android starts it, then the
 * toolbar's menu button opens the drawer, whose rows and toggles are printed. Run: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        java.util.ArrayList<View> menuButton = new java.util.ArrayList<>();
        activity.findViewById(com.weather.weather_canal.weatherbest.R.id.toolbar)
                .findViewsWithText(menuButton, "Open menu", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        menuButton.get(0).performClick();
        System.out.println("Drawer open: " + (activity.findViewById(com.weather.weather_canal.weatherbest.R.id.navigation_drawer).getVisibility() == View.VISIBLE));
        print(activity.findViewById(com.weather.weather_canal.weatherbest.R.id.navigation_drawer), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ToggleButton) {
            System.out.println(indent + "  [" + (((ToggleButton) view).isChecked() ? "on" : "off") + "]");
        } else if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
