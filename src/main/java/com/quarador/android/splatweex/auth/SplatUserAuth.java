/*
 * Builder-style front end for user authentication. prepare requires a listener and immediately
 * calls its onUserParams, so the caller fills a fresh UserParams. checkService then binds those
 * params and that listener to a URL prefix in a CheckService, whose auth starts the request.
 * UserParams carries the Gson names userid, username, cardno and userexampic, and is serialized
 * and encrypted for the request.
 */
package com.quarador.android.splatweex.auth;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulemedia.studyassist.DataEnDn2;

public final class SplatUserAuth {
    private UserParams mParams;
    private UserAuthListener mAuthListener;

    /**
     * Illustrates the call order: prepare, then checkService with a URL prefix, then auth with a
     * Context.
     */
    public static void main() {
        // 初始化页面, 设置鉴权时的参数
        prepare(new UserAuthListener() {
            @Override
            public void onUserParams(UserParams userParams) {
                // 设置鉴权时的用户参数
                userParams.userId("");
                userParams.cardNo("");
                userParams.userName("");
            }

            @Override
            public void onNext() {
                // 鉴权通过后的处理
            }

            @Override
            public void onError(String errMsg) {
                // 错误提示, 显示错误内容
            }
        }).checkService("地址前缀").auth(null);

    }

    /**
     * A null listener is rejected before any params are gathered.
     */
    public static SplatUserAuth prepare(UserAuthListener authListener) {
        if (authListener == null) {
            throw new NullPointerException("authListener == null");
        }
        return new SplatUserAuth(authListener);
    }

    public CheckService checkService(String serviceUrlPrefix) {
        // TextUtils.isEmpty is true for both null and "", so an empty prefix also throws, despite
        // the message text.
        if (TextUtils.isEmpty(serviceUrlPrefix)) {
            throw new NullPointerException("serviceUrlPrefix == null");
        }
        return new CheckService(mParams, mAuthListener, serviceUrlPrefix);
    }

    /**
     * onUserParams runs synchronously inside the constructor, so the params are filled before
     * checkService can be called.
     */
    private SplatUserAuth(UserAuthListener authListener) {
        UserParams userParams = new UserParams();
        authListener.onUserParams(userParams);
        mAuthListener = authListener;
        mParams = userParams;
    }

    public static final class UserParams {

        @Expose
        @SerializedName(value = "userid")
        private String userId;

        @Expose
        @SerializedName(value = "username")
        private String userName;

        @Expose
        @SerializedName(value = "cardno")
        private String cardNo;

        /**
         * Optional: verify does not check this field.
         */
        @Expose
        @SerializedName(value = "userexampic")
        private String userExamPic;

        private UserParams() {
        }

        public void userId(String userId) {
            this.userId = userId;
        }

        public void userName(String userName) {
            this.userName = userName;
        }

        public void cardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void userExamPic(String userExamPic) {
            this.userExamPic = userExamPic;
        }

        /**
         * Checks userId, userName and cardNo in that order and throws on the first empty one; it
         * never returns false.
         */
        boolean verify() {
            notNull(userId);
            notNull(userName);
            notNull(cardNo);
            return true;
        }

        String splatAuthData(Context cxt) {
            return SplatAuthData.splatAuthData(cxt);
        }

        String splatUserEncryData(Context cxt) {
            // Serializes this object to JSON and passes the result, with the context, to DataEnDn2
            // to build the encrypted request value.
            return DataEnDn2.generatorEncryptRequestBean(JsonUtil.toJson(this), cxt);
        }

        private void notNull(String value) {
            if (TextUtils.isEmpty(value)) {
                // The message embeds the value rather than the field name; for example, a null
                // userId yields "\"null\" must not be null".
                throw new NullPointerException("\"" + value + "\" must not be null");
            }
        }

        @Override
        public String toString() {
            return "UserParams{" +
                    "userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", cardNo='" + cardNo + '\'' +
                    ", userExamPic='" + userExamPic + '\'' +
                    '}';
        }
    }

    /**
     * onUserParams is called once during prepare; onNext or onError is called after the login
     * request answers.
     */
    public interface UserAuthListener {
        void onUserParams(UserParams userParams);

        void onNext();

        void onError(String errMsg);
    }
}
