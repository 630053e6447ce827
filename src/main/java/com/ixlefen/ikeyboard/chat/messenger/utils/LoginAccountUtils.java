package com.ixlefen.ikeyboard.chat.messenger.utils;

import android.content.Context;

import javax.annotation.Nonnull;

public class LoginAccountUtils {

    public static final String ACCOUNT_TYPE = "";

    /**
     * The class has only static members, and the private constructor stops it from being
     * instantiated.
     */
    private LoginAccountUtils() {
    }

    /**
     * Get names of accounts for login; currently always empty.
     *
     * @param context An activity context.
     * @return the array of account names, never null.
     */
    @Nonnull
    public static String[] getAccountsForLogin(Context context) {
        return new String[0];
    }
}
