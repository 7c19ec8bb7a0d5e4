/*
 * Wraps the server's HTTP endpoints under serverIP + "/Farm/". Most request methods build a query
 * URL, run it through an HttpDownloaderTask and wait for the response text. They then pass the
 * body to a pair of parsers: a list parser that walks a JSONArray, and an item parser that copies
 * named fields from one JSONObject into a domain object. In the downloader-based methods,
 * interrupt and execution failures are printed and leave the body null, so list methods return an
 * empty list and the rest return null or 0. Malformed JSON or bad numbers escape as JSONException
 * or NumberFormatException. Pictures go through HttpGetPictureTask, and chat records use a start
 * call and an end call.
 */
package app.http;

import android.graphics.Bitmap;

import app.base.configure;
import app.domain.CropConsult;
import app.domain.CropInfo;
import app.domain.CropInfoJson;
import app.domain.CropLesson;
import app.domain.CropLessonType;
import app.domain.CropSearchInfo;
import app.domain.CropType;
import app.domain.CropVideo;
import app.domain.ScoreInfo;

import com.easemob.nzm.domain.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtility {

	/**
	 * Base address read from configure; getPictrue joins it directly with a path, while every
	 * other request goes through urlIP.
	 */
	final static String serverIP = configure.serverIP ; // 服务器IP地址
	/**
	 * Prefix of every endpoint URL built in the other request methods, e.g. serverIP + "/Farm/" +
	 * "getCropType" for the crop type list. It is static and not final, so assigning it anywhere
	 * redirects all later requests.
	 */
	static String urlIP = HttpUtility.serverIP + "/Farm/";

	// 注册
	public int register(String username, String pwd, String nick) {
		// Stays null if encoding throws, and the URL would then carry the text "null" for
		// nickName; every Java runtime must support UTF-8, so the catch is not expected to fire.
		String snick = null;
		try {
			// Each value is percent-encoded so spaces, & and non-ASCII nicknames do not break the
			// query string; e.g. a space becomes + and & becomes %26.
			snick = URLEncoder.encode(nick, "UTF-8");
			username = URLEncoder.encode(username, "UTF-8");
			pwd = URLEncoder.encode(pwd, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = urlIP + "userRegister?userName=" + username + "&passWord="
				+ pwd + "&nickName=" + snick;
		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			// Waits on get() for the task's result; an interrupt or task failure is only printed
			// and leaves jsonData null.
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// Success is only the exact body "1" including its double quotes, i.e. a JSON string; 1
		// without quotes, any other text or a null body all give 0.
		if ("\"1\"".equals(jsonData))
			return 1;
		else
			return 0;
	}

	// 获取验证码
	public String getIdentifyCode(String tel) {
		// The phone number is appended without URL encoding, so it has to be query-safe as given,
		// such as plain digits.
		String url = urlIP + "getPhoneNoandsetCaptcha?PhoneNo=" + tel;
		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		// Returns the raw response body unparsed, or null when the request failed.
		return jsonData;
	}

	// 获取农业专家列表
	public List<User> getAllExpert() throws JSONException {
		String url = urlIP + "getAllExperts";
		ArrayList<User> users = new ArrayList<User>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		// A null body skips parsing and the empty list created above is returned; a non-null body
		// that is not a JSON array throws JSONException.
		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			// The cast holds because usersParse always builds an ArrayList.
			users = (ArrayList<User>) usersParse(jarray);
		}

		return users;
	}

	// 获取指定农业专家的信息
	public List<User> getExpertInfo(String names) throws JSONException {
		// names is passed through unencoded as one usernames value, so any separators in it reach
		// the server as written.
		String url = urlIP + "getDetailInfoOfUserByUsernames?usernames="
				+ names;
		ArrayList<User> users = new ArrayList<User>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			users = (ArrayList<User>) usersParse(jarray);
		}

		return users;
	}

	// 根据类型获取农业专家信息
	public List<User> getexpert(int fcla, int cla) throws JSONException {
		// cla is wrapped in parentheses, e.g. fcla 2 and cla 5 give
		// getExpertInfobyTypes?fCla=2&cla=(5).
		String url = urlIP + "getExpertInfobyTypes?fCla=" + fcla + "&cla=("
				+ cla + ")";
		ArrayList<User> users = new ArrayList<User>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			users = (ArrayList<User>) usersParse(jarray);
		}
		return users;
	}

	// 解析用户列表
	public List<User> usersParse(JSONArray jArray) throws JSONException {
		ArrayList<User> users = new ArrayList<User>();

		// Items are parsed in array order, so the list keeps the server's ordering; an element
		// that is not an object, or any item that fails to parse, aborts the whole list.
		for (int i = 0; i < jArray.length(); i++) {
			users.add(userParse(jArray.getJSONObject(i)));
		}
		return users;
	}

	// 解析用户信息
	public User userParse(JSONObject jObject) throws JSONException {
		User user = new User();

		// get throws JSONException when a key is absent, so every field read here is required;
		// each value is taken as a string through toString.
		String username = jObject.get("username").toString();
		String nickname = jObject.get("nickName").toString();
		String category = jObject.get("category").toString();
		// status must be integer text; otherwise the Integer constructor throws
		// NumberFormatException, which is not a JSONException and so is not covered by this
		// method's throws clause.
		Integer status = new Integer(jObject.get("status").toString());
		String info = jObject.get("experimence").toString();
		String avatar = jObject.get("portrait").toString();
		user.setusername(username);
		// The same nickname feeds both setNick and setnickname.
		user.setNick(nickname);
		user.setnickname(nickname);
		user.setcategory(category);
		user.setstatus(status);
		user.setinfo(info);
		user.setAvatar(avatar);
		return user;
	}

	// 获取农作物列表
	public List<CropType> CropTypeHttp() throws JSONException {
		String url = urlIP + "getCropType";
		ArrayList<CropType> croptypes = new ArrayList<CropType>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			croptypes = (ArrayList<CropType>) croptypesParse(jarray);
		}
		return croptypes;
	}

	/**
	 * Maps each array element through croptypeParse in order; an empty array gives an empty list.
	 */
	public List<CropType> croptypesParse(JSONArray jArray) throws JSONException {
		ArrayList<CropType> croptypes = new ArrayList<CropType>();

		for (int i = 0; i < jArray.length(); i++) {
			croptypes.add(croptypeParse(jArray.getJSONObject(i)));
		}
		return croptypes;
	}

	/**
	 * Requires the keys id, name and pic, with id as integer text.
	 */
	public CropType croptypeParse(JSONObject jObject) throws JSONException {
		CropType cropType = new CropType();

		Integer CropId = new Integer(jObject.get("id").toString());
		String CropName = jObject.get("name").toString();
		String CropPic = jObject.get("pic").toString();

		cropType.setCropId(CropId);
		cropType.setCropName(CropName);
		cropType.setCropPic(CropPic);

		return cropType;
	}

	// 获取不同种类农作物知识列表
	public List<CropInfoJson> LessonInfoJsonHttp() throws JSONException {
		// Takes no parameters and shares cropinfojsonsParse with CropInfoJsonHttp, so both
		// endpoints have to supply the same item keys.
		String url = urlIP + "getCropInfosByCount";
		ArrayList<CropInfoJson> cropinfojsons = new ArrayList<CropInfoJson>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			cropinfojsons = (ArrayList<CropInfoJson>) cropinfojsonsParse(jarray);
		}
		return cropinfojsons;
	}

	// 获取农作物知识列表
	public List<CropInfoJson> CropInfoJsonHttp(int cropTypeId, int subType)
			throws JSONException {
		// e.g. cropTypeId 3 and subType 1 give getCropInfoJson?cropTypeId=3&subType=1.
		String url = urlIP + "getCropInfoJson?cropTypeId=" + cropTypeId
				+ "&subType=" + subType;
		ArrayList<CropInfoJson> cropinfojsons = new ArrayList<CropInfoJson>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			cropinfojsons = (ArrayList<CropInfoJson>) cropinfojsonsParse(jarray);
		}
		return cropinfojsons;
	}

	/**
	 * Used by both LessonInfoJsonHttp and CropInfoJsonHttp; order follows the array.
	 */
	public List<CropInfoJson> cropinfojsonsParse(JSONArray jArray)
			throws JSONException {
		ArrayList<CropInfoJson> cropinfos = new ArrayList<CropInfoJson>();

		for (int i = 0; i < jArray.length(); i++) {
			cropinfos.add(cropinfojsonParse(jArray.getJSONObject(i)));
		}
		return cropinfos;
	}

	/**
	 * The keys id, title, profile and date must all be present, and id must be integer text.
	 */
	public CropInfoJson cropinfojsonParse(JSONObject jObject)
			throws JSONException {
		CropInfoJson cropinfojson = new CropInfoJson();

		Integer id = new Integer(jObject.get("id").toString());
		String title = jObject.get("title").toString();
		String profile = jObject.get("profile").toString();
		String DateToStr = jObject.get("date").toString();

		cropinfojson.setId(id);
		cropinfojson.setTitle(title);
		cropinfojson.setProfile(profile);

		return cropinfojson;
	}

	// 获取农作物知识
	public CropInfo CropInfoHttp(int cropTypeId) throws JSONException {
		// The argument is sent as the id query parameter.
		String url = urlIP + "getCropInfoDetailJson?id=" + cropTypeId;
		// Stays null when the request fails, so callers get null rather than an empty object.
		CropInfo cropinfo = null;

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		if (jsonData != null) {
			// This endpoint answers with a single JSON object, not an array.
			JSONObject json = new JSONObject(jsonData);
			cropinfo = cropinfoParse(json);
		}
		return cropinfo;
	}

	/**
	 * Reads eight required keys; id, cropTypeId, cropInfoId and weight must be integer text.
	 */
	public CropInfo cropinfoParse(JSONObject jObject) throws JSONException {
		CropInfo cropinfo = new CropInfo();

		Integer id = new Integer(jObject.get("id").toString());
		Integer cropTypeId = new Integer(jObject.get("cropTypeId").toString());
		Integer cropInfoId = new Integer(jObject.get("cropInfoId").toString());
		String title = jObject.get("title").toString();
		String profile = jObject.get("profile").toString();
		String content = jObject.get("content").toString();
		String DateToStr = jObject.get("date").toString();
		Integer weight = new Integer(jObject.get("weight").toString());

		cropinfo.setId(id);
		cropinfo.setCropInfoId(cropInfoId);
		cropinfo.setCropTypeId(cropTypeId);
		cropinfo.setTitle(title);
		cropinfo.setProfile(profile);
		cropinfo.setContent(content);
		cropinfo.setWeight(weight);

		return cropinfo;
	}

	// 获取农作物咨询列表
	public List<CropConsult> CropConsultHttp(int type) throws JSONException {
		// type selects the consult list, e.g. type 2 gives getInforListM?type=2.
		String url = urlIP + "getInforListM?type=" + type;
		ArrayList<CropConsult> crops = new ArrayList<CropConsult>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			crops = (ArrayList<CropConsult>) cropconsultsParse(jarray);
		}
		return crops;

	}

	public List<CropConsult> cropconsultsParse(JSONArray jArray)
			throws JSONException {
		ArrayList<CropConsult> crops = new ArrayList<CropConsult>();

		for (int i = 0; i < jArray.length(); i++) {
			crops.add(cropconsultParse(jArray.getJSONObject(i)));
		}

		return crops;
	}

	/**
	 * List items carry only id, type and title; the longer fields are read by
	 * cropconsultDetailsParse.
	 */
	public CropConsult cropconsultParse(JSONObject jObject) throws JSONException {
		CropConsult crop = new CropConsult();

		Integer id = new Integer(jObject.get("id").toString());
		Integer type = new Integer(jObject.get("type").toString());
		String title = jObject.get("title").toString();

		crop.setId(id);
		crop.setType(type);
		crop.setTitle(title);

		return crop;
	}

	// 获取农作物咨询详情
	public CropConsult CropConsultDetailHttp(int Id) throws JSONException {
		// Fetches one consult as a JSON object; null is returned when the request fails.
		String url = urlIP + "getDetail?id=" + Id;
		CropConsult crop = null;

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		if (jsonData != null) {
			JSONObject json = new JSONObject(jsonData);
			crop = cropconsultDetailsParse(json);
		}
		return crop;
	}

	/**
	 * Unlike cropconsultParse, also requires profile, content and date, and stores date as the raw
	 * string without reformatting.
	 */
	public CropConsult cropconsultDetailsParse(JSONObject jObject)
			throws JSONException {
		CropConsult crop = new CropConsult();

		Integer id = new Integer(jObject.get("id").toString());
		Integer type = new Integer(jObject.get("type").toString());
		String title = jObject.get("title").toString();
		String profile = jObject.get("profile").toString();
		String content = jObject.get("content").toString();
		String date = jObject.get("date").toString();

		crop.setId(id);
		crop.setType(type);
		crop.setTitle(title);
		crop.setProfile(profile);
		crop.setContent(content);
		crop.setDate(date);

		return crop;
	}

	// 获取农作物诊断类型
	public List<CropLessonType> CropLessonTypeHttp() throws JSONException {
		// Lists lesson types with no filter; CropDiagnosisTypeHttp asks for them by type, and both
		// share cropLessonTypesParse.
		String url = urlIP + "getCropLessonType";
		ArrayList<CropLessonType> crop = new ArrayList<CropLessonType>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			crop = (ArrayList<CropLessonType>) cropLessonTypesParse(jarray);
		}
		return crop;
	}

	// 根据类型获取农作物诊断类型
	public List<CropLessonType> CropDiagnosisTypeHttp(int type)
			throws JSONException {
		String url = urlIP + "getCropLessonTypeByType?type=" + type;
		ArrayList<CropLessonType> crop = new ArrayList<CropLessonType>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			crop = (ArrayList<CropLessonType>) cropLessonTypesParse(jarray);
		}
		return crop;
	}

	public List<CropLessonType> cropLessonTypesParse(JSONArray jArray)
			throws JSONException {
		ArrayList<CropLessonType> crops = new ArrayList<CropLessonType>();

		for (int i = 0; i < jArray.length(); i++) {
			crops.add(cropLessonTypeParse(jArray.getJSONObject(i)));
		}
		return crops;
	}

	/**
	 * Maps the server keys typeName, typePic and typeProfile onto the CropName, CropPic and
	 * profile setters; id and type must be integer text.
	 */
	public CropLessonType cropLessonTypeParse(JSONObject jObject)
			throws JSONException {
		CropLessonType crop = new CropLessonType();

		Integer CropId = new Integer(jObject.get("id").toString());
		String CropName = jObject.get("typeName").toString();
		String CropPic = jObject.get("typePic").toString();
		String profile = jObject.get("typeProfile").toString();
		Integer type = new Integer(jObject.get("type").toString());

		crop.setCropId(CropId);
		crop.setCropName(CropName);
		crop.setCropPic(CropPic);
		crop.setProfile(profile);
		crop.setType(type);

		return crop;
	}

	// 获取指定诊断类型可以解决的问题
	public List<CropLesson> CropLessonHttp(String type) throws JSONException {
		// The type string is appended unencoded as cropType.
		String url = urlIP + "getCropLesson?cropType=" + type;
		ArrayList<CropLesson> cropLesson = new ArrayList<CropLesson>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			cropLesson = (ArrayList<CropLesson>) croplessonsParse(jarray);
		}
		return cropLesson;
	}

	public List<CropLesson> croplessonsParse(JSONArray jArray)
			throws JSONException {
		ArrayList<CropLesson> crops = new ArrayList<CropLesson>();

		for (int i = 0; i < jArray.length(); i++) {
			crops.add(croplessonParse(jArray.getJSONObject(i)));
		}
		return crops;
	}

	/**
	 * Requires id, cropName, cropPic and cropType, with id and cropType as integer text.
	 */
	public CropLesson croplessonParse(JSONObject jObject) throws JSONException {
		CropLesson crop = new CropLesson();

		Integer CropId = new Integer(jObject.get("id").toString());
		String CropName = jObject.get("cropName").toString();
		String CropPic = jObject.get("cropPic").toString();
		Integer CropType = new Integer(jObject.get("cropType").toString());

		crop.setCropId(CropId);
		crop.setCropName(CropName);
		crop.setCropPic(CropPic);
		crop.setCropType(CropType);

		return crop;
	}

	// 根据关键字获取农作物知识，咨询
	public List<CropSearchInfo> SearchInfoHttp(String key) throws JSONException {
		try {
			// The keyword is encoded so spaces and non-ASCII text survive in the query; e.g. a
			// space is sent as +.
			key = URLEncoder.encode(key, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = urlIP + "getCropContent?titleKeyWords=" + key;
		ArrayList<CropSearchInfo> crop = new ArrayList<CropSearchInfo>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {

			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			crop = (ArrayList<CropSearchInfo>) cropSearchInfosParse(jarray);
		}
		return crop;
	}

	public List<CropSearchInfo> cropSearchInfosParse(JSONArray jArray)
			throws JSONException {
		ArrayList<CropSearchInfo> crops = new ArrayList<CropSearchInfo>();

		for (int i = 0; i < jArray.length(); i++) {
			crops.add(cropSearchInfoParse(jArray.getJSONObject(i)));
		}
		return crops;
	}

	/**
	 * Reads the server's belongId key into setBeloneId.
	 */
	public CropSearchInfo cropSearchInfoParse(JSONObject jObject)
			throws JSONException {
		CropSearchInfo crop = new CropSearchInfo();

		Integer Id = new Integer(jObject.get("id").toString());
		Integer beloneId = new Integer(jObject.get("belongId").toString());
		String title = jObject.get("title").toString();
		String profile = jObject.get("profile").toString();

		crop.setId(Id);
		crop.setBeloneId(beloneId);
		crop.setTitle(title);
		crop.setProfile(profile);
		// Every search result gets type 0 and the same fixed video path, whatever the response
		// contains.
		crop.setType(0);
		crop.setVideo("videos/video/7a83aabf-a3a2-4488-93b3-119a49aba37b.mp4");

		return crop;
	}

	// 根据id获取农作物详细信息(知识、咨询)
	public CropSearchInfo CropSearchDetailHttp(int Id) throws JSONException {
		// Detail lookup by id; returns null when the request fails.
		String url = urlIP + "getCertainCropContent?id=" + Id;
		CropSearchInfo cropinfo = null;

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		if (jsonData != null) {
			JSONObject json = new JSONObject(jsonData);
			cropinfo = CropSearchDetailParse(json);
		}
		return cropinfo;
	}

	/**
	 * Adds content to the search-item fields but does not set type or video.
	 */
	public CropSearchInfo CropSearchDetailParse(JSONObject jObject)
			throws JSONException {
		CropSearchInfo crop = new CropSearchInfo();

		Integer Id = new Integer(jObject.get("id").toString());
		Integer beloneId = new Integer(jObject.get("belongId").toString());
		String title = jObject.get("title").toString();
		String profile = jObject.get("profile").toString();
		String content = jObject.get("content").toString();

		crop.setId(Id);
		crop.setBeloneId(beloneId);
		crop.setTitle(title);
		crop.setProfile(profile);
		crop.setContent(content);

		return crop;
	}

	// 获取视频信息
	public List<CropVideo> GetVideoHttp() throws JSONException {
		// Fetches the whole video list with no parameters.
		String url = urlIP + "getVideoInfo";
		ArrayList<CropVideo> video = new ArrayList<CropVideo>();

		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			video = (ArrayList<CropVideo>) CropVideosParse(jarray);
		}

		return video;
	}

	public List<CropVideo> CropVideosParse(JSONArray jArray)
			throws JSONException {
		ArrayList<CropVideo> videos = new ArrayList<CropVideo>();

		for (int i = 0; i < jArray.length(); i++) {
			videos.add(CropVideoParse(jArray.getJSONObject(i)));
		}
		return videos;
	}

	public CropVideo CropVideoParse(JSONObject jObject) throws JSONException {
		CropVideo videos = new CropVideo();

		Integer id = new Integer(jObject.get("id").toString());
		Integer videoType = new Integer(jObject.get("videoType").toString());
		String name = jObject.get("name").toString();
		String cover = jObject.get("cover").toString();
		String video = jObject.get("video").toString();
		String source = jObject.get("source").toString();
		String date = jObject.get("date").toString();
		// The date text is parsed by the Date(String) constructor and reformatted by
		// toLocaleString in the default locale; text Date cannot parse throws
		// IllegalArgumentException, which escapes and aborts the whole list.
		String time = new Date(date).toLocaleString();

		videos.setId(id);
		videos.setName(name);
		videos.setVideoType(videoType);
		videos.setCover(cover);
		videos.setVideo(video);
		videos.setSource(source);
		videos.setTime(time);

		return videos;
	}

	// 根据路径获取图片
	public static Bitmap getPictrue(String path) throws InterruptedException,
			ExecutionException {
		// Unlike the other requests, uses serverIP without the /Farm/ prefix, so path is resolved
		// from the server root. Interrupt and execution failures propagate to the caller instead
		// of being printed.
		HttpGetPictureTask htTask = new HttpGetPictureTask();
		return htTask.execute(serverIP + path).get();
	}

	// 开始聊天记录
	public int chatbegin(String fromName, String toName, String begintime,
			String address, String LatLong, String type)
			throws JSONException, UnsupportedEncodingException {
		// Only the address is encoded; begintime, type, both names and LatLong go into the query
		// as given, so they have to be query-safe already.
		address = URLEncoder.encode(address, "UTF-8");
		// All parameters are fields under the chatMessageRecordSend. prefix; type is sent as
		// cropLessonId.
		String url = urlIP + "getChatRecordFromApp?"
				+ "chatMessageRecordSend.chatBeginTime=" + begintime
				+ "&chatMessageRecordSend.cropLessonId=" + type
				+ "&chatMessageRecordSend.senderId=" + fromName
				+ "&chatMessageRecordSend.receiverId=" + toName
				+ "&chatMessageRecordSend.currentPlace=" + address
				+ "&chatMessageRecordSend.detailPlaceInfo=" + LatLong;
		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		// 0 is returned when no body arrives; otherwise the body must be an object whose
		// messageRecordId is integer text.
		int id = 0;
		if (jsonData != null) {
			JSONObject jObject = new JSONObject(jsonData);
			id = new Integer(jObject.get("messageRecordId").toString());
		}
		return id;
	}

	// 结束聊天记录
	public int chatend(int id, String endtime, String add, int record)
			throws UnsupportedEncodingException {
		// add is encoded as the current place; id, endtime and record are sent as given, with id
		// going out as chatMessageId.
		String address = URLEncoder.encode(add, "UTF-8");
		String url = urlIP + "endChatMessageRecord?"
				+ "chatMessageRecordSend.chatMessageId=" + id
				+ "&chatMessageRecordSend.chatEndTime=" + endtime
				+ "&chatMessageRecordSend.currentPlace=" + address
				+ "&chatMessageRecordSend.record=" + record;
		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		try {
			// The response body is ignored, and the method returns 0 whether or not the request
			// succeeded.
			hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return 0;
	}

	// 获取指定专家的评分
	public ArrayList<ScoreInfo> ScoreInfoHttp(String name)throws JSONException{
		// name is appended unencoded as user.username.
		String url = urlIP + "getRecordsByExpert?user.username=" + name;
		ArrayList<ScoreInfo> score = new ArrayList<ScoreInfo>();
		HttpDownloaderTask hDTask = new HttpDownloaderTask();
		String jsonData = null;
		try {
			jsonData = hDTask.execute(url).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		if (jsonData != null) {
			JSONArray jarray = new JSONArray(jsonData);
			// The cast holds because ScoreInfosParse builds an ArrayList, which matches this
			// method's ArrayList return type.
			score = (ArrayList<ScoreInfo>) ScoreInfosParse(jarray);
		}
		return score;
	}

	public List<ScoreInfo> ScoreInfosParse(JSONArray jArray)
			throws JSONException {
		ArrayList<ScoreInfo> scores = new ArrayList<ScoreInfo>();
		for (int i = 0; i < jArray.length(); i++) {
			scores.add(scoreInfoParse(jArray.getJSONObject(i)));
		}
		return scores;
	}

	public ScoreInfo scoreInfoParse(JSONObject jObject)
			throws JSONException {
		ScoreInfo score = new ScoreInfo();
		String name = jObject.get("nickName").toString();
		// record must be integer text and becomes the score.
		Integer record = new Integer(jObject.get("record").toString());
		String time = jObject.get("endTime").toString();
		// endTime goes through the same Date(String) and toLocaleString conversion as video dates,
		// so unparseable text throws IllegalArgumentException.
		String t = new Date(time).toLocaleString();
		score.setName(name);
		score.setScore(record);
		score.setTime(t);
		return score;
	}

}
