/*
 * Holds one delegation record as a plain bean, in which an owner and owner position hand work
 * under a business id to an agent between a begin date and an end date, plus an integer app id.
 * Every field has a @Field-marked lowercase get/set pair, and the id pair is also marked as the
 * key. clone(src) copies all eight fields onto this instance.
 */
package com.quarador.LWFP.BO;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;
import com.quarador.LEAP.Base.DAL.Entity.PK;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfpdelegate")
// 代交表
@XmlType(name = "lwfpdelegate", namespace = "http://BO.LWFP.workflow.example")
public class lwfpdelegate implements Serializable {

    public lwfpdelegate() {

    }

    /**
     * Key of the record; unlike the step class's key it has no UUID marker.
     */
    private String id;

    @Field
    @PK
    public String getid() {
        return this.id;
    }

    @Field
    @PK
    public void setid(String id) {
        this.id = id;
    }

    private String businessId;

    /**
     * 步骤定义的系统Id
     */
    @Field
    public String getbusinessid() {
        return this.businessId;
    }

    @Field
    public void setbusinessid(String businessId) {
        this.businessId = businessId;
    }

    private String owner;

    /**
     * 经办人
     */
    @Field
    public String getowner() {
        return this.owner;
    }

    @Field
    public void setowner(String owner) {
        this.owner = owner;
    }

    private String ownerPosition;

    /**
     * 经办人岗位
     */
    @Field
    public String getownerposition() {
        return this.ownerPosition;
    }

    @Field
    public void setownerposition(String ownerPosition) {
        this.ownerPosition = ownerPosition;
    }

    private String agent;

    /**
     * 代理人
     */
    @Field
    public String getagent() {
        return this.agent;
    }

    @Field
    public void setagent(String agent) {
        this.agent = agent;
    }

    /**
     * beginDate and endDate are never compared here; an end before the begin, or null for either,
     * is stored as given.
     */
    private Date beginDate;

    /**
     * 开始时间
     */
    @Field
    public Date getbegindate() {
        return this.beginDate;
    }

    @Field
    public void setbegindate(Date beginDate) {
        this.beginDate = beginDate;
    }

    private Date endDate;

    /**
     * 结束时间
     */
    @Field
    public Date getenddate() {
        return this.endDate;
    }

    @Field
    public void setenddate(Date endDate) {
        this.endDate = endDate;
    }

    private Integer appId;

    @Field
    public Integer getappid() {
        return this.appId;
    }

    @Field
    public void setappid(Integer appId) {
        this.appId = appId;
    }

    /**
     * Shallow copy onto this instance that returns this; both Date references are shared with src,
     * and a null src throws NullPointerException.
     */
    public lwfpdelegate clone(lwfpdelegate src) {
        this.setid(src.getid());
        this.setbusinessid(src.getbusinessid());
        this.setowner(src.getowner());
        this.setownerposition(src.getownerposition());
        this.setagent(src.getagent());
        this.setbegindate(src.getbegindate());
        this.setenddate(src.getenddate());
        this.setappid(src.getappid());
        return this;
    }

}
