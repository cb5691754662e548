/*
 * Static helpers for the user agreement pages. They remember, per user and per course, whether the
 * study agreement has been read, and open the study agreement in UserProtocolActivity. They also
 * open course detail through StudyClickHelper and show a buy or pay agreement in BbWebActivity2.
 * The read flag lives in CacheUtils under a key built from the user id, the course id and KEY.
 * toJumpCourseDetail sets that flag, and isReadedCourseProtocol reads it back.
 */
package com.quarador.android.ouc.plugins.dealsituation.protocol;

import android.content.Context;
import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyClickHelper;

public final class UserProtocol {

    /**
     * Values for bbBuyUserProtocol's nextJump. Only NEXT_BUY_PAY_CONFIRM switches the page to
     * serverAgreement.html; every other value, this one included, opens payAgreement.html.
     */
    public static final int NEXT_THHP_PAY_CONFIRM = 1;
    public static final int NEXT_BUY_PAY_CONFIRM = 2;

    public final static String KEY = "bb_server_protocol";

    /**
     * One builder is reused by both key methods and cleared with setLength(0) before each use. The
     * key is userid + id + KEY, so user "u1" and course "c9" give "u1c9bb_server_protocol", and
     * read state is kept separately per user and per course.
     */
    private final static StringBuilder mKey = new StringBuilder();

    /**是否已经阅读了 Course Study Protocol*/
    public static boolean isReadedCourseProtocol(String id){
        String userid = UserInfor.getInstance().getUserid();
        mKey.setLength(0);
        mKey.append(userid).append(id).append(KEY);
        // Returns false when nothing has been stored for this user and course.
        return CacheUtils.getBoolean(mKey.toString(),false);

    }

    /**切换 Course Study Protocol 状态*/
    public static void switchCourseProtocol(String id,boolean read){
        String userid = UserInfor.getInstance().getUserid();
        mKey.setLength(0);
        mKey.append(userid).append(id).append(KEY);
        CacheUtils.setBoolean(mKey.toString(),read);
    }

    /**课程 协议*/
    public static void bbStudyUserProtocol(Context context,String id){
        Intent intent = new Intent(context, UserProtocolActivity.class);
        String url = UrlConstants.BB_BASE + "/LEAP/html/studyAgreement.html";
        intent.putExtra(UserProtocolActivity.EXTRA_LOAD_URL,url);
        intent.putExtra(UserProtocolActivity.EXTRA_COURSE_ID,id);
        intent.putExtra(UserProtocolActivity.EXTRA_PROTOCOL_TITLE,context.getString(R.string.modulestudy_string_course_study_protocol));
        context.startActivity(intent);
    }

    /**课程 协议*/
    public static void bbStudyUserProtocol(Context context, String location, boolean isNext){

    }

    /**
     * Opens course detail through StudyClickHelper, passing the course id as "address". When
     * change is true it also stores the read flag, so isReadedCourseProtocol returns true for this
     * user and course from then on.
     */
    public static void toJumpCourseDetail(Context context, String id, boolean change){
        EntityBean bean = StudyClickHelper.generatorJump("1","1015");
        bean.set("address",id);
        StudyClickHelper.dispatchClickOptions(context,101,bean);
        if (change) {
            UserProtocol.switchCourseProtocol(id,true);
        }
    }

    /**支付 协议*/
    public static void bbBuyUserProtocol(Context context,int nextJump){
        WebParams params = new WebParams();
        params.mTitle = "服务协议";
        StringBuilder append = new StringBuilder(UrlConstants.BB_BASE);
        String html = "payAgreement.html";
        if (nextJump == NEXT_BUY_PAY_CONFIRM){
            //买课支付 协议
            html = "serverAgreement.html";
        }
        // The URL becomes BB_BASE + "/LEAP/html/" + the chosen page, and the page always opens
        // with the same fixed title.
        params.mWebUrl = append.append("/LEAP/html/").append(html).toString();
        Intent intent = new Intent(context, BbWebActivity2.class);
        intent.putExtra("to_extra_params",params);
        context.startActivity(intent);
    }

}
