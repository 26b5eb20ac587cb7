package com.dordador.goals.free.providers.components;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;

/**
 * A SimpleCursorAdapter whose stock binding stays reachable through originalBindView, so that a
 * subclass can override bindView, hand a row to other code and still let that code run the
 * standard column-to-view binding.
 */
public class ModifiedSimpleCursorAdapter extends SimpleCursorAdapter {

	public ModifiedSimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
	}

	/** Binds the mapped columns to the row's views as SimpleCursorAdapter.bindView does. */
	public void originalBindView(View view, Context context, Cursor cursor) {
		super.bindView(view, context, cursor);
	}
}
