/*
 * Checks how Requests turns content URIs under the ecl.goals authority into request codes and MIME
 * types. It covers item paths with a numeric id, the singular list name, the getId route, and
 * paths that must be rejected.
 */
package com.dordador.goals.free.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {

	/**
	 * The constructor is given RQ_INVALID, and the tests expect that code for every path with no
	 * route.
	 */
	private final Requests mRequests = new Requests(Requests.RQ_INVALID);

	private static Uri uri(String path) {
		return Uri.parse("content://ecl.goals/" + path);
	}

	@Test
	public void matchesItemRoutesGetIdAndRejectsUnknownPaths() {
		assertEquals(Requests.RQ_ACTION, mRequests.match(uri("actions/5")));
		assertEquals(Requests.RQ_ACTION, mRequests.match(uri("action")));
		assertEquals(Requests.RQ_ACTIONS_GETID, mRequests.match(uri("actions/getId")));
		// A non-numeric segment after the list name matches no route, so it gives RQ_INVALID
		// rather than RQ_ACTION.
		assertEquals(Requests.RQ_INVALID, mRequests.match(uri("actions/abc")));
		assertEquals(Requests.RQ_INVALID, mRequests.match(uri("no_such_list")));
	}

	@Test
	public void typesOfListAndItemRoutes() {
		// List URIs give the cursor.dir type and item URIs the cursor.item type, both ending in
		// the singular name. An unknown path gives null.
		assertEquals("vnd.android.cursor.dir/vnd.ecl.goals/action", mRequests.getType(uri("actions")));
		assertEquals("vnd.android.cursor.item/vnd.ecl.goals/action", mRequests.getType(uri("actions/5")));
		assertEquals("vnd.android.cursor.item/vnd.ecl.goals/project", mRequests.getType(uri("projects/7")));
		assertNull(mRequests.getType(uri("no_such_list")));
	}
}
