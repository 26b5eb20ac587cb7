/*
 * Opens the list screens by their custom actions on the guided-tour data. It checks the rows each
 * list shows, the status buttons that change a project's or category's status in place, and the
 * CSV export of the contexts list. open prefixes the action with the app's action namespace, and
 * Screens.start resolves the screen through the manifest. Rows are read after Screens.rows lays
 * the list out.
 */
package com.dordador.goals.free.activities.lists;

import static com.dordador.goals.free.activities.Screens.layOut;
import static com.dordador.goals.free.activities.Screens.list;
import static com.dordador.goals.free.activities.Screens.rows;
import static com.dordador.goals.free.activities.Screens.start;
import static com.dordador.goals.free.activities.Screens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.dordador.goals.free.Consts;
import com.dordador.goals.free.R;
import com.dordador.goals.free.activities.Screens;
import com.dordador.goals.free.dialogs.TextDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	@Before
	public void setUp() {
		// Each test opens its lists on the tour's rows.
		Screens.useGuidedTour();
	}

	static Activity open(String action) throws Exception {
		return start(new Intent("android.intent.action.ecl." + action));
	}

	@Test
	public void listsOpenWithGuidedTourRows() throws Exception {
		assertEquals("[Computer, Errands, Home, Office, Phone]", rows(open("CONTEXT_LIST"), R.id.context_list_item_text).toString());
		assertEquals("[Launch the website, Learn Spanish, Plan the holiday, Quarterly report, Tidy the garage]",
				rows(open("PROJECT_LIST"), R.id.project_list_item_text).toString());
		assertEquals("[Personal, Work]", rows(open("CATEGORY_LIST"), R.id.category_list_item_text).toString());
		assertEquals("[Learn Spanish]", rows(open("SOMEDAY_PROJECTS"), R.id.project_list_item_text).toString());
		// Of the five tour projects, only these two are listed as stalled.
		assertEquals("[Learn Spanish, Tidy the garage]",
				rows(open("REVIEW_STALLED_PROJECTS"), R.id.project_list_item_text).toString());
		// The review list holds all five tour projects, so only its size is checked.
		assertEquals(5, rows(open("REVIEW_PROJECTS"), R.id.project_list_item_text).size());
	}

	@Test
	public void statusButtonCyclesAndSavesOnlyActiveAndInactiveProjects() throws Exception {
		Activity projects = open("PROJECT_LIST");
		// row 2 "Plan the holiday" is active, row 3 "Quarterly report" finished
		list(projects).getChildAt(2).findViewById(R.id.project_list_item_image_button_status).performClick();
		// One click moves Plan the holiday from its active status to "2", and a second click
		// returns it to "1".
		assertEquals("2", value(Consts.PROJECTS_URI, "p.status", "Plan the holiday"));
		// layOut runs the looper and lays the list out again, so the click lands on the row bound
		// after the change.
		list(layOut(projects)).getChildAt(2).findViewById(R.id.project_list_item_image_button_status).performClick();
		assertEquals("1", value(Consts.PROJECTS_URI, "p.status", "Plan the holiday"));
		list(layOut(projects)).getChildAt(3).findViewById(R.id.project_list_item_image_button_status).performClick();
		// A finished project's button moves Quarterly report to status "4".
		assertEquals("4", value(Consts.PROJECTS_URI, "p.status", "Quarterly report"));

		Activity categories = open("CATEGORY_LIST");
		list(categories).getChildAt(1).findViewById(R.id.category_list_item_image_button_status).performClick();
		assertEquals("2", value(Consts.PROJECT_CATS_URI, "pc.status", "Work"));
	}

	@Test
	public void csvExportWritesHeaderAndOneLinePerRow() throws Exception {
		Activity contexts = open("CONTEXT_LIST");
		// clickMenuItem returns true only if the screen handled the item.
		assertTrue(shadowOf(contexts).clickMenuItem(4)); // MENU_EXPORT
		((TextDialog) ShadowDialog.getLatestDialog()).getOkBtn().performClick();
		// The export announces its file by a toast, and the loop waits for it. It tries up to 200
		// times with a 20 ms sleep, about four seconds, and idles the main looper each time so
		// posted work can run.
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		String toast = ShadowToast.getTextOfLatestToast();
		// The file name is the toast's last word, under the external storage directory.
		File file = new File(Environment.getExternalStorageDirectory(), toast.substring(toast.lastIndexOf(' ') + 1));
		// The file must hold the Name header and then one line per context, in the list's order.
		assertEquals("[Name, Computer, Errands, Home, Office, Phone]", Files.readAllLines(file.toPath()).toString());
	}
}
