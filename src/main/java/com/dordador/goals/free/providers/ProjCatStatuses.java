/*
 * Reads the status table at Consts.PROJ_CAT_STATUSES_URI through SimpleProvider.
 */
package com.dordador.goals.free.providers;

import android.content.ContentResolver;
import android.content.res.Resources;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.providers.base.SimpleProvider;

public class ProjCatStatuses extends SimpleProvider {
	public ProjCatStatuses(ContentResolver resolver, Resources resources) {
		// Item i of R.array.proj_cat_status_names describes the row with id i + 1, so the array
		// order must follow the ids.
		super(resolver, resources, Consts.PROJ_CAT_STATUSES_URI, R.array.proj_cat_status_names);
	}
}
