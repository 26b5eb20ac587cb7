package com.dordador.goals.free.providers;

import android.content.ContentResolver;
import android.content.res.Resources;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.providers.base.SimpleProvider;

import java.util.Date;

public class Durations extends SimpleProvider {
	/**
	 * Upper limits in minutes of the duration codes 1 to 8; anything longer is code 9 (a day).
	 */
	protected static final int[] LIMITS = { 15, 30, 60, 120, 180, 240, 300, 360 };

	public Durations(ContentResolver resolver, Resources resources) {
		super(resolver, resources, Consts.DURATIONS_URI, R.array.duration_names);
	}

	/**
	 * The duration code (Consts.DURATION_*) that covers the time from start to end.
	 */
	public static int getDuration(Date start, Date end) {
		long minutes = (end.getTime() - start.getTime()) / 60000;
		for (int i = 0; i < LIMITS.length; i++) {
			if (minutes <= LIMITS[i])
				return i + 1;
		}
		return Consts.DURATION_DAY;
	}
}
