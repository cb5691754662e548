/*
 * Opens the edit screens for the real name, ID number and phone number through the view, each
 * under its own request code. When a result comes back with the boolean extra "key" set, the
 * presenter reads the updated value from the UserInfor singleton and pushes it into the view.
 * After a name or ID change it also rechecks whether the user now counts as authorised, and if so
 * it sets the flag and notifies GarbageComponent with the AUTHOR code.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import android.content.Intent;
import android.text.TextUtils;

import com.quarador.android.ouc.base.web.BBWebHelper;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.plugins.aboutme.GarbageComponent;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.BundlePhoneActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.ChangeInfoActivity;

public class PersonMsgPresenter extends BasePresenter<PersonMsgView> {
    /**
     * Request codes passed to startActivityForR; onActivityResult switches on the same values, so
     * each one must stay distinct.
     */
    public static final int CHANGETRUENAME   = 2;
    public static final int CHANGEIDNUMBER   = 3;
    public static final int CHANGEPHONENUMBER = 4;
    public static final int AUTHOR = 11;
    @Override
    protected void init() {

    }

    public void changeTrueName(String truename) {
        mView.startActivityForR(CHANGETRUENAME, ChangeInfoActivity.class);
    }

    public void changeIDNumber(String idnumber) {
        mView.startActivityForR(CHANGEIDNUMBER, ChangeInfoActivity.class);
    }

    public void changePhoneNumber() {
        mView.startActivityForR(CHANGEPHONENUMBER, BundlePhoneActivity.class);
    }

    private Intent getIntent(String from, Class<?> activity, int type) {
        Intent intent = new Intent(mContext, activity);
        intent.putExtra("type", type);
        intent.putExtra(BBWebHelper.FROM_PAGE, from);
        return intent;
    }

    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        // A null Intent, or one without the extra, leaves key false and nothing is refreshed.
        boolean key = false;
        if (data != null) {
            key = data.getBooleanExtra("key", false);
        }
        switch (requestcode) {
            case CHANGEIDNUMBER:
                if (mView != null && key) {
                    mView.setIDNumber(UserInfor.getInstance().getUsersfzh());
                    setAuthor();
                }
                break;
            case CHANGEPHONENUMBER:
                if (mView != null && key) {
                    mView.setPhoneNumber(UserInfor.getInstance().getUserphone());
                }
                break;
            case CHANGETRUENAME:
                if (mView != null && key) {
                    mView.setTrueName(UserInfor.getInstance().getPersonname());
                    setAuthor();
                }
                break;
        }
    }

    /**
     * 设置认证
     */
    private void setAuthor() {
        UserInfor userInfor = UserInfor.getInstance();
        // All three must hold: a non-empty name, a non-empty ID number, and getIsRealCardNo equal
        // to "1". A false result never clears a flag that is already set.
        boolean isAuthor = !TextUtils.isEmpty(userInfor.getPersonname()) && !TextUtils.isEmpty(userInfor.getUsersfzh()) && UserInfor.getInstance().getIsRealCardNo().equals("1");
        if (isAuthor) {
            UserInfor.getInstance().setIsauthorised(isAuthor);
            GarbageComponent.callBack(AUTHOR, null);
        }
    }
}
