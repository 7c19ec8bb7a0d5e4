/*
 * Tests the title search. ExpertSearchActivity takes its words from the "searchinfo" extra and
 * lists the matching entries, and a row opens CropSearchDetailActivity. An entry the server lacks,
 * or a search with no match, must still be handled on screen. The search helper returns once the
 * result list has an adapter.
 */
package com.easemob.nzm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.nzm.R;
import com.easemob.nzm.ScreenTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ScreenTesting {

	private ExpertSearchActivity search(String words) throws InterruptedException {
		ExpertSearchActivity screen = Robolectric.buildActivity(ExpertSearchActivity.class,
				new Intent().putExtra("searchinfo", words)).setup().get();
		waitFor(() -> ((ListView) screen.findViewById(R.id.search_list)).getAdapter() != null);
		return screen;
	}

	@Test
	public void matchingTitlesOpenTheirContent() throws Exception {
		// Both space-separated words must match. FarmServer's search splits the keywords on
		// whitespace and keeps only entries whose title contains every word, and one title here
		// holds both.
		ExpertSearchActivity screen = search("水稻 防治");
		ListView list = (ListView) screen.findViewById(R.id.search_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("水稻稻飞虱防治", text(list, 0, R.id.tv_searchinfo_title));
		assertEquals(View.GONE, screen.findViewById(R.id.tv_searchinfo).getVisibility());

		list.performItemClick(null, 0, 0);
		CropSearchDetailActivity detail = next(screen, CropSearchDetailActivity.class);
		assertEquals("水稻稻飞虱防治", ((TextView) detail.findViewById(R.id.tv_title)).getText());
		TextView content = (TextView) detail.findViewById(R.id.tv_crop_content);
		waitFor(() -> content.getText().length() > 0);
		assertTrue(content.getText().toString().startsWith("稻飞虱多在稻丛基部为害。"));
	}

	@Test
	public void detailTheServerDoesNotHaveClosesItsDialog() throws Exception {
		Robolectric.buildActivity(CropSearchDetailActivity.class,
				new Intent().putExtra("title", "水稻稻飞虱防治").putExtra("id", 999)).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void nothingFoundShowsItsText() throws Exception {
		// No title is expected to hold this word, so the adapter is set but has no rows, and
		// tv_searchinfo turns visible.
		ExpertSearchActivity screen = search("苹果");
		assertEquals(0, ((ListView) screen.findViewById(R.id.search_list)).getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_searchinfo).getVisibility());
	}
}
