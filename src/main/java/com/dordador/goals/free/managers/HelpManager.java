/*
 * Shows HTML help screens when registered views are long-pressed. A view registers with a help id,
 * and generateHelpRecord turns that id into an icon, two titles and a content file name straight
 * away. The record is then stored against the view. On a long press the record is looked up, and
 * showHelpWindow starts the help activity with it as intent extras. One shared instance serves all
 * views.
 */
package com.dordador.goals.free.managers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.R;

import java.util.WeakHashMap;

public class HelpManager implements View.OnLongClickListener {
	/**
	 * Help ids that generateHelpRecord maps. Any other value yields the placeholder record.
	 */
	public static final int DASHBOARD_CONTEXTS = 1;
	public static final int DASHBOARD_PROJECTS = 2;
	public static final int DASHBOARD_ACTIONS = 3;
	public static final int DASHBOARD_REFOCUS = 4;
	public static final int DASHBOARD_BY_CONTEXT = 5;
	public static final int DASHBOARD_TODAY = 6;
	public static final int DASHBOARD_NEXT_ACTIONS = 7;
	public static final int DASHBOARD_INBOX = 8;
	public static final int DASHBOARD_WAITING_FOR = 9;
	public static final int DASHBOARD_PROJECTS2 = 10;
	public static final int DASHBOARD_SOMEDAY = 11;
	
	/**
	 * Keyed weakly by the view itself, so the views of closed screens are let go. Registering a view
	 * again replaces its record.
	 */
	protected final WeakHashMap<View, HelpRecord> mMap = new WeakHashMap<View, HelpRecord>();
	protected static final HelpManager mHelpManager = new HelpManager();
	
	public final static HelpManager getInstance() {
		return mHelpManager;
	}
	
	/**
	 * Titles are read as strings now, from the view's own resources, and kept in the record.
	 * Setting this manager as the long-click listener replaces any listener the view had before.
	 */
	public void registerView(View v, int helpId) {
		final HelpRecord helpRecord = generateHelpRecord(helpId, v.getContext());
		mMap.put(v, helpRecord);
		v.setOnLongClickListener(this);
	}
	
	/**
	 * Extras use the HelpRecord key constants. Line breaks in the titles become spaces.
	 */
	public void showHelpWindow(Context context, HelpRecord hr) {
		Intent intent = new Intent(AppActions.HTML_HELP);
		intent.putExtra(HelpRecord.ICON_ID, hr.iconId);
		intent.putExtra(HelpRecord.TITLE1, removeLineBreaks(hr.title1));
		intent.putExtra(HelpRecord.TITLE2, removeLineBreaks(hr.title2));
		intent.putExtra(HelpRecord.CONTENT_FILE, hr.contentFile);
		context.startActivity(intent);
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Returns true, consuming the press, only for a view with a record. Other views fall
		// through to default long-click handling.
		boolean result = false;
		HelpRecord hr = mMap.get(v);
		if (hr != null) {
			showHelpWindow(v.getContext(), hr);
			result = true;
		}
		return result;
	}

	/**
	 * Each dashboard id maps to its own icon, a title1 of DASHBOARD, the button's label text and a
	 * help_ content name. Calling toString on getText drops any styling from the label.
	 */
	public HelpRecord generateHelpRecord(int helpId, Context context) {
		HelpRecord result;
		final Resources res = context.getResources();
		switch(helpId) {
		case DASHBOARD_ACTIONS:
			result = new HelpRecord(R.drawable.action_32_mp, 
					"DASHBOARD", res.getText(R.string.dashboard_button_actions).toString(),
					"help_dashboard_actions");
			break;
		case DASHBOARD_BY_CONTEXT:
			result = new HelpRecord(R.drawable.context_32_mp,
					"DASHBOARD", res.getText(R.string.dashboard_button_by_context).toString(),
					"help_dashboard_by_context");
			break;
		case DASHBOARD_CONTEXTS:
			result = new HelpRecord(R.drawable.context_32_mp,
					"DASHBOARD", res.getText(R.string.dashboard_button_contexts).toString(),
					"help_dashboard_contexts");
			break;
		case DASHBOARD_INBOX:
			result = new HelpRecord(R.drawable.inbox_32_mp,
					"DASHBOARD", res.getText(R.string.dashboard_button_inbox).toString(),
					"help_dashboard_inbox");
			break;
		case DASHBOARD_NEXT_ACTIONS:
			result = new HelpRecord(R.drawable.nextaction_32_mp,
					"DASHBOARD", res.getText(R.string.dashboard_button_next_actions).toString(),
					"help_dashboard_next_actions");
			break;
		case DASHBOARD_PROJECTS:
			result = new HelpRecord(R.drawable.projects_32_mp, 
					"DASHBOARD", res.getText(R.string.dashboard_button_projects_1).toString(),
					"help_dashboard_projects");
			break;
		case DASHBOARD_PROJECTS2:
			result = new HelpRecord(R.drawable.projects_32_mp, 
					"DASHBOARD", res.getText(R.string.dashboard_button_projects_2).toString(),
					"help_dashboard_projects2");
			break;
		case DASHBOARD_REFOCUS:
			result = new HelpRecord(R.drawable.focus_32_mp,
					"DASHBOARD", res.getText(R.string.dashboard_button_refocus).toString(),
					"help_dashboard_refocus");
			break;
		case DASHBOARD_SOMEDAY:
			result = new HelpRecord(R.drawable.someday_32_mp,
					"DASHBOARD", res.getText(R.string.dashboard_button_someday).toString(),
					"help_dashboard_someday");
			break;
		case DASHBOARD_TODAY:
			result = new HelpRecord(R.drawable.days_left_0_32_mp, 
					"DASHBOARD", res.getText(R.string.dashboard_button_today).toString(),
					"help_dashboard_today");
			break;
		case DASHBOARD_WAITING_FOR:
			result = new HelpRecord(R.drawable.waitingfor_32_mp, 
					"DASHBOARD", res.getText(R.string.dashboard_button_waiting_for).toString(),
					"help_dashboard_waiting_for");
			break;
		default:
			result = new HelpRecord(R.drawable.emptybox_32_mp,
					"TODO", "TODO", "help_todo");
		}
		return result;
	}
	
	/**
	 * Only \n is replaced, so a \r is kept as it is.
	 */
	protected String removeLineBreaks(String s) {
		return s.replace("\n", " ");
	}
}
