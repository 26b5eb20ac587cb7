/*
 * Runs the app's main dashboard screen: it picks a panel or list layout, keeps the database
 * spinner and stored database id in step, and wires each button to another screen through intents.
 * Content-provider URIs are queried for side effects: activating projects, repeating actions,
 * tidying databases and refreshing automatic next actions. An expired demo flag, read from
 * ExpirationHelper, swaps the button icons and turns most buttons into a prompt for the full
 * version. onCreate must build the layout before the spinner and listeners are touched, and
 * reloadLayout repeats that chain whenever the view settings dialog closes.
 */
package com.dordador.goals.free.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.LicenseVerifier;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.pickLists.SortingContextPicker;
import com.dordador.goals.free.database.DatabaseBackup;
import com.dordador.goals.free.database.DatabaseInfo;
import com.dordador.goals.free.database.ExpirationHelper;
import com.dordador.goals.free.dialogs.DashboardSettings;
import com.dordador.goals.free.dialogs.JobWithProgressDlg;
import com.dordador.goals.free.dialogs.RadioBtnDialog;
import com.dordador.goals.free.dialogs.TextDialog;
import com.dordador.goals.free.dialogs.VersionInfo;
import com.dordador.goals.free.dialogs.WelcomeDlg;
import com.dordador.goals.free.interfaces.OnResultListener;
import com.dordador.goals.free.managers.HelpManager;
import com.dordador.goals.free.managers.HelpRecord;
import com.dordador.goals.free.types.ECLDate;
import com.dordador.goals.free.widgets.WidgetUpdater;

import java.util.Date;

/*
 * Dashboard
 */
public class Dashboard extends Activity implements OnResultListener, JobWithProgressDlg.JobCaller
{
	/**
	 * Display names from the database_names resource; a name's index is also the database id, so
	 * valid ids run from 0 to length minus 1.
	 */
	private String [] mDatabaseNames; // list of databases

	/**
	 * Options-menu item ids; onCreateOptionsMenu adds each item with one of these, and
	 * onOptionsItemSelected switches on the same value.
	 */
	private static final int MENU_CHANGE_DATABASE 	= 1;
	private static final int MENU_TIDY_UP 			= 2;
	private static final int MENU_ABOUT		 		= 3;
	private static final int MENU_HELP		 		= 4;
	private static final int MENU_BACKUP	 		= 5;
	private static final int MENU_RESTORE	 		= 6;
	private static final int MENU_SEARCH	 		= 7;
	private static final int MENU_VIEW_OPTIONS		= 9;
	private static final int MENU_VERSION_INFO		= 10;
	private static final int MENU_APP_SETTINGS		= 11;
	
	/**
	 * Key written in onSaveInstanceState; showDialogs takes its presence to mean the activity was
	 * recreated, not launched fresh.
	 */
	protected static final String ORIENTATION_CHANGED	= "OrientChanged";

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private final int RFU_SELECT_DATABASE = 2;
	private final int RFU_SELECT_CONTEXT = 3;
	private Spinner mDatabaseSpinner;
	protected ExpirationHelper mExpHelper;
	protected AppPreferences mPrefs;
	protected LicenseVerifier mLicenseVerifier; 
	/**
	 * Set when the demo period has ended; it picks the lite or full icons and makes most buttons
	 * show the full-version dialog instead of opening their screen.
	 */
	protected boolean mDisableAnimation;
	protected final int RBD_ACTION_SOMEDAY		= 1;
	protected final int RBD_ACTION_PROJECTS		= 2;
	/**
	 * Which radio-button dialog is open, set just before show so onResult can tell what the two
	 * options mean.
	 */
	protected int mRadioBtnDlgAction;
	/**
	 * In-memory copy of the last day projects were activated; null until loaded from preferences
	 * or set by an activation.
	 */
	private Date mProjectsActivationDate = null;
	
	/**
	 * Id of the last action opened from a notification extra, so a resume with the same extra
	 * opens its editor only once.
	 */
	protected int mPrevNotificationId = 0;

