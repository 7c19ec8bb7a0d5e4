/*
 * The CropLesson fields again, with a profile string added and the int field named type rather
 * than cropType. HttpUtilityTest expects CropLessonTypeHttp to return three of these, the third
 * with type 2. Setters store values unchanged.
 */
package app.domain;

public class CropLessonType {
	private int cropId;
	private String cropName;
	private String cropPic;
	private String profile;
	private int type;

	public int getCropId() {
		return cropId;
	}

	public void setCropId(int cropId) {
		this.cropId = cropId;
	}

	public String getCropName() {
		return cropName;
	}

	public void setCropName(String cropName) {
		this.cropName = cropName;
	}

	public String getCropPic() {
		return cropPic;
	}

	public void setCropPic(String cropPic) {
		this.cropPic = cropPic;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
