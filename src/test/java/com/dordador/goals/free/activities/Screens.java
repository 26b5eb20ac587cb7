package com.dordador.goals.free.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.database.DatabaseInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the screen tests: the guided tour's data, starting screens, reading list rows. */
public class Screens {
	public static void useGuidedTour() {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseInfo.setDatabaseId(0, context);
		context.getContentResolver().query(Consts.DATABASE_ID_CHANGED_URI, new String[] { "0" }, null, null, null).close();
	}

	/** Starts the screen that the manifest gives the intent (its type resolved as on a device). */
	public static Activity start(Intent intent) {
		Context context = RuntimeEnvironment.getApplication();
		intent.setDataAndType(intent.getData(), intent.resolveTypeIfNeeded(context.getContentResolver()));
		String name = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
				.activityInfo.name;
		try {
			return layOut(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(name, e);
		}
	}

	/** Lets the list bind its rows (again). */
	public static <T extends Activity> T layOut(T activity) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(android.R.id.list);
		if (list != null) {
			list.measure(0, 0);
			list.layout(0, 0, 480, 4000);
		}
		return activity;
	}

	public static ListView list(Activity activity) {
		return activity.findViewById(android.R.id.list);
	}

	/** The texts of the rows' views with this id. */
	public static List<String> rows(Activity activity, int textId) {
		ListView list = list(layOut(activity));
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			result.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		return result;
	}

	/** Column 0 of the first row of uri whose e.name is name, or null. */
	public static String value(Uri uri, String column, String name) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] { column },
				"e.name=?", new String[] { name }, null);
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return v;
	}
}
