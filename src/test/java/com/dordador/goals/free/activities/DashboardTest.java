package com.dordador.goals.free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.database.DatabaseCreator;
import com.dordador.goals.free.database.DatabaseInfo;
import com.dordador.goals.free.dialogs.DashboardSettings;
import com.dordador.goals.free.dialogs.VersionInfo;
import com.dordador.goals.free.dialogs.WelcomeDlg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	static final long DAY = 24L * 60 * 60 * 1000;
	static final String ECL = "android.intent.action.ecl.";
	Application mApp;

	/** A fresh process: no database chosen yet, preferences not opened yet. */
	@Before
	public void newProcess() throws Exception {
		mApp = RuntimeEnvironment.getApplication();
		setStatic(DatabaseInfo.class, "mDatabaseId", 0);
		setStatic(DatabaseInfo.class, "mDatabaseSelected", false);
		setStatic(AppPreferences.class, "mPrefs", null);
	}

	static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	Dashboard start() {
		Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	/** The declared screen an intent resolves to, its MIME type taken from the provider as a device does. */
	String screen(Intent intent) {
		Intent i = new Intent(intent);
		String type = i.resolveTypeIfNeeded(mApp.getContentResolver());
		if (type != null) i.setDataAndType(i.getData(), type);
		ResolveInfo info = mApp.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
		return info == null ? null : info.activityInfo.name.substring(info.activityInfo.name.lastIndexOf('.') + 1);
	}

	Intent click(Dashboard d, int id) {
		d.findViewById(id).performClick();
		return shadowOf(d).getNextStartedActivity();
	}

	Intent choose(Dashboard d, int buttonId, int radioId) {
		d.findViewById(buttonId).performClick();
		((RadioButton)ShadowDialog.getLatestDialog().findViewById(radioId)).setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		return shadowOf(d).getNextStartedActivity();
	}

	int iconOf(Button b) {
		return shadowOf(b.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void newInstallShowsWelcomeOnTheDefaultDatabase() {
		Dashboard d = start();
		assertEquals("Goals - Dashboard", d.getTitle().toString());
		assertTrue(ShadowDialog.getLatestDialog() instanceof WelcomeDlg);
		assertEquals(2, DatabaseInfo.getDatabaseId());
		Spinner spinner = (Spinner)d.findViewById(R.id.dashboard_spinner_database);
		assertEquals(0, spinner.getSelectedItemPosition());
		assertEquals(mApp.getResources().getStringArray(R.array.database_names)[2], spinner.getSelectedItem());
		assertTrue(mApp.getDatabasePath(DatabaseCreator.DATABASE_NAME + 2).exists());
		assertEquals(R.drawable.inbox_32_mp, iconOf((Button)d.findViewById(R.id.dashboard_button_inbox)));
	}

	@Test
	public void buttonsStartTheirScreens() {
		Dashboard d = start();
		Object[][] plain = {
			{ R.id.dashboard_button_contexts, "CONTEXT_LIST", "ContextList" },
			{ R.id.dashboard_button_projects, "PROJECT_LIST", "ProjectList" },
			{ R.id.dashboard_button_actions, "ACTION_LIST", "ActionList" },
			{ R.id.dashboard_button_refocus, "REFOCUS_SCREEN_1", "RefocusWizard1" },
			{ R.id.dashboard_button_today, "TODO", "Todo" },
			{ R.id.dashboard_button_next_actions, "NEXT_ACTIONS", "NextActions" },
			{ R.id.dashboard_button_inbox, "INBOX", "Inbox" },
			{ R.id.dashboard_button_waiting_for, "WAITING_FOR", "WaitingFor" } };
		for (Object[] b : plain) {
			Intent intent = click(d, (Integer)b[0]);
			assertEquals(ECL + b[1], intent.getAction());
			assertEquals(b[2], screen(intent));
		}
		Object[][] radio = {
			{ R.id.dashboard_button_projects2, R.id.radio_btn_dialog_radio_button_1, "REVIEW_PROJECTS", "ReviewProjects" },
			{ R.id.dashboard_button_projects2, R.id.radio_btn_dialog_radio_button_2, "REVIEW_STALLED_PROJECTS", "ReviewProjects" },
			{ R.id.dashboard_button_someday, R.id.radio_btn_dialog_radio_button_1, "SOMEDAY_PROJECTS", "ReviewProjects" },
			{ R.id.dashboard_button_someday, R.id.radio_btn_dialog_radio_button_2, "SOMEDAY_MAYBE", "SomedayMaybe" } };
		for (Object[] b : radio) {
			Intent intent = choose(d, (Integer)b[0], (Integer)b[1]);
			assertEquals(ECL + b[2], intent.getAction());
			assertEquals(b[3], screen(intent));
		}

		// by context: the picker, then the list of the context (or contact) it returns
		d.findViewById(R.id.dashboard_button_by_context).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.by_context_dialog_radio_name).performClick();
		Intent pick = shadowOf(d).peekNextStartedActivityForResult().intent;
		assertEquals("ContextPickList", screen(pick));
		shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivityForResult().intent, 7, null);
		Intent byContext = shadowOf(d).getNextStartedActivity();
		assertEquals(Consts.BY_CONTEXT_URI + "/7", byContext.getDataString());
		assertEquals("ByContext", screen(byContext));

		d.findViewById(R.id.dashboard_button_by_context).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.by_context_dialog_radio_contact).performClick();
		ShadowActivity.IntentForResult contacts = shadowOf(d).getNextStartedActivityForResult();
		assertEquals(3, contacts.requestCode);
		shadowOf(d).receiveResult(contacts.intent, 5, new Intent().setData(Consts.ASSIGNED_CONTACTS_URI));
		Intent byContact = shadowOf(d).getNextStartedActivity();
		assertEquals(Consts.BY_CONTACT_URI + "/5", byContact.getDataString());
		assertEquals("ByContact", screen(byContact));
	}

	@Test
	public void expiredTrialGatesButtonsBehindTheFullVersion() {
		DatabaseInfo.setDatabaseId(2, mApp);
		new DatabaseCreator(mApp, 2, new Date(System.currentTimeMillis() - 31 * DAY), false).close();
		Dashboard d = start();
		int[][] gated = {
			{ R.id.dashboard_button_contexts, R.drawable.context_32_lite },
			{ R.id.dashboard_button_refocus, R.drawable.focus_32_lite },
			{ R.id.dashboard_button_by_context, R.drawable.context_32_lite },
			{ R.id.dashboard_button_next_actions, R.drawable.nextaction_32_lite },
			{ R.id.dashboard_button_inbox, R.drawable.inbox_32_lite },
			{ R.id.dashboard_button_waiting_for, R.drawable.waitingfor_32_lite },
			{ R.id.dashboard_button_projects2, R.drawable.projects_32_lite },
			{ R.id.dashboard_button_someday, R.drawable.someday_32_lite } };
		for (int[] g : gated) {
			Button b = (Button)d.findViewById(g[0]);
			assertEquals(g[1], iconOf(b));
			Intent started = click(d, g[0]);
			AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(d.getString(R.string.get_full_version), shadowOf(dlg).getMessage().toString());
			dlg.dismiss();
			// the long-click that follows opens the button's help, not its screen
			assertEquals(ECL + "HTML_HELP", started.getAction());
			assertEquals(null, shadowOf(d).getNextStartedActivity());
		}
		assertEquals(ECL + "TODO", click(d, R.id.dashboard_button_today).getAction());
	}

	@Test
	public void spinnerSwitchesTheDatabase() {
		Dashboard d = start();
		Spinner spinner = (Spinner)d.findViewById(R.id.dashboard_spinner_database);
		assertEquals(0, count(Consts.CONTEXTS_URI));
		spinner.setSelection(2); // the last entry is database 0, the guided tour
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, DatabaseInfo.getDatabaseId());
		assertTrue(mApp.getDatabasePath(DatabaseCreator.DATABASE_NAME + 0).exists());
		assertTrue(count(Consts.CONTEXTS_URI) > 0);
		spinner.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, DatabaseInfo.getDatabaseId());
		assertEquals(0, count(Consts.CONTEXTS_URI));
	}

	int count(android.net.Uri uri) {
		Cursor c = mApp.getContentResolver().query(uri, new String[] { "e._id" }, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void longPressOpensHtmlHelpOnAPageThatExists() throws Exception {
		Dashboard d = start();
		int[] buttons = { R.id.dashboard_button_contexts, R.id.dashboard_button_projects, R.id.dashboard_button_actions,
			R.id.dashboard_button_refocus, R.id.dashboard_button_by_context, R.id.dashboard_button_today,
			R.id.dashboard_button_next_actions, R.id.dashboard_button_inbox, R.id.dashboard_button_waiting_for,
			R.id.dashboard_button_projects2, R.id.dashboard_button_someday };
		for (int id : buttons) {
			assertTrue(d.findViewById(id).performLongClick());
			checkHelp(shadowOf(d).getNextStartedActivity());
		}
		shadowOf(d).clickMenuItem(4); // MENU_HELP
		Intent main = shadowOf(d).getNextStartedActivity();
		assertEquals("new_help_dashboard_main", main.getStringExtra("content"));
		checkHelp(main);
	}

	void checkHelp(Intent intent) throws Exception {
		assertEquals("HtmlHelp", screen(intent));
		String page = intent.getStringExtra("content") + ".html";
		mApp.getAssets().open("help/en/" + page).close();
		HtmlHelp help = Robolectric.buildActivity(HtmlHelp.class, intent).setup().get();
		assertEquals("file:///android_asset/help/en/" + page,
			shadowOf((android.webkit.WebView)help.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void menuBackupThenRestore() {
		Dashboard d = start();
		ContentValues values = new ContentValues();
		values.put("name", "Kept");
		mApp.getContentResolver().insert(Consts.CONTEXTS_URI, values);

		shadowOf(d).clickMenuItem(5); // MENU_BACKUP
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Database saved"));
		values.put("name", "Lost");
		mApp.getContentResolver().insert(Consts.CONTEXTS_URI, values);
		assertEquals(2, count(Consts.CONTEXTS_URI));

		shadowOf(d).clickMenuItem(6); // MENU_RESTORE
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Database restored"));
		assertEquals(1, count(Consts.CONTEXTS_URI));
	}

	@Test
	public void menuOpensOptionsAboutVersionAndSettings() {
		Dashboard d = start();
		shadowOf(d).clickMenuItem(9); // MENU_VIEW_OPTIONS: switch to the list layout
		DashboardSettings settings = (DashboardSettings)ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.dashboard_settings_radio_list).performClick();
		settings.findViewById(R.id.button_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Button inbox = (Button)d.findViewById(R.id.dashboard_button_inbox);
		assertEquals(R.drawable.inbox_32_mp, shadowOf(inbox.getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals(R.drawable.list_right_arrow, shadowOf(inbox.getCompoundDrawables()[2]).getCreatedFromResId());
		assertEquals(ECL + "INBOX", click(d, R.id.dashboard_button_inbox).getAction());
		new AppPreferences(d).setDashboardPanel(true);

		shadowOf(d).clickMenuItem(3); // MENU_ABOUT
		assertEquals("About", screen(shadowOf(d).getNextStartedActivity()));
		shadowOf(d).clickMenuItem(11); // MENU_APP_SETTINGS
		assertEquals(AppSettings.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		shadowOf(d).clickMenuItem(10); // MENU_VERSION_INFO
		assertTrue(ShadowDialog.getLatestDialog() instanceof VersionInfo);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
