package com.google.android.gms.ads;

/** Stand-in for the ad SDK's AdListener under its shrunk name: a(int) failed, a() loaded. */
public class a_2 {

    public void a(int errorCode) {
    }

    public void a() {
    }
}
