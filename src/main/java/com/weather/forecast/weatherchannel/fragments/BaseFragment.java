/*
 * An empty subclass of g that adds no members.
 */
package com.weather.forecast.weatherchannel.fragments;

public class BaseFragment extends android.support.v4.app.g {
}
