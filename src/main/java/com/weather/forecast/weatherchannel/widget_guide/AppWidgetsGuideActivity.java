/*
 * Shows the fixed widget guide text in one TextView built in code, under the weather widgets
 * title; DrawerTest opens it from the drawer's widgets row.
 */
package com.weather.forecast.weatherchannel.widget_guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.weather.weather_canal.weatherbest.R;

public class AppWidgetsGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lbl_weather_widgets);
        TextView guide = new TextView(this);
        guide.setText(R.string.msg_widget_guide);
        setContentView(guide);
    }
}
