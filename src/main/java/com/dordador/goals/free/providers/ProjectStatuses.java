package com.dordador.goals.free.providers;

import android.content.ContentResolver;
import android.content.res.Resources;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.providers.base.SimpleProvider;

public class ProjectStatuses extends SimpleProvider {
	/**
	 * @param activeInactive true for the two statuses a list cycles through (active and inactive),
	 *        false for all five
	 */
	public ProjectStatuses(ContentResolver resolver, Resources resources, boolean activeInactive) {
		super(resolver, resources, activeInactive ? Consts.PROJECT_STATUSES_AI_URI : Consts.PROJECT_STATUSES_URI,
				R.array.project_status_names);
	}
}
