/*
 * Drives the consult screens in Robolectric: a tile on ConsultActivity's grid opens
 * CropConsultActivity for that category, its rows open CropConsultDetailActivity, and the
 * assertions pin the titles, header pictures, row counts and styled article text. The category
 * helper is the common way into the list tests. It returns only once the list is loaded, since
 * every check after it reads the filled list.
 */
package com.easemob.nzm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.nzm.R;
import com.easemob.nzm.ScreenTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsultTest extends ScreenTesting {

	/**
	 * Taps tile type - 1 because grid positions count from 0 while categories start at 1, so
	 * category(18) taps the last of the 18 tiles. It waits for the list's item click listener, not
	 * just the view, because the tests take that listener being set as the sign that the entries
	 * are in.
	 */
	private CropConsultActivity category(int type) throws InterruptedException {
		ConsultActivity menu = Robolectric.setupActivity(ConsultActivity.class);
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		assertEquals(18, grid.getAdapter().getCount());
		grid.performItemClick(null, type - 1, 0);
		CropConsultActivity list = next(menu, CropConsultActivity.class);
		assertEquals(type, list.getIntent().getIntExtra("type", 0));
		waitFor(() -> list.findViewById(R.id.listview_farm_cropinfos) != null
				&& ((ListView) list.findViewById(R.id.listview_farm_cropinfos)).getOnItemClickListener() != null);
		return list;
	}

	@Test
	public void tileOpensItsCategoryWithItsEntries() throws Exception {
		CropConsultActivity screen = category(1);
		assertEquals("价格行情", ((TextView) screen.findViewById(R.id.tv_title)).getText());
		assertEquals(R.drawable.cb1,
				shadowOf(screen.findViewById(R.id.iv_img).getBackground()).getCreatedFromResId());
		ListView list = (ListView) screen.findViewById(R.id.listview_farm_cropinfos);
		assertEquals(2, rows(list));
		assertEquals("本周水稻收购价格上涨", text(list, 1, R.id.tv_cropinfo_title));
		assertEquals(View.GONE, screen.findViewById(R.id.tv_info).getVisibility());

		// Position 2 is the second entry, since text(list, 1, ...) above reads the first. Its id
		// 202 must reach the detail screen as the int extra "id".
		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(CropConsultDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(202, detail.getIntExtra("id", 0));
	}

	@Test
	public void emptyCategoryShowsNoData() throws Exception {
		CropConsultActivity screen = category(18);
		assertEquals(0, rows((ListView) screen.findViewById(R.id.listview_farm_cropinfos)));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_info).getVisibility());
	}

	@Test
	public void pullAndLoadMoreReloadTheEntries() throws Exception {
		CropConsultActivity screen = category(2);
		ListView list = (ListView) screen.findViewById(R.id.listview_farm_cropinfos);
		pullToRefresh(list);
		assertEquals("刚刚...", refreshTime(list));
		// The list holds one entry after the pull and still one after the footer tap, so neither
		// reload may append a copy of what is already shown.
		assertEquals(1, rows(list));
		assertEquals("蔬菜市场动态", text(list, 1, R.id.tv_cropinfo_title));
		tapFooter(list);
		assertEquals(1, rows(list));
		assertEquals("蔬菜市场动态", text(list, 1, R.id.tv_cropinfo_title));
	}

	@Test
	public void detailShowsTitleContentPictureAndGreenTag() throws Exception {
		CropConsultDetailActivity screen = Robolectric.buildActivity(CropConsultDetailActivity.class,
				new Intent().putExtra("id", 201).putExtra("type", 1)).setup().get();
		TextView content = (TextView) screen.findViewById(R.id.tv_crop_content);
		// The content is set after setup returns, so the spans are read only once the text is
		// non-empty.
		waitFor(() -> content.getText().length() > 0);
		assertEquals("本周水稻收购价格上涨", ((TextView) screen.findViewById(R.id.tv_title)).getText());
		Spanned text = (Spanned) content.getText();
		assertTrue(text.toString().contains("本周早籼稻收购价每斤上涨两分。"));
		ImageSpan[] pictures = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, pictures.length);
		assertEquals(320, pictures[0].getDrawable().getBounds().width());
		ForegroundColorSpan[] green = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		// 0xFF00FF00 is opaque green in ARGB, and the span must cover exactly the expected phrase.
		assertEquals(0xFF00FF00, green[0].getForegroundColor());
		assertEquals("预计下周价格平稳",
				text.subSequence(text.getSpanStart(green[0]), text.getSpanEnd(green[0])).toString());
	}
}
