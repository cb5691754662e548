/*
 * Presenter for the VIP center screen. Each request method builds an inner parameter bean, wraps
 * it under the key "bean", calls a named service at UrlConstants.BaseUrl through LoadDataManager,
 * and passes the parsed EntityBean response to the VipCenterView. A resultstate of 1 means
 * success; most other states reach the view as a toast, but startExchangeVipcard turns them into
 * status codes. getVipMsg and startExchangeVipcard also write the returned VIP type, name and
 * deadline into the UserInfor singleton, so later readers see the new values. The two lists are
 * reused across calls and cleared before each refill.
 */
package com.quarador.android.ouc.plugins.vip;

import android.content.Context;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.ArrayList;
import java.util.List;

public class VipCenterPresenter extends BasePresenter<VipCenterView> {

    /**
     * Privilege entries from the last successful getVipPrerogative call. The view is handed this
     * same instance, so a later successful call clears and refills the list the view already
     * holds.
     */
    private List<EntityBean> list;
    /**
     * Goods entries from getVipCard. Like list, it is handed to the view by reference and is
     * emptied at the start of every getVipCard response.
     */
    private List<EntityBean> cardList;

    @Override
    protected void init() {
        // Both lists must exist before any request callback runs, because the callbacks clear and
        // fill them without a null check.
        this.list = new ArrayList<>();
        this.cardList = new ArrayList<>();
    }

