/*
 * Shows the stored dashboard layout choice, panel or list, as two radio buttons, and writes it
 * back to AppPreferences only when OK is pressed. OK and cancel both dismiss the dialog; cancel
 * leaves the preference as it was.
 */
package com.dordador.goals.free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

import com.dordador.goals.free.AppPreferences;
import com.dordador.goals.free.R;

/**
 * View options of the dashboard: a panel of icons or a list. OK stores the choice; the caller
 * reloads its layout when the dialog is dismissed.
 */
public class DashboardSettings extends Dialog implements View.OnClickListener {
    protected AppPreferences mPrefs;
    protected RadioButton mPanel;
    protected RadioButton mList;
    protected Button mOkButton;

    public DashboardSettings(Context context) {
        super(context, android.R.style.Theme_Dialog);
        mPrefs = new AppPreferences(context);
        requestWindowFeature(Window.FEATURE_LEFT_ICON);

        setContentView(R.layout.dashboard_settings);
        setTitle(R.string.dashboard_settings_title);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.menu_settings);

        mPanel = (RadioButton)findViewById(R.id.dashboard_settings_radio_panel);
        mList = (RadioButton)findViewById(R.id.dashboard_settings_radio_list);
        // Exactly one button is checked on open: panel when the stored flag is true, otherwise
        // list.
        if (mPrefs.getDashboardPanel()) mPanel.setChecked(true);
        else mList.setChecked(true);

        mOkButton = (Button)findViewById(R.id.button_ok);
        mOkButton.setOnClickListener(this);
        ((Button)findViewById(R.id.button_cancel)).setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v == mOkButton) {
            // Stores whether the panel button is checked. The list button is never read, so false
            // stands for list.
            mPrefs.setDashboardPanel(mPanel.isChecked());
        }
        dismiss();
    }
}
