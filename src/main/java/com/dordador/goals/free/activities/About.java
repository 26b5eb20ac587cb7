/*
 * Shows the about screen and wires its three buttons: two start other screens through intent
 * actions, and the third opens the full-version store link with ACTION_VIEW so whichever installed
 * app handles that URI shows it. After the buttons are wired, a fade-in animation is started on
 * the background frame.
 */
package com.dordador.goals.free.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.R;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call here, since each lookup reads views
        // from it.
        setContentView(R.layout.about);
        ((TextView)findViewById(R.id.about_text1)).setText(R.string.about_text1);
        ((Button)findViewById(R.id.about_authors_button)).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(AppActions.ABOUT_AUTHORS);
                About.this.startActivity(myIntent);
			}
        });
        ((Button)findViewById(R.id.about_whatsnext_button)).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(AppActions.ABOUT_WHATSNEXT);
                About.this.startActivity(myIntent);
			}
        });
        
        ((Button)findViewById(R.id.about_get_full)).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The target URI comes from a string resource, so changing the link needs no code
				// change here.
				i.setData(Uri.parse(getString(R.string.market_link_full)));
				startActivity(i);
			}
		});
        
        // The animation is loaded from resources and runs once on the frame behind the content.
        Animation anim = 
        	AnimationUtils.loadAnimation(this, R.anim.about_fade_in);
        FrameLayout background = (FrameLayout)findViewById(R.id.about_animated_background);
        background.startAnimation(anim);
    }
}
