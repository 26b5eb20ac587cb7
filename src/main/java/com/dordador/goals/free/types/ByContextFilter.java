package com.dordador.goals.free.types;

/**
 * The filter of the by-context action lists, as AppPreferences stores it.
 */
public class ByContextFilter {

	/** Focus id; -1 when none is chosen. */
	public int mFocus = -1;
	/** true: an action must match both the focus and the next-actions condition; false: either. */
	public boolean mAnd = true;
	/** Only next actions. */
	public boolean mNextActions = false;
}
