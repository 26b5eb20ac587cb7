package com.dordador.goals.free.activities.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.lists.CategoryList;
import com.dordador.goals.free.activities.lists.ContextList;
import com.dordador.goals.free.activities.lists.ProjectList;
import com.dordador.goals.free.activities.lists.ReviewProjects;
import com.dordador.goals.free.database.DatabaseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	ContentResolver mResolver;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		mResolver = context.getContentResolver();
		DatabaseInfo.setDatabaseId(0, context); // the guided tour
		mResolver.query(Consts.DATABASE_ID_CHANGED_URI, new String[] { "0" }, null, null, null).close();
	}

	/** Starts the screen that the manifest gives the intent, as a device does. */
	Activity start(Intent intent) throws Exception {
		intent.setDataAndType(intent.getData(), intent.resolveTypeIfNeeded(mResolver));
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** The list's row texts after it comes back to the front. */
	static List<String> rows(ActivityController<? extends Activity> list, int textId) {
		list.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ListView view = list.get().findViewById(android.R.id.list);
		view.measure(0, 0);
		view.layout(0, 0, 480, 4000);
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < view.getChildCount(); i++)
			result.add(((TextView) view.getChildAt(i).findViewById(textId)).getText().toString());
		return result;
	}

	static void setText(Activity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	String value(Uri uri, String column, String name) {
		Cursor c = mResolver.query(uri, new String[] { column }, "e.name=?", new String[] { name }, null);
		String v = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return v;
	}

	@Test
	public void categoryAddEditAndDeleteWithChildrenRefused() throws Exception {
		ActivityController<CategoryList> list = Robolectric.buildActivity(CategoryList.class).setup();
		list.get().findViewById(R.id.category_list_image_button_add).performClick();
		Activity form = start(shadowOf(list.get()).getNextStartedActivity());
		form.findViewById(R.id.simple_form_button_save).performClick();
		// a name is required
		assertFalse(form.isFinishing());
		assertEquals(form.getString(R.string.category_required_fields), ShadowToast.getTextOfLatestToast());
		setText(form, R.id.category_form_edit_text_name, "Health");
		form.findViewById(R.id.simple_form_button_save).performClick();
		assertTrue(form.isFinishing());
		assertEquals("[Health, Personal, Work]", rows(list, R.id.category_list_item_text).toString());

		((ListView) list.get().findViewById(android.R.id.list)).getChildAt(0).performClick();
		form = start(shadowOf(list.get()).getNextStartedActivity());
		assertEquals("Health", ((EditText) form.findViewById(R.id.category_form_edit_text_name)).getText().toString());
		setText(form, R.id.category_form_edit_text_name, "Fitness");
		form.findViewById(R.id.category_form_radio_button_inactive).performClick();
		form.findViewById(R.id.simple_form_button_save).performClick();
		assertEquals("[Fitness, Personal, Work]", rows(list, R.id.category_list_item_text).toString());
		assertEquals("2", value(Consts.PROJECT_CATS_URI, "pc.status", "Fitness"));

		// "Work" has projects: deleting it is refused
		((ListView) list.get().findViewById(android.R.id.list)).getChildAt(2).performClick();
		form = start(shadowOf(list.get()).getNextStartedActivity());
		form.onOptionsItemSelected(new RoboMenuItem(2)); // MENU_DELETE
		assertEquals(form.getString(R.string.cannot_delete_category),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(form.isFinishing());

		((ListView) list.get().findViewById(android.R.id.list)).getChildAt(0).performClick();
		form = start(shadowOf(list.get()).getNextStartedActivity());
		form.onOptionsItemSelected(new RoboMenuItem(2));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
		assertEquals("[Personal, Work]", rows(list, R.id.category_list_item_text).toString());
	}

	@Test
	public void contextFormTakesTheLocationFromTheMap() throws Exception {
		ActivityController<ContextList> list = Robolectric.buildActivity(ContextList.class).setup();
		list.get().findViewById(R.id.action_list_image_button_add).performClick();
		Activity form = start(shadowOf(list.get()).getNextStartedActivity());
		setText(form, R.id.context_form_edit_text_name, "Garden");
		form.findViewById(R.id.context_form_button_map).performClick();
		Intent map = shadowOf(form).getNextStartedActivity();
		assertEquals("android.intent.action.ecl.MAP", map.getAction());
		shadowOf(form).receiveResult(map, 1, new Intent().putExtra("lat", 48100000).putExtra("long", 11500000));
		form.findViewById(R.id.simple_form_button_save).performClick();
		assertEquals("[Computer, Errands, Garden, Home, Office, Phone]",
				rows(list, R.id.context_list_item_text).toString());
		assertEquals("48100000", value(Consts.CONTEXTS_URI, "c.lat", "Garden"));

		// editing opens the map on the context's place
		((ListView) list.get().findViewById(android.R.id.list)).getChildAt(2).performClick();
		form = start(shadowOf(list.get()).getNextStartedActivity());
		form.findViewById(R.id.context_form_button_map).performClick();
		map = shadowOf(form).getNextStartedActivity();
		assertEquals(11500000, map.getIntExtra("long", 0));
		assertEquals("Garden", map.getStringExtra("contextName"));
		form.findViewById(R.id.context_form_button_clear_location).performClick();
		form.findViewById(R.id.simple_form_button_save).performClick();
		assertEquals(null, value(Consts.CONTEXTS_URI, "c.lat", "Garden"));
	}

	@Test
	public void projectFormSetsCategoryDatesAndSomeday() throws Exception {
		ActivityController<ProjectList> list = Robolectric.buildActivity(ProjectList.class).setup();
		list.get().findViewById(R.id.action_list_image_button_add).performClick();
		Activity form = start(shadowOf(list.get()).getNextStartedActivity());
		setText(form, R.id.project_form_edit_text_name, "Paint the fence");
		form.findViewById(R.id.project_form_button_category).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		int work = Integer.parseInt(value(Consts.PROJECT_CATS_URI, "pc._id", "Work"));
		shadowOf(form).receiveResult(pick, work, new Intent().setData(Consts.PROJECT_CATS_URI));
		assertEquals("Work", ((TextView) form.findViewById(R.id.project_form_button_category)).getText().toString());
		form.findViewById(R.id.project_form_button_deadline_date).performClick();
		ShadowDialog.getLatestDialog().<DatePicker>findViewById(R.id.date_picker_date_picker).updateDate(2031, 2, 9);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		form.findViewById(R.id.simple_form_button_save).performClick();
		assertTrue(rows(list, R.id.project_list_item_text).contains("Paint the fence"));
		assertEquals(String.valueOf(work), value(Consts.PROJECTS_URI, "p.projectCatId", "Paint the fence"));
		assertEquals("2031-03-09", value(Consts.PROJECTS_URI, "p.deadlineDate", "Paint the fence"));
		assertEquals("<none>", value(Consts.PROJECTS_URI, "p.startDate", "Paint the fence"));

		// a project added from the someday list is inactive until someday
		ActivityController<ReviewProjects> someday = Robolectric.buildActivity(ReviewProjects.class,
				new Intent("android.intent.action.ecl.SOMEDAY_PROJECTS")).setup();
		someday.get().findViewById(R.id.action_list_image_button_add).performClick();
		form = start(shadowOf(someday.get()).getNextStartedActivity());
		setText(form, R.id.project_form_edit_text_name, "Sail around the world");
		form.findViewById(R.id.simple_form_button_save).performClick();
		someday.get().refreshListView();
		assertEquals("[Learn Spanish, Sail around the world]", rows(someday, R.id.project_list_item_text).toString());

		// a project with actions cannot be deleted
		((ListView) list.get().findViewById(android.R.id.list)).getChildAt(0).performClick();
		form = start(shadowOf(list.get()).getNextStartedActivity());
		form.onOptionsItemSelected(new RoboMenuItem(2));
		assertEquals(form.getString(R.string.cannot_delete_project),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