	private boolean mDemoExpired = false;
	/**
	 * True for the panel layout, false for the list layout; it also decides where setBtnDrawable
	 * puts each icon.
	 */
	private boolean mPanel = false;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

		// Names must be loaded before checkDatabaseId, which range-checks the stored id against
		// this array.
		mDatabaseNames = getResources().getStringArray(R.array.database_names);
		mPrefs = new AppPreferences(this);
		mPanel = mPrefs.getDashboardPanel();
		// The content view has to exist before checkDatabaseId, because updateDatabaseName looks
		// up the spinner in it, and before assignListeners, which uses that spinner.
		applyLayout();
		checkDatabaseId();
		// Sets mExpHelper and mDemoExpired, which updateImages and onResume read, so it must come
		// before both.
		checkExpiration();
				
		updateImages();
		assignListeners();
		activateProjects(true);
		repeatActions();
		showDialogs(savedInstanceState);
		
		// When launched with this extra, the to-do screen opens on top at once, and showDialogs
		// skips the welcome dialog.
		if (getIntent().hasExtra(Consts.EXTRA_SHOW_TODO_LIST))
		{
			startActivity(new Intent(AppActions.TODO));
		}
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
		// Re-reads the expiry state on every resume, so the flag can change while the activity
		// stays alive.
		mDemoExpired = mExpHelper.demoExpired();
    	activateProjects(true);		
		repeatActions();

