/*
 * Declares the main screen as an activity with no code of its own.
 */
package com.briraren.networks;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
