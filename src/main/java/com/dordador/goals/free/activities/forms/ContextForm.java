package com.dordador.goals.free.activities.forms;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.SimpleForm;
import com.dordador.goals.free.providers.Icons;
import com.dordador.goals.free.types.Coordinates;

/**
 * Edits a context: its name, its icon (from the icon grid) and its location (from the map, which
 * answers result code 1 with "lat" and "long" extras in E6 units).
 */
public class ContextForm extends SimpleForm {
	protected static final int RQ_ICON = 1;
	protected static final int RQ_MAP = 2;

	protected EditText mContextName;
	protected ImageButton mContextIcon;
	protected TextView mLocationText;
	private int mIconId;
	/** The location in E6 units; null while the context has none. */
	private Integer mLat;
	private Integer mLong;
	private Icons mIcons;

	@Override
	protected int getFormLayout() {
		return R.layout.context_form;
	}

	@Override
	protected void onCreate() {
		mGetRecordIdUri = Consts.ACTIONS_GETID_URI;
		mInsertRecordUri = Consts.CONTEXTS_URI;
		// onUpdateControls reads name, iconId, lat and long by index 1 to 4.
		mQueryFields = new String[] {"c._id", "e.name", "c.iconId", "c.lat", "c.long"};
		mItemName = getString(R.string.context_item);
		mIcons = new Icons(getContentResolver(), getResources());
		mRequiredFieldsMsgId = R.string.context_required_fields;
		prepareControls();
	}

	@Override
	protected void afterPrepare() {
		mContextName = (EditText) findViewById(R.id.context_form_edit_text_name);
		mContextIcon = (ImageButton) findViewById(R.id.context_form_image_button_icon);
		mLocationText = (TextView) findViewById(R.id.context_form_text_location);

		mContextIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(AppActions.ICON_LIST), RQ_ICON);
			}
		});
		findViewById(R.id.context_form_button_map).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openMap();
			}
		});
		findViewById(R.id.context_form_button_clear_location).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mLat = null;
				mLong = null;
				updateLocation();
			}
		});
	}

	@Override
	protected void onUpdateControls() {
		if (!mInsertMode) {
			mContextName.setTextKeepState(mCursor.getString(1));
			mIconId = mCursor.getInt(2);
			if (!mCursor.isNull(3) && !mCursor.isNull(4)) {
				mLat = Integer.valueOf(mCursor.getInt(3));
				mLong = Integer.valueOf(mCursor.getInt(4));
			}
		} else
			mIconId = Consts.DEFAULT_CONTEXT_ICON;
		updateIcon();
		updateLocation();
	}

	@Override
	protected void onGetFieldValues(ContentValues values) {
		values.put("name", mContextName.getText().toString());
		values.put("iconId", Integer.valueOf(mIconId));
		if (mLat != null) {
			values.put("lat", mLat);
			values.put("long", mLong);
		} else {
			values.putNull("lat");
			values.putNull("long");
		}
		mRequiredFieldsOk = mContextName.getText().toString().trim().length() > 0;
	}

	/**
	 * Opens the map on this context's place, or on the device's last known place when it has none,
	 * so that "save centre" moves this context's marker; with neither the map shows all contexts.
	 */
	protected void openMap() {
		Intent intent = new Intent(AppActions.MAP);
		Integer lat = mLat, lon = mLong;
		if (lat == null) {
			LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Location fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix != null) {
				lat = Integer.valueOf((int) (fix.getLatitude() * 1e6));
				lon = Integer.valueOf((int) (fix.getLongitude() * 1e6));
			}
		}
		if (lat != null) {
			intent.putExtra(Consts.EXTRA_CONTEXT_ID, mRecordId);
			intent.putExtra(Consts.EXTRA_CONTEXT_NAME, mContextName.getText().toString());
			intent.putExtra(Consts.EXTRA_CONTEXT_ICON_ID, getIconResource16());
			intent.putExtra(Consts.EXTRA_LAT, lat.intValue());
			intent.putExtra(Consts.EXTRA_LONG, lon.intValue());
		}
		startActivityForResult(intent, RQ_MAP);
	}

	/** The drawable id of the 16-pixel picture of the chosen icon. */
	protected int getIconResource16() {
		Cursor c = getContentResolver().query(Consts.ICONS_URI, new String[] {"resourceId16"}, "_id=?",
				new String[] {String.valueOf(mIconId)}, null);
		c.moveToFirst();
		int result = c.getInt(0);
		c.close();
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The icon grid answers the icon id as result code; the map answers 1 and the place.
		if (requestCode == RQ_ICON && resultCode > 0) {
			mIconId = resultCode;
			updateIcon();
		} else if (requestCode == RQ_MAP && resultCode == 1 && data != null) {
			mLat = Integer.valueOf(data.getIntExtra(Consts.EXTRA_LAT, 0));
			mLong = Integer.valueOf(data.getIntExtra(Consts.EXTRA_LONG, 0));
			updateLocation();
		}
	}

	protected void updateIcon() {
		mIcons.moveTo(mIconId);
		mContextIcon.setImageDrawable(mIcons.getDrawable32());
	}

	protected void updateLocation() {
		mLocationText.setText(mLat == null ? getString(R.string.context_form_no_location)
				: Coordinates.getString(mLong.intValue(), mLat.intValue()));
	}

	@Override
	protected void onDestroy() {
		mIcons.close();
		super.onDestroy();
	}
}