    /**
     * 通过service获取vip特权
     */
    public void getVipPrerogative(){
        // The two-level shape (parameters inside an outer bean under "bean") is the same for every
        // service call in this class.
        EntityBean bean2 = new EntityBean();

        bean2.set("apptype", "android");
        bean2.set("urltype", "ljty");
        EntityBean bean = new EntityBean();
        bean.set("bean",bean2);
        // All response handling is in onSuccess. onFinished and onError are empty here, so a
        // failed request leaves the view unchanged and shows no message.
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sVIPCustomerModule", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                try{
                    // A response that is null, is not an EntityBean, or lacks an integer
                    // resultstate throws here or on the unboxing cast below. The catch only prints
                    // the stack trace.
                    EntityBean result = (EntityBean) o;
                    String resultdesc = result.getString("resultdesc");
                    int resultstate = (int) result.get("resultstate");
                    if (resultstate == 1) {
                        EntityBean returnVal = result.getBean("result");
                        String pageurl = returnVal.getString("pageurl");
                        // Every childinfo entry is copied in order. For example, three entries
                        // give a three-item list, which is passed to the view together with
                        // pageurl.
                        EntityBean[] childinfo = returnVal.getBeans("childinfo");
                        list.clear();
                        for (int i = 0; i < childinfo.length; i++) {
                            EntityBean childinfoBean = childinfo[i];
                            list.add(childinfoBean);
                        }
                        mView.getVipPrerogativeItem(list, pageurl);
                    }else{
                        // For any state other than 1, the server's own resultdesc text is shown as
                        // the toast.
                        mView.showToast(resultdesc);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished(String s, String s1) {

            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
            }
        });
    }

    /**
     * 查询vip信息
     * @param context
     */
    public void getVipMsg(Context context) {

        // Unlike the other request methods, this one uses the passed context for the service call
        // and for toasts, not mContext.
        String userid = UserInfor.getInstance().getUserid();
        String usersfzh = UserInfor.getInstance().getUsersfzh();
        EntityBean entityBeanParam = new EntityBean();
        entityBeanParam.set("userid", userid);
        entityBeanParam.set("cardno", usersfzh);
        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", entityBeanParam);
        LoadDataManager.getInstance(context).callService("", UrlConstants.BaseUrl, "bbt_getVipUserInfo", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                // A null response is skipped silently: neither UserInfor nor the view changes.
                if (o != null) {
                    try {
                        EntityBean entityBean = (EntityBean) o;
                        String resultdesc = (String) entityBean.get("resultdesc");
                        int resultstate = (int) entityBean.get("resultstate");
                        if (resultstate == 1) {
                            UserInfor instance = UserInfor.getInstance();
                            EntityBean resultentity = entityBean.getBean("result");
                            Integer viptype = resultentity.getInt("viptype");
                            instance.setViptype(viptype);
                            String viptypename = resultentity.getString("viptypename");
                            instance.setViptypename(viptypename);
                            String deadline = resultentity.getString("deadline");
                            String vipscores = resultentity.getString("vipscores");
                            // Only the text before the first space is stored, so a date-time value
                            // keeps its date part and a value with no space is kept whole. A
                            // missing deadline throws and ends in the parse-failure toast.
                            String[] split = deadline.split(" ");
                            instance.setDeadline(split[0]);
                            PrintLog.e("getVipMsg","deadline = "+deadline);
                            int remainingdays = resultentity.getInt("remainingdays");
                            instance.setRemainingdays(remainingdays);
                            // vipscores is not stored in UserInfor; it only goes to the view. The
                            // deadline shown there gets "到期" appended to the stored date part.
                            requestVip(viptype, vipscores, split[0] + "到期", viptypename);

                        } else {
                            DZZWTools.showToast(context, resultdesc, Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        // Any parse failure, such as a missing result bean or a null field, shows
                        // this fixed toast instead of the server text.
                        DZZWTools.showToast(context, "解析查询vip返回数据失败", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFinished(String s, String s1) {

            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                DZZWTools.showToast(context, context.getString(R.string.modulebase_string_network_error_text), Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * 设置用户头像
     */
    public void requestHeadIcon(){
        //加载头像

        String userHeadIcon = UserInfor.getInstance().getUserHeadIcon();
        mView.refreshHeadIcon(userHeadIcon);
    }

    /**
     * Maps viptype to the view header. Type 1 shows the normal icon, the scores, fixed hint text
     * in place of a deadline, and the default colour. Type 3 shows the pro icon, the deadline text
     * and the vip_day_text colour. Any other type leaves the view untouched.
     */
    private void requestVip(int viptype, String vipscores, String deadline, String viptypename) {

        switch (viptype) {
            case 1:
                mView.setVipMsg(R.drawable.ic_my_member_normal, vipscores, "使用积分兑换获取", viptypename, mContext.getResources().getColor(R.color.vip_day_text_default));
                break;
            case 3:
                mView.setVipMsg(R.drawable.ic_my_member_pro, vipscores, deadline, viptypename, mContext.getResources().getColor(R.color.vip_day_text));
                break;
            default:
                break;
        }
    }

    /**
     * 通过service获取会员卡列表
     */
    public void getVipCard() {
        // Queries card goods with a fixed malltype of "1004" plus the user id and card number from
        // UserInfor.
        String userid = UserInfor.getInstance().getUserid();
        String usersfzh = UserInfor.getInstance().getUsersfzh();
        EntityBean entityBeanParam = new EntityBean();

        entityBeanParam.set("malltype", "1004");
        entityBeanParam.set("userid", userid);
        entityBeanParam.set("cardno", usersfzh);
        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", entityBeanParam);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_sVIPGoodsByGoodstype", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                try{
                    // The clear runs before the state check. So an error state or a parse failure
                    // still empties the list the view was last given.
                    cardList.clear();
                    EntityBean entity = (EntityBean) o;
                    String resultdesc = entity.getString("resultdesc");
                    int resultstate = (int) entity.get("resultstate");
                    if (resultstate == 1) {
                        String goodstype = "";
                        String state = "";
                        EntityBean[] returnVal = entity.getBeans("result");
                        // Only the first result group supplies goodstype and state. An empty
                        // result array throws, is caught below, and the view gets only a toast.
                        goodstype = returnVal[0].getString("goodstype");
                        state = returnVal[0].getString("state");

                        // Goods entries are read only from the first result group; goods in later
                        // groups are ignored.
                        EntityBean[] goodsinfo = returnVal[0].getBeans("goodsinfo");

                        // 取第一组商品的信息
                        String goodsid = goodsinfo[0].getString("id");
                        // id, limitdays and needscores come from the first goods entry and are
                        // passed alongside the full list. An empty goodsinfo array throws at index
                        // 0 and ends in the parse-failure toast.
                        String limitdays = goodsinfo[0].getString("limitdays");
                        String needscores = goodsinfo[0].getString("needscores");
                        for (int i = 0; i < goodsinfo.length; i++) {
                            EntityBean goodsinfoBean = goodsinfo[i];
                            cardList.add(goodsinfoBean);
                        }
                        mView.setVipCardBeans(cardList,goodstype,state,goodsid,limitdays,needscores);
                    } else {
                        mView.showToast(resultdesc);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // After a parse failure, cardList may be empty or partly filled, and the view
                    // gets only this toast.
                    mView.showToast("解析会员卡返回数据失败");
                }

            }

            @Override
            public void onFinished(String s, String s1) {

            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
            }
        });
    }


    /**
     * 开通会员卡
     */
    public void startExchangeVipcard(String goodsId,String goodsType,String type){
        // type must be non-null because equals is called on it before sending. Type "0" sends
        // empty goodstype and goodsid; any other type sends the given ids.
        String userid = UserInfor.getInstance().getUserid();
        String usersfzh = UserInfor.getInstance().getUsersfzh();
        EntityBean entityBeanParam = new EntityBean();
        if (type.equals("0")){
            entityBeanParam.set("goodstype","");
            entityBeanParam.set("goodsid","");
            entityBeanParam.set("type",type);
        }else {
            entityBeanParam.set("goodstype",goodsType);
            entityBeanParam.set("goodsid",goodsId);
            entityBeanParam.set("type",type);
        }
        entityBeanParam.set("userid", userid);
        entityBeanParam.set("cardno", usersfzh);
        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", entityBeanParam);

        // onSuccess maps resultstate to the view's status code: 1 gives code 1 with deadline text,
        // name, type and scores; 0 gives code 0; any other state gives code 2. Codes 0 and 2 come
        // with empty strings and type -1. The boolean argument is true exactly when type is "0".
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_iVIPGoodsByGoodsid", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                try{
                    EntityBean entityBean1 = (EntityBean) o;
                    String resultdesc = entityBean1.getString("resultdesc");
                    int resultstate =(int) entityBean1.get("resultstate");
                    if (resultstate == 1) {
                        // On success, UserInfor gets the new type, name and deadline date part.
                        // Unlike getVipMsg, remainingdays is not updated here.
                        EntityBean returnVal = entityBean1.getBean("result");
                        String deadline = returnVal.getString("deadline");
                        PrintLog.e("startExchangeVipcard","deadline = "+deadline);
                        String viptypename = returnVal.getString("viptypename");
                        int viptype = returnVal.getInt("viptype");
                        String vipscores = returnVal.getString("vipscores");
                        UserInfor instance = UserInfor.getInstance();
                        instance.setViptype(viptype);
                        instance.setViptypename(viptypename);
                        String[] split = deadline.split(" ");
                        instance.setDeadline(split[0]);
                        if (type.equals("0")){
                            mView.setExchangeStatus(true,1,split[0] + "到期",viptypename,viptype,vipscores);
                        }else {
                            mView.setExchangeStatus(false,1,split[0] + "到期",viptypename,viptype,vipscores);
                        }
                    } else if (resultstate == 0) {
                        if (type.equals("0")){
                            mView.setExchangeStatus(true,0,"","",-1,"");
                        }else {
                            mView.setExchangeStatus(false,0,"","",-1,"");
                        }
                    } else {
                        if (type.equals("0")){
                            mView.setExchangeStatus(true,2,"","",-1,"");
                        }else {
                            mView.setExchangeStatus(false,2,"","",-1,"");
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // A parse failure resets the progress bar state and shows a toast. A network
                    // error (onError below) only resets the progress bar.
                    mView.setProgressBarStatus();
                    mView.showToast("解析开通会员返回数据失败");
                }

            }

            @Override
            public void onFinished(String s, String s1) {

            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                mView.setProgressBarStatus();
            }
        });
    }
}
