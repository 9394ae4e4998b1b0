/** Stand-in for Umeng verify's UMAbstractPnsViewDelegate: the Umeng name of the auth page's custom-view delegate. */
package com.umeng.umverify.view;

import com.mobile.auth.gatewayauth.AbstractPnsViewDelegate;

public abstract class UMAbstractPnsViewDelegate extends AbstractPnsViewDelegate {
}
