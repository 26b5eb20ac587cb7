/*
 * Starts the app under Robolectric the way a device would and reports its first screen both as
 * text and as a PNG. It first registers the calendar and contacts providers and a last-known GPS
 * fix, so they exist before anything reads them. It then resolves the package's MAIN/LAUNCHER
 * activity through the package manager, builds Dashboard with that intent and drains the main
 * looper. print writes the visible view tree to standard output, and the decor view plus every
 * showing dialog are drawn onto one bitmap saved as target/dashboard.png.
 */
package com.dordador.goals.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider;
import com.android.providers.contacts.ContactsProvider;
import com.dordador.goals.free.activities.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: mvn -q test -Dtest=Launch. Does the host's part (the device's calendar and
 * contacts providers, a GPS fix), starts the app as the launcher would, prints what a person sees
 * and saves a screenshot to target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		// Each provider is registered under its authority before the activity starts, so queries
		// on those authorities find a provider from the first call.
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.2082);
		fix.setLongitude(16.3738);
		// Setting the time to now gives the fix a current age; the shadow then returns it from
		// getLastKnownLocation for GPS, the same call ItemsOnMap.addCurrentLocation makes.
		fix.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager)RuntimeEnvironment.getApplication()
			.getSystemService(Activity.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		// the launcher lists the MAIN/LAUNCHER activities of the package and starts the one it shows
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
			.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match and throws IndexOutOfBoundsException if the manifest
		// declares no launcher activity for the package.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
			.queryIntentActivities(launch, 0).get(0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The built class is fixed to Dashboard; the resolved name only sets the intent's
		// component. setup() runs create, start, post-create, resume and visible in that order.
		Activity activity = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
		// Idling runs whatever was posted to the main thread during setup, so the printed tree and
		// the screenshot include it.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		System.out.println("== " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "  ");
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; native graphics mode makes draw()
		// produce real pixels.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		root.draw(canvas);
		// dialogs open on top (the welcome dialog on a first start): dimmed screen, dialog centred
		for (Dialog dlg : ShadowDialog.getShownDialogs()) {
			if (dlg.isShowing()) {
				System.out.println("== dialog: " + shadowOf(dlg).getTitle());
				View decor = dlg.getWindow().getDecorView();
				print(decor, "  ");
				// 0x99000000 is black at alpha 0x99, painted over everything drawn so far, so each
				// further dialog also dims the ones already drawn.
				canvas.drawColor(0x99000000);
				canvas.save();
				// Half the size difference centres the dialog: a 480-pixel-wide screen and a
				// 300-pixel-wide dialog give an x offset of 90. save and restore undo the shift
				// before the next dialog.
				canvas.translate((bmp.getWidth() - decor.getWidth()) / 2f, (bmp.getHeight() - decor.getHeight()) / 2f);
				decor.draw(canvas);
				canvas.restore();
			}
		}
		File file = new File("target", "dashboard.png");
		// mkdirs creates target when no build output exists yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first with one fixed indent, skipping views that are not VISIBLE
	 * together with their children. Spinner is checked before ViewGroup because a spinner is a
	 * ViewGroup, so only its selected item is printed; Button is checked inside the TextView
	 * branch because Button extends TextView. Empty text prints nothing, and multi-line text is
	 * re-indented on each line.
	 */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof Spinner) {
			Object item = ((Spinner)v).getSelectedItem();
			System.out.println(indent + "[" + item + " v]");
		}
		else if (v instanceof TextView) {
			CharSequence text = ((TextView)v).getText();
			if (text.length() > 0) {
				String shown = text.toString().replace("\n", "\n" + indent);
				System.out.println(indent + (v instanceof android.widget.Button ? "[" + shown + "]" : shown));
			}
		}
		else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup)v;
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
		}
	}
}
