/*
 * Exercises the diagnosis flow in Robolectric. The menu opens DiagnoseMainActivity, which lists
 * the lesson types of the group held in the static MenuActivity.type next to all experts. A lesson
 * type opens CropDiagnosisActivity, whose crop tiles make a user register before they open that
 * crop's experts, and an expert row opens ExpertInfoActivity. The static Bimp.bmp list holds one
 * picture per shown row, null where none could be had, and tests read it by row index. Static
 * fields such as MenuActivity.type and CropDiagnosisActivity.cla carry state between screens, so
 * each test sets or reads them around the screen it builds.
 */
package com.easemob.nzm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.image.Bimp;
import app.image.FileUtils;

import com.easemob.nzm.DemoHXSDKHelper;
import com.easemob.nzm.R;
import com.easemob.nzm.ScreenTesting;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest extends ScreenTesting {

	/**
	 * Passes the lesson type id as the String extra "Id" and returns once the crop grid has an
	 * adapter.
	 */
	private CropDiagnosisActivity crops(String lessonTypeId) throws InterruptedException {
		CropDiagnosisActivity screen = Robolectric.buildActivity(CropDiagnosisActivity.class,
				new Intent().putExtra("Id", lessonTypeId)).setup().get();
		waitFor(() -> ((GridView) screen.findViewById(R.id.gridview)).getAdapter() != null);
		return screen;
	}

	@Test
	public void diagnosisListsTheLessonTypesOfTheChosenGroupAndAllExperts() throws Exception {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.btn_diagnose_plant).performClick();
		DiagnoseMainActivity screen = next(menu, DiagnoseMainActivity.class);
		ListView types = (ListView) screen.findViewById(R.id.listview_crop);
		ListView experts = (ListView) screen.findViewById(R.id.all_expert_list);
		waitFor(() -> experts.getAdapter() != null);
		assertEquals(2, rows(types));
		assertEquals("蔬菜", text(types, 2, R.id.tv_title));
		assertEquals(2, Bimp.bmp.size());
		assertEquals(4, experts.getAdapter().getCount());
		assertEquals("王芳", text(experts, 2, R.id.tv_name));
		assertEquals("蔬菜", text(experts, 2, R.id.tv_category));

		pullToRefresh(types);
		assertEquals("刚刚...", refreshTime(types));
		assertEquals(2, rows(types));

		types.performItemClick(null, 2, 0);
		assertEquals("2", next(screen, CropDiagnosisActivity.class).getIntent().getStringExtra("Id"));
		experts.performItemClick(null, 2, 0);
		assertEquals("设施蔬菜栽培专家。", next(screen, ExpertInfoActivity.class).getIntent().getStringExtra("info"));
	}

	/**
	 * Sets the static MenuActivity.type (the field the menu's breed button sets to 2) before the
	 * screen is built. It then waits for the expert list, because the lesson type list is read
	 * right after.
	 */
	private ListView lessonTypes(int type) throws InterruptedException {
		MenuActivity.type = type;
		DiagnoseMainActivity screen = Robolectric.setupActivity(DiagnoseMainActivity.class);
		waitFor(() -> ((ListView) screen.findViewById(R.id.all_expert_list)).getAdapter() != null);
		return (ListView) screen.findViewById(R.id.listview_crop);
	}

	@Test
	public void lessonTypeWhosePictureCannotBeHadShowsNone() throws Exception {
		ListView types = lessonTypes(2); // the server has no lt_livestock.png
		assertEquals("畜禽", text(types, 1, R.id.tv_title));
		assertNull(Bimp.bmp.get(0));

		// Robolectric otherwise yields a bitmap even for bytes that are no picture. With this off,
		// the truncated file written next decodes to nothing, as it would on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device, decode no picture from a cut file
		new File(FileUtils.SDPATH).mkdirs();
		// The cached lt_vegetable.png holds only a few text bytes. So the vegetable row, second in
		// group 1, ends up with a null slot at index 1, while index 0 still gets its picture.
		Files.write(new File(FileUtils.SDPATH, "lt_vegetable.png").toPath(), "cut short".getBytes());
		types = lessonTypes(1);
		assertEquals("蔬菜", text(types, 2, R.id.tv_title));
		assertNotNull(Bimp.bmp.get(0));
		assertNull(Bimp.bmp.get(1));
	}

	@Test
	public void listLaidOutWhileLoadingKeepsItsRows() throws Exception {
		MenuActivity.type = 1;
		layOutWhileLoading(DiagnoseMainActivity.class, R.id.listview_crop);
	}

	@Test
	public void cropTapRegistersFirstThenShowsItsExperts() throws Exception {
		CropDiagnosisActivity screen = crops("1");
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("小麦", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.ItemText)).getText());
		// The first tap on tile 0 records the crop class in the static fields fclas and cla (1 and
		// 11 here). While no one is logged in, it opens RegisterActivity instead of the experts.
		grid.performItemClick(null, 0, 0);
		assertEquals(1, CropDiagnosisActivity.fclas);
		assertEquals(11, CropDiagnosisActivity.cla);
		RegisterActivity register = next(screen, RegisterActivity.class);

		((EditText) register.findViewById(R.id.username)).setText("张三" + System.nanoTime());
		((EditText) register.findViewById(R.id.password)).setText("my pass");
		((EditText) register.findViewById(R.id.nickname)).setText("老张");
		// A successful registration must log the user in and finish the register screen, so the
		// second tap below goes straight to MainActivity.
		register.findViewById(R.id.btn_register).performClick();
		assertTrue(DemoHXSDKHelper.getInstance().isLogined());
		assertTrue(register.isFinishing());

		grid.performItemClick(null, 0, 0);
		MainActivity main = next(screen, MainActivity.class);
		ListView experts = (ListView) main.findViewById(R.id.expert_list);
		waitFor(() -> experts.getAdapter() != null);
		assertEquals(2, experts.getAdapter().getCount());
		assertEquals("孙丽", text(experts, 1, R.id.tv_name));
		experts.performItemClick(null, 1, 0);
		assertEquals("img/expert/sun.png", next(main, ExpertInfoActivity.class).getIntent().getStringExtra("avatar"));
	}

	@Test
	public void cropWhosePictureCannotBeHadKeepsItsTile() throws Exception {
		CropDiagnosisActivity screen = crops("3"); // the server has no l_pig.png
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertNull(Bimp.bmp.get(0));
		assertEquals("蛋鸡", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.ItemText)).getText());
		grid.performItemClick(null, 1, 0);
		assertEquals(16, CropDiagnosisActivity.cla);
	}

	@Test
	public void takenNameIsRefused() {
		RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
		((EditText) register.findViewById(R.id.username)).setText("expert_li");
		((EditText) register.findViewById(R.id.nickname)).setText("李");
		register.findViewById(R.id.btn_register).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("注册失败"));
		assertFalse(DemoHXSDKHelper.getInstance().isLogined());
		assertFalse(register.isFinishing());
	}

	private ExpertInfoActivity expert(String avatar) {
		return Robolectric.buildActivity(ExpertInfoActivity.class,
				new Intent().putExtra("info", "擅长水稻病虫害诊断。").putExtra("avatar", avatar)).setup().get();
	}

	@Test
	public void expertInfoShowsTextAndAvatarOrHeadOffline() {
		ExpertInfoActivity screen = expert("img/expert/sun.png");
		assertEquals("        擅长水稻病虫害诊断。", ((TextView) screen.findViewById(R.id.tv_expertinfo)).getText());
		BitmapDrawable avatar = (BitmapDrawable) screen.findViewById(R.id.head_img).getBackground();
		// The avatar is fetched, shown 48 pixels wide and cached as sun.png. Below, the missing
		// zhao.png and a null avatar both fall back to head_offline, and nothing is cached for
		// zhao.png.
		assertEquals(48, avatar.getBitmap().getWidth());
		assertTrue(FileUtils.isFileExist("sun.png"));

		screen = expert("img/expert/zhao.png");
		assertEquals(R.drawable.head_offline,
				shadowOf(screen.findViewById(R.id.head_img).getBackground()).getCreatedFromResId());
		assertFalse(FileUtils.isFileExist("zhao.png"));
		screen = expert(null);
		assertEquals(R.drawable.head_offline,
				shadowOf(screen.findViewById(R.id.head_img).getBackground()).getCreatedFromResId());
	}
}
