/*
 * Drives the personal-info screen: on init it fills the view from the UserInfor singleton and
 * starts asynchronous requests for certificate text, product info and the area list, answering
 * through the View interface. Edits are delegated to child activities started with the
 * request-code constants, and onActivityResult routes each code back, either refreshing a field
 * from UserInfor or continuing the photo flow. The head-icon flow runs camera or gallery, then a
 * crop into cropped.jpg, then a Base64 upload, then a view update and a MineRefreshEvent
 * broadcast. mFinished, set by setFinished, makes most network callbacks drop their results once
 * the screen is gone, and mContext must be the PersonalInfoActivity when a crop starts.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.base.web.BBWebHelper;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.plugins.aboutme.GarbageComponent;
import com.quarador.android.ouc.plugins.aboutme.address.cache.AddressCache;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.caculate.BitmapCaculate;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.ChangeInfoActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.product_show.ProductShowActivity;
import com.quarador.android.ouc.plugins.personinfo.PersonInfoCallBack;
import com.quarador.android.ouc.plugins.personinfo.PersonInfoHelper;
import com.quarador.android.ouc.plugins.request.AppBaseResult;
import com.quarador.android.ouc.plugins.request.ChangeInforRequest;
import com.quarador.android.ouc.plugins.request.RequestThread;
import com.quarador.android.ouc.plugins.vip.VipCenterActivity;
import com.quarador.android.ouc.plugins.vip.integralexchange.MyMedalRankHelper;
import com.quarador.android.ouc.utils.StringUtils;
import com.soundcloud.android.crop.Crop;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance per screen; it keeps the view reference, the latest context and the pending camera
 * file between calls.
 */
public class PersonalPresenter implements PersonalInfoContract.Presenter {
    private static final String TAG = "PersonalPresenter";
    private final PersonalInfoContract.View mView;
    /**
     * Checked by the certificate, area-list and area-change callbacks; the product-info and
     * head-icon callbacks do not read it.
     */
    private boolean mFinished;
    /**
     * Replaced by toCamera and toGallery, so the context passed there is the one later used to
     * start the crop and to show toasts.
     */
    private Context mContext;
    /**
     * Sent as the "mode" extra to VipCenterActivity.
     */
    private final int VIP_STATE3 = 3;

    /**
     * Request codes for child activities; onActivityResult switches on them, together with
     * Crop.REQUEST_CROP, to decide what to refresh.
     */
    public final static int INPUTPERSON = 1001;//录入

    public final static int CHANGENICKNAME = 1;//修改昵称
    public final static int CHANGETRUENAME = 2;
    public final static int CHANGEIDNUMBER = 3;
    public final static int CHANGEPHONENUMBER = 4;
    public final static int CHANGEZYXX = 5;//专业信息
    public final static int CHANGEPROFILE = 6;//自我简介
    public final static int CHANGECPZS = 7;//产品展示

    public final static int TOCAMERA = 8;//相机
    public final static int TOGALLERY = 9;//相册
    public final static int PERSONALSHOW = 10;
    public final static int AUTHOR = 11;


    /**
     * Holds the province list; changeArea reads it only when its mAddressAreaProvinceRequested
     * flag is set.
     */
    private final AddressCache mAddressCache;
    /**
     * Camera output target, set in toCamera and checked on the TOCAMERA result before cropping.
     */
    private File mImageFile;
    /**
     * Crop output URI, set in handleCrop and shown by resetHeadIcon after a successful upload.
     */
    private Uri mImageUri;

    public static final int RUNLOGIN = 12;

    public PersonalPresenter(PersonalInfoContract.View view, Context context) {
        mAddressCache = new AddressCache();
        this.mView = view;
        this.mContext = context;
    }

    @Override
    public void setFinished() {
        mFinished = true;

    }

    @Override
    public void init() {
        setData();

        setProductInfo();
    }

    /**
     * Does nothing without a view; otherwise it starts the certificate request, fills the icon and
     * names synchronously from UserInfor, hides the loading state and then loads the area list.
     */
    private void setData() {
        if (mView != null) {
            requestZYXX();
            UserInfor infor = UserInfor.getInstance();
            mView.setHeadIcon(infor.getUserHeadIcon(), false);
            mView.setNickName(infor.getUserNickName());
            mView.setUserName(infor.getUserName());

            mView.showLoading(false);

            changeArea();
        }
    }

