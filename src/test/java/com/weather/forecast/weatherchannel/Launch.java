package com.weather.forecast.weatherchannel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.weather.weather_canal.weatherbest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its Android host here: MainActivity as Android starts it; the
 * toolbar's menu button opens the drawer, whose rows and toggles are printed. mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        print(activity.findViewById(R.id.navigation_drawer));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(view instanceof ToggleButton ? "  [" + ((TextView) view).getText() + "]" : ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
