package app.image;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture cache on external storage: pictures are kept under SDPATH by their bare file name.
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory() + "/nzm/";

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).isFile();
	}

	public static void saveNZMBitmap(Bitmap bm, String picName) {
		File dir = new File(SDPATH);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, picName));
			try {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
