/*
 * Reads the icon table at Consts.ICONS_URI through SimpleProvider.
 */
package com.dordador.goals.free.providers;

import android.content.ContentResolver;
import android.content.res.Resources;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.providers.base.SimpleProvider;

public class Icons extends SimpleProvider {
	public Icons(ContentResolver resolver, Resources resources) {
		// Passing 0 as namesId gives no names array, so getDescr yields no description for any
		// row.
		super(resolver, resources, Consts.ICONS_URI, 0);
	}
}
