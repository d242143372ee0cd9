/*
 * Stand-in for com.google.android.gms.common.SignInButton (Google sign-in's button, not served
 * here): a plain Button saying "Sign in with Google", inflated from the login layout.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in with Google");
    }
}
