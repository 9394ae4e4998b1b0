/**
 * Stand-in for the Aliyun number-auth SDK's AbstractPnsViewDelegate: wires a custom XML view added
 * to the one-tap auth page. findViewById looks inside that view.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    /** Set by PhoneNumberAuthHelper when the page inflates the registered layout. */
    View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
