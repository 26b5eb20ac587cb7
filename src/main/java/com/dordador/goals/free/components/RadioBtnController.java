/*
 * Keeps any set of RadioButtons mutually exclusive without a RadioGroup. Each added button reports
 * its check changes here; checking one unchecks the others and then notifies the single registered
 * listener.
 */
package com.dordador.goals.free.components;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Iterator;

public class RadioBtnController implements CompoundButton.OnCheckedChangeListener
{
	protected final ArrayList<RadioButton> mRadioButtons = new ArrayList<RadioButton>();
	protected OnRadioBtnCheckedListener mListener;

	public RadioBtnController()
	{
		
	}

	public void addRadioButton(RadioButton radioBtn, int tag)
	{
		mRadioButtons.add(radioBtn);
		// This replaces any check listener already set on the button.
		radioBtn.setOnCheckedChangeListener(this);
	}

	public RadioBtnController addRadioButton(RadioButton radioBtn)
	{
		addRadioButton(radioBtn, -1);
		return this;
	}

	public void setOnRadioBtnCheckedListener(OnRadioBtnCheckedListener listener)
	{
		mListener = listener;
	}
	
	public RadioButton getChecked()
	{
		RadioButton result = null;
		// Returns the first checked button in insertion order, or null when none is checked.
		for(Iterator<RadioButton> i = mRadioButtons.iterator(); i.hasNext() && result == null;)
		{
			RadioButton radioBtn = i.next();
			if(radioBtn.isChecked())
				result = radioBtn;
		}
		return result;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		assert buttonView instanceof RadioButton;
		// Unchecking the others re-enters this method with isChecked false, which does nothing, so
		// the listener fires once for each newly checked button.
		if(isChecked)  
		{
			for(Iterator<RadioButton> i = mRadioButtons.iterator(); i.hasNext();)
			{
				RadioButton radioBtn = i.next();
				if(radioBtn != buttonView && radioBtn.isChecked())
					radioBtn.setChecked(false);
			}
			if(mListener != null)
				mListener.onRadioBtnChecked(this, (RadioButton)buttonView);
		}
	}


	public interface OnRadioBtnCheckedListener
	{
		void onRadioBtnChecked(RadioBtnController sender, RadioButton radioButton);
	}
}
