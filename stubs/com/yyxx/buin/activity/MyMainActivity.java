// Stand-in for the game's main activity: keeps the running instance.
package com.yyxx.buin.activity;

import android.app.Activity;
import android.os.Bundle;

public class MyMainActivity extends Activity {
    public static MyMainActivity sInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
    }
}
