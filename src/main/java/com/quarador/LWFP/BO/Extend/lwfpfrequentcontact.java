/*
 * Extends a frequent-contact record with the contact's user and position objects, looked up in
 * OrganTreeCache and kept in fields after the first successful lookup. getContUser depends on
 * getContPosition: the position's id, the contact flag and the caller's app key together select
 * the user.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeCache;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 常用联系人扩展
 */
@XmlType(name = "lwfpfrequentcontact", namespace = "http://Extend.BO.LWFP.vendor.example")
public class lwfpfrequentcontact extends com.quarador.LWFP.BO.lwfpfrequentcontact implements Serializable {
    /**
     * 联系人用户对象
     */
    private leapusertable contUser = null;
    /**
     * 联系人部门对象
     */
    private leapposition contPosition = null;

    public lwfpfrequentcontact() {
    }

    /**
     * 获取联系人用户,首次获取时由组织树缓存查找并缓存
     */
    public leapusertable getContUser(String appKey) {
        // A user set through setContUser or found earlier is returned as it is, without checking
        // appKey, so a later call with another appKey still gets that same user.
        if (this.contUser == null) {
            leapposition position = this.getContPosition();
            // Without a position there is nothing to search, so the result is null.
            if (position == null) {
                return null;
            }
            this.contUser = OrganTreeCache.getInstance().getUserByFlag(this.getcontactflag(), position.getid(), appKey);
            // A failed lookup leaves the field null, so the next call queries the cache again.
            if (this.contUser == null) {
                return null;
            }
        }
        return this.contUser;
    }

    /**
     * 设置联系人用户
     *
     * @param contUser
     */
    public void setContUser(leapusertable contUser) {
        this.contUser = contUser;
    }

    /**
     * 获取联系人的部门对象
     */
    public leapposition getContPosition() {
        if (this.contPosition == null) {
            // Uses the record's own cloud app id, as a string, rather than any app key. A null
            // result is not kept, so it is looked up again on the next call.
            this.contPosition = OrganTreeCache.getInstance().getPosition(this.getcontactposition(), String.valueOf(this.getcloudappid()));
        }
        return this.contPosition;
    }

    /**
     * 设置联系人的部门对象
     *
     * @param contPosition
     */
    public void setContPosition(leapposition contPosition) {
        this.contPosition = contPosition;
    }
}
