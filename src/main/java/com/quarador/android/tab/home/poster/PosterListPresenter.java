/*
 * Presenter for the poster list. Every server call goes through LoadDataManager with its
 * parameters wrapped under "bean"; resultstate 1 means success, other states toast resultdesc, and
 * network errors and exceptions produce no user feedback. request() starts a chain: fetch the
 * share entry path, parse it, have the ID number encrypted, build the long URL, convert it to a
 * short URL, store that in UserInfor and rebuild the QR bitmap. The url field is reused at each
 * step, so only the last successful step's value remains.
 */
package com.quarador.android.tab.home.poster;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.utils.StringUtils;
import com.quarador.android.tab.home.poster.posterdetail.assist.AccessCount;
import com.quarador.android.tab.home.poster.posterdetail.assist.ImageUtil;
import com.quarador.android.tab.home.poster.posterdetail.assist.QrBitmap;

public class PosterListPresenter extends BasePresenter<PosterListView> {

    private static final String TAG = "PosterListPresenter";

    /**
     * 分享URL
     */
    private String url;

    /**
     * 身份证号加密
     */
    private String cardNum;



    /**
     * Asks for the poster categories with malltype 1003; on success the result array goes to
     * showData, which returns early if it is null.
     */
    public void getTabData() {
        EntityBean v = new EntityBean();
        v.set("malltype", "1003");

        EntityBean bb = new EntityBean();
        bb.set("bean", v);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_sPostersGoodstype"
                , bb, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String serviceId, Object response) {
                        try {

                            EntityBean entity = (EntityBean) response;
                            String resultDesc = entity.getString("resultdesc");

                            // A missing or non-integer resultstate throws while unboxing; the
                            // catch block swallows it and nothing is shown.
                            int state = (int) entity.get("resultstate");
                            if (state == 1) {
                                EntityBean[] resultArray = entity.getBeans("result");
                                mView.showData(resultArray);
                            } else {
                                mView.showToast(resultDesc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String url, String serviceId, Throwable throwable, boolean isNetWorkError) {

                    }

                    @Override
                    public void onFinished(String url, String serviceId) {

                    }
                });
    }

    @Override
    protected void init() {

    }

    /**
     * 更新浏览状态
     *
     * @param entityBean
     */
    public void updateReadStatus(EntityBean entityBean) {
        EntityBean v = new EntityBean();
        v.set("bean", entityBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_uPostersInfoByViewnum"
                , v, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String serviceId, Object response) {
                        try {
                            EntityBean entity = (EntityBean) response;
                            entity.getString("resultdesc");

                            int state = (int) entity.get("resultstate");
                            if (state == 1) {
                                //接口更新次数成功 移除map里读的数据
                                AccessCount.getInstance().removeReadAll();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String url, String serviceId, Throwable throwable, boolean isNetWorkError) {

                    }

                    @Override
                    public void onFinished(String url, String serviceId) {

                    }
                });
    }

    /**
     * 更新分享状态
     *
     * @param entityBean
     */
    public void updateShareStatus(EntityBean entityBean) {
        EntityBean v = new EntityBean();
        v.set("bean", entityBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_uPostersInfoBySharenum"
                , v, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String serviceId, Object response) {
                        try {
                            EntityBean entity = (EntityBean) response;
                            entity.getString("resultdesc");

                            int state = (int) entity.get("resultstate");
                            if (state == 1) {
                                //接口更新分享成功 移除map里分享的数据
                                AccessCount.getInstance().removeShareAll();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String url, String serviceId, Throwable throwable, boolean isNetWorkError) {

                    }

                    @Override
                    public void onFinished(String url, String serviceId) {

                    }
                });
    }

    /**
     * 获取我要提意见url
     */
    public void getFeedBackUrl() {
        EntityBean v = new EntityBean();
        v.set("devicetype", "android");
        v.set("urltype", "fkyj");

        EntityBean bb = new EntityBean();
        bb.set("bean", v);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_getAppEntryPath"
                , bb, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String serviceId, Object response) {
                        try {
                            EntityBean entity = (EntityBean) response;
                            String resultDesc = entity.getString("resultdesc");

                            int state = (int) entity.get("resultstate");
                            if (state == 1) {

                                // A missing "result" bean throws inside the try, so the view is
                                // never called.
                                EntityBean result = entity.getBean("result");
                                String pageUrl = result.getString("pageurl");
                                mView.setFeedBackUrl(pageUrl);

                            } else {
                                mView.showToast(resultDesc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String url, String serviceId, Throwable throwable, boolean isNetWorkError) {

                    }

                    @Override
                    public void onFinished(String url, String serviceId) {

                    }
                });
    }