		Intent intent = getIntent();
		if (intent.hasExtra(Consts.EXTRA_ACTION_ID))
		{
			int actionId = intent.getExtras().getInt(Consts.EXTRA_ACTION_ID);
			// Because the field starts at 0, an extra holding 0 never opens an editor. Removing
			// the extra as well as storing the id keeps later resumes from acting on the same
			// intent.
			if (mPrevNotificationId != actionId)
			{
				intent.removeExtra(Consts.EXTRA_ACTION_ID);
				//mPrevNotificationId prevents from calling the action's editor twice.
				mPrevNotificationId = actionId;
				// Opens the editor for one action; for example, id 42 builds the ACTIONS_URI with
				// 42 appended as the last path segment.
				startActivity(new Intent(Intent.ACTION_EDIT, 
					ContentUris.withAppendedId(Consts.ACTIONS_URI, actionId)));
			}
		}
    }
   
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_SEARCH, 0, R.string.search).setIcon(android.R.drawable.ic_search_category_default);
        menu.add(0, MENU_HELP, 0, R.string.help).setIcon(android.R.drawable.ic_menu_help);
        menu.add(0, MENU_BACKUP, 0, R.string.backup_to_SD_card).setIcon(R.drawable.sd_save);
        menu.add(0, MENU_VIEW_OPTIONS, 0, R.string.menu_view_options).setIcon(R.drawable.menu_settings);
        menu.add(0, MENU_ABOUT, 0, R.string.about).setIcon(R.drawable.menu_about);
        menu.add(0, MENU_RESTORE, 0, R.string.restore_from_SD_card).setIcon(R.drawable.sd_load);
        menu.add(0, MENU_APP_SETTINGS, 0, R.string.app_settings).setIcon(R.drawable.menu_settings);
        menu.add(0, MENU_VERSION_INFO, 0, R.string.version_info).setIcon(R.drawable.menu_about);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	boolean result;
        switch (item.getItemId())
        {
	        // After the database picker is started, projects and repeating actions are refreshed
	        // without force, so activation runs only if the date check allows it.
	        case MENU_CHANGE_DATABASE:
	            selectDatabase();
	            activateProjects();
	            repeatActions();
	            result = true;
	            break;
	            
	        case MENU_TIDY_UP:
	            tidyUpDatabase();
	            result = true;
	            break;
	            
	        case MENU_ABOUT:
	        	startActivity(new Intent(AppActions.ABOUT));
	            result = true;
	            break;
	            
	        case MENU_HELP:
	        {
	            HelpRecord helpRec = new HelpRecord(R.drawable.goals_logo_icon_32,
	            	getString(R.string.html_help_dashboard_title1),
	            	getString(R.string.html_help_dashboard_title2),
	            	"new_help_dashboard_main");
	        	
	        	HelpManager.getInstance().showHelpWindow(this, helpRec);
	            result = true;
				break;
	        }	
	        case MENU_BACKUP:
	        {
	        	CharSequence backup_text = getText(R.string.backup_to_SD_card_question);
	        	// The question string is a format pattern, and "action" fills its single
	        	// placeholder.
	        	String backup_msg = String.format(backup_text.toString(), "action");
	        	
	            new AlertDialog.Builder(this)
	            .setIcon(R.drawable.dialog_info)
	            .setTitle(R.string.app_name)
	            .setMessage(backup_msg)
	            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
	            {
	            	// Runs only when the user confirms; "no" has no listener and just closes the
	            	// dialog.
	            	public void onClick(DialogInterface dlg, int btn)
	                {
	            		DatabaseBackup backup = new DatabaseBackup(Dashboard.this);
	            		backup.backupToSDCard();
	                }
	            })
	            .setNegativeButton(R.string.no, null)
	            .show();
	        	
	            result = true;
				break;
	        }
	        
	        case MENU_RESTORE:
	        {
	        	CharSequence restore_text = getText(R.string.restore_from_SD_card_question);
	        	String restore_msg = String.format(restore_text.toString(), "action");
	        	
				new AlertDialog.Builder(this)
				.setIcon(R.drawable.dialog_info)
				.setTitle(R.string.app_name)
				.setMessage(restore_msg)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dlg, int btn)
					{
						DatabaseBackup restore = new DatabaseBackup(Dashboard.this);
						restore.restoreFromSDCard();
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
				
				result = true;
				break;
	        }
            
            case MENU_SEARCH:
            {
            	// Typed keys now start a local search as well, and onSearchRequested opens the
            	// search UI right away.
            	setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
            	onSearchRequested();
            	result = true;
            	break;
            }
            
            case MENU_VIEW_OPTIONS:
            {
            	DashboardSettings settingsDlg = new DashboardSettings(this);
            	settingsDlg.setOnDismissListener(new DialogInterface.OnDismissListener()
            	{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						// Rebuilds the views on dismissal, so a change between panel and list
						// layout in the dialog shows up at once.
						reloadLayout();
					}
            	});
            	settingsDlg.show();
            	result = true;
            	break;
            }
            
            case MENU_VERSION_INFO:
            {
            	VersionInfo versionInfoDlg = new VersionInfo(this);
            	versionInfoDlg.show();
            	result = true;
            	break;
            }
            
            case MENU_APP_SETTINGS:
            {
            	startActivity(new Intent(this, AppSettings.class));
            	result = true;
            	break;
            }
            
            default:
	            // Unknown ids go to the framework, whose return value tells it whether the item
	            // was handled.
	            result = super.onOptionsItemSelected(item);
       }
        return result;
    }
    
	protected void checkDatabaseId()
	{
		int databaseId = DatabaseInfo.getDatabaseId();
		boolean databaseSelected = DatabaseInfo.getDatabaseSelected();
		// Falls back to the default database when the stored id lies outside the name array or no
		// database is marked as selected.
		if (databaseId < 0 || databaseId >= mDatabaseNames.length || !databaseSelected)
		{
			DatabaseInfo.setDatabaseId(DatabaseInfo.mDefaultDatabaseId, this);
		}
		// Runs whether or not the id was reset, so the spinner always shows the current database.
		updateDatabaseName();
	}

	protected void updateDatabaseName()
	{
		mDatabaseSpinner = (Spinner)findViewById(R.id.dashboard_spinner_database);
		// The spinner lists databases in reverse order: with 3 entries, id 0 sits at position 2
		// and id 2 at position 0. The spinner listener in assignListeners applies the same count -
		// x - 1 formula to map back.
		int selectedId = mDatabaseSpinner.getCount() - DatabaseInfo.getDatabaseId() - 1;
		mDatabaseSpinner.setSelection(selectedId);
	}

	protected void selectDatabase()
	{
		// The result comes back under RFU_SELECT_DATABASE, where checkDatabaseId checks the new id
		// and updates the spinner.
		startActivityForResult(new Intent(AppActions.SELECT_DATABASE), RFU_SELECT_DATABASE);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case RFU_SELECT_DATABASE:
				checkDatabaseId();
				break;
				
			case RFU_SELECT_CONTEXT:
				// Here the result code carries the chosen context id, not an OK or cancel status;
				// 0 means nothing was chosen, and the method does nothing.
				if (resultCode != 0)
				{
					Uri uri;
					// A returned data URI equal to ASSIGNED_CONTACTS_URI means the pick was a
					// contact. For example, result 5 opens BY_CONTACT_URI with 5 appended instead
					// of the per-context list.
					if (data != null && Consts.ASSIGNED_CONTACTS_URI.equals(data.getData()))
					{
						uri = ContentUris.withAppendedId
						(
							Consts.BY_CONTACT_URI,
							resultCode  // context ID
						);
						startActivity(new Intent(AppActions.BY_CONTACT, uri));
					}
					else
					{
						uri = ContentUris.withAppendedId
						(
							Consts.BY_CONTEXT_URI,
							resultCode  // context ID
						);
						startActivity(new Intent(AppActions.BY_CONTEXT, uri));
					}
				}
				break;
		}
	}

    protected void notImplemented()
    {
        new AlertDialog.Builder(this)
        .setIcon(R.drawable.dialog_info)
        .setTitle(R.string.app_name)
        .setMessage(R.string.not_implemented)
        .setPositiveButton(R.string.ok, null)
        .show();
    }

    protected void unableToVerifyLicense()
    {
    	// The dialog reports back to this activity through onResult, which sends a TextDialog
    	// sender to the market license check. The OK button is relabelled to say that.
    	TextDialog dlg = new TextDialog(this, R.string.app_name, R.string.unable_to_verify, this, 0);
    	dlg.getOkBtn().setText(R.string.check_now);
    	dlg.show();
    }
    
    protected void verifyLicense()
    {
    }
    
    protected void getFullVersion()
    {
        new AlertDialog.Builder(this)
        .setIcon(R.drawable.goals_logo_icon_full_72)
        .setTitle(R.string.app_name)
        .setMessage(R.string.get_full_version)
        .setPositiveButton(R.string.ok, null)
        .show();
    }

	protected void tidyUpDatabase()
	{
		// This activity serves as both the job and the caller: the job invokes doJob for the work
		// and onJobFinished when done.
		JobWithProgressDlg job = new JobWithProgressDlg(0, this, this, R.string.working, R.string.tidying_up);
		job.runJob();
	}
	
	public void doJob(JobWithProgressDlg job)
	{
	    // The loop index is used directly as the database id in the tidy-up URI, so ids must match
	    // positions in database_names. A progress message is sent before each database.
	    for (int databaseIdx = 0; databaseIdx < mDatabaseNames.length; ++databaseIdx)
	    {
	    	// The progress text reads "tidying up", a line break, then "database: " followed by
	    	// the name, rebuilt for each database so the dialog shows which one is being
	    	// processed.
	    	String messageText = getString(R.string.tidying_up) + "\n" +
	    		getResources().getString(R.string.database) + ": ";

	    	messageText += mDatabaseNames[databaseIdx];
	        job.sendMessage(JobWithProgressDlg.MSG_CHANGE_MESSAGE_TEXT, messageText);
	        
	        Uri uri = ContentUris.withAppendedId
	        (
	        	Consts.TIDY_UP_DATABASE_URI,
	        	databaseIdx
	        );

	        // The query is made only to trigger the provider's tidy-up for that id; the returned
	        // result is not read.
	        getContentResolver().query(uri, null, null, null, null);
	    }
	}

	public void onJobFinished(JobWithProgressDlg job)
	{
    	// Only a short toast; nothing on screen is reloaded after the tidy-up.
    	Toast.makeText(this, R.string.finished, Toast.LENGTH_SHORT).show();
	}

	protected void activateProjects()
	{
		// Without force, projects are activated only when the stored date check says a new day has
		// begun.
		activateProjects(false);
	}

	protected void activateProjects(boolean force)
	{
		int databaseId = DatabaseInfo.getDatabaseId();
		// force true skips the date check and always activates and stores today's date; onCreate,
		// onResume and the refocus button use it.
		boolean activate = force;
		Date now = new Date();
		if (!activate) //check the date
		{
			// The stored date is read from preferences only while the cached field is null. The
			// preference key ends with the database id, so each database keeps its own
			// last-activation date.
			if (mProjectsActivationDate == null)
			{
				SharedPreferences prefs = getSharedPreferences("ecl.goals", MODE_PRIVATE);
				String date = prefs.getString(Consts.PROJECTS_ACTIVATION_DATE + databaseId, "");
				if (date.length() != 0) //a date was saved
					mProjectsActivationDate = ECLDate.parseInt(date).getDate();
			}
			// Activates when no date was stored or subtractDays reports at least one day since the
			// last activation.
			if (mProjectsActivationDate == null //if the date was not found or the day has changed, activate the projects
				|| ECLDate.subtractDays(now, mProjectsActivationDate) >= 1)
			{
				activate = true;
			}
		}
		if (activate) //activate projects and save the date
		{
			// Querying this URI makes the provider activate projects; the cursor is closed at once
			// because no rows are needed.
			getContentResolver().query(Consts.ACTIVATE_PROJECTS_URI, null, null, null, null).close();
			
			SharedPreferences prefs = getSharedPreferences("ecl.goals", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			mProjectsActivationDate = now;
			// Saves the date under the current database's key, and commit writes it synchronously
			// before the method returns.
			editor.putString(Consts.PROJECTS_ACTIVATION_DATE + databaseId, ECLDate.toStringInt(mProjectsActivationDate));
			editor.commit();
		}
	}

	public void onResult(Object sender, int result)
	{
		// Results are routed by sender type: radio-button dialogs open a list, the license text
		// dialog starts a market check, and any other sender is treated as the license verifier.
		if (sender instanceof RadioBtnDialog)
		{
			RadioBtnDialog dialog = (RadioBtnDialog)sender;
			if (mRadioBtnDlgAction == RBD_ACTION_SOMEDAY) //someday/maybe box
			{
				// The someday dialog's second option is labelled "actions", so it opens
				// someday/maybe actions; the first ("projects") opens someday projects.
				if (dialog.option2Selected())
				{
					startActivity(new Intent(AppActions.SOMEDAY_MAYBE));
				}
				else
					startActivity(new Intent(AppActions.SOMEDAY_PROJECTS));
			}
			else //mRadioBtnDlgAction == RBD_ACTION_PROJECTS, projects box
			{
				// Option 1 is "all projects" and opens the full review; any other choice opens the
				// stalled-projects review.
				if (dialog.option1Selected())
					startActivity(new Intent(AppActions.REVIEW_PROJECTS));
				else
					startActivity(new Intent(AppActions.REVIEW_STALLED_PROJECTS));
			}
		}
		else if (sender instanceof TextDialog)
			mLicenseVerifier.checkMarket(this);
		else // LicenseVerifier
		{
			// A lock state shows the "unable to verify" dialog again. Any other state clears the
			// demo flag and switches the buttons back to full icons.
			if (mLicenseVerifier.getState() == LicenseVerifier.LS_NL_LOCK)
				unableToVerifyLicense();
			else
			{
				mDemoExpired = false;
				updateImages();
			}
		}
	}
	
	public void repeatActions()
	{
		// Asks the provider to generate repeating actions; it runs on create, on resume and when
		// the database menu item is used.
		getContentResolver().query(Consts.REPEAT_ACTIONS_URI, null, null, null, null).close();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Always writes the marker, so every recreation from saved state, not only a rotation,
		// suppresses the welcome dialog.
		savedInstanceState.putBoolean(ORIENTATION_CHANGED, true);
        super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
        {
    		// Refreshes the home-screen widget when the user leaves through these keys; the key
    		// event itself still goes to the framework.
    		WidgetUpdater.updateWidget(this);
        }
		return super.onKeyDown(keyCode, event);
	}
	
	public ECLDate getExpirationDate()
	{
		return mExpHelper.getExpirationDate();
	}
	
	protected void setBtnDrawable(Button btn, int drawableLite, int drawableFull)
	{
		int drawable;
		// Expired demos get the lite icon, others the full icon.
		if (mDemoExpired) drawable = drawableLite;
		else drawable = drawableFull;		
		// Panel layout puts the icon above the label. List layout puts it on the left with a right
		// arrow at the end of the row.
		if (mPanel)
			btn.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
		else
    		btn.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, R.drawable.list_right_arrow, 0);
	}
	
	protected void updateImages()
	{
		// Only these eight buttons change icons with demo state; the projects, actions and today
		// buttons keep their layout icons.
		Button btnContexts = (Button)findViewById(R.id.dashboard_button_contexts);
		Button btnRefocus = (Button)findViewById(R.id.dashboard_button_refocus);
		Button btnByContext = (Button)findViewById(R.id.dashboard_button_by_context);
		Button btnNextActions = (Button)findViewById(R.id.dashboard_button_next_actions);
		Button btnInbox = (Button)findViewById(R.id.dashboard_button_inbox);
		Button btnWaitingFor = (Button)findViewById(R.id.dashboard_button_waiting_for);
		Button btnProjects2 = (Button)findViewById(R.id.dashboard_button_projects2);
		Button btnSomeday = (Button)findViewById(R.id.dashboard_button_someday);
		
		setBtnDrawable(btnContexts, R.drawable.context_32_lite, R.drawable.context_32_mp);
		setBtnDrawable(btnRefocus, R.drawable.focus_32_lite, R.drawable.focus_32_mp);
		setBtnDrawable(btnByContext, R.drawable.context_32_lite, R.drawable.context_32_mp);
		setBtnDrawable(btnNextActions, R.drawable.nextaction_32_lite, R.drawable.nextaction_32_mp);
		setBtnDrawable(btnInbox, R.drawable.inbox_32_lite, R.drawable.inbox_32_mp);
		setBtnDrawable(btnWaitingFor, R.drawable.waitingfor_32_lite, R.drawable.waitingfor_32_mp);
		setBtnDrawable(btnProjects2, R.drawable.projects_32_lite, R.drawable.projects_32_mp);
		setBtnDrawable(btnSomeday, R.drawable.someday_32_lite, R.drawable.someday_32_mp);
	}

	protected void showOrHidePanelButtons(boolean lite)
	{
		// INVISIBLE hides the buttons but keeps their space, so the layout does not shift. Passing
		// false only restores the section labels and does not make hidden buttons visible again.
		if (lite)
		{
			//make the buttons invisible, but keep them where they are:
			((Button)findViewById(R.id.dashboard_button_contexts)).setVisibility(View.INVISIBLE);
			((Button)findViewById(R.id.dashboard_button_refocus)).setVisibility(View.INVISIBLE);
			((Button)findViewById(R.id.dashboard_button_by_context)).setVisibility(View.INVISIBLE);
			((Button)findViewById(R.id.dashboard_button_next_actions)).setVisibility(View.INVISIBLE);
			((Button)findViewById(R.id.dashboard_button_inbox)).setVisibility(View.INVISIBLE);
			((Button)findViewById(R.id.dashboard_button_waiting_for)).setVisibility(View.INVISIBLE);
			((Button)findViewById(R.id.dashboard_button_projects2)).setVisibility(View.INVISIBLE);
			((Button)findViewById(R.id.dashboard_button_someday)).setVisibility(View.INVISIBLE);
		}
		((TextView)findViewById(R.id.dashboard_text_plan)).setText(lite ? "" : getString(R.string.dashboard_plan));
		((TextView)findViewById(R.id.dashboard_text_refresh)).setText(lite ? "" : getString(R.string.dashboard_refresh));
		((TextView)findViewById(R.id.dashboard_text_act)).setText(lite ? "" : getString(R.string.dashboard_act));
		((TextView)findViewById(R.id.dashboard_text_review)).setText(lite ? "" : getString(R.string.dashboard_review));
	}

	protected void applyLayout()
	{
		// Reads the preference directly instead of mPanel, which onCreate has already set from the
		// same preference.
		if (mPrefs.getDashboardPanel())
			setContentView(R.layout.dashboard);
		else
			setContentView(R.layout.dashboard_list);
		
		setTitle(getString(R.string.app_name) + " - " + getString(R.string.dashboard));
	}

	protected void reloadLayout()
	{
		mPanel = mPrefs.getDashboardPanel();
		if (mPanel)
			setContentView(R.layout.dashboard);
		else
			setContentView(R.layout.dashboard_list);
		updateDatabaseName();
		assignListeners();
		updateImages();
	}

	protected void assignListeners()
	{
		HelpManager helpMan = HelpManager.getInstance();
			
		Button btn = (Button)findViewById(R.id.dashboard_button_contexts);
		btn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// While the demo is expired, a click shows the full-version dialog and then
				// triggers the button's long-click handling instead of opening the screen.
				if (mDemoExpired)
				{
					getFullVersion();
					v.performLongClick();
				}
				else
					startActivity(new Intent("android.intent.action.ecl.CONTEXT_LIST"));
			}
		});
		// Each button is registered with the help manager under its own help key.
		helpMan.registerView(btn, HelpManager.DASHBOARD_CONTEXTS);

		Button btnProjects = (Button)findViewById(R.id.dashboard_button_projects);
		btnProjects.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(AppActions.PROJECT_LIST));
			}
		});
		helpMan.registerView(btnProjects, HelpManager.DASHBOARD_PROJECTS);

		Button btnActions = (Button)findViewById(R.id.dashboard_button_actions);
		btnActions.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(AppActions.ACTION_LIST));
			}
		});
		helpMan.registerView(btnActions, HelpManager.DASHBOARD_ACTIONS);

		Button btnRefocus = (Button)findViewById(R.id.dashboard_button_refocus);
		btnRefocus.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (mDemoExpired)
				{
					getFullVersion();
					v.performLongClick();
				}
				else
				{
					// Forces project activation so the refocus screens open with projects
					// activated today.
					activateProjects(true);
					startActivity(new Intent("android.intent.action.ecl.REFOCUS_SCREEN_1"));
				}
			}
		});
		helpMan.registerView(btnRefocus, HelpManager.DASHBOARD_REFOCUS);

		Button btnByContext = (Button)findViewById(R.id.dashboard_button_by_context);
		btnByContext.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (mDemoExpired)
				{
					getFullVersion();
					v.performLongClick();
				}
				else
				{
					SortingContextPicker contextPicker = new SortingContextPicker(Dashboard.this);
					// 3 equals RFU_SELECT_CONTEXT, the request code onActivityResult handles for
					// context picks.
					contextPicker.getResult(3);
				}
			}
		});
		helpMan.registerView(btnByContext, HelpManager.DASHBOARD_BY_CONTEXT);

		Button btnToday = (Button)findViewById(R.id.dashboard_button_today);
		btnToday.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startActivity(new Intent(AppActions.TODO));
			}
		});
		helpMan.registerView(btnToday, HelpManager.DASHBOARD_TODAY);

		Button btnNextActions = (Button)findViewById(R.id.dashboard_button_next_actions);
		btnNextActions.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (mDemoExpired)
				{
					getFullVersion();
					v.performLongClick();
				}
				else
				{
					// The automatic next actions are refreshed before either next-action screen
					// opens.
					updateAutoNextActions();
					startActivity(new Intent("android.intent.action.ecl.NEXT_ACTIONS"));
				}
			}
		});
		helpMan.registerView(btnNextActions, HelpManager.DASHBOARD_NEXT_ACTIONS);

		Button btnInbox = (Button)findViewById(R.id.dashboard_button_inbox);
		btnInbox.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (mDemoExpired)
				{
					getFullVersion();
					v.performLongClick();
				}
				else
				startActivity(new Intent("android.intent.action.ecl.INBOX"));
			}
		});
		helpMan.registerView(btnInbox, HelpManager.DASHBOARD_INBOX);

		Button btnWaitingFor = (Button)findViewById(R.id.dashboard_button_waiting_for);
		btnWaitingFor.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (mDemoExpired)
				{
					getFullVersion();
					v.performLongClick();
				}
				else
				startActivity(new Intent("android.intent.action.ecl.WAITING_FOR"));
			}
		});
		helpMan.registerView(btnWaitingFor, HelpManager.DASHBOARD_WAITING_FOR);

		Button btnProjects2 = (Button)findViewById(R.id.dashboard_button_projects2);
		btnProjects2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (mDemoExpired)
				{
					getFullVersion();
					v.performLongClick();
				}
				else
				{
	    			updateAutoNextActions();
					
	        		RadioBtnDialog dlg = new RadioBtnDialog(
	        				Dashboard.this, Dashboard.this, R.string.review_projects_dialog_title,
	        				R.string.all_projects, R.string.stalled_projects,
	        				R.string.projects, false, -1);

	    			// Set before show, so onResult reads the two options as all projects versus
	    			// stalled projects.
	    			mRadioBtnDlgAction = RBD_ACTION_PROJECTS;
    				dlg.show();
				}
			}
		});
		helpMan.registerView(btnProjects2, HelpManager.DASHBOARD_PROJECTS2);

		Button btnSomeday = (Button)findViewById(R.id.dashboard_button_someday);
		btnSomeday.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (mDemoExpired)
				{
					getFullVersion();
					v.performLongClick();
				}
				else
				{
	        		RadioBtnDialog dlg = new RadioBtnDialog(
	        				Dashboard.this, Dashboard.this, R.string.projects_actions_dialog_title,
	        				R.string.projects, R.string.actions,
	        				R.string.someday_maybe, false, -1);
	
	    			// Set before show, so onResult reads the two options as projects versus
	    			// actions.
	    			mRadioBtnDlgAction = RBD_ACTION_SOMEDAY;
	    			dlg.show();
				}
			}
		});
		helpMan.registerView(btnSomeday, HelpManager.DASHBOARD_SOMEDAY);
		
		mDatabaseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Turns the reversed spinner position back into a database id, stores it, and
				// passes the id as a string in the projection so the provider can switch
				// databases.
				int selectedId = parent.getCount() - position - 1;
				DatabaseInfo.setDatabaseId(selectedId, Dashboard.this);
				getContentResolver().query(Consts.DATABASE_ID_CHANGED_URI,
					new String[]{"" + selectedId}, null, null, null).close();
			}

			public void onNothingSelected(AdapterView<?> adapterView)
			{
			}		
		});
	}

	protected void showDialogs(Bundle savedInstanceState)
	{
		boolean orientationChanged = savedInstanceState != null
			&& savedInstanceState.containsKey(ORIENTATION_CHANGED);

		// The welcome dialog appears only if enabled in preferences, on a fresh launch that is not
		// a recreation, and not when the launch goes straight to the to-do list.
		if (mPrefs.getShowWelcomeScreens() && !orientationChanged
			&& !getIntent().hasExtra(Consts.EXTRA_SHOW_TODO_LIST))
		{
			WelcomeDlg dlg = new WelcomeDlg(this);
			dlg.show();
		}
		
		// The version dialog is shown even on recreation, but the flag is cleared right away, so
		// it appears once.
		if (mPrefs.getShowVersionInfo())
		{
			VersionInfo dlg = new VersionInfo(this);
			dlg.show();
			mPrefs.setShowVersionInfo(false); //it will be shown only one time
		}
	}

	protected void checkExpiration()
	{
		mExpHelper = new ExpirationHelper(this);
		// Creates the helper that onResume and getExpirationDate later use, so it must run before
		// them.
		mDemoExpired = mExpHelper.demoExpired();
	}

	protected void updateAutoNextActions()
	{
		// Asks the provider to recompute automatic next actions; the cursor is closed because no
		// rows are read.
		getContentResolver().query(Consts.UPDATE_AUTO_NEXT_ACTION_URI, null, null, null, null).close();
	}

	@Override
	protected void onDestroy()
	{
		// The verifier is closed and released before the framework tears the activity down.
		if (mLicenseVerifier != null)
		{
			mLicenseVerifier.close();
			mLicenseVerifier = null;
		}
		
		super.onDestroy();
	}
}
