/*
 * Extends the base flow option with the display names of its action and validate shell codes, a
 * related module name and its bound authorities. clone copies a source option into this one and
 * returns this.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LWFP.BO.lwfpflowopauthority;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * Shares its simple name with its base class, so JAXB tells the two types apart by this namespace.
 */
@XmlType(name = "lwfpflowoption", namespace = "http://Extend.BO.LWFP.vendor.example")
public class lwfpflowoption extends com.quarador.LWFP.BO.lwfpflowoption implements Serializable {
    /**
     * 代码名称
     */
    private String shellCodeName;
    /**
     * 验证代码名称
     */
    private String validateShellCodeName;
    /**
     * 权限
     */
    private lwfpflowopauthority[] authorities;
    /**
     * 关联模块
     */
    private String moduleName;

    public lwfpflowoption() {
    }

    public String getShellCodeName() {
        return shellCodeName;
    }

    public void setShellCodeName(String shellCodeName) {
        this.shellCodeName = shellCodeName;
    }

    public String getValidateShellCodeName() {
        return validateShellCodeName;
    }

    public void setValidateShellCodeName(String validateShellCodeName) {
        this.validateShellCodeName = validateShellCodeName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public lwfpflowopauthority[] getAuthorities() {
        return authorities;
    }

    public void setAuthorities(lwfpflowopauthority[] authorities) {
        this.authorities = authorities;
    }

    /**
     * Overwrites ten inherited fields (id, flow, name, function and validate classes, position,
     * both shell code ids) and four extension fields from source, then returns this. The usual
     * form is new lwfpflowoption().clone(src).
     */
    public lwfpflowoption clone(lwfpflowoption source) {
        this.setfoid(source.getfoid());
        this.setflowid(source.getflowid());
        this.setopname(source.getopname());
        this.setfuncclass(source.getfuncclass());
        this.setfuncclassname(source.getfuncclassname());
        this.setvalidateclass(source.getvalidateclass());
        this.setvalidateclassname(source.getvalidateclassname());
        this.setposition(source.getposition());
        this.setshellcodeid(source.getshellcodeid());
        this.setvalidateshellcodeid(source.getvalidateshellcodeid());
        this.setModuleName(source.getModuleName());
        // The authorities array is shared by reference with source, so edits through either option
        // are seen by both.
        this.setAuthorities(source.getAuthorities());
        this.setShellCodeName(source.getShellCodeName());
        this.setValidateShellCodeName(source.getValidateShellCodeName());
        return this;
    }
}
