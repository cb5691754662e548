/*
 * Extends the base workflow entry with a link to a main entry object and a flag for showing it,
 * and adds two conversion helpers. getBean turns a fixed subset of the entry's fields into a
 * key/value EntityBean. clone overwrites this instance from another entry and returns this, so it
 * works on an object the caller has already created.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.Objects.EntityBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * Shares its simple name with the base class it extends, so JAXB tells the two types apart by this
 * namespace.
 */
@XmlType(name = "lwfpentry", namespace = "http://Extend.BO.LWFP.vendor.example")
public class lwfpentry extends com.quarador.LWFP.BO.lwfpentry implements Serializable {
    /**
     * 主实例对象
     */
    private lwfpentry mainEntry = null;
    /**
     * 是否显示主实例
     */
    private boolean displayMainEntry = false;

    /**
     * JAXB builds instances through this no-argument constructor; on a new entry the main entry is
     * null and the display flag is false.
     */
    public lwfpentry() {
    }

    public boolean getDisplayMainEntry() {
        return displayMainEntry;
    }

    public void setDisplayMainEntry(boolean displayMainEntry) {
        this.displayMainEntry = displayMainEntry;
    }

    public lwfpentry getMainEntry() {
        return mainEntry;
    }

    public void setMainEntry(lwfpentry mainEntry) {
        this.mainEntry = mainEntry;
    }

    /**
     * Builds a new EntityBean on each call with only eight fields, keyed by lower-case names:
     * entryid, flowid, entryname, businessname, createtime, eventcode, eventname and businessid.
     * State, finish and limit times, caller, deleter, agent and the main-entry data are left out,
     * so code that reads the bean must not expect them.
     */
    public EntityBean getBean() {
        EntityBean bean = new EntityBean();
        bean.set("entryid", this.getentryid());//实例ID
        bean.set("flowid", this.getflowid());
        bean.set("entryname", this.getentryname());
        bean.set("businessname", this.getbusinessname());
        bean.set("createtime", this.getcreatetime());
        bean.set("eventcode", this.geteventcode());
        bean.set("eventname", this.geteventname());
        bean.set("businessid", this.getbusinessid());
        return bean;
    }

    /**
     * Writes every inherited field and both extension fields from source into this object and
     * returns this rather than a new instance. For a separate copy, call new
     * lwfpentry().clone(src).
     */
    public lwfpentry clone(lwfpentry source) {
        this.setentryid(source.getentryid());
        this.setflowid(source.getflowid());
        this.setentryname(source.getentryname());
        this.setbusinessname(source.getbusinessname());
        this.setstate(source.getstate());
        this.setcreatetime(source.getcreatetime());
        this.setfinishtime(source.getfinishtime());
        this.setlimittime(source.getlimittime());
        this.settimelimit(source.gettimelimit());
        this.setisexpired(source.getisexpired());
        this.setcaller(source.getcaller());
        this.setcallername(source.getcallername());
        this.seteventcode(source.geteventcode());
        this.setcallerposition(source.getcallerposition());
        this.setcallerpositionname(source.getcallerpositionname());
        this.seteventname(source.geteventname());
        this.setbusinessid(source.getbusinessid());
        this.setmainentryid(source.getmainentryid());
        this.setmainentrystepid(source.getmainentrystepid());
        this.setdeleter(source.getdeleter());
        this.setdeletername(source.getdeletername());

        // Agent and cloud app identifiers are copied as well, so the clone keeps the same agent
        // and cloud app values as the source.
        this.setagent(source.getagent());
        this.setagentname(source.getagentname());
        this.setcloudappid(source.getcloudappid());
        this.setcallersyscode(source.getcallersyscode());

        // The main entry is assigned by reference, so source and clone point to the same main
        // entry object.
        this.setMainEntry(source.getMainEntry());
        this.setDisplayMainEntry(source.getDisplayMainEntry());
        return this;
    }
}
