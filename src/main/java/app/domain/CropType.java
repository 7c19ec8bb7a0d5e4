/*
 * The smallest crop holder: id, name and picture string only, each set and read as given, without
 * the type that CropLesson adds.
 */
package app.domain;

public class CropType {
	private int cropId;
	private String cropName;
	private String cropPic;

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
}
