/*
 * Checks that a database backup can be restored and that the licence state follows the active
 * database. The backup test changes the inbox category name between backup and restore and expects
 * the stored name back. The licence test creates databases with a chosen creation date and licence
 * flag, switches to them the way the app does, and reads the verifier's state.
 */
package com.dordador.goals.free.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.LicenseVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DatabaseBackupTest {
	/**
	 * The inbox category row, whose name the backup test changes and restores.
	 */
	static final Uri INBOX = ContentUris.withAppendedId(Consts.PROJECT_CATS_URI, Consts.INBOX_CATEGORY_ID);

	String name(ContentResolver resolver) {
		Cursor c = resolver.query(INBOX, new String[] { "e.name" }, null, null, null);
		c.moveToFirst();
		String name = c.getString(0);
		c.close();
		return name;
	}

	@Test
	public void restoreBringsBackTheSavedRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ContentResolver resolver = activity.getContentResolver();
		// Restore before any backup reports false and leaves the name as it was.
		assertFalse(new DatabaseBackup(activity).restoreFromSDCard());
		assertEquals("Inbox", name(resolver));
		assertTrue(new DatabaseBackup(activity).backupToSDCard());
		ContentValues values = new ContentValues();
		values.put("name", "Changed");
		resolver.update(INBOX, values, null, null);
		assertEquals("Changed", name(resolver));
		// Restore after a backup reports true, shows a toast and brings back the saved name.
		assertTrue(new DatabaseBackup(activity).restoreFromSDCard());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Database restored"));
		assertEquals("Inbox", name(resolver));
	}

	/** LicenseVerifier against the provider and the licence stand-in, which always refuses. */
	@Test
	public void licenceFollowsTheDatabaseFlagAndAge() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LicenseVerifier verifier = new LicenseVerifier(activity);
		verifier.checkLicense();
		// The default database gives LS_NL_DO_NOTHING.
		assertEquals(LicenseVerifier.LS_NL_DO_NOTHING, verifier.getState());

		// Each case is a database id, its licence flag and the expected state; both databases are
		// 25 days old (25 × 86,400,000 ms).
		Object[][] cases = { { 1, false, LicenseVerifier.LS_NL_LOCK }, { 0, true, LicenseVerifier.LS_LICENSED } };
		for (Object[] c : cases) {
			int id = (Integer) c[0];
			new DatabaseCreator(activity, id, new Date(System.currentTimeMillis() - 25L * 24 * 60 * 60 * 1000),
					(Boolean) c[1]).close();
			DatabaseInfo.setDatabaseId(id, activity);
			// Querying DATABASE_ID_CHANGED_URI with the id as projection tells the provider about
			// the switch; the cursor is only closed.
			activity.getContentResolver().query(Consts.DATABASE_ID_CHANGED_URI, new String[] { "" + id }, null, null,
					null).close();
			verifier = new LicenseVerifier(activity);
			verifier.checkLicense();
			// The verifier's outcome arrives through the main looper, so it is idled before
			// reading the state.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[2], verifier.getState());
			verifier.close();
		}
	}
}
