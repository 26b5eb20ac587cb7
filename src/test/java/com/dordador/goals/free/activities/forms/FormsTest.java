/*
 * Checks the category, context and project forms as reached from their list screens, on the
 * guided-tour data that setUp loads before each test. The form helper clicks a list row or an add
 * button, and Screens.start opens the screen the resulting intent resolves to through the
 * manifest. The save helper types a name and presses the shared save button. Each test then reads
 * the list's rows again and reads single column values through the provider to confirm what was
 * written.
 */
package com.dordador.goals.free.activities.forms;

import static com.dordador.goals.free.activities.Screens.list;
import static com.dordador.goals.free.activities.Screens.rows;
import static com.dordador.goals.free.activities.Screens.start;
import static com.dordador.goals.free.activities.Screens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	@Before
	public void setUp() {
		// Each test starts from the guided tour's rows, whose names fill the expected lists.
		Screens.useGuidedTour();
	}

	/** Opens the form that the list's add button or row starts. */
	static Activity form(Activity list, int addButtonOrRow) throws Exception {
		// A non-negative value is a row position. A negative value is a negated view id, e.g.
		// -R.id.category_list_image_button_add, which works because resource ids are positive.
		if (addButtonOrRow >= 0)
			list(list).getChildAt(addButtonOrRow).performClick();
		else
			list.findViewById(-addButtonOrRow).performClick();
		// Resolving through the manifest also checks that the row or button leads to a form
		// screen.
		return start(shadowOf(list).getNextStartedActivity());
	}

	static void save(Activity form, int nameId, String name) {
		((EditText) form.findViewById(nameId)).setText(name);
		form.findViewById(R.id.simple_form_button_save).performClick();
	}

	@Test
	public void categoryAddEditAndDeleteWithChildrenRefused() throws Exception {
		Activity list = start(new Intent("android.intent.action.ecl.CATEGORY_LIST"));
		Activity form = form(list, -R.id.category_list_image_button_add);
		// An empty name is refused with a toast, and the form stays open for a second try.
		save(form, R.id.category_form_edit_text_name, "");
		assertFalse(form.isFinishing());
		assertEquals(form.getString(R.string.category_required_fields), ShadowToast.getTextOfLatestToast());
		save(form, R.id.category_form_edit_text_name, "Health");
		assertTrue(form.isFinishing());
		// The list is read again after the save, and Health comes before the tour's two
		// categories.
		assertEquals("[Health, Personal, Work]", rows(list, R.id.category_list_item_text).toString());

		// Row 0 is now Health, so this edits the new category.
		form = form(list, 0);
		form.findViewById(R.id.category_form_radio_button_inactive).performClick();
		save(form, R.id.category_form_edit_text_name, "Fitness");
		assertEquals("[Fitness, Personal, Work]", rows(list, R.id.category_list_item_text).toString());
		// The inactive radio button is stored as status "2", read through the pc alias.
		assertEquals("2", value(Consts.PROJECT_CATS_URI, "pc.status", "Fitness"));

		// "Work" has projects: deleting it is refused
		form = form(list, 2);
		form.onOptionsItemSelected(new RoboMenuItem(2)); // MENU_DELETE
		// The refusal comes as an alert message, and the form stays open.
		assertEquals(form.getString(R.string.cannot_delete_category),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(form.isFinishing());

		// Fitness has no projects, so confirming the same menu item deletes it.
		form = form(list, 0);
		form.onOptionsItemSelected(new RoboMenuItem(2));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The main looper is idled so the delete's posted work runs before the form and list are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
		assertEquals("[Personal, Work]", rows(list, R.id.category_list_item_text).toString());
	}

	@Test
	public void contextFormTakesTheLocationFromTheMap() throws Exception {
		Activity list = start(new Intent("android.intent.action.ecl.CONTEXT_LIST"));
		// The context list's add button has the same id as the project list's,
		// action_list_image_button_add.
		Activity form = form(list, -R.id.action_list_image_button_add);
		form.findViewById(R.id.context_form_button_map).performClick();
		Intent map = shadowOf(form).getNextStartedActivity();
		assertEquals("android.intent.action.ecl.MAP", map.getAction());
		// The map answers with result code 1 and its lat and long as int extras, which the form
		// keeps for the save.
		shadowOf(form).receiveResult(map, 1, new Intent().putExtra("lat", 48100000).putExtra("long", 11500000));
		save(form, R.id.context_form_edit_text_name, "Garden");
		assertEquals("[Computer, Errands, Garden, Home, Office, Phone]", rows(list, R.id.context_list_item_text).toString());
		// an edit keeps what it does not change
		save(form(list, 2), R.id.context_form_edit_text_name, "Back garden");
		// The lat taken from the map survives the rename, stored as the same integer text.
		assertEquals("48100000", value(Consts.CONTEXTS_URI, "c.lat", "Back garden"));
	}

	@Test
	public void projectFormSetsCategoryDatesAndSomeday() throws Exception {
		Activity list = start(new Intent("android.intent.action.ecl.PROJECT_LIST"));
		Activity form = form(list, -R.id.action_list_image_button_add);
		form.findViewById(R.id.project_form_button_category).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		// The category's id is read through the provider and passed as the result code, as the
		// category picker answers.
		String work = value(Consts.PROJECT_CATS_URI, "pc._id", "Work");
		shadowOf(form).receiveResult(pick, Integer.parseInt(work), new Intent().setData(Consts.PROJECT_CATS_URI));
		form.findViewById(R.id.project_form_button_deadline_date).performClick();
		// DatePicker months are zero-based, so month 2 is stored as -03-.
		ShadowDialog.getLatestDialog().<DatePicker>findViewById(R.id.date_picker_date_picker).updateDate(2031, 2, 9);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
		save(form, R.id.project_form_edit_text_name, "Paint the fence");
		// The new project appears at row 2 of the list.
		assertEquals("Paint the fence", rows(list, R.id.project_list_item_text).get(2));
		save(form(list, 2), R.id.project_form_edit_text_name, "Paint the gate");
		assertEquals("2031-03-09", value(Consts.PROJECTS_URI, "p.deadlineDate", "Paint the gate"));
		assertEquals(work, value(Consts.PROJECTS_URI, "p.projectCatId", "Paint the gate"));

		// a project added from the someday list is inactive until someday
		list = start(new Intent("android.intent.action.ecl.SOMEDAY_PROJECTS"));
		save(form(list, -R.id.action_list_image_button_add), R.id.project_form_edit_text_name, "Sail around the world");
		// The someday list does not show the new project until it is refreshed through its menu.
		shadowOf(list).clickMenuItem(3); // MENU_REFRESH
		assertEquals("[Learn Spanish, Sail around the world]", rows(list, R.id.project_list_item_text).toString());
	}
}
