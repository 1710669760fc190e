/*
 * Signs a member in by driving the real login screen: it starts MainLoginActivity, types the phone
 * number, taps the login button and waits until the screen finishes. The no-argument form passes
 * the fixed demo phone, PHONE.
 */
package com.soltedor.org;

import android.widget.EditText;

import com.soltedor.org.login.MainLoginActivity;

/** Signs the demo member in through the app's own login screen. */
public final class Session {

    public static final String PHONE = "13800000000";
    public static final String CARD_CODE = "8000000001";

    private Session() {
    }

    public static void signIn() throws Exception {
        signIn(PHONE);
    }

    public static void signIn(String phone) throws Exception {
        final MainLoginActivity login = AppTest.start(MainLoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        login.findViewById(R.id.login_button).performClick();
        AppTest.waitFor("sign-in", login::isFinishing);
    }
}
