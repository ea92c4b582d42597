/*
 * Declares the sign-in screen as an activity with no code of its own.
 */
package com.briraren.networks;

import androidx.appcompat.app.AppCompatActivity;

public class SignInActivity extends AppCompatActivity {
}
