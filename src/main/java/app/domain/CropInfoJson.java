/*
 * A three-field holder of id, title and profile; HttpUtilityTest reads titles from the list that
 * LessonInfoJsonHttp fills with it.
 */
package app.domain;

public class CropInfoJson {
	private int id;
	private String title;
	private String profile;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}
}
