/*
 * Shows the static authors layout; nothing here reacts to input.
 */
package com.dordador.goals.free.activities;

import android.app.Activity;
import android.os.Bundle;

import com.dordador.goals.free.R;

public class AboutAuthors extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_authors);
    }
}
