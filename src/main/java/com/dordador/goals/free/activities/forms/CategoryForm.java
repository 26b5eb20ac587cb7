/*
 * Insert and edit form for a project category, with a name field, an icon button and an
 * active/inactive radio pair. onCreate configures the SimpleForm fields: target URIs, query
 * columns and messages. onUpdateControls loads the controls from the cursor or from defaults.
 * onGetFieldValues builds the ContentValues and the required-field flag. The icon is picked in a
 * separate icon-list activity whose result code carries the icon id. mIcons is opened in onCreate
 * and closed in onDestroy.
 */
package com.dordador.goals.free.activities.forms;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.dordador.goals.free.AppActions;
import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.SimpleForm;
import com.dordador.goals.free.components.RadioBtnController;
import com.dordador.goals.free.providers.Icons;

public class CategoryForm extends SimpleForm {
	protected EditText mCategoryName;
	protected ImageButton mCategoryIcon;
	private RadioButton mStatusActive;
	private RadioButton mStatusInactive;
	/**
	 * Current icon id, taken from the record, from the default for a new category, or from the
	 * picker's result.
	 */
	private int mIconId;
	private Icons mIcons;
	
	@Override
	protected int getFormLayout() {
		return R.layout.category_form;
	}
	
	protected void afterPrepare() {
		mCategoryName = (EditText) findViewById(R.id.category_form_edit_text_name);
		mCategoryIcon = (ImageButton) findViewById(R.id.category_form_image_button_icon);
		mStatusActive = (RadioButton) findViewById(R.id.category_form_radio_button_active);
		mStatusInactive = (RadioButton) findViewById(R.id.category_form_radio_button_inactive);
		
		
		RadioBtnController radioGroup = new RadioBtnController();
		radioGroup.addRadioButton(mStatusActive);
		radioGroup.addRadioButton(mStatusInactive);		
	}
	
	@Override
	protected void onCreate() {
		mGetRecordIdUri = Consts.ACTIONS_GETID_URI;
		mInsertRecordUri = Consts.PROJECT_CATS_URI;
		// Column order matters: onUpdateControls reads name, iconId and status at indices 1, 2 and
		// 3.
		mQueryFields = new String[] {"pc._id", "e.name", "pc.iconId", "pc.status"};
		mItemName = "project category";
		mIcons = new Icons(getContentResolver(), getResources());
		mChildExistsMsg = R.string.cannot_delete_category;
		mCheckIfChildExistsUri= Consts.PROJECTS_OF_CATEGORY_URI;
		mRequiredFieldsMsgId = R.string.category_required_fields;		
		prepareControls();
	}
	
	@Override
	protected void onGetFieldValues(ContentValues values) {
		// _id is sent only when editing, so inserts leave the id to the provider.
		if (!mInsertMode)
			values.put("_id", Integer.valueOf(mRecordId));
		values.put("name", mCategoryName.getText().toString());
		values.put("iconId", Integer.valueOf(mIconId));
		if (mStatusActive.isChecked())
			values.put("status", Integer.valueOf(Consts.PROJECT_CAT_STATUS_ACTIVE));
		else
			values.put("status", Integer.valueOf(Consts.PROJECT_CAT_STATUS_INACTIVE));		
		// Only the name is required, and any non-empty text passes, including spaces.
		mRequiredFieldsOk = mCategoryName.getText().toString().length() > 0;
	}
	
	@Override
	protected void onUpdateControls() {
		if (!mInsertMode) {
			mCategoryName.setTextKeepState(mCursor.getString(1));
			mIconId = mCursor.getInt(2);

			if (mCursor.getInt(3) == Consts.PROJECT_CAT_STATUS_ACTIVE)
				mStatusActive.setChecked(true);
			else
				mStatusInactive.setChecked(true);
				
		} else {
			// New categories start with the default icon and active status.
			mIconId = Consts.DEFAULT_CATEGORY_ICON;
			mStatusActive.setChecked(true);
		}
		updateIcon();		
	}
	
	@Override
	protected void prepareControls() {
		super.prepareControls();
		
		mCategoryIcon = (ImageButton) findViewById(R.id.category_form_image_button_icon);
		mCategoryIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppActions.ICON_LIST);
				// Request code 1 is the value onActivityResult checks.
				startActivityForResult(intent, 1);	
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// The picker returns the icon id as the result code, so only positive codes count; cancel
		// (0) and RESULT_OK (-1) leave the icon unchanged, while a result of 12 selects icon 12.
		if (requestCode == 1 && resultCode > 0) {
			mIconId = resultCode;
			updateIcon();
		}
	}
	
	protected void updateIcon() {
		// Positions mIcons on the chosen id, which getDrawable32 then reads.
		mIcons.moveTo(mIconId);
		mCategoryIcon.setImageDrawable(mIcons.getDrawable32());		
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy so the icon resources are released while the activity is
		// still being torn down.
		mIcons.close();
		super.onDestroy();
	}
}
