package com.dordador.goals.free.activities.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.database.DatabaseInfo;
import com.dordador.goals.free.dialogs.TextDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	ContentResolver mResolver;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		mResolver = context.getContentResolver();
		// the guided tour
		DatabaseInfo.setDatabaseId(0, context);
		mResolver.query(Consts.DATABASE_ID_CHANGED_URI, new String[] { "0" }, null, null, null).close();
	}

	static <T extends Activity> T open(Class<T> cls, String action) {
		T activity = Robolectric.buildActivity(cls, new Intent(action)).setup().get();
		relayout((ListView) activity.findViewById(android.R.id.list));
		return activity;
	}

	/** Lets the list bind its rows (again). */
	static ListView relayout(ListView list) {
		shadowOf(Looper.getMainLooper()).idle();
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list;
	}

	/** The texts the rows show in the view with this id. */
	static List<String> rows(Activity activity, int textId) {
		ListView list = activity.findViewById(android.R.id.list);
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			result.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		return result;
	}

	int status(android.net.Uri uri, String column, String name) {
		Cursor c = mResolver.query(uri, new String[] { column }, "e.name=?", new String[] { name }, null);
		c.moveToFirst();
		int status = c.getInt(0);
		c.close();
		return status;
	}

	@Test
	public void listsOpenWithGuidedTourRows() {
		assertEquals(Arrays.asList("Computer", "Errands", "Home", "Office", "Phone"),
				rows(open(ContextList.class, "android.intent.action.ecl.CONTEXT_LIST"), R.id.context_list_item_text));
		assertEquals(Arrays.asList("Launch the website", "Learn Spanish", "Plan the holiday", "Quarterly report",
				"Tidy the garage"),
				rows(open(ProjectList.class, "android.intent.action.ecl.PROJECT_LIST"), R.id.project_list_item_text));
		assertEquals(Arrays.asList("Personal", "Work"),
				rows(open(CategoryList.class, "android.intent.action.ecl.CATEGORY_LIST"), R.id.category_list_item_text));
		assertEquals(Arrays.asList("Learn Spanish"),
				rows(open(ReviewProjects.class, "android.intent.action.ecl.SOMEDAY_PROJECTS"), R.id.project_list_item_text));
		assertEquals(Arrays.asList("Learn Spanish", "Tidy the garage"), rows(open(ReviewProjects.class,
				"android.intent.action.ecl.REVIEW_STALLED_PROJECTS"), R.id.project_list_item_text));
		Activity review = open(ReviewProjects.class, "android.intent.action.ecl.REVIEW_PROJECTS");
		assertEquals(5, rows(review, R.id.project_list_item_text).size());
		// a row opens the project's actions
		((ListView) review.findViewById(android.R.id.list)).getChildAt(0).performClick();
		Intent started = shadowOf(review).getNextStartedActivity();
		assertEquals("android.intent.action.ecl.ACTIONS_OF_PROJECT", started.getAction());
	}

	@Test
	public void statusButtonCyclesAndSavesOnlyActiveAndInactiveProjects() {
		Activity projects = open(ProjectList.class, "android.intent.action.ecl.PROJECT_LIST");
		ListView list = projects.findViewById(android.R.id.list);
		// row 2 "Plan the holiday" is active, row 3 "Quarterly report" finished
		list.getChildAt(2).findViewById(R.id.project_list_item_image_button_status).performClick();
		assertEquals(Consts.PROJECT_STATUS_INACTIVE, status(Consts.PROJECTS_URI, "p.status", "Plan the holiday"));
		relayout(list).getChildAt(2).findViewById(R.id.project_list_item_image_button_status).performClick();
		assertEquals(Consts.PROJECT_STATUS_ACTIVE, status(Consts.PROJECTS_URI, "p.status", "Plan the holiday"));
		relayout(list).getChildAt(3).findViewById(R.id.project_list_item_image_button_status).performClick();
		assertEquals(Consts.PROJECT_STATUS_FINISHED, status(Consts.PROJECTS_URI, "p.status", "Quarterly report"));

		Activity categories = open(CategoryList.class, "android.intent.action.ecl.CATEGORY_LIST");
		list = categories.findViewById(android.R.id.list);
		list.getChildAt(1).findViewById(R.id.category_list_item_image_button_status).performClick();
		assertEquals(2, status(Consts.PROJECT_CATS_URI, "pc.status", "Work"));
		// the row is bound again with the stored status
		relayout(list);
		assertEquals(Integer.valueOf(2),
				list.getChildAt(1).findViewById(R.id.category_list_item_image_button_status).getTag());
	}

	@Test
	public void csvExportWritesHeaderAndOneLinePerRow() throws Exception {
		ContextList contexts = open(ContextList.class, "android.intent.action.ecl.CONTEXT_LIST");
		assertTrue(shadowOf(contexts).clickMenuItem(4)); // MENU_EXPORT
		((TextDialog) ShadowDialog.getLatestDialog()).getOkBtn().performClick();
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String toast = ShadowToast.getTextOfLatestToast();
		String fileName = toast.substring(toast.lastIndexOf(' ') + 1);
		List<String> lines = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), fileName).toPath());
		assertEquals(Arrays.asList("Name", "Computer", "Errands", "Home", "Office", "Phone"), lines);
	}
}
