/*
 * Sends two asynchronous service calls to UrlConstants.KCKP_URL and reports their outcome to the
 * presenter's view. Both calls build an EntityBean from the UserInfor singleton and attach the
 * request password after DES/CBC encryption and Base64 encoding. "gethnkckpurl" returns a URL that
 * goes to setUrl, while "uploadimageinfo" returns a response whose full JSON goes to
 * picUploadSuccess. A call succeeds only when the response field restate equals "1". Results
 * arrive later in the listener callbacks, so neither public method returns anything.
 */
package com.quarador.android.thirdparty.kckp.presenter;

import Decoder.BASE64Encoder;

import android.text.TextUtils;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.utils.StringUtils;
import com.quarador.android.thirdparty.kckp.view.KCKPView;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class KCKPPresenter extends BasePresenter<KCKPView> {
    /**
     * Serves as both the DES key and the IV, so it must encode to exactly 8 UTF-8 bytes.
     * DESKeySpec reads only the first 8 bytes, and DES/CBC rejects an IV of any other length,
     * which desEncrypt turns into a null result.
     */
    private static final String KEY = "CHANGEME";

    @Override
    protected void init() {
    }

    /**
     * Requests the page URL with type 28 and the user's id, phone, name and encrypted password.
     * The success path only calls setUrl. Every failure instead calls requestStatus(false): a
     * restate other than "1", an exception while reading the response, or a transport error.
     */
    public void request() {
        try {
            EntityBean putdata = new EntityBean();
            putdata.set("uid", UserInfor.getInstance().getUserid());
            // TextUtils.isEmpty covers both null and "", so the phone field is sent as "" rather
            // than null.
            putdata.set("mobilephone", TextUtils.isEmpty(UserInfor.getInstance().getUserphone()) ? "" : UserInfor.getInstance().getUserphone());
            putdata.set("type", 28);
            putdata.set("username", UserInfor.getInstance().getUserName());
            // When encryption fails, desEncrypt returns null, and the request is still sent with a
            // null password.
            putdata.set("password", desEncrypt(UserInfor.getInstance().getRequestpassword(), KEY));
            LoadDataManager.getInstance(mContext).callService(null, UrlConstants.KCKP_URL, "gethnkckpurl", putdata, new LoadDataManager.OnRequestCallListener() {
                @Override
                public void onSuccess(String key, String url, Object data) {
                    try {
                        EntityBean info = (EntityBean) data;
                        String restate = info.getString("restate");
                        String redes = info.getString("redes");
                        PrintLog.e("restate", " restate = " + restate);
                        // A missing restate makes this line throw a NullPointerException. The
                        // catch below handles it, so the view still gets requestStatus(false),
                        // just without a toast.
                        if (!restate.equals("1")) {
                            mView.requestStatus(false);
                            // Shows the server-supplied redes text, not a fixed message.
                            DZZWTools.showToast(mContext, redes, Toast.LENGTH_SHORT);
                            return;
                        }
                        String mUrl = info.getString("data");
                        PrintLog.e("mUrl", " mUrl = " + mUrl);
                        mView.setUrl(mUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.requestStatus(false);
                    }
                }

                @Override
                public void onError(String key, String msg, Throwable ex, boolean bol) {
                    mView.requestStatus(false);
                }

                @Override
                public void onFinished(String key, String url) {

                }
            });
        } catch (Exception e) {
            // Only failures while building or sending the request land here. They are printed, and
            // the view is not told about them.
            e.printStackTrace();
        }
    }


    /**
     * Uploads a picture string with a type. Both must be non-empty, otherwise a toast is shown and
     * nothing is sent. On failure only a toast appears, and the view receives no callback.
     */
    public void kckpUploadPhoto(String pic, String type) {
        try {
            if (StringUtils.isEmpty(pic) || StringUtils.isEmpty(type)){
                DZZWTools.showToast(mContext,"上传图片参数有误",Toast.LENGTH_SHORT);
                return;
            }
            EntityBean putdata = new EntityBean();
            putdata.set("pic", pic);
            putdata.set("type", type);
            putdata.set("username", UserInfor.getInstance().getUserName());
            putdata.set("password", desEncrypt(UserInfor.getInstance().getRequestpassword(), KEY));
            LoadDataManager.getInstance(mContext).callService(null, UrlConstants.KCKP_URL, "uploadimageinfo", putdata,
                    new LoadDataManager.OnRequestCallListener() {
                        @Override
                        public void onSuccess(String key, String url, Object data) {
                            try {
                                EntityBean info = (EntityBean) data;
                                // The whole response is serialized before the status check, so
                                // picUploadSuccess receives every field the server returned, not
                                // just the data.
                                String jsonStr = JsonUtil.toJson(info);
                                PrintLog.e("jsonStr", " jsonStr = " + jsonStr);
                                String restate = info.getString("restate");
                                // A null restate throws here and is only printed by the catch, so
                                // that case gets neither a toast nor a view callback.
                                if (!restate.equals("1")) {
                                    DZZWTools.showToast(mContext, "上传图片失败", Toast.LENGTH_SHORT);
                                    return;
                                }
                                mView.picUploadSuccess(jsonStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String key, String msg, Throwable ex, boolean bol) {
                            // Transport errors show the same fixed toast as a rejected upload, so
                            // the two cases look the same to the user.
                            DZZWTools.showToast(mContext, "上传图片失败", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFinished(String key, String url) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加密
     *
     * @param strMsg 明文
     * @param strKey 密钥，同时用作 IV
     * @return Base64 编码的密文，失败时返回 null
     */
    public String desEncrypt(String strMsg, String strKey) throws Exception {
        try {
            // PKCS5 padding always adds 1 to 8 bytes up to a multiple of 8. A 5-byte password
            // becomes 8 cipher bytes and 12 Base64 characters; an 8-byte password becomes 16
            // cipher bytes and 24 characters.
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec desKeySpec = new DESKeySpec(strKey.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(desKeySpec);
            IvParameterSpec iv = new IvParameterSpec(strKey.getBytes("UTF-8"));
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // A null strMsg throws here. The catch-all then returns null, so despite the throws
            // clause this method reports failure only through its return value.
            byte[] encryData = cipher.doFinal(strMsg.getBytes("UTF-8"));
            return getBASE64(encryData);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * BASE64编码
     *
     * @param key :byte[]
     * @return string，失败时返回 null
     */
    private String getBASE64(byte[] key) {
        // A null input gives a null result, which passes a null back from desEncrypt as well.
        if (key == null) {
            return null;
        }

        try {
            return (new BASE64Encoder()).encode(key);
        } catch (Exception e) {
        }

        return null;
    }
}
