/*
 * Runs MainActivity through Robolectric's create, start and resume, clicks the toolbar's child at
 * index 1, then prints, depth-first, the text of every shown TextView under the navigation drawer.
 */
package com.weather.forecast.weatherchannel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weather.weather_canal.weatherbest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts MainActivity in Robolectric as Android would, opens the drawer and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) activity.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        print(activity.findViewById(R.id.navigation_drawer));
    }

    private static void print(View view) {
        // isShown also needs every ancestor to be VISIBLE, so text in hidden parts of the drawer
        // is skipped even though the walk still visits it.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
