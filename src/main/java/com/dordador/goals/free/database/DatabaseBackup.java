/*
 * Copies the database file to the root of external storage and back. Both files are named by the
 * database name plus the value DatabaseInfo.read returns. Before either copy, it asks the provider
 * to close its open file. A long toast reports each outcome, and the boolean result tells the
 * caller whether the copy succeeded. After a restore, observers of the provider's base URI are
 * notified so they can reload.
 */
package com.dordador.goals.free.database;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the current database file to external storage and back. The provider closes the file
 * first and opens it again on its next request.
 */
public class DatabaseBackup {
	protected final Activity mActivity;

	public DatabaseBackup(Activity activity) {
		mActivity = activity;
	}

	protected String fileName() {
		return DatabaseCreator.DATABASE_NAME + DatabaseInfo.read(mActivity);
	}

	protected File backupFile() {
		return new File(Environment.getExternalStorageDirectory(), fileName());
	}

	/**
	 * The provider closes its helper on METHOD_CLOSE and opens the file again on its next request,
	 * so the copy does not happen while a connection holds the file open.
	 */
	protected void closeDatabase() {
		mActivity.getContentResolver().call(Uri.parse(Consts.BASE_PATH), GoalsProvider.METHOD_CLOSE, null, null);
	}

	public boolean backupToSDCard() {
		final File backup = backupFile();
		try {
			closeDatabase();
			copy(mActivity.getDatabasePath(fileName()), backup);
			toast(mActivity.getString(R.string.backup_done, backup.getPath()));
			return true;
		} catch (IOException e) {
			toast(mActivity.getString(R.string.backup_failed, e.getMessage()));
			return false;
		}
	}

	public boolean restoreFromSDCard() {
		final File backup = backupFile();
		// Without a backup file the database is left untouched.
		if (!backup.exists()) {
			toast(mActivity.getString(R.string.restore_no_backup, backup.getPath()));
			return false;
		}
		try {
			closeDatabase();
			final File database = mActivity.getDatabasePath(fileName());
			// Overwrites the live database file in place.
			copy(backup, database);
			// journal files of the replaced file would be applied to the restored one
			for (String suffix : new String[] { "-journal", "-wal", "-shm" })
				new File(database.getPath() + suffix).delete();
			mActivity.getContentResolver().notifyChange(Uri.parse(Consts.BASE_PATH), null);
			toast(mActivity.getString(R.string.restore_done, backup.getPath()));
			return true;
		} catch (IOException e) {
			toast(mActivity.getString(R.string.restore_failed, e.getMessage()));
			return false;
		}
	}

	/**
	 * Streams in 8 KB chunks; the nested finally blocks close the output and then the input, even
	 * when a read or write throws.
	 */
	protected static void copy(File from, File to) throws IOException {
		final InputStream in = new FileInputStream(from);
		try {
			final OutputStream out = new FileOutputStream(to);
			try {
				final byte[] buffer = new byte[8192];
				int n;
				// read answers -1 at the end of the file, which ends the loop.
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	protected void toast(String text) {
		Toast.makeText(mActivity, text, Toast.LENGTH_LONG).show();
	}
}
