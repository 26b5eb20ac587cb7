package com.dordador.goals.free.activities.forms;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;

/**
 * Pop-up reminder of an action, started by GoalsBroadcastReceiver for "popupWindow" alarms. Shows
 * the name of the action given by the "actionId" extra; Edit opens the action's editor, Close
 * only closes the window.
 */
public class NotificationWindow extends Activity implements View.OnClickListener {
	protected Uri mActionUri;
	protected Button mEditButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.notification_window);
		setTitle(R.string.notification_window_title);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.goals_logo_icon_32);

		int actionId = getIntent().getIntExtra(Consts.EXTRA_ACTION_ID, 0);
		mActionUri = ContentUris.withAppendedId(Consts.ACTIONS_URI, actionId);

		String name = null;
		Cursor c = getContentResolver().query(mActionUri, new String[] {"e.name"}, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) name = c.getString(0);
			c.close();
		}

		mEditButton = (Button)findViewById(R.id.notification_window_button_edit);
		mEditButton.setOnClickListener(this);
		((Button)findViewById(R.id.notification_window_button_close)).setOnClickListener(this);
		TextView text = (TextView)findViewById(R.id.notification_window_text_action);
		if (name == null) {
			text.setText(R.string.notification_window_unknown);
			mEditButton.setEnabled(false);
		}
		else {
			text.setText(name);
		}
	}

	public void onClick(View v) {
		if (v == mEditButton) {
			startActivity(new Intent(Intent.ACTION_EDIT, mActionUri));
		}
		finish();
	}
}
