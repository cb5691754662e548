/*
 * Fetches which medal areas the current user holds, stores them as one line of text in a per-user
 * cache entry, and tells listeners through EventBus to redraw. Callers read the text with
 * getMedalRank, which gives 无 until reloadRank has stored a value for that user id.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.app.Activity;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.event.PersonalInfoEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;

import org.greenrobot.eventbus.EventBus;

public class MyMedalRankHelper {

    /**
     * Rebuilt from the current user id each time it is read through rankKey(). The cached rank
     * text is stored under this key.
     */
    private static String rankKey = UserInfor.getInstance().getUserid() + "MEDAL_RANK_KEY";

    private static String rankKey() {
        // User id 42, for example, gives the key 42MEDAL_RANK_KEY, so each account keeps its own
        // entry.
        rankKey = UserInfor.getInstance().getUserid() + "MEDAL_RANK_KEY";
        return rankKey;
    }

    public static String getMedalRank() {
        // Falls back to 无 when nothing has been cached for the current user.
        return CacheUtils.getString(rankKey(), "无");
    }

    /**
     * isHasProgress opens a wait dialog only for a BaseActivity, but onFinished closes a dialog
     * whenever it is true; MyMedalActivity passes true after a resume load and leaves its own
     * dialog for this call to close.
     */
    public static void reloadRank(Activity activity, boolean isHasProgress) {
        EntityBean entity = new EntityBean();
        entity.set("userid", UserInfor.getInstance().getUserid());
        entity.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean entityRoot = new EntityBean();
        entityRoot.set("bean", entity);
        if (isHasProgress && activity instanceof BaseActivity) {
            DZZWTools.showWaitDialog2(activity);
        }

        LoadDataManager.getInstance(activity).callService(null,
                UrlConstants.BaseUrl, "bbt_vip_sVIPMedalstate",
                entityRoot, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String tag, Object obj) {
                        try {
                            EntityBean entity = (EntityBean) obj;
                            String resultdesc = entity.getString("resultdesc");
                            int resultstate = (int) entity.get("resultstate");
                            if (resultstate == 1) {
                                EntityBean[] bbts = entity.getBeans("result");
                                parseResult(bbts);
                            } else {
                                // A non-success reply overwrites the cache with 无, so areas from
                                // an earlier load are not kept; a caught exception leaves the
                                // cache as it was.
                                CacheUtils.setString(rankKey(), "无");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //不管有没有勋章都应该更新
                        PersonalInfoEvent personalInfoEvent = new PersonalInfoEvent(false);
                        // The event is also posted after a caught exception, but onError posts
                        // nothing, so a failed request leaves both the listeners and the cache
                        // unchanged.
                        personalInfoEvent.setmIsUpdateMyMedal(true);
                        EventBus.getDefault().post(personalInfoEvent);
                    }

                    @Override
                    public void onError(String url, String tag, Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onFinished(String url, String tag) {
                        // Closes the dialog when the request ends.
                        if (isHasProgress) {
                            DZZWTools.dismissDialog(null);
                        }
                    }
                });
    }

    /**
     * 解析结果
     *
     * @param beans
     */
    private static void parseResult(EntityBean[] beans) {
        if (beans == null || beans.length == 0) {
            CacheUtils.setString(rankKey(), "无");
            return;
        }
        // Joins the areaname values with a full-width comma: A, B, C gives "A，B，C". An empty array
        // stores "无", and a null name is written as "null".
        StringBuilder sbuf = new StringBuilder();
        for (int i = 0; i < beans.length; i++) {
            String name = beans[i].getString("areaname");
            if (i == beans.length - 1) {
                sbuf.append(name);
            } else {
                sbuf.append(name + "，");
            }
        }
        String result = sbuf.toString();
        CacheUtils.setString(rankKey(), result);
    }

}
