/*
 * Wraps the remote service calls used in face verification: uploading a live face image
 * (optionally with a reference image) to get a match id, querying the match state for that id,
 * recording each query's outcome, uploading a user photo, and reporting a successful sign-in. Each
 * method builds an EntityBean of parameters and hands it to LoadData.callWeexService with a
 * listener, so every result arrives asynchronously through callbacks. The expected order is upload
 * first, then pass the returned facematchid to queryFaceMatchResult. A pending match is reported
 * through retryGetMatchState together with the same id. All methods are static and share no state.
 */
package com.quarador.android.face.verify.assist;

import android.os.Parcelable;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.face.verify.FaceVerifyProxy;
import com.quarador.android.face.verify.load.LoadData;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;

/**
 *  人脸上传、人脸比对、比对结果辅助类。
 */
public final class FaceMatchHelper {
	
	
	/**
	 * 上传当前人脸实时图片供人脸比对
	 * 
	 * @param facecompare
	 * @param curpicbase64 当前人脸实时图片的base64串
	 */
	public static void uploadFacePhoto(int facecompare, String curpicbase64, final FaceVerifyProxy.FaceUploadCallback callback) {
		// Delegates with a null original image; the TextUtils.isEmpty check in the overload then
		// leaves oldpicbase64 out of the request.
		uploadFacePhoto(facecompare,curpicbase64,null,callback);
	}

	/**
	 * 上传当前人脸实时图片和原图片供人脸比对
	 * 
	 * @param facecompare
	 * @param curpicbase64 当前人脸实时图片的base64串
	 * @param oldpicbase64 原始图片的base64串
	 */
	public static void uploadFacePhoto(int facecompare, String curpicbase64, String oldpicbase64, final FaceVerifyProxy.FaceUploadCallback callback) {
		EntityBean param = new EntityBean();
		param.set("facecompare", facecompare);
		param.set("curpicbase64", curpicbase64);
		// The key is omitted for a null or empty string, so the service then receives only the
		// live image.
		if(!TextUtils.isEmpty(oldpicbase64)) param.set("oldpicbase64",oldpicbase64);
		LoadData.callWeexService("study_FaceMatchs", param, new LoadDataManagerFather.OnRequestCompleteListener() {
			@Override
			public void onSuccess(String tag, String method, Object result) {
				// The result is cast to EntityBean without a check; any other type throws
				// ClassCastException inside the callback.
				EntityBean rst = (EntityBean) result;
				int resultstate = rst.getInt("resultstate");
				// Only resultstate 1 counts as accepted; any other value, including a missing one
				// read as whatever getInt returns, sends resultdesc to uploadFaceFailed.
				if(resultstate==1) {
					EntityBean item = rst.getBean("result");
					// This id is the handle every queryFaceMatchResult overload needs to look up
					// the comparison outcome.
					String facematchid = item.getString("facematchid");
					if(callback!=null) callback.uploadFaceSuccess(facematchid);
				} else {
					if(callback!=null) callback.uploadFaceFailed(rst.getString("resultdesc"));
				}
			}

			@Override
			public void onError(String tag, String method, LoadDataManagerFather.ResultType resultType) {
				// Request errors collapse into one fixed message; resultType is not passed to the
				// caller.
				if(callback!=null) callback.uploadFaceFailed("请求出错了，请稍后再试...");
			}

			// Nothing runs on completion, so success and error handlers carry all the work.
			@Override
			public void onFinished(String tag, String method) {
				
			}
		});
	}

	/**
	 * 根据人脸上传的id，查询人脸比对的结果，建议使用此接口。
	 * 
	 * @param facematchid 人脸上传接口返回的对应id
	 */
	public static void queryFaceMatchResult(final String facematchid, final FaceVerifyProxy.FaceMatchCallback callback) {
		// Only facematchid is sent; this overload records nothing afterwards.
		EntityBean param = new EntityBean();
		param.set("facematchid", facematchid);
		LoadData.callWeexService("study_getFaceMatchState", param, new LoadDataManagerFather.OnRequestCompleteListener() {
			@Override
			public void onSuccess(String tag, String method, Object result) {
				EntityBean rst = (EntityBean) result;
				int resultstate = rst.getInt("resultstate");
				if(resultstate==1) {
					EntityBean item = rst.getBean("result");
					// matchstate 1 means matched, 0 means the comparison is still pending, and any
					// other value is a failure described by errmsg.
					int matchstate = item.getInt("matchstate");
					if(matchstate == 1) {
						if(callback!=null) callback.faceMatchSuccess();
					} else if(matchstate == 0) {
						// The same facematchid is handed back so the caller can issue the query
						// again for a pending result.
						if(callback!=null) callback.retryGetMatchState(facematchid,"等待超时...");
					} else {
						if(callback!=null) callback.faceMatchFailed(item.getString("errmsg"));
					}
				} else {
					if(callback!=null) callback.faceMatchFailed(rst.getString("resultdesc"));
				}
			}

			@Override
			public void onError(String tag, String method, LoadDataManagerFather.ResultType resultType) {
				if(callback!=null) callback.faceMatchFailed("请求出错了，请稍后再试...");
			}

			@Override
			public void onFinished(String tag, String method) {
				
			}
		});
	}