    /**
     * 请求
     */
    public void request() {
        EntityBean v = new EntityBean();
        v.set("devicetype", "android");
        v.set("urltype", "grfx");

        EntityBean bb = new EntityBean();
        bb.set("bean", v);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_getAppEntryPath"
                , bb, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String serviceId, Object response) {
                        try {
                            EntityBean entity = (EntityBean) response;
                            String resultDesc = entity.getString("resultdesc");

                            int state = (int) entity.get("resultstate");
                            if (state == 1) {

                                EntityBean result = entity.getBean("result");
                                parse(result);

                            } else {
                                mView.showToast(resultDesc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String url, String serviceId, Throwable throwable, boolean isNetWorkError) {

                    }

                    @Override
                    public void onFinished(String url, String serviceId) {

                    }
                });
    }

    /**
     * 解析参数
     *
     * @param entityBean
     */
    private void parse(EntityBean entityBean) {
        url = entityBean.getString("personalpage_share");
        getCardNumUrl();
    }

    /**
     * 获取分享链接
     */
    private void getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(url).append("?")
                .append("cardno=").append(cardNum).append("&")
                .append("userid=").append(UserInfor.getInstance().getUserid()).append("&")
                .append("screenwidth=");

        // Stays 0 if reading or converting the screen width throws, so the URL still gets a
        // screenwidth value.
        int width = 0;
        try {
            //屏幕宽度转成dp
            int screenwidth = ScreenUnit.getWidth(mContext);
            // Converts pixels to dp, so 1080 px on a 3x density screen gives about 360.
            width = ScreenUnit.px2dip(mContext, screenwidth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sb.append(width);

        // Overwrites the base URL; parse resets it on each request(), so repeated calls do not
        // stack parameters.
        url = sb.toString();

        getShortUrl();
    }

    /**
     * 长链生成短链
     */
    private void getShortUrl() {
        EntityBean v = new EntityBean();
        v.set("url", url);

        EntityBean bb = new EntityBean();
        bb.set("bean", v);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_user_ParseoShortUrl"
                , bb, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String serviceId, Object response) {
                        try {
                            EntityBean entity = (EntityBean) response;
                            String resultDesc = entity.getString("resultdesc");

                            int state = (int) entity.get("resultstate");
                            if (state == 1) {
                                //成功 存入用户信息 result
                                PosterListPresenter.this.url = entity.getString("result");
                                // The short link is stored in UserInfor, then the old QR bitmap is
                                // cleared and a new one built.
                                UserInfor.getInstance().setUrl(PosterListPresenter.this.url);

                                //请求短链和userid之后  生成二维码bitmap
                                QrBitmap.getInstance().clearBitmap();
                                QrBitmap.getInstance().createAndGetQrBitmap(mContext);
                            } else {
                                mView.showToast(resultDesc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String url, String serviceId, Throwable throwable, boolean isNetWorkError) {

                    }

                    @Override
                    public void onFinished(String url, String serviceId) {

                    }
                });
    }

    /**
     * 得到用户身份证加密码
     */
    private void getCardNumUrl() {
        EntityBean v = new EntityBean();
        v.set("data", UserInfor.getInstance().getUsersfzh());
        EntityBean bb = new EntityBean();
        bb.set("bean", v);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_common_desData"
                , bb, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String serviceId, Object response) {
                        try {
                            EntityBean entity = (EntityBean) response;
                            String resultDesc = entity.getString("resultdesc");

                            int state = (int) entity.get("resultstate");
                            if (state == 1) {
                                // 身份证加密码
                                cardNum = entity.getString("result");
                                getUrl();
                            } else {
                                //提示具体错误
                                mView.showToast(resultDesc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String url, String serviceId, Throwable throwable, boolean isNetWorkError) {

                    }

                    @Override
                    public void onFinished(String url, String serviceId) {

                    }
                });

    }

    /**
     * 提前拿到用户头像生成bitmap
     */
    public void getUserIconBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(UserInfor.getInstance().getUserHeadIcon())) {
                    ImageUtil.returnBitMap(UserInfor.getInstance().getUserHeadIcon());
                }
            }
        }).start();
    }
}
