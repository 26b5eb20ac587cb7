/*
 * Drives Dashboard through its buttons, long presses, options menu and database spinner, and
 * checks which declared activity each started intent resolves to. Before each test, reflection
 * resets DatabaseInfo's selected database and AppPreferences' cached preferences, so every test
 * starts as a new process would. The helpers find views by resource name, click them and read the
 * next started activity, and resolve intents with the MIME type the provider reports, as on a
 * device. Menu items are clicked by their numeric ids.
 */
package com.dordador.goals.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.database.DatabaseCreator;
import com.dordador.goals.free.database.DatabaseInfo;
import com.dordador.goals.free.dialogs.VersionInfo;
import com.dordador.goals.free.dialogs.WelcomeDlg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	/**
	 * Prefix of the app's own actions; each expected action is this prefix plus a screen's name.
	 */
	static final String ECL = "android.intent.action.ecl.";
	final Application APP = RuntimeEnvironment.getApplication();
	Dashboard d;

	/** A fresh process: no database chosen, preferences not read. */
	@Before
	public void newProcess() throws Exception {
		// Each row holds a class, a private static field name and the value to write;
		// setAccessible allows the write, and null as the target of set selects the static field.
		Object[][] statics = { { DatabaseInfo.class, "mDatabaseId", 0 }, { DatabaseInfo.class, "mDatabaseSelected", false },
			{ AppPreferences.class, "mPrefs", null } };
		for (Object[] s : statics) {
			Field f = ((Class<?>)s[0]).getDeclaredField((String)s[1]);
			f.setAccessible(true);
			f.set(null, s[2]);
		}
	}

	void start() {
		// setup() runs the full create-to-resume sequence; idle() then runs work posted during
		// start-up before any assertion looks at the screen.
		d = Robolectric.buildActivity(Dashboard.class).setup().get();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The declared screen an intent resolves to, its MIME type from the provider as on a device. */
	static String screen(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		Intent i = new Intent(intent);
		// When the intent has no type, resolveTypeIfNeeded asks the content resolver for the data
		// URI's type; setting it lets intent filters that name a MIME type match.
		String type = i.resolveTypeIfNeeded(app.getContentResolver());
		if (type != null) i.setDataAndType(i.getData(), type);
		ResolveInfo info = app.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
		// Returns the simple class name, the text after the last dot: a.b.ContextList gives
		// ContextList.
		return info.activityInfo.name.substring(info.activityInfo.name.lastIndexOf('.') + 1);
	}

	int res(String type, String name) {
		// getIdentifier returns 0 for an unknown name, so a misspelt button name makes
		// findViewById return null.
		return APP.getResources().getIdentifier(name, type, APP.getPackageName());
	}

	Button button(String name) {
		return (Button)d.findViewById(res("id", "dashboard_button_" + name));
	}

	Intent click(String name) {
		button(name).performClick();
		return shadowOf(d).getNextStartedActivity();
	}

	int icon(String name, int side) {
		// side indexes getCompoundDrawables as 0 left, 1 top, 2 right, 3 bottom; the shadow
		// reports the resource id the drawable was loaded from.
		return shadowOf(button(name).getCompoundDrawables()[side]).getCreatedFromResId();
	}

	int count(android.net.Uri uri) {
		// Only the row count is needed; the projection names a single aliased id column.
		Cursor c = APP.getContentResolver().query(uri, new String[] { "e._id" }, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	void confirm(int menuItem) {
		// The menu item opens an alert dialog; its positive button confirms it, and idling runs
		// the work posted after confirmation.
		shadowOf(d).clickMenuItem(menuItem);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void newInstallShowsWelcomeOnTheDefaultDatabase() {
		start();
		assertEquals("Goals - Dashboard", d.getTitle().toString());
		// On a new install the latest dialog is the welcome dialog, and database 2 is selected and
		// shown as entry 2 of database_names.
		assertTrue(ShadowDialog.getLatestDialog() instanceof WelcomeDlg);
		assertEquals(2, DatabaseInfo.getDatabaseId());
		Spinner spinner = (Spinner)d.findViewById(R.id.dashboard_spinner_database);
		assertEquals(APP.getResources().getStringArray(R.array.database_names)[2], spinner.getSelectedItem());
	}

	@Test
	public void buttonsStartTheirScreens() {
		start();
		// Each row holds the button's id suffix, the action after ECL and the expected activity;
		// the two buttons that open a radio dialog add the number of the radio button to check, so
		// each of them appears twice.
		String[][] buttons = { { "contexts", "CONTEXT_LIST", "ContextList" }, { "projects", "PROJECT_LIST", "ProjectList" },
			{ "actions", "ACTION_LIST", "ActionList" }, { "refocus", "REFOCUS_SCREEN_1", "RefocusWizard1" },
			{ "today", "TODO", "Todo" }, { "next_actions", "NEXT_ACTIONS", "NextActions" }, { "inbox", "INBOX", "Inbox" },
			{ "waiting_for", "WAITING_FOR", "WaitingFor" },
			// the two radio dialogs: button, screen, option
			{ "projects2", "REVIEW_PROJECTS", "ReviewProjects", "1" }, { "projects2", "REVIEW_STALLED_PROJECTS", "ReviewProjects", "2" },
			{ "someday", "SOMEDAY_PROJECTS", "ReviewProjects", "1" }, { "someday", "SOMEDAY_MAYBE", "SomedayMaybe", "2" } };
		for (String[] b : buttons) {
			Intent intent = click(b[0]);
			// For radio-dialog buttons the click itself starts nothing; the activity starts only
			// when OK is pressed, so the intent is read again.
			if (b.length > 3) {
				((RadioButton)ShadowDialog.getLatestDialog().findViewById(res("id", "radio_btn_dialog_radio_button_" + b[3]))).setChecked(true);
				ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
				intent = shadowOf(d).getNextStartedActivity();
			}
			assertEquals(ECL + b[1], intent.getAction());
			assertEquals(b[2], screen(intent));
		}
		// by context: the picker, then the list of the context (or contact) that it returns
		Object[][] picks = { { R.id.by_context_dialog_radio_name, null, "ContextPickList", Consts.BY_CONTEXT_URI, "ByContext" },
			{ R.id.by_context_dialog_radio_contact, Consts.ASSIGNED_CONTACTS_URI, null, Consts.BY_CONTACT_URI, "ByContact" } };
		for (Object[] p : picks) {
			click("by_context");
			ShadowDialog.getLatestDialog().findViewById((Integer)p[0]).performClick();
			ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
			// Request code 3 is the one the dashboard uses for this pick.
			assertEquals(3, pick.requestCode);
			if (p[2] != null) assertEquals(p[2], screen(pick.intent));
			// Answering with result code 7 must open base URI + /7, so the result code, not the
			// returned data, supplies the picked id.
			shadowOf(d).receiveResult(pick.intent, 7, p[1] == null ? null : new Intent().setData((android.net.Uri)p[1]));
			Intent list = shadowOf(d).getNextStartedActivity();
			assertEquals(p[3] + "/7", list.getDataString());
			assertEquals(p[4], screen(list));
		}
	}

	@Test
	public void expiredTrialGatesButtonsBehindTheFullVersion() {
		// Database 2 is created 31 days back (31 × 86 400 000 ms), which the test expects to count
		// as an expired trial.
		DatabaseInfo.setDatabaseId(2, APP);
		new DatabaseCreator(APP, 2, new Date(System.currentTimeMillis() - 31 * 86400000L), false).close();
		start();
		// Each row pairs a gated button with its icon stem; the top icon must be the stem plus
		// _32_lite, so the contexts button shows context_32_lite.
		String[][] gated = { { "contexts", "context" }, { "refocus", "focus" }, { "by_context", "context" },
			{ "next_actions", "nextaction" }, { "inbox", "inbox" }, { "waiting_for", "waitingfor" },
			{ "projects2", "projects" }, { "someday", "someday" } };
		for (String[] g : gated) {
			assertEquals(res("drawable", g[1] + "_32_lite"), icon(g[0], 1));
			// the long-click that follows the notice opens the button's help, not its screen
			assertEquals(ECL + "HTML_HELP", click(g[0]).getAction());
			// The help intent is the only activity started, so the button's own screen stays
			// closed.
			assertNull(shadowOf(d).getNextStartedActivity());
			AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
			// The notice carries the get_full_version text and is dismissed before the next button
			// is tried.
			assertEquals(d.getString(R.string.get_full_version), shadowOf(dlg).getMessage().toString());
			dlg.dismiss();
		}
		// The today button is not gated and still starts its screen.
		assertEquals(ECL + "TODO", click("today").getAction());
	}

	@Test
	public void spinnerSwitchesTheDatabase() {
		start();
		Spinner spinner = (Spinner)d.findViewById(R.id.dashboard_spinner_database);
		assertEquals(0, count(Consts.CONTEXTS_URI));
		// The default database starts with no contexts; after the switch the tour data has some,
		// which shows the provider now reads database 0.
		spinner.setSelection(2); // the last entry is database 0, the guided tour
		idle();
		assertEquals(0, DatabaseInfo.getDatabaseId());
		assertTrue(count(Consts.CONTEXTS_URI) > 0);
	}

	@Test
	public void longPressOpensHtmlHelpOnAPageThatExists() throws Exception {
		start();
		String[] buttons = { "contexts", "projects", "actions", "refocus", "by_context", "today", "next_actions", "inbox",
			"waiting_for", "projects2", "someday", null };
		// null stands for the options menu's help item, so the loop also covers the menu's help
		// page.
		for (String b : buttons) {
			if (b != null) assertTrue(button(b).performLongClick());
			else shadowOf(d).clickMenuItem(4); // MENU_HELP
			Intent intent = shadowOf(d).getNextStartedActivity();
			assertEquals("HtmlHelp", screen(intent));
			String page = intent.getStringExtra("content") + ".html";
			// Opening the asset throws IOException when the page named by the content extra does
			// not exist under help/en.
			APP.getAssets().open("help/en/" + page).close();
			HtmlHelp help = Robolectric.buildActivity(HtmlHelp.class, intent).setup().get();
			assertEquals("file:///android_asset/help/en/" + page,
				shadowOf((android.webkit.WebView)help.findViewById(R.id.webview)).getLastLoadedUrl());
		}
	}

	@Test
	public void menuBackupThenRestore() {
		start();
		ContentValues values = new ContentValues();
		values.put("name", "Kept");
		APP.getContentResolver().insert(Consts.CONTEXTS_URI, values);
		// The saved copy holds only Kept; the toast's prefix shows the backup finished.
		confirm(5); // MENU_BACKUP
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Database saved"));
		values.put("name", "Lost");
		APP.getContentResolver().insert(Consts.CONTEXTS_URI, values);
		assertEquals(2, count(Consts.CONTEXTS_URI));
		confirm(6); // MENU_RESTORE
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Database restored"));
		// Lost, added after the backup, is gone while Kept remains, so the restore replaced the
		// data with the saved copy.
		assertEquals(1, count(Consts.CONTEXTS_URI));
	}

	@Test
	public void menuOpensViewOptionsSearchAboutVersionAndSettings() throws Exception {
		start();
		// Choosing the list layout switches the buttons to a left icon and a right arrow, checked
		// on inbox.
		shadowOf(d).clickMenuItem(9); // MENU_VIEW_OPTIONS: the list layout
		ShadowDialog.getLatestDialog().findViewById(R.id.dashboard_settings_radio_list).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		idle();
		assertEquals(R.drawable.inbox_32_mp, icon("inbox", 0));
		assertEquals(R.drawable.list_right_arrow, icon("inbox", 2));
		assertEquals(ECL + "INBOX", click("inbox").getAction());
		new AppPreferences(d).setDashboardPanel(true);

		shadowOf(d).clickMenuItem(7); // MENU_SEARCH: the search box sends its query to the searchable screen
		// Only the hand-off to system search is checked: the manifest must name the Search
		// activity as the default searchable.
		assertEquals(".activities.lists.actionlists.Search", APP.getPackageManager().getApplicationInfo(APP.getPackageName(),
			PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
		shadowOf(d).clickMenuItem(3); // MENU_ABOUT
		assertEquals("About", screen(shadowOf(d).getNextStartedActivity()));
		shadowOf(d).clickMenuItem(11); // MENU_APP_SETTINGS
		assertEquals("AppSettings", screen(shadowOf(d).getNextStartedActivity()));
		shadowOf(d).clickMenuItem(10); // MENU_VERSION_INFO
		// Version info appears as a dialog, not as a started activity.
		assertTrue(ShadowDialog.getLatestDialog() instanceof VersionInfo);
	}
}