	/**
	 *
	 * 根据人脸上传的id，查询人脸比对的结果，建议使用此接口。调用此接口会增加次数的记录
	 *
	 * @param facematchid 人脸上传接口返回的对应id
	 */
	public static void queryFaceMatchResult(final String facematchid, final String studentno, final String facefrequency, final FaceVerifyProxy.FaceMatchCallback callback) {
		// Sends the same request as the two-argument overload; studentno and facefrequency are
		// used only for recording the outcome.
		EntityBean param = new EntityBean();
		param.set("facematchid", facematchid);
		LoadData.callWeexService("study_getFaceMatchState", param, new LoadDataManagerFather.OnRequestCompleteListener() {
			@Override
			public void onSuccess(String tag, String method, Object result) {
				EntityBean rst = (EntityBean) result;
				int resultstate = rst.getInt("resultstate");
				if(resultstate==1) {
					EntityBean item = rst.getBean("result");
					int matchstate = item.getInt("matchstate");
					if(matchstate == 1) {
						if(callback!=null) callback.faceMatchSuccess();
					} else if(matchstate == 0) {
						if(callback!=null) callback.retryGetMatchState(facematchid,"等待超时...");
					} else {
						if(callback!=null) callback.faceMatchFailed(item.getString("errmsg"));
					}
					// Runs after the callback branch for every matchstate and even when callback
					// is null, but not when resultstate is not 1 or on request error; for example
					// a pending result records state "0".
					recordFaceMatchResult(studentno,String.valueOf(matchstate),facefrequency);
				} else {
					if(callback!=null) callback.faceMatchFailed(rst.getString("resultdesc"));
				}
			}

			@Override
			public void onError(String tag, String method, LoadDataManagerFather.ResultType resultType) {
				if(callback!=null) callback.faceMatchFailed("请求出错了，请稍后再试...");
			}

			@Override
			public void onFinished(String tag, String method) {

			}
		});
	}

	/**
	 *
	 * 根据人脸上传的id，查询人脸比对的结果，建议使用此接口。调用此接口会增加次数的记录
	 *
	 * @param facematchid 人脸上传接口返回的对应id
	 */
	public static void queryFaceMatchResult(final Parcelable catalog,final String facematchid, final String studentno, final String facefrequency, final FaceVerifyProxy.FaceMatchCallback callback) {
		// Behaves like the four-argument overload, except that on a match it also fires an event
		// carrying catalog.
		EntityBean param = new EntityBean();
		param.set("facematchid", facematchid);
		LoadData.callWeexService("study_getFaceMatchState", param, new LoadDataManagerFather.OnRequestCompleteListener() {
			@Override
			public void onSuccess(String tag, String method, Object result) {
				EntityBean rst = (EntityBean) result;
				int resultstate = rst.getInt("resultstate");
				if(resultstate==1) {
					EntityBean item = rst.getBean("result");
					int matchstate = item.getInt("matchstate");
					if(matchstate == 1) {
						if(callback!=null) {
							callback.faceMatchSuccess();
							// The event fires only when matchstate is 1 and callback is non-null,
							// after faceMatchSuccess, and carries catalog unchanged.
							Event.getDefault().preformEvent(new Wpnr<>("CourseCataLogFragment4", "enter_catalog_detail3", catalog));
						}
					} else if(matchstate == 0) {
						if(callback!=null) callback.retryGetMatchState(facematchid,"等待超时...");
					} else {
						if(callback!=null) callback.faceMatchFailed(item.getString("errmsg"));
					}
					// Each state is recorded as its string form, so a failed match with matchstate
					// 2 sends "2".
					recordFaceMatchResult(studentno,String.valueOf(matchstate),facefrequency);
				} else {
					if(callback!=null) callback.faceMatchFailed(rst.getString("resultdesc"));
				}
			}

			@Override
			public void onError(String tag, String method, LoadDataManagerFather.ResultType resultType) {
				if(callback!=null) callback.faceMatchFailed("请求出错了，请稍后再试...");
			}

			@Override
			public void onFinished(String tag, String method) {

			}
		});
	}

	/**
	 * 记录人脸识别的次数
	 * @param studentno
	 * @param state
	 * @param facefrequency
	 */
	public static void recordFaceMatchResult(String studentno,String state,String facefrequency) {
		EntityBean param = new EntityBean();
		param.set("studentno",studentno);
		param.set("resultstate",state);
		param.set("facefrequency",facefrequency);
		// All three handlers are empty, so a failed record request is silently ignored and never
		// reaches the caller.
		LoadData.callWeexService("study_uCourseFaceRecord", param, new LoadDataManagerFather.OnRequestCompleteListener() {
			@Override
			public void onSuccess(String tag, String method, Object result) {

			}

			@Override
			public void onError(String tag, String method, LoadDataManagerFather.ResultType resultType) {

			}

			@Override
			public void onFinished(String tag, String method) {

			}
		});
	}

    /**
     * Supplies an empty onFinished so subclasses only implement onSuccess and onError.
     */
    public abstract static class OnFaceUploadListener implements LoadDataManagerFather.OnRequestCompleteListener{
    	@Override
    	public void onFinished(String requestTag, String action) {
    		
    	}
    }

    /**
     * 上传用户人脸图片
     * @param picbase64
     * @param listener
     */
    public static void uploadUserFacePhoto(String picbase64,final OnFaceUploadListener listener){
    	EntityBean param = new EntityBean();
    	param.set("picbase64", picbase64);
    	// The listener receives the raw service result; unlike uploadFacePhoto, no resultstate
    	// check happens here.
    	LoadData.callWeexService("study_uploadUserExamPic", param, listener);
    }

	/**
	 * 点名成功，通知后台。
	 * @param param
	 */
	public static void notifyClockInSuccessToService(EntityBean param){
		// The caller's param is sent as given, and the outcome is discarded by the empty handlers
		// below.
		LoadData.callWeexService("study_insertSignRecord", param, new LoadDataManagerFather.OnRequestCompleteListener() {
			@Override
			public void onSuccess(String requestTag, String action, Object result) {

			}
			@Override
			public void onError(String requestTag, String action, LoadDataManagerFather.ResultType resultType) {

			}

			@Override
			public void onFinished(String requestTag, String action) {

			}
		});
	}
}
