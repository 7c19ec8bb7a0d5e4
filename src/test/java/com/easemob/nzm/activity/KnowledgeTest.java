/*
 * Covers the knowledge screens in Robolectric. LessonActivity shows a grid of crop types, and a
 * dialog of four article kinds opens CropInfoActivity for the chosen crop type and kind.
 * CropInfoDetailActivity shows one article as styled text. The grid helper returns once the grid
 * has an adapter, and the articles helper once the list has an item click listener, which the
 * tests take as the end of loading. Pictures land in the static Bimp.bmp list by tile index and
 * are cached as files by FileUtils, which lets the tests check both download and reuse.
 */
package com.easemob.nzm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.image.Bimp;
import app.image.FileUtils;

import com.easemob.nzm.R;
import com.easemob.nzm.ScreenTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest extends ScreenTesting {

	private LessonActivity grid() throws InterruptedException {
		LessonActivity screen = Robolectric.setupActivity(LessonActivity.class);
		waitFor(() -> ((GridView) screen.findViewById(R.id.gridview)).getAdapter() != null);
		return screen;
	}

	private CropInfoActivity articles(int cropTypeId, int kind) throws InterruptedException {
		CropInfoActivity screen = Robolectric.buildActivity(CropInfoActivity.class,
				new Intent().putExtra("id", cropTypeId).putExtra("type", kind)).setup().get();
		waitFor(() -> ((ListView) screen.findViewById(R.id.listview_farm_cropinfos)).getOnItemClickListener() != null);
		return screen;
	}

	@Test
	public void gridShowsCropTypesAndTheChosenKindOpensItsArticles() throws Exception {
		LessonActivity screen = grid();
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// The third tile's picture is expected to be missing, so its slot stays null while the
		// others load.
		assertNull(Bimp.bmp.get(2)); // the server has no corn.png
		View tile = grid.getAdapter().getView(1, null, grid);
		assertEquals("小麦", ((TextView) tile.findViewById(R.id.ItemText)).getText());
		// The wheat picture comes back 40 pixels wide and is also written to the file cache under
		// its own name.
		assertEquals(40, Bimp.bmp.get(1).getWidth());
		assertTrue(FileUtils.isFileExist("wheat.png"));

		grid.performItemClick(tile, 1, 0);
		AlertDialog kinds = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, kinds.getListView().getAdapter().getCount());
		// Dialog item 2 is the third kind, so the intent carries type 3 next to crop type id 2 for
		// the tile tapped at position 1.
		shadowOf(kinds).clickOnItem(2);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(CropInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("id", 0));
		assertEquals(3, intent.getIntExtra("type", 0));
	}

	@Test
	public void cachedPictureIsNotDownloadedAgain() throws Exception {
		// A 7-pixel rice.png is put in the cache before the grid loads. Getting width 7 back for
		// tile 0, while tile 1 still gets the server's 40-pixel picture, shows that the cached
		// file is used in place of a download.
		FileUtils.saveNZMBitmap(Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888), "rice.png");
		grid();
		assertEquals(7, Bimp.bmp.get(0).getWidth());
		assertEquals(40, Bimp.bmp.get(1).getWidth());
	}

	@Test
	public void kindListShowsTheCropsArticlesAndReloads() throws Exception {
		CropInfoActivity screen = articles(1, 1);
		assertEquals("农作物知识", ((TextView) screen.findViewById(R.id.tv_title)).getText());
		assertEquals(R.drawable.service_1,
				shadowOf(screen.findViewById(R.id.iv_img).getBackground()).getCreatedFromResId());
		ListView list = (ListView) screen.findViewById(R.id.listview_farm_cropinfos);
		assertEquals(2, rows(list));
		assertEquals("水稻的品种选择", text(list, 2, R.id.tv_cropinfo_title));
		pullToRefresh(list);
		assertEquals("刚刚...", refreshTime(list));
		tapFooter(list);
		assertEquals(2, rows(list));

		list.performItemClick(null, 2, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(CropInfoDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(105, intent.getIntExtra("id", 0));
	}

	@Test
	public void kindOutsideOneToFourKeepsTheLayoutTitleAndShowsNoData() throws Exception {
		// For kind 5 the title stays the layout's info_title string, and the empty list shows
		// tv_info.
		CropInfoActivity screen = articles(1, 5);
		assertEquals(screen.getString(R.string.info_title), ((TextView) screen.findViewById(R.id.tv_title)).getText());
		assertEquals(0, rows((ListView) screen.findViewById(R.id.listview_farm_cropinfos)));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_info).getVisibility());
	}

	private Spanned article(int id, int kind) throws InterruptedException {
		CropInfoDetailActivity screen = Robolectric.buildActivity(CropInfoDetailActivity.class,
				new Intent().putExtra("id", id).putExtra("type", kind)).setup().get();
		TextView content = (TextView) screen.findViewById(R.id.tv_crop_content);
		waitFor(() -> content.getText().length() > 0);
		// The title is compared with the cropinfo the activity itself loaded, so the helper works
		// for any article id.
		assertEquals(screen.cropinfo.getTitle(), ((TextView) screen.findViewById(R.id.tv_title)).getText());
		return (Spanned) content.getText();
	}

	@Test
	public void articleShowsContentWithPictureAtScreenWidth() throws Exception {
		Spanned text = article(101, 1);
		assertTrue(text.toString().startsWith("水稻喜温喜湿"));
		ForegroundColorSpan[] green = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals("适宜温度为20至30度",
				text.subSequence(text.getSpanStart(green[0]), text.getSpanEnd(green[0])).toString());
		assertEquals(new Rect(0, 0, 320, 240), text.getSpans(0, text.length(), ImageSpan.class)[0].getDrawable().getBounds());
		assertEquals(new Rect(0, 0, 320, 320),
				article(104, 4).getSpans(0, 1000, ImageSpan.class)[0].getDrawable().getBounds());
	}
}
