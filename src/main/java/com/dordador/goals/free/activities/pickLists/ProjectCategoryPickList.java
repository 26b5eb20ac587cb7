/*
 * Configures a PickList of project categories that shows each category's icon resource and name,
 * sorted by name, with an add entry that opens the single-category URI and an unassign entry.
 */
package com.dordador.goals.free.activities.pickLists;

import android.provider.BaseColumns;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.base.PickList;

public class ProjectCategoryPickList extends PickList
{
	@Override
	protected void onCreate()
	{
		mTitle = getString(R.string.select_category);
		mQueryFields = new String [] {"pc." + BaseColumns._ID, "e.name", "ic.resourceId32"};
		mAdapterFields = new String[] {"resourceId32", "name"};
		mListItemLayout = R.layout.pick_list_element;
		mAdapterControls = new int[] {R.id.pick_list_element_image_view2, R.id.pick_list_element_text_view};
		mBaseUri = Consts.PROJECT_CATS_URI;

		mItemName = getString(R.string.category_item);
		mItemNamePlural = getString(R.string.category_item_plural);
		mAddUri = Consts.PROJECT_CAT_URI;
		mSortOrder = "e.name";		
		// Enables the unassign entry, the inbox category.
		mUnassignVisible = true;
		// The inbox category id is the id that stands for choosing no category.
		mUnassignId = Consts.INBOX_CATEGORY_ID;
	}
}
