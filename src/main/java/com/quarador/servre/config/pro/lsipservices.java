/*
 * Service methods reached from other servers: serverconn invokes the time probe and the event
 * entry point by name. The remaining methods look up and save print templates and query module
 * fields or test data, all by delegating to the printset singleton.
 */
package com.quarador.servre.config.pro;

import com.quarador.LEAP.BLL.Cache.UserAuthoriryInterface;
import com.quarador.LEAP.BLL.Objects.UserInfo;
import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Session.LEAPContextService;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.server.config.bo.serverenum;
import com.quarador.server.event.LSIPEventObject;
import com.quarador.server.event.LSIPEventPro;
import com.quarador.server.printsetup.printset;

/**
 * lsip服务
 */
public class lsipservices extends LEAPContextService {

    /**
     * 获取Lsip服务器时间(作为lsip服务已经通讯是否正常的判断)
     *
     * @param xmlString
     * @return
     */
    public String getlsipservertime(String xmlString) {
        // The argument is ignored; serverconn only checks that the reply is non-null, so any
        // returned time string counts as a live connection.
        return Global.getInstance().NowString();
    }

    /**
     * lsip信息发生变化，发布该事件
     */
    public void lsipdatachanged(serverenum.LSIPSYSTEMTYPE lsiptype, serverenum.LSIPEVENTTYPE eventtype, LSIPEventObject eventObject) {
        // Connections in serverconn.publishEvent call this method by the name lsipdatachanged, so
        // renaming it breaks remote event delivery.
        LSIPEventPro.getinstance().DoEvent(lsiptype, eventtype, eventObject);
    }

    /**
     * 获得打印模板
     *
     * @param printname
     * @return
     */
    public String getPrintSet(String printname) {

        UserInfo userInfo = UserAuthoriryInterface.getInstance().getUserInfo(this.getContext());
        // The template key is the print name plus the first two characters of the user's area id,
        // or 00 when it is empty; for example name label with area 370102 gives label37.
        String areaid = "00";
        if (StringUtils.isNotEmpty(userInfo.getAreaid())) {
            areaid = userInfo.getAreaid().substring(0, 2);
        }

        return printset.getinstance().getPrintSet(String.format("%s%s", printname, areaid), userInfo.getUserid());
    }

    /**
     * 保存&设置打印模板
     *
     * @param printname
     * @param xmlString
     * @param isSetDefault
     */
    public void SavePrintSet(String printname, String xmlString, boolean isSetDefault) {


        UserInfo userInfo = UserAuthoriryInterface.getInstance().getUserInfo(this.getContext());
        String areaid = "00";
        if (StringUtils.isNotEmpty(userInfo.getAreaid())) {
            areaid = userInfo.getAreaid().substring(0, 2);
        }

        // Uses the same name-plus-area key as getPrintSet, so a template saved here is found there
        // for the same user and area prefix.
        printset.getinstance().SavePrintSet(String.format("%s%s", printname, areaid), userInfo.getUserid(), xmlString, isSetDefault);
    }

    /**
     * 获取可用字段数据
     *
     * @param moduleCode
     * @return
     */
    public EntityBean[] getModuleField(String moduleCode) {
        return printset.getinstance().getModuleField(moduleCode);
    }

    /**
     * 获取测试数据
     *
     * @param moduleCode
     * @param viewname
     * @return
     */
    public EntityBean[] gettestdata(String moduleCode, String viewname) {

        return printset.getinstance().gettestdata(moduleCode, viewname);
    }
}
