/*
 * Extended entry-to-module record that adds a constructor filling all seven fields in one call.
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpexrecord", namespace = "http://Extend.BO.LWFP.vendor.example")
public class lwfpexrecord extends com.quarador.LWFP.BO.lwfpexrecord implements Serializable {
    /**
     * Must be declared explicitly because the class also declares an argument constructor, and
     * JAXB needs a no-argument one.
     */
    public lwfpexrecord() {
    }

    /**
     * All parameters except createtime are Strings, so passing two of them in swapped order
     * compiles without error. Keep the argument order exactly as declared.
     */
    public lwfpexrecord(String id, String entryid, String modulecode, String datamodule, String recordid, String hsid, Date createtime) {
        this.setid(id);
        this.setentryid(entryid);
        this.setmodulecode(modulecode);
        this.setdatamodule(datamodule);
        this.setrecordid(recordid);
        this.sethsid(hsid);
        this.setcreatetime(createtime);
    }
}
