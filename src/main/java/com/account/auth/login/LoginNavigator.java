package com.account.auth.login;

import app.common.IntentRouter;

/**
 * Sends the user to the login screen (toLogin and goToLogin are the same).
 */
public final class LoginNavigator {

    private LoginNavigator() {
    }

    public static void toLogin() {
        IntentRouter.openLogin();
    }

    public static void goToLogin() {
        IntentRouter.openLogin();
    }
}
