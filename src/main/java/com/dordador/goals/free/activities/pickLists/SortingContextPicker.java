/*
 * Drives the choice of how to filter by context. getResult shows a ByContextDialog, the dialog
 * reports back through onResult, and the selected option decides which pick list to launch.
 * Options are tested from the third down: contacts, then contexts by distance, then plain
 * contexts, and otherwise the without-context action. The launched activity answers the hosting
 * Activity's onActivityResult under the request code stored in getResult.
 */
package com.dordador.goals.free.activities.pickLists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.Toast;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.dialogs.ByContextDialog;
import com.dordador.goals.free.interfaces.OnResultListener;

public class SortingContextPicker implements OnResultListener
{
	protected static final int RFU_SELECT_CONTEXT = 1;
	
	protected Context mContext;
	protected int mRequestCode;
	
	public SortingContextPicker(Context context)
	{
		mContext = context;
	}
	
	public void getResult(int requestCode)
	{
		// The code is kept in a field because the dialog answers later, in onResult.
		mRequestCode = requestCode;
		ByContextDialog dlg = new ByContextDialog(mContext, this);
		dlg.show();
	}
	
	// получи ответ диалога выбора инструмента сортировки и покажи соответствующий диалог 
	// или список контактов
	@Override
	public void onResult(Object sender, int result)
	{
		if(sender instanceof ByContextDialog)
		{
			ByContextDialog dialog = (ByContextDialog)sender;
			Uri uri;
			String action;
			boolean showMessage = false;
			
			if(dialog.option3Selected())
			{
				uri = Consts.ASSIGNED_CONTACTS_URI;
				action = Intent.ACTION_PICK;
			}
			else if(dialog.option2Selected())
			{
				// This query runs only for its effect on the provider before the list opens, and
				// its cursor is closed at once.
				mContext.getContentResolver().query(Consts.UPDATE_CONTEXTS_DISTANCE_URI, null, null, null, null).close();
				
				// если провайдер локации не успел определить координаты, то перейти 
				// к списку контекстов
				LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
				// With no GPS fix, the plain context list is used and a toast explains why;
				// ContextPickList treats only the by-distance URI as distance mode.
				Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if(location == null)
				{
					uri = Consts.CONTEXTS_URI;
					showMessage = true;
				}
				else
					uri = Consts.CONTEXTS_BY_DISTANCE_URI;
				
				action = Intent.ACTION_PICK;
			}
			else if(dialog.option1Selected())
			{
				uri = Consts.CONTEXTS_URI;
				action = Intent.ACTION_PICK;
			}
			else
			{
				uri = Consts.WITHOUT_CONTEXT_URI;
				action = AppActions.WITHOUT_CONTEXT;
			}
			if(showMessage)
				Toast.makeText(mContext, R.string.location_unavailable, Toast.LENGTH_SHORT).show();
			((Activity)mContext).startActivityForResult(new Intent(action, uri), mRequestCode);
		}
	}
}
