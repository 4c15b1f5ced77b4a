package com.jalnerex.distribution.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every activity of the app. An AppCompatActivity, so each page has the support action bar
 * and the support fragment manager.
 */
public class BaseActivity extends AppCompatActivity {
}