    private void setProductInfo() {
        UserInfor infor = UserInfor.getInstance();
        // The callback writes profile and productname into UserInfor first and then reads them
        // back for the view, so the singleton and the screen hold the same values.
        PersonInfoHelper.getProductInfo(mContext, new PersonInfoCallBack() {

            @Override
            public void onSuccessed(EntityBean bean) {
                String profile = bean.getString("profile");
                String cpzs = bean.getString("productname");

                infor.setUserProfile(profile);
                infor.setUserCPZS(cpzs);
                mView.setProfile(infor.getUserProfile());
                mView.setCPZS(infor.getUserCPZS());
            }

            @Override
            public void onError(String msg) {
                // Failures are shown through AlertUtil, not through the view.
                AlertUtil.showToast(msg);
            }
        });

    }

    /**
     * Reports true only when personname, usersfzh and userphone on the given object are all
     * non-empty and, in addition, the singleton's usersfzh is empty or its isRealCardNo equals
     * "1".
     */
    private void setStatus(UserInfor userInfor) {

        try {
            boolean b = !StringUtils.isEmpty(userInfor.getPersonname()) &&
                    !StringUtils.isEmpty(userInfor.getUsersfzh()) && (StringUtils.isEmpty(UserInfor.getInstance().getUsersfzh()) ||
                    UserInfor.getInstance().getIsRealCardNo().equals("1")) &&
                    !StringUtils.isEmpty(userInfor.getUserphone());
            if (b)
                mView.setStatus(true);
            else
                mView.setStatus(false);
        } catch (Exception e) {
            // An exception, such as from calling equals on a null isRealCardNo, is only printed,
            // and the view's status is then left unchanged.
            e.printStackTrace();
        }
    }

    /***
     * 开发者证书信息
     *****/
    public void requestZYXX() {

        // The card number comes from the singleton and is wrapped under "bean", which is the
        // parameter shape this service call is given.
        EntityBean paramsBean = new EntityBean();
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        //参数
        EntityBean parambean = new EntityBean();
        parambean.set("bean", paramsBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_user_sDevCertInfo", parambean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onError(String world, String method, Throwable e, boolean isCache) {

            }

            @Override
            public void onSuccess(String world, String method, Object obj) {
                if (mFinished) {
                    return;
                }
                try {
                    EntityBean bean = (EntityBean) obj;
                    // Only resultstate 1 counts as success; any other state shows the server's
                    // resultdesc and stops.
                    int state = bean.getInt("resultstate");
                    if (state != 1) {
                        mView.showToast(bean.getString("resultdesc"));
                        return;
                    }
                    EntityBean dataBean = bean.getBean("result");

                    parseZYXX(dataBean);

                } catch (Exception e) {
                    // A cast or parse failure, for example a non-EntityBean result, is logged and
                    // leaves the view unchanged.
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onFinished(String world, String method) {

            }
        });
    }

    private void parseZYXX(EntityBean dataBean) {
        // Only certdesc is used from the result bean.
        String certDesc = dataBean.getString("certdesc");
        mView.setZYXX(certDesc);
    }

    @Override
    public void openPersonalShow() {
        // No case in onActivityResult handles PERSONALSHOW, so whatever this activity returns is
        // ignored.
        mView.startActivityForR(PERSONALSHOW, PersonalExhibitionActivity.class);
    }

    @Override
    public void changeNickName() {
        // Records a screen name with the tracker before the nickname editor opens.
        Tracker_Google.getInstance().addGoogleScreenName("mine-\u8bbe\u7f6e-\u4e2a\u4eba\u8d44\u6599-\u6635\u79f0");
        // ChangeInfoActivity serves nickname, ZYXX and profile edits; the request code alone tells
        // onActivityResult which field to refresh.
        mView.startActivityForR(CHANGENICKNAME, ChangeInfoActivity.class);
    }

    @Override
    public void changeZYXX() {
        mView.startActivityForR(CHANGEZYXX, ChangeInfoActivity.class);
    }

    @Override
    public void changeProfile() {
        mView.startActivityForR(CHANGEPROFILE, ChangeInfoActivity.class);
    }

