// Stand-in for RxPermissions 0.9.x com.tbruyelle.rxpermissions2.RxPermissions (not served); the app only constructs it.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }
}
