/*
 * Declares the paired view and presenter interfaces for the personal-info screen and several
 * related screens: report, integral, integral detail, open-login, security and settings. In each
 * pair the presenter receives user actions and activity results, and answers by calling back into
 * its view. For the personal-info pair, PersonalPresenter implements Presenter and drives View: it
 * fills fields, toggles loading, and starts child activities whose results come back through
 * Presenter.onActivityResult.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quarador.LEAP.Base.Objects.EntityBean;

/**
 * Plain holder class; it has no state of its own and only groups the nested interfaces.
 */
public class PersonalInfoContract {
    /**
     * Implemented by the personal-info screen; PersonalPresenter calls these methods from its own
     * methods and from network callbacks.
     */
    public interface View {
        void showToast(String msg);

        void showLoading(boolean is);

        void setMyMedal(String number);

        /**
         * PersonalPresenter passes false here when filling the icon from stored user data on init.
         */
        void setHeadIcon(String headIcon, boolean isUpdate);

        void setNickName(String nickName);

        void setUserName(String userName);

        void setZYXX(String zyxx);

        void setProfile(String profile);

        void setCPZS(String cpzs);

        void setStatus(boolean isYes);

        void setArea(EntityBean[] areas);

        /**
         * Called after a cropped head image has been uploaded, with the local crop output URI and
         * isCropPic set to true.
         */
        void setHeadUri(Uri resultUri, boolean isCropPic);

        /**
         * The int is a request code such as PersonalPresenter.CHANGENICKNAME; the result is
         * expected back through Presenter.onActivityResult with the same code.
         */
        void startActivityForR(int pagetag, Class<?> clazz);

        /**
         * Used for camera and gallery intents, with TOCAMERA or TOGALLERY as the request code.
         */
        void startActivityForR(Intent intent, int pagetag);

        void gotoModify(String msg);


        /**
         * PersonalPresenter calls this only after the area-change request returns resultstate 1,
         * so result is then "1"; province and id are the caller's own values, passed through
         * unchanged.
         */
        void uploadArea(String result, String province, String id);
    }

    /**
     * Package-private, unlike the other interfaces, so only code in this package can refer to the
     * personal-info presenter type.
     */
    interface Presenter {
        void openPersonalShow();

        void changeNickName();

        void changeZYXX();

        void changeProfile();

        void changeCPZS();

        void changeArea();

        /**
         * Only cardno and areaid are sent to the server; province and id are handed back to
         * View.uploadArea on success.
         */
        void uploadArea(String cardno, String areaid, String province, String id);

        /**
         * The given context replaces the presenter's stored one; a later crop casts that stored
         * context to PersonalInfoActivity.
         */
        void toCamera(Context mContext);

        void toGallery(Context mContext);

        /**
         * Must receive every result of activities started through the view, including the crop
         * result, for the photo flow to finish.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void init();

        /**
         * After this call, most of the presenter's network callbacks return without touching the
         * view.
         */
        void setFinished();
    }

    public interface ReportView {
        void setReport(String af);

        void isLoading(boolean is);

        void setIntegralNum(String msg);
        void setTitle(String msg);
    }

    public interface ReportPersenter {
        void init();

        void jumpReportRule();
    }

    public interface IntegralView {

        void startActivityForR(int pagetag, Class<?> clazz);

        void startActivityForR(Intent intent, int pagetag);

        void toJump(Class<?> clazz);

        void setTitle(String integral);

        void setIntegralNum(String msg);

        void isLoading(boolean is);

    }

    public interface IntegralPresenters {

        void jumpExchange();

        void jumpRule();

        void jumpEran();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void init();
    }

    public interface InteDetailView {
        void set(EntityBean integralBean);

        boolean getDestory();

        void isLoading(boolean is);

        void setTitle(String title);
    }

    public interface InteDetailPresenters {
        void request(EntityBean bean);

        void init();
    }


    public interface OpenLoginView {
        void setTitle(String msg);
        void setConfrimBtnState(boolean true_or_false);
        void isLoading(boolean true_or_false);

        void updateContentState();

        void setRightText(String msg);

        void close(boolean iswechatBinded);

        void setLoginPhone(CharSequence result);

        void setPhoneHint(String msg);
        void setCodeHint(String msg);
        void timerStart(int AA);
        void setCodeBtnStatus(boolean enable, String msg, String CC);

        void setVftoNorm();
        void loadImgCode();

        boolean getFrom();

        boolean getIsJump();
    }

    public interface OpenPresenters {
        void confirm(String phonenumber, String password, String rePassword);

        void init();

        void loginPhone();
        void toGetCode(String img, String phone);
    }


    public interface SecurView {
        void wechatBundle(String wxNumber);

        void changePassword();

        void phoneBundle(String phoneNumber);

        void runLoginPhone(String phoneNumber, String strPassword);

        void setTitle(String JJ);

        void toJump(Class<?> clazz);

        void startActivityForR(int pagetag, Class<?> clazz);

        void startActivityForR(Intent intent, int pagetag);

        void colse();

        void subSuccess();

        void subFail(String msg);

        void exit();
    }

    public interface SecurPresenters {
        void wechatBundle();

        void jumpPassword();

        void jumpPhone();

        void wxStatus();

        void creataDilaog();

        void jumpRunLogin();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void close();

        void init();
    }

    public interface SettingView {
        void startActivityForR(int pagetag, Class<?> clazz);

        void startActivityForR(Intent intent, int pagetag);

        void setTitle(String title);

        void setVersionCode(String version);

        void close();

        void removeFromActivityUtils();
    }

    public interface SettingPresenters {
        void jupmAboutbb();

        void jumpCheckUpdate();

        void jumpSuggest();

        void jumpSharebb();

        void jumpCache();

        void checkWx();

        void colse();

        void jumpZH();

        void jumpPersion();

        void requestHelperCenter();

        void init();

        void exit();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void firstCheckUpdate();

        void setFinished();
    }

}
