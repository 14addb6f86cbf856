/*
 * Wraps each client action as one request to the app's server API and turns the JSON reply into a
 * model object. Every public method builds its own parameter list and passes it to the private
 * httpGet or httpPost wrapper. The wrapper puts HostUrl in front of the path, adds appKey, the
 * token and, for POST, the identity from BaseUtils, then hands off to the inherited HttpHelper
 * call. The reply text goes through toObject or toArray. Either gives null for an empty reply or a
 * parse failure, so callers must null-check every result. The only state is HostUrl and one lazily
 * built Gson.
 */
package com.obdatix.untils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdatix.base.BaseUtils;
import com.obdatix.mode.BaseMode;
import com.obdatix.mode.CommentMode;
import com.obdatix.mode.CommitSignMode;
import com.obdatix.mode.CompanyMode;
import com.obdatix.mode.CompanyTaskClass;
import com.obdatix.mode.DetailMode;
import com.obdatix.mode.HadJobedMode;
import com.obdatix.mode.MyInfoMode;
import com.obdatix.mode.PhotoBean2;
import com.obdatix.mode.PhotoMode;
import com.obdatix.mode.PhotoUrl;
import com.obdatix.mode.ProvinceListMode;
import com.obdatix.mode.SchoolMode;
import com.obdatix.mode.SignDetailMode;
import com.obdatix.mode.SignMode;
import com.obdatix.mode.SortClass;
import com.obdatix.mode.UserMode;
import com.obdatix.mode.ValiDataMode;
import com.obdatix.mode.WorkMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QtsHttpRequest extends HttpHelper {

	/**
	 * Read once, when the instance is built. The app.api.base system property chooses the server,
	 * and the built-in base is used when it is unset. Every endpoint path below is appended after
	 * the fixed "app/" segment.
	 */
	protected String HostUrl = System.getProperty("app.api.base", "https://api.example/") + "app/";

	/**
	 * GET variant: the auth values go into the query string, not a form body.
	 */
	private String httpGet(Context mContext, String url) {
		// The path must already contain a '?', because the auth values are appended starting with
		// '&'. For example, "application/init?" becomes HostUrl +
		// "application/init?&appKey=5&token=" followed by the stored token.
		return httpGet(HostUrl + url + "&appKey=5&token="
				+ BaseUtils.getToken(mContext));
	}

	/**
	 * POST variant. It changes the caller's list in place, so the list must be mutable and should
	 * not be reused across calls. Each caller here passes a fresh ArrayList.
	 */
	private String httpPost(Context mContext, String url,
			List<NameValuePair> params) {
		// Appended after the caller's own fields. For example, postLogin sends mobile, password,
		// appKey, token, identity in that order.
		params.add(new BasicNameValuePair("appKey", "5"));
		params.add(new BasicNameValuePair("token", BaseUtils
				.getToken(mContext)));
		params.add(new BasicNameValuePair("identity", BaseUtils
				.getIdentity(mContext)));
		// The path is joined to HostUrl unchanged. No '?' is needed here, because the parameters
		// travel as the body.
		return httpPost(HostUrl + url, params);
	}

	// Gson
	protected Gson mGson;

	/**
	 * Built on first use and then shared by toObject and toArray on this instance.
	 */
	protected Gson getGson() {
		if (null == mGson) {
			mGson = new Gson();
		}
		return mGson;
	}

	/**
	 * Parses a whole reply as one object of the given class.
	 */
	private <T> T toObject(Class<T> cla, String data) {
		// A null or empty reply, as from a failed request, gives null without calling Gson.
		if (null == data || data.equals("")) {
			return null;
		}
		T object = null;
		Gson gson = getGson();
		try {
			// On a syntax or type mismatch Gson throws. The error is logged and object stays null,
			// so a bad reply and a missing reply look the same to the caller.
			object = gson.fromJson(data, cla);
		} catch (Exception e) {
			Log.d("Gson_error", e.getMessage());
		}
		return object;
	}

	/**
	 * Parses a reply whose top level is a JSON array into a list, one element per array entry.
	 */
	public <T> ArrayList<T> toArray(Class<T> clazz, String data) {
		ArrayList<T> list = null;
		// Null or empty input gives null, not an empty list. A reply of "[]" gives an empty list.
		if (null == data || data.equals("")) {
			return list;
		}

		list = new ArrayList<T>();

		Gson gson = getGson();
		try {
			// getAsJsonArray throws when the top level is an object or a primitive, so such a
			// reply ends in the catch.
			JsonArray array = new JsonParser().parse(data).getAsJsonArray();
			for (JsonElement element : array) {
				list.add(gson.fromJson(element, clazz));
			}
		} catch (Exception e) {
			Log.e("Gson_array_error", e.getMessage());
			// Any element that fails to convert throws away the elements already added. The result
			// is all or nothing.
			list = null;
		}
		return list;
	}

	/*
	 * 获取省
	 */
	public ProvinceListMode getProvince(Context mContext) {
		// Uses the private two-argument overload above, which adds the host, appKey and token.
		String data = httpGet(mContext, "application/init?");
		return toObject(ProvinceListMode.class, data);

	}

	/*
	 * 获得城市
	 */
	public ProvinceListMode postUseAbleCity(Context mContext) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// No fields of its own; the body carries only the three auth values added by httpPost.
		String dataString = httpPost(mContext,"application/student/cityInit",
				paramsList);
		return toObject(ProvinceListMode.class,dataString);
	}

	/*
	 * 获取手机验证码
	 */
	public ValiDataMode postValiDataMode(Context mContext, String mobile) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		// The three code-request methods below differ only in the endpoint path. Each sends just
		// the mobile number.
		return toObject(ValiDataMode.class, httpPost(mContext,
				"application/sendValidateCode", params));
	}

	/*
	 * 修改密码的获取手机验证码
	 */
	public ValiDataMode postChangeValiDataMode(Context mContext, String mobile) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		return toObject(ValiDataMode.class, httpPost(mContext,
				"application/sendPassWordCode", params));
	}

	/*
	 * 报名获取验证吗
	 */
	public ValiDataMode postQuicklyValiDataMode(Context mContext, String mobile) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		return toObject(ValiDataMode.class, httpPost(mContext,
				"application/sendQuickSignUpCode", params));
	}

	/*
	 * 获取学校列表
	 */
	public SchoolMode postSchools(Context mContext, int cityId) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// The int is turned into text by concatenation, for example cityId 12 becomes "12".
		paramsList.add(new BasicNameValuePair("cityId", cityId + ""));
		String dataString = httpPost(mContext, "application/schools",
				paramsList);
		return toObject(SchoolMode.class, dataString);
	}

	// 注册
	public UserMode postRegiste(Context mContext, String mobile,
			String password, String validateCode, String name, int sex,
			int schoolId) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// Appending "" turns a null mobile into the text "null" rather than failing.
		paramsList.add(new BasicNameValuePair("mobile", mobile + ""));
		paramsList.add(new BasicNameValuePair("password", password));
		paramsList.add(new BasicNameValuePair("validateCode", validateCode));
		paramsList.add(new BasicNameValuePair("name", name));
		paramsList.add(new BasicNameValuePair("sex", sex + ""));
		paramsList.add(new BasicNameValuePair("schoolId", schoolId + ""));
		String dataString = httpPost(mContext, "user/student/register",
				paramsList);
		return toObject(UserMode.class, dataString);
	}

	/*
	 * 登录接口
	 */
	public UserMode postLogin(Context mContext, String mobile, String password) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("mobile", mobile));
		paramsList.add(new BasicNameValuePair("password", password));
		String dataString = httpPost(mContext, "user/login", paramsList);
		return toObject(UserMode.class, dataString);
	}

	/*
	 * 忘记密码
	 */
	public BaseMode postSetPassword(Context mContext, String mobile,
			String password, String validateCode) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("mobile", mobile));
		paramsList.add(new BasicNameValuePair("password", password));
		paramsList.add(new BasicNameValuePair("validateCode", validateCode));
		String dataString = httpPost(mContext, "user/setPassword", paramsList);
		return toObject(BaseMode.class, dataString);
	}

	/*
	 * 修改密码
	 */
	public BaseMode postUpDataPassword(Context mContext, String mobile,
			String newPwd, String originalPwd) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("mobile", mobile));
		paramsList.add(new BasicNameValuePair("newPwd", newPwd));
		paramsList.add(new BasicNameValuePair("originalPwd", originalPwd));
		String dataString = httpPost(mContext, "user/changePwd", paramsList);
		return toObject(BaseMode.class, dataString);
	}

	/*
	 * 忘记密码检验
	 */
	public BaseMode postCheckPassword2(Context mContext, String mobile,
			String password) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("mobile", mobile));
		paramsList.add(new BasicNameValuePair("password", password));
		// Posts to the same endpoint as postUpDataPassword, but with a single password field
		// instead of newPwd and originalPwd.
		String dataString = httpPost(mContext, "user/changePwd", paramsList);
		return toObject(BaseMode.class, dataString);
	}

	/**
	 * 重置环信密码
	 * 
	 * @param mContext
	 * @return
	 */
	public BaseMode postResetHuanxingPassword(Context mContext) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// The username is the stored identity. httpPost also adds that same value under the
		// identity key, so it is sent twice.
		paramsList.add(new BasicNameValuePair("username", BaseUtils
				.getIdentity(mContext)));
		return toObject(BaseMode.class, httpPost(mContext,
				"huanxinUtil/resetPassword", paramsList));
	}

	/*
	 * 获取兼职列表
	 */
	public WorkMode postStudentJobs(Context mContext, String area, int cityId,
			int pageNo, String sortord, String workType) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("area", area));
		paramsList.add(new BasicNameValuePair("pageNo", pageNo + ""));
		paramsList.add(new BasicNameValuePair("cityId", cityId + ""));
		// Concatenation turns a null sortord into the text "null"; area and workType are passed as
		// they are.
		paramsList.add(new BasicNameValuePair("sortord", sortord + ""));
		paramsList.add(new BasicNameValuePair("workType", workType));
		String dataString = httpPost(mContext, "partJob/list", paramsList);
		System.out.println(dataString);
		return toObject(WorkMode.class, dataString);
	}

	/**
	 * Same endpoint as postStudentJobs, but it filters by wageSettle and content instead of
	 * workType.
	 */
	public WorkMode postStudentJobs2(Context mContext, String area, int cityId,
			int pageNo, String sortord, String wageSettle, String content) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("area", area));
		paramsList.add(new BasicNameValuePair("pageNo", pageNo + ""));
		paramsList.add(new BasicNameValuePair("cityId", cityId + ""));
		paramsList.add(new BasicNameValuePair("sortord", sortord + ""));
		paramsList.add(new BasicNameValuePair("wageSettle", wageSettle + ""));
		paramsList.add(new BasicNameValuePair("content", content));
		String dataString = httpPost(mContext, "partJob/list", paramsList);
		return toObject(WorkMode.class, dataString);
	}

	/*
	 * 获取兼职筛选项
	 */
	public WorkMode getSortList(Context mContext, int cityId) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("cityId", cityId + ""));
		// getSeaList posts the same request to the same endpoint and only parses the reply as
		// SortClass instead of WorkMode.
		String dataString = httpPost(mContext, "application/studentInit",
				paramsList);
		return toObject(WorkMode.class, dataString);
	}

	/*
	 * 获取兼职详情
	 */
	public DetailMode getWorkDetail(Context mContext, int id) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("id", id + ""));
		String dataString = httpPost(mContext, "partJob/detail", paramsList);
		return toObject(DetailMode.class, dataString);
	}

	/*
	 * 商家评价
	 */
	public CommentMode getCommentList(Context mContext, int companyId,
			int evaluationId) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("companyId", companyId + ""));

		// An id of 0 still sends the key, with an empty value; it is not left out. Any other id is
		// sent as its number.
		if (evaluationId == 0) {
			paramsList.add(new BasicNameValuePair("evaluationId", ""));
		} else {
			paramsList.add(new BasicNameValuePair("evaluationId", evaluationId
					+ ""));
		}
		String dataString = httpPost(mContext, "merchant/evaluations/id",
				paramsList);
		System.out.println(dataString);
		return toObject(CommentMode.class, dataString);
	}

	/*
	 * 获取筛选项
	 */
	public SortClass getSeaList(Context mContext, int cityId) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("cityId", cityId + ""));
		String dataString = httpPost(mContext, "application/studentInit",
				paramsList);
		return toObject(SortClass.class, dataString);
	}

	/*
	 * 信息举报
	 */
	public BaseMode postComplian(Context mContext, int companyId, int jobId,
			String reason, String reasonDesc, int jobStaffId) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("companyId", companyId + ""));
		paramsList.add(new BasicNameValuePair("jobId", jobId + ""));
		paramsList.add(new BasicNameValuePair("reason", reason + ""));
		paramsList.add(new BasicNameValuePair("jobStaffId", jobStaffId + ""));
		// The order of fields here differs from the argument order; reasonDesc is added last.
		paramsList.add(new BasicNameValuePair("reasonDesc", reasonDesc + ""));
		String dataString = httpPost(mContext, "student/partjob/expose",
				paramsList);
		return toObject(BaseMode.class, dataString);
	}

	/*
	 * 取消报名
	 */
	public BaseMode cancleSign(Context mContext, int jobStaffId, int jobId,
			String reason) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("jobStaffId", jobStaffId + ""));
		// The job id goes out under the key partJobId, not jobId.
		paramsList.add(new BasicNameValuePair("partJobId", jobId + ""));
		paramsList.add(new BasicNameValuePair("reason", reason + ""));
		String dataString = httpPost(mContext,
				"student/partjob/unsubscribe", paramsList);
		return toObject(BaseMode.class, dataString);
	}

	/*
	 * 设置空闲时间
	 */
	public BaseMode postFreeTime(Context mContext, String morningFree,
			String afternoonFree, String eveningFree) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("morningFree", morningFree));
		paramsList.add(new BasicNameValuePair("afternoonFree", afternoonFree));
		paramsList.add(new BasicNameValuePair("eveningFree", eveningFree));
		String dataString = httpPost(mContext, "user/modify/freeTime",
				paramsList);
		return toObject(BaseMode.class, dataString);
	}

	/*
	 * 报名列表
	 */
	public SignMode jobList(Context mContext, int type, int pageNo) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// A type of 0 leaves the key out altogether, so the server gets no type filter; any other
		// value is sent.
		if (type != 0) {
			paramsList.add(new BasicNameValuePair("type", type + ""));
		}
		paramsList.add(new BasicNameValuePair("pageNo", pageNo + ""));
		String dataString = httpPost(mContext, "student/partjob/signList",
				paramsList);
		System.out.println(dataString);
		return toObject(SignMode.class, dataString);
	}

	/*
	 * 商家地址
	 */
	public CompanyMode getCompanyInfo(Context mContext, int companyId) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("companyId", companyId + ""));
		String dataString = httpPost(mContext, "merchant/info/id", paramsList);
		return toObject(CompanyMode.class, dataString);
	}

	/*
	 * 报名操作
	 */
	public CommitSignMode quicklySign(Context mContext, String mobile,
			String validateCode, String name, int sex, int schoolId, int jobId,
			String message) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// Unlike postRegiste, no password is sent. The validation code and profile fields are sent
		// together with the jobId and message.
		paramsList.add(new BasicNameValuePair("mobile", mobile + ""));

		paramsList.add(new BasicNameValuePair("validateCode", validateCode));
		paramsList.add(new BasicNameValuePair("name", name));
		paramsList.add(new BasicNameValuePair("sex", sex + ""));
		paramsList.add(new BasicNameValuePair("schoolId", schoolId + ""));
		paramsList.add(new BasicNameValuePair("jobId", jobId + ""));
		paramsList.add(new BasicNameValuePair("message", message + ""));
		String dataString = httpPost(mContext, "student/partjob/quick/signUp",
				paramsList);
		return toObject(CommitSignMode.class, dataString);
	}

	/*
	 * 获取兼职列表
	 */
	public CompanyTaskClass getCompanyJobs(Context mContext, int companyId,
			int partJobId) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("companyId", companyId + ""));
		// A partJobId of 0 is left out, so only companyId is sent in that case.
		if (partJobId != 0) {
			paramsList.add(new BasicNameValuePair("partJobId", partJobId + ""));
		}
		String dataString = httpPost(mContext, "merchant/partJob/id",
				paramsList);

		return toObject(CompanyTaskClass.class, dataString);
	}

	/*
	 * 获取学校列表
	 */
	public SchoolMode getSchoolList(Context mContext, String name) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("name", name));
		String dataString = httpPost(mContext, "application/querySchool",
				paramsList);
		return toObject(SchoolMode.class, dataString);
	}

	/**
	 * 签到
	 * 
	 * @param mContext
	 * @param jobId
	 * @param remarks
	 * @return
	 */
	public CommitSignMode signInJob(Context mContext, int jobId, String remarks) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// A null remarks is passed to BasicNameValuePair as null, not as the text "null".
		paramsList.add(new BasicNameValuePair("jobId", jobId + ""));
		paramsList.add(new BasicNameValuePair("remarks", remarks));
		String dataString = httpPost(mContext, "student/partjob/submitSignIn",
				paramsList);
		System.out.println(dataString);
		return toObject(CommitSignMode.class, dataString);
	}

	/**
	 * 提交评价 evaluation 评价内容：String jobStaffId id：int score 安分：int
	 */

	public BaseMode to_evalute(Context mContext, String evaluation,
			int jobStaffId, int score) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// The score goes out as its decimal text, for example 5 becomes "5".
		paramsList.add(new BasicNameValuePair("evaluation", evaluation));
		paramsList.add(new BasicNameValuePair("jobStaffId", jobStaffId + ""));
		paramsList.add(new BasicNameValuePair("score", score + ""));
		String dataString = httpPost(mContext, "student/partjob/evaluate",
				paramsList);
		return toObject(BaseMode.class, dataString);
	}

	public MyInfoMode getmyInfo(Context mContext) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// The student id comes from BaseUtils, not from the caller, so this always asks for the
		// signed-in student's own info.
		paramsList.add(new BasicNameValuePair("studentId", BaseUtils
				.getStudentId(mContext)
				+ ""));
		System.out.println(BaseUtils.getStudentId(mContext) + "\n"
				+ BaseUtils.getIdentity(mContext));
		String dataString = httpPost(mContext, "student/info", paramsList);
		return toObject(MyInfoMode.class, dataString);
	}

	/**
	 * 退出账号
	 * 
	 * @param mContext
	 * @return
	 */
	public BaseMode loginOut(Context mContext) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// Only the auth fields are posted, so the server knows which session to end from the token
		// and identity.
		String dataString = httpPost(mContext, "user/login/out", paramsList);
		return toObject(BaseMode.class, dataString);
	}

	/**
	 * 修改个人信息
	 * 
	 * @param mContext
	 * @param name
	 * @param value
	 * @return
	 */
	public BaseMode modify(Context mContext, String name, String value) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// name does two jobs: it is the form key and, by default, the last segment of the path.
		paramsList.add(new BasicNameValuePair(name, value));
		String ur = name;
		// name must not be null, because equals is called on it. The key schoolId alone maps to
		// the path segment "school". For example, modify(ctx, "schoolId", "12") posts schoolId=12
		// to user/modify/school, while modify(ctx, "name", "A") posts name=A to user/modify/name.
		if (name.equals("schoolId")) {
			ur = "school";
		}
		String dataString = httpPost(mContext, "user/modify/" + ur, paramsList);
		return toObject(BaseMode.class, dataString);
	}

	/**
	 * 修改头像
	 * 
	 * @param mContext
	 * @param headPhoto
	 * @return
	 */
	public BaseMode changeHeaderPhoto(Context mContext, String headPhoto) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("headPhoto", headPhoto));
		// Sends the photo as a string value, unlike postPhoto, which uploads a File.
		return toObject(BaseMode.class, httpPost(mContext,
				"user/modify/headPhoto", params));
	}

	/**
	 * 上传头像
	 * 
	 * @param mContext
	 * @param headphoto
	 * @return
	 */
	public PhotoUrl postPhoto(Context mContext, File headphoto) {
		HashMap<String, File> params = new HashMap<String, File>();
		params.put("file", headphoto);
		// The upload sends the file, not a form list, so the auth values go into the query string
		// in the same order httpPost would add them.
		String url = HostUrl + "merchant/upload?appKey=5&token="
				+ BaseUtils.getToken(mContext) + "&identity="
				+ BaseUtils.getIdentity(mContext);
		// UploadUtil.uploadFile receives only the file, the URL and a flag, so the params map
		// built above plays no part in the request.
		String dataString = UploadUtil.uploadFile(headphoto, url, false);
		return toObject(PhotoUrl.class, dataString);
	}

	
	/**
	 * 上传头像2
	 * 
	 * @param mContext
	 * @param headphoto
	 * @return
	 */
	public PhotoBean2 postPhoto2(Context mContext, File headphoto) {
		HashMap<String, File> params = new HashMap<String, File>();
		params.put("file", headphoto);
		String url = HostUrl + "merchant/upload?appKey=5&token="
				+ BaseUtils.getToken(mContext) + "&identity="
				+ BaseUtils.getIdentity(mContext);
		// Same URL and file as postPhoto. The only differences are the flag, true here and false
		// there, and the reply type PhotoBean2.
		String dataString = UploadUtil.uploadFile(headphoto, url, true);
		return toObject(PhotoBean2.class, dataString);
	}

	/**
	 * 签到详情
	 * 
	 * @param mContext
	 * @param jobStaffId
	 * @return
	 */
	public SignDetailMode getSignDetail(Context mContext, int jobStaffId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("jobStaffId", jobStaffId + ""));
		// The key is jobStaffId, the id of the student's sign-up record as used by the cancel and
		// evaluate calls above.
		return toObject(SignDetailMode.class, httpPost(mContext,
				"student/partjob/signDetail", params));
	}

	/**
	 * 提醒商家打卡
	 * 
	 * @param mContext
	 * @param jobStaffId
	 * @return
	 */
	public BaseMode sendMsgToShop(Context mContext, int jobStaffId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("jobStaffId", jobStaffId + ""));
		return toObject(BaseMode.class, httpPost(mContext,
				"student/partjob/remind/merchant", params));
	}

	/**
	 * 添加图片
	 * 
	 * @param mContext
	 * @param headPhoto
	 * @return
	 */
	public PhotoMode changePhoto(Context mContext, String headPhoto) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The value goes out under headPhotoUrl, and the reply is parsed as PhotoMode.
		params.add(new BasicNameValuePair("headPhotoUrl", headPhoto));
		return toObject(PhotoMode.class, httpPost(mContext,
				"user/photos/add", params));
	}

	/**
	 * 删除图片
	 * 
	 * @param mContext
	 * @param id
	 * @return
	 */
	public BaseMode delPhoto(Context mContext, int id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The id argument goes out under the key photoId.
		params.add(new BasicNameValuePair("photoId", id + ""));
		return toObject(BaseMode.class, httpPost(mContext,
				"user/photos/del", params));
	}

	/**
	 * 意见反馈
	 * 
	 * @param mContext
	 * @param feedback
	 * @param relatedPics
	 * @return
	 */
	public BaseMode feedBack(Context mContext, String feedback, String relatedPics) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("feedback", feedback));
		// relatedPics is left out entirely when BaseUtils.isEmpty reports it empty; otherwise it
		// is sent unchanged beside the feedback text.
		if (!BaseUtils.isEmpty(relatedPics)) {
			params.add(new BasicNameValuePair("relatedPics", relatedPics));
		}
		return toObject(BaseMode.class, httpPost(mContext,
				"student/feedback", params));
	}
	
	
	
	
	
	
	/**
	 * 
	 * 我的任务
	 * jobStaffId :上次查询的最后一项ID（传值为0时不传）
	 * @param mContext
	 * @param jobStaffId
	 * @return
	 */
	public HadJobedMode havaJobList(Context mContext,int jobStaffId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Paging cursor: 0 means the first page and leaves the key out. Any other value is the
		// last jobStaffId from the previous page, and the server returns the entries after it.
		if(jobStaffId !=0){
			params.add(new BasicNameValuePair("jobStaffId", jobStaffId+""));
		}
		return toObject(HadJobedMode.class, httpPost(mContext,
				"student/jobStaff/list", params));
	}

}
