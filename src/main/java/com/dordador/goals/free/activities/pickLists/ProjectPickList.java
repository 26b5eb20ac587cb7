/*
 * Configures a PickList of projects that shows each project's icon resource and name, with an add
 * entry for the single-project URI and an unassign entry tied to the inbox project id.
 */
package com.dordador.goals.free.activities.pickLists;

import android.provider.BaseColumns;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.PickList;

public class ProjectPickList extends PickList
{
	@Override
	protected void onCreate()
	{
		mTitle = getString(R.string.project_pick_list_title);
		mQueryFields = new String [] {"p." + BaseColumns._ID, "e.name", "ic.resourceId32"};
		mAdapterFields = new String[] {"resourceId32", "name"};
		mListItemLayout = R.layout.pick_list_element;
		mAdapterControls = new int[] {R.id.pick_list_element_image_view2, R.id.pick_list_element_text_view};
		mBaseUri = Consts.PROJECTS_URI;

		mItemName = getString(R.string.project_item);
		mItemNamePlural = getString(R.string.project_item_plural);
		// Pairs with mUnassignId below, the inbox project here and the inbox category in the
		// category list.
		mAddUri = Consts.PROJECT_URI;
		mUnassignVisible = true;
		mUnassignId = Consts.INBOX_PROJECT_ID;
		// lower() makes the sort ignore case, so "alpha" comes before "Beta", where a plain name
		// sort would put "Beta" first.
		mSortOrder = " lower(e.name)";
	}
}
