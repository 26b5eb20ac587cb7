/*
 * Shows the static what's-next layout; nothing here reacts to input.
 */
package com.dordador.goals.free.activities;

import android.app.Activity;
import android.os.Bundle;

import com.dordador.goals.free.R;

public class AboutWhatsNext extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_whatsnext);
    }
}