    @Override
    public void changeCPZS() {
        mView.startActivityForR(CHANGECPZS, ProductShowActivity.class);
    }

    @Override
    public void changeArea() {

        // When the cache flag is set and the cache holds data, the view gets the cached list and
        // no request is made; when the flag is set but the cache is empty and the network is down,
        // a toast is shown unless the screen is finished, and nothing is requested. Every other
        // case falls through to the network request.
        if (mAddressCache != null && mAddressCache.mAddressAreaProvinceRequested) {
            EntityBean[] cacheBeans = mAddressCache.areaProvinceFromCache();
            if (cacheBeans != null) {
                mView.setArea(cacheBeans);
                return;
            } else {
                if(!NetUtil.isNetWorkEnable()){
                    if(!mFinished)
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    return ;
                }
            }
        }

        // The shared parameter helpers build the request with no area-specific fields.
        EntityBean paramsBean = CacheBean.paramsBean();
        EntityBean entityBean = CacheBean.requestParams(paramsBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sAllArea", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String world, String method, Object obj) {
                if (mFinished) {
                    return;
                }
                // A result that is not an EntityBean is treated as a data error rather than being
                // cast.
                if (!(obj instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }

                EntityBean bean = (EntityBean) obj;
                int state = bean.getInt("resultstate");
                if (state != 1) {
                    mView.showToast(bean.getString("resultdesc"));
                    return;
                }

                // Builds trimmed copies holding only province and provinceid; for example 34
                // results give 34 two-field beans for the cache, while the view receives the
                // original full beans.
                EntityBean[] allAreaBeans = bean.getBeans("result");
                EntityBean[] areaBeans = new EntityBean[allAreaBeans.length];
                for (int i = 0; i < allAreaBeans.length; i++) {
                    EntityBean areaBean = new EntityBean();
                    areaBean.set("province", allAreaBeans[i].getString("province"));
                    areaBean.set("provinceid", allAreaBeans[i].getString("provinceid"));
                    areaBeans[i] = areaBean;
                }
                mView.setArea(allAreaBeans);
                // The cache is written only when its requested flag is set, which matches the flag
                // checked before serving from cache.
                if (mAddressCache != null) {
                    if (mAddressCache.mAddressAreaProvinceRequested) {
                        mAddressCache.cacheToAddressAreaProvinceList(areaBeans);
                    }
                }
            }

            @Override
            public void onError(String world, String method, Throwable e, boolean isCache) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String world, String method) {
                // Has no work left after the finished check.
                if (mFinished) {
                    return;
                }
            }
        });

    }

    @Override
    public void uploadArea(String cardno, String areaid, String province, String id) {
        // The card number and area id are the only request fields; the helpers supply the common
        // parameters.
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("cardno", cardno);
        paramsBean.set("areaid", areaid);

        EntityBean requestBean = CacheBean.requestParams(paramsBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_user_modifyDevZone", requestBean, new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onSuccess(String world, String method, Object obj) {
                if (mFinished) {
                    return;
                }
                if (!(obj instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean bean = (EntityBean) obj;
                int state = bean.getInt("resultstate");
                if (state != 1) {
                    mView.showToast(bean.getString("resultdesc"));
                    return;
                }

                // state is 1 at this point, so the view always receives "1" here.
                mView.uploadArea(String.valueOf(state), province, id);
            }

            @Override
            public void onError(String world, String method, Throwable e, boolean isCache) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String world, String method) {

                if (mFinished) {
                    return;
                }
            }
        });
    }

    @Override
    public void toCamera(Context context) {
        // The stored context is replaced first because FileProvider below and the later crop start
        // both use mContext.
        mContext = context;
        // Returns silently, starting no activity, when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds plus ".jpg", so each capture gets its
        // own file in the camera folder.
        mImageFile = new File(createPicFile(), System.currentTimeMillis() + ".jpg");
        // From Android 7 (API 24) a content URI from the FileProvider authority is passed to the
        // camera app; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "com.quarador.android.ouc.FileProvider", mImageFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
        }
        // Lets the camera app use the URI; the capture result returns to onActivityResult with
        // code TOCAMERA.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mView.startActivityForR(intent, TOCAMERA);
    }

    /**
     * Returns the folder, not a file, creating it with any missing parents; the result of mkdirs
     * is not checked.
     */
    private File createPicFile() {
        File dir = new File(FolderConstants.BB_CAMERA_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    @Override
    public void toGallery(Context context) {
        mContext = context;
        // The picked image's URI arrives in the result intent's data and is read under TOGALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mView.startActivityForR(intent, TOGALLERY);
    }

    private void beginCrop(Uri source) {

        // Ensures the folder exists before writing the crop output.
        createPicFile();
        File outPicfile = new File(FolderConstants.BB_CAMERA_DIR, "cropped.jpg");
        // Removes any previous crop so the output file holds only this crop's image.
        if (outPicfile.exists()) {
            outPicfile.delete();
        }
        Uri outUri = Uri.fromFile(outPicfile);
        // Limits output to 480x640 with a square aspect; start casts mContext to
        // PersonalInfoActivity, so any other context throws ClassCastException, and the result
        // comes back as Crop.REQUEST_CROP.
        Crop.of(source, outUri).withMaxSize(480, 640).asSquare().start((PersonalInfoActivity) mContext);
    }

    private void handleCrop(int resultCode, Intent result) {
        // Only RESULT_OK uploads and only Crop.RESULT_ERROR shows a toast; any other code, such as
        // a cancel, does nothing.
        if (resultCode == Activity.RESULT_OK) {
            mImageUri = Crop.getOutput(result);//截取的图片地址
            // getPath works here because the output URI was built with Uri.fromFile; the decode is
            // bounded by the same 480x640 used for the crop.
            Bitmap bitmap = BitmapCaculate.decodeBitmapFromLocalPath(mImageUri.getPath(), 480, 640);
            String base64 = BitmapCaculate.bitmapToBase64(bitmap);
            uploadUserHeadIcon(base64);
            // The bitmap is recycled after its Base64 copy is taken, freeing its pixel memory at
            // once.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

        } else if (resultCode == Crop.RESULT_ERROR) {
            DZZWTools.showToast(mContext, mContext.getString(R.string.getlocal_uri_icon), Toast.LENGTH_SHORT);
        }
    }

    private Intent getIntent(String msg, Class<?> cls, int jType) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("type", jType);
        intent.putExtra(BBWebHelper.FROM_PAGE, msg);
        return intent;
    }

    private void uploadUserHeadIcon(String base64) {
        Bundle bundle = new Bundle();
        // The image travels as a Base64 string under the "bytestr" key.
        bundle.putString("bytestr", base64);
        commit("bbt_user_uploadServerImg", bundle);
    }

    private void commit(String msg, Bundle bundle) {
        // Shows loading before the request; HeadIconResult1.onFinish hides it again.
        show();
        HeadIconResult1 headIcon = new HeadIconResult1();
        ChangeInforRequest request = new ChangeInforRequest(headIcon);
        request.setApi(msg);
        RequestThread thread = new RequestThread(request);
        // -10 is passed as the request's int argument with the bundle.
        thread.request(mContext, -10, bundle);
    }

    /**
     * Handles the head-icon upload response: resultstate 1 with a result bean stores userheadurl
     * in UserInfor and refreshes the icon, resultstate 2 shows resultdesc, and any other state is
     * silent.
     */
    private class HeadIconResult1 implements AppBaseResult {

        @Override
        public void onSuccess(Object result) {
            // A null result ends handling quietly, since no state can be read.
            EntityBean resultBean = (EntityBean) result;
            if (resultBean == null) {
                return;
            }
            if (resultBean.getInt("resultstate") == 1) {
                EntityBean bean = resultBean.getBean("result");
                if (bean == null) {
                    return;
                }
                String icon = bean.getString("userheadurl");
                UserInfor.getInstance().setUserHeadIcon(icon);
                resetHeadIcon();
            } else if (resultBean.getInt("resultstate") == 2) {
                AlertUtil.showToast(resultBean.getString("resultdesc"));
            }
        }

        @Override
        public void onFailed(String msg) {
            // Transport failure shows a fixed upload-failed message via mContext.
            DZZWTools.showToast(mContext, mContext.getString(R.string.upload_icon_faile), Toast.LENGTH_SHORT);
        }

        @Override
        public void onFinish() {
            // Hides loading for success and failure alike.
            dismiss();
        }
    }

    /**
     * Shows the local crop output instead of downloading the new server URL, then posts a
     * MineRefreshEvent with the head-icon flag for subscribers elsewhere.
     */
    private void resetHeadIcon() {
        if (mView == null) {
            return;
        }
        mView.setHeadUri(mImageUri, true);
        MineRefreshEvent refreshEvent = new MineRefreshEvent();
        refreshEvent.setHeadIcon(true);
        EventBus.getDefault().post(refreshEvent);
    }

    public void show() {
        mView.showLoading(true);
    }

    public void dismiss() {
        mView.showLoading(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Child editors report a change through the boolean "key" extra; a missing intent or extra
        // counts as unchanged, so nothing is refreshed.
        boolean isChanged = false;
        if (data != null) {
            isChanged = data.getBooleanExtra("key", false);
        }
        switch (requestCode) {
            case CHANGENICKNAME:
                if (mView != null && isChanged) {
                    // The editor must have updated the UserInfor singleton already, because the
                    // new value is read from there, not from the intent.
                    mView.setNickName(UserInfor.getInstance().getUserNickName());

                    // Nickname is the only edit that also broadcasts a MineRefreshEvent, with its
                    // name flag set.
                    MineRefreshEvent refreshEvent1 = new MineRefreshEvent();
                    refreshEvent1.setName(true);
                    EventBus.getDefault().post(refreshEvent1);
                }
                break;

            case CHANGECPZS:
                if (mView != null && isChanged) {
                    mView.setCPZS(UserInfor.getInstance().getUserCPZS());
                }
                break;

            case CHANGEPROFILE:
                if (mView != null && isChanged) {
                    mView.setProfile(UserInfor.getInstance().getUserProfile());
                }
                break;
            case CHANGEZYXX:
                if (mView != null && isChanged) {
                    mView.setZYXX(UserInfor.getInstance().getZYXX());
                }
                break;
            case TOCAMERA:
                // resultCode is not checked here; the crop starts whenever the capture file
                // exists.
                if (mImageFile != null && mImageFile.exists()) {
                    Uri uri = Uri.fromFile(mImageFile);
                    beginCrop(uri);
                }
                break;
            case TOGALLERY:
                if (data != null) {
                    // The picked URI is passed straight to the crop; a null data intent skips the
                    // crop.
                    Uri source = data.getData();
                    beginCrop(source);
                }
                break;
            //自定义裁剪部分
            case Crop.REQUEST_CROP:
                // Completes the photo flow started by either the camera or the gallery branch.
                handleCrop(resultCode, data);
                break;
        }
    }

    private void setAuthor() {
        UserInfor userInfor = UserInfor.getInstance();
        boolean b = !TextUtils.isEmpty(userInfor.getPersonname()) &&
                !TextUtils.isEmpty(userInfor.getUsersfzh()) &&
                UserInfor.getInstance().getIsRealCardNo().equals("1");
        if (b) {
            UserInfor.getInstance().setIsauthorised(b);
            GarbageComponent.callBack(AUTHOR, null);
        }
    }

    private void getMyMeedal() {
        String medalrank = MyMedalRankHelper.getMedalRank();
        mView.setMyMedal(medalrank);
    }

    private void showDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialogview_vip, null, false);
        TextView cancle_vip = (TextView) view.findViewById(R.id.textcancle_vip);
        TextView confirm_vip = (TextView) view.findViewById(R.id.textconfirm_vip);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.textconfirm_vip://免费升级

                        Intent intent = new Intent(mContext, VipCenterActivity.class);
                        intent.putExtra("mode", VIP_STATE3);
                        mContext.startActivity(intent);

                        addGoogleEvent("Member-upgrade", "Upgrade-yes", "免费升级");

                        break;
                    case R.id.textcancle_vip://暂不
                        addGoogleEvent("Member-upgrade", "Upgrade-no", "暂不升级");
                        break;
                }
                DialogUtil.getInstance().dismiss();
            }
        };
        cancle_vip.setOnClickListener(clickListener);
        confirm_vip.setOnClickListener(clickListener);
        DialogUtil.getInstance().creatAlertDialog(mContext, view, 266, 159);
    }


    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance()
                .addEvent(category, action, label);
    }
}
