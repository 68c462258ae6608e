/*
 * Robolectric tests of the browsing path. Setup publishes six entries and launches home, which
 * stores them as the "backup" list. The tests then open the grids, search, the watch screen and
 * favourites, and check what each one reads from that list and from "fv". Grid contents are read
 * by tapping every cell and reading the "name" extra of the Intent that was started, so the order
 * checked is the adapter's order.
 */
package com.teldezo.app;

import static com.teldezo.app.Screens.confirm;
import static com.teldezo.app.Screens.entry;
import static com.teldezo.app.Screens.follow;
import static com.teldezo.app.Screens.publish;
import static com.teldezo.app.Screens.row;
import static com.teldezo.app.Screens.signUp;
import static com.teldezo.app.Screens.started;
import static com.teldezo.app.Screens.tap;
import static com.teldezo.app.Screens.text;
import static com.teldezo.app.Screens.toast;
import static com.teldezo.app.Screens.type;
import static com.teldezo.app.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	/**
	 * Info texts whose genre line decides which genre grid lists an entry.
	 */
	private static final String HORROR = "قصة\n\nالتصنيف | رعب 👻";
	private static final String ACTION = "قصة\n\nالتصنيف | أكشن 🎭";

	private Activity home;

	@Before
	public void publishAndStart() throws Exception {
		// The sorts are chosen to exercise the filters: "nv" is left out of the newest grid, the
		// two "sa" entries differ in what the series grid shows, and "live" and "korea" reach the
		// live and movies grids.
		publish(entry("Old Film", "ma", HORROR, "v1"),
				entry("Hidden", "nv", ACTION, "v2"),
				entry("Show 1 Part", "sa", ACTION, "v3"),
				entry("Show 10", "sa", "قصة", "v4"),
				entry("Channel", "live", "قصة", "v5"),
				entry("Korean Film", "korea", "قصة", "v6"));
		home = StartTest.launch();
	}

	private SharedPreferences app() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE);
	}

	/** The grid opened by a tap on home, once its 500 ms have passed. */
	private GridActivity grid(int id) {
		tap(home, id);
		GridActivity grid = follow(home, GridActivity.class);
		// The progress bar goes away once the grid is built, so the wait ends then instead of
		// sleeping a fixed 500 ms.
		waitFor(() -> grid.findViewById(R.id.progressbar1).getVisibility() == View.GONE);
		return grid;
	}

	/** The names the grid shows, in order, read by tapping each cell. */
	private static List<String> shown(GridActivity grid) {
		// The grid view is added at run time as the container's first child; before that it is
		// null, and the loop below then returns an empty list.
		GridView cells = (GridView) ((LinearLayout) grid.findViewById(R.id.grid)).getChildAt(0);
		List<String> names = new ArrayList<>();
		for (int i = 0; cells != null && i < cells.getAdapter().getCount(); i++) {
			row(cells.getAdapter(), i, cells).findViewById(R.id.img).performClick();
			names.add(started(grid).getStringExtra("name"));
		}
		return names;
	}

	@Test
	public void homeSavesTheCatalogueAndOpensTheNewestGrid() {
		// The saved list keeps publishing order: the first entry published is at 0 and the last at
		// 5.
		List<HashMap<String, Object>> backup = new Gson().fromJson(app().getString("backup", ""), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
		assertEquals(6, backup.size());
		assertEquals("Old Film", backup.get(0).get("name"));
		assertEquals("Korean Film", backup.get(5).get("name"));

		GridActivity grid = grid(R.id.latest);
		assertEquals("new", grid.getIntent().getStringExtra("filter"));
		// Newest first and without the "nv" entry, so five of the six entries.
		assertEquals(Arrays.asList("Korean Film", "Channel", "Show 10", "Show 1 Part", "Old Film"), shown(grid));
	}

	@Test
	public void browseOpensTheTappedVideo() {
		GridActivity grid = grid(R.id.latest);
		GridView cells = (GridView) ((LinearLayout) grid.findViewById(R.id.grid)).getChildAt(0);
		// Cell 1 of the newest grid is Channel, the fifth entry published, whose address is v5.
		row(cells.getAdapter(), 1, cells).findViewById(R.id.img).performClick();
		Intent video = started(grid);
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("v5", video.getStringExtra("show"));
		assertEquals("Channel", video.getStringExtra("name"));
		assertEquals("code-Channel", video.getStringExtra("code"));
	}

	@Test
	public void eachGridFilterKeepsItsEntries() {
		// Genre grids go by the info text, so Hidden appears under action although the newest grid
		// leaves it out; Show 10 is an "sa" entry that the series grid does not show.
		assertEquals(Arrays.asList("Show 1 Part", "Hidden"), shown(grid(R.id.action)));
		assertEquals(Arrays.asList("Korean Film", "Old Film"), shown(grid(R.id.movies)));
		assertEquals(Arrays.asList("Show 1 Part"), shown(grid(R.id.series)));
		assertEquals(Arrays.asList("Channel"), shown(grid(R.id.live)));
	}

	private static List<String> visibleRows(SearchActivity search) {
		ListView list = (ListView) search.findViewById(R.id.listview2);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list.getAdapter(), i, list);
			if (row.findViewById(R.id.linear1).getVisibility() == View.VISIBLE) {
				names.add(((android.widget.TextView) row.findViewById(R.id.name)).getText().toString());
			}
		}
		return names;
	}

	@Test
	public void searchHidesOtherRowsASecondAfterTypingAndOpensTheVideo() {
		tap(home, R.id.search);
		SearchActivity search = follow(home, SearchActivity.class);
		// Search lists every entry newest first, Hidden included.
		assertEquals(Arrays.asList("Korean Film", "Channel", "Show 10", "Show 1 Part", "Hidden", "Old Film"), visibleRows(search));

		type(search, R.id.search, "Film");
		// Right after typing, nothing is hidden yet; the filter applies once the progress bar
		// turns invisible.
		assertEquals(6, visibleRows(search).size());
		waitFor(() -> search.findViewById(R.id.progressbar2).getVisibility() == View.INVISIBLE);
		assertEquals(Arrays.asList("Korean Film", "Old Film"), visibleRows(search));
		type(search, R.id.search, "");
		// Clearing the text brings all six rows back after the same delay.
		waitFor(() -> visibleRows(search).size() == 6);

		ListView list = (ListView) search.findViewById(R.id.listview2);
		// Row 5, the oldest, is Old Film with address v1.
		row(list.getAdapter(), 5, list).findViewById(R.id.img).performClick();
		Intent video = started(search);
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("v1", video.getStringExtra("show"));
	}

	@Test
	public void recycledRowsKeepOneSpinner() {
		GridActivity grid = grid(R.id.latest);
		GridView cells = (GridView) ((LinearLayout) grid.findViewById(R.id.grid)).getChildAt(0);
		// Passing row 0 as the recycled view checks that a reused row keeps exactly one loading
		// spinner instead of gaining another.
		View cell = cells.getAdapter().getView(1, row(cells.getAdapter(), 0, cells), cells);
		assertEquals(1, ((LinearLayout) cell.findViewById(R.id.load)).getChildCount());

		tap(home, R.id.search);
		SearchActivity search = follow(home, SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.listview2);
		View row = list.getAdapter().getView(1, row(list.getAdapter(), 0, list), list);
		assertEquals(1, ((LinearLayout) row.findViewById(R.id.load)).getChildCount());
	}

	@Test
	public void noSavedCatalogueGivesEmptyScreens() {
		// Removing the key after home has saved it gives both screens no stored catalogue to read.
		app().edit().remove("backup").commit();
		tap(home, R.id.search);
		assertEquals(0, ((ListView) follow(home, SearchActivity.class).findViewById(R.id.listview2)).getAdapter().getCount());
		assertEquals(Arrays.asList(), shown(grid(R.id.latest)));
	}

	@Test
	public void searchAdminOpensTheEntryInEditMode() {
		signUp("admin2@app.example");
		tap(home, R.id.search);
		SearchActivity search = follow(home, SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.listview2);
		// Row 1 is Channel; its edit control, after the confirm dialog, starts AdminActivity in
		// edit mode with that entry's address.
		row(list.getAdapter(), 1, list).findViewById(R.id.see).performClick();
		confirm();
		Intent admin = started(search);
		assertEquals(AdminActivity.class.getName(), admin.getComponent().getClassName());
		assertEquals("on", admin.getStringExtra("mod"));
		assertEquals("v5", admin.getStringExtra("video"));
	}

	@Test
	public void watchPlaysTheVideoAndAddsItToFavourites() {
		GridActivity grid = grid(R.id.latest);
		GridView cells = (GridView) ((LinearLayout) grid.findViewById(R.id.grid)).getChildAt(0);
		row(cells.getAdapter(), 0, cells).findViewById(R.id.img).performClick();
		VideoActivity video = follow(grid, VideoActivity.class);
		assertEquals("Korean Film", text(video, R.id.name));
		// The web view loads the show address as given, here the bare v6.
		assertEquals("v6", shadowOf((WebView) video.findViewById(R.id.webview1)).getLastLoadedUrl());

		tap(video, R.id.fav);
		assertEquals("تمت إضافة Korean Film إلى المفضلة", toast());
		List<HashMap<String, Object>> fv = new Gson().fromJson(app().getString("fv", ""), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
		assertEquals(1, fv.size());
		// The whole backup map is stored, so fields the watch screen never shows, such as code,
		// are kept.
		assertEquals("code-Korean Film", fv.get(0).get("code"));
	}

	@Test
	public void favouritesShowTheNewestFirstAndRemoveTheConfirmedOne() {
		// Stored oldest first; the favourites list shows them reversed.
		app().edit().putString("fv", new Gson().toJson(Arrays.asList(entry("First", "ma", "", "v1"), entry("Second", "ma", "", "v2"), entry("Third", "ma", "", "v3")))).commit();
		tap(home, R.id.fav);
		FavActivity favourites = follow(home, FavActivity.class);
		ListView list = (ListView) favourites.findViewById(R.id.listview1);
		View first = row(list.getAdapter(), 0, list);
		assertEquals("Third", ((android.widget.TextView) first.findViewById(R.id.name)).getText().toString());
		first.findViewById(R.id.img).performClick();
		assertEquals("v3", started(favourites).getStringExtra("show"));

		row(list.getAdapter(), 0, list).findViewById(R.id.see).performClick();
		confirm();
		assertEquals("تم حذف Third من المفضلة", toast());
		// Removing an entry restarts FavActivity and finishes this instance, so the list is
		// rebuilt from the saved "fv".
		assertEquals(FavActivity.class.getName(), started(favourites).getComponent().getClassName());
		assertTrue(favourites.isFinishing());
		List<HashMap<String, Object>> fv = new Gson().fromJson(app().getString("fv", ""), new TypeToken<List<HashMap<String, Object>>>(){}.getType());
		assertEquals(Arrays.asList("First", "Second"), Arrays.asList(fv.get(0).get("name"), fv.get(1).get("name")));
	}

	@Test
	public void noFavouritesGiveAnEmptyList() {
		tap(home, R.id.fav);
		FavActivity favourites = follow(home, FavActivity.class);
		// With no "fv" stored, the list gets no adapter at all rather than an empty one.
		assertNull(((ListView) favourites.findViewById(R.id.listview1)).getAdapter());
	}
}
