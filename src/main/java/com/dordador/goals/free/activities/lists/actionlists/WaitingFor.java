/*
 * Lists delegated actions that are waiting on someone else. onCreate appends four subqueries to
 * the base query fields, each counting Contact rows of the action: status 0, status 1, status 2,
 * and all contacts, aliased nctd, ctd, cnd and cc. afterBindItemView reads these counts by
 * position and passes them to getContactStateIconId to choose each row's contact icon. New actions
 * added from this list are marked as delegated through an intent extra.
 */
package com.dordador.goals.free.activities.lists.actionlists;

import android.content.Intent;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.database.Requests;
import com.dordador.goals.free.database.SQLHelper;
import com.dordador.goals.free.managers.VisualHelpManager;

import java.util.ArrayList;
import java.util.List;

public class WaitingFor extends FilteredActionList {

	@Override
	protected void onCreate() {
		super.onCreate();
		mTitle = R.string.waiting_for;
        mBaseUri = Consts.WAITING_FOR_URI;
		mEditUri = Consts.ACTIONS_URI;
		mSortOrder = "e3.name asc, e2.name asc, t.deadlineDate asc";
		mListEmptyMsg = R.string.no_delegated_actions;
		mRefreshInListUri = Consts.REFRESH_WAITING_FOR_LIST_URI;
		mViewOptions = false;
		// Filtering for this list uses the waiting-for request.
		mFilterRequest = Requests.RQ_WAITING_FOR;

		List<String> fields = new ArrayList<String>();
		for( int i = 0 ; i < mQueryFields.length ; i++ ) {
			fields.add(mQueryFields[i]);
		}
		// These columns follow the base fields, so afterBindItemView's fixed indices 15 to 18 only
		// hit nctd, ctd, cnd and cc when the base array has exactly 15 entries.
		fields.add("(" + SQLHelper.selectFromWhere("count(*)", "Contact", "Contact.actionId=a."+BaseColumns._ID+" and contactStatus=0") + ")nctd");
		fields.add("(" + SQLHelper.selectFromWhere("count(*)", "Contact", "Contact.actionId=a."+BaseColumns._ID+" and contactStatus=1") + ")ctd");
        fields.add("(" + SQLHelper.selectFromWhere("count(*)", "Contact", "Contact.actionId=a."+BaseColumns._ID+" and contactStatus=2") + ")cnd");
        // Total number of contacts of the action
        fields.add("(" + SQLHelper.selectFromWhere("count(*)", "Contact", "Contact.actionId=a."+BaseColumns._ID) + ")cc");
		mQueryFields = fields.toArray(new String[fields.size()]);
		mContactStateVisible = true;
	}

    @Override
    protected void afterCreate() {
        super.afterCreate();
        setHeader(R.drawable.waitingfor_32_mp, R.string.waiting_for);

        final ImageButton helpBtn = (ImageButton)findViewById(R.id.list_help);
        if( helpBtn != null ) {
            VisualHelpManager.getInstance().registerView(helpBtn, new int[] {
            }, new int[] {
                    R.layout.help_waiting_for
            });
        }
    }

	@Override
	protected void afterBindItemView(View view, Cursor cursor) {
		super.afterBindItemView(view, cursor);
        final ImageView contact = (ImageView)view.findViewById(R.id.action_list_item_icon_contact_state);
        // Arguments come in the order status, total, not contacted, contacted, needs contact.
        final int id = getContactStateIconId(	mCursor.getInt(COL_STATUS),
                                                mCursor.getInt(18),
                                                mCursor.getInt(15),
                                                mCursor.getInt(16),
                                                mCursor.getInt(17));
        contact.setImageResource(id);
	}

    /**
     * For a delegated action the icon is chosen in priority order: any needs-contact entry, then
     * any contacted entry, then no contacts at all; otherwise it stays blank. Example: total 3,
     * needsContact 0, contacted 1 gives msg_16_nbg_mp, while total 2 with both not contacted keeps
     * empty_16. Any status other than delegated gives empty_16.
     */
    public int getContactStateIconId(int status, int contactCount, int notContactedCount, int contactedCount,
                                     int needsContactCount) {
        int resId = R.drawable.empty_16;
        Log.v(Consts.TAG, "notContactedCount = " + notContactedCount +
                        ", contactedCount = " + contactedCount + ", needsContactCount = " + needsContactCount);
        if( status == Consts.ACTION_STATUS_DELEGATED ) {
            if( needsContactCount > 0 ) {
                resId = R.drawable.msg_htb_sent_16_mp_no_bg;
            } else if( contactedCount > 0 ) {
                resId = R.drawable.msg_16_nbg_mp;
            } else if( contactCount == 0 ) {
                resId = R.drawable.msg_no_contact_16_no_bg;
            }
        }
        return resId;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case MENU_HELP:
				showHelpWindow(R.drawable.waitingfor_32_mp, R.string.app_name,
						R.string.dashboard_button_waiting_for, "help_dashboard_waiting_for");
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPrepareAddItemIntent(Intent intent) {
		super.onPrepareAddItemIntent(intent);
		// The add screen gets EXTRA_DELEGATED so a new action starts out delegated.
		intent.putExtra(Consts.EXTRA_DELEGATED, true);
	}

}
