/*
 * Checks that each menu button starts its screen and that the search button passes the typed words
 * on. Only the intents Robolectric records are read, so no started screen is built.
 */
package com.easemob.nzm.activity;

import static com.easemob.nzm.ScreenTesting.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.easemob.nzm.R;
import com.easemob.nzm.ScreenTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends ScreenTesting {

	@Test
	public void entriesOpenTheirScreens() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		menu.findViewById(R.id.btn_consult).performClick();
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// intent of the button clicked just before it.
		assertEquals(ConsultActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.btn_lesson).performClick();
		assertEquals(LessonActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.btn_diagnose_breed).performClick();
		// The breed button also sets the static MenuActivity.type to 2, the field DiagnosisTest
		// sets before it builds DiagnoseMainActivity.
		assertEquals(2, MenuActivity.type);
		assertEquals(DiagnoseMainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.btn_vedio).performClick();
		assertEquals(VedioListActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void searchBoxSendsTheTypedWords() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		((EditText) menu.findViewById(R.id.query)).setText("水稻");
		menu.findViewById(R.id.btn_search).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(ExpertSearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("水稻", intent.getStringExtra("searchinfo"));
	}
}
