/*
 * One score row: HttpUtilityTest finds it by the nickname given to register, with the score passed
 * to chatend.
 */
package app.domain;

public class ScoreInfo {
	private String name;
	private int score;
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
