/*
 * Calls HttpUtility directly, with no screen, against the Farm server that ScreenTesting starts
 * before the class, and checks the answers against that server's data.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.domain.CropInfoJson;
import app.domain.CropLessonType;
import app.domain.ScoreInfo;

import com.easemob.nzm.ScreenTesting;
import com.easemob.nzm.domain.User;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilityTest extends ScreenTesting {
	HttpUtility http = new HttpUtility();

	@Test
	public void callsNoScreenMakesYet() throws Exception {
		// The identify code must be exactly six digits.
		assertTrue(http.getIdentifyCode("13800000000").matches("\\d{6}"));

		List<User> experts = http.getExpertInfo("expert_wang,expert_li");
		assertEquals(2, experts.size());
		// The li expert comes first although expert_wang is named first, so results follow the
		// server's order, not the request's.
		assertEquals("李明", experts.get(0).getnickname());
		assertEquals("img/expert/li.png", experts.get(0).getAvatar());

		List<CropInfoJson> newest = http.LessonInfoJsonHttp();
		assertEquals(6, newest.size());
		assertEquals("水稻常用农药", newest.get(1).getTitle());

		List<CropLessonType> types = http.CropLessonTypeHttp();
		assertEquals(3, types.size());
		assertEquals("畜禽", types.get(2).getCropName());
		assertEquals(2, types.get(2).getType());
	}

	@Test
	public void endedChatScoresItsExpert() throws Exception {
		// nanoTime makes a new username each run, so registering does not hit a name left by an
		// earlier run.
		String farmer = "farmer" + System.nanoTime();
		assertEquals(1, http.register(farmer, "farm#2016", "老王"));
		int id = http.chatbegin(farmer, "expert_zhao", "2016/06/03 08:00:00", "合肥", "117.2,31.8", "15");
		assertTrue(id > 0);
		http.chatend(id, "2016/06/03 08:20:00", "合肥", 4);
		// If no entry carries the nickname, score stays null and the assertion below fails with a
		// NullPointerException.
		ScoreInfo score = null;
		for (ScoreInfo s : http.ScoreInfoHttp("expert_zhao")) {
			if (s.getName().equals("老王")) {
				score = s;
			}
		}
		assertEquals(4, score.getScore());
		assertTrue(score.getTime().contains("2016"));
	}

	@Test
	public void errorAnswersGiveNoRecord() throws Exception {
		// Per the test's name, an error answer for id 9999 must yield null rather than an empty
		// record.
		assertNull(http.CropInfoHttp(9999));
	}
}
