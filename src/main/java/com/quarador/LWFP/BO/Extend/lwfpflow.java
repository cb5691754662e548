/*
 * Extends the base flow definition with its related collections (steps, actions, modules,
 * authorities, options, JS functions, shell codes), the display names of its shell codes, and a
 * few flags. The usergroup tabs can be set directly, or built lazily by joining each step's tabs
 * in step order and storing the result in the shared usergroupTabs field. clone copies the base
 * fields and all extension fields from another flow into this one. cloneSimple copies only the
 * base fields. Both return this. Every array accessor passes the stored array itself, so source,
 * clone and callers can end up sharing the same arrays.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LWFP.BO.lwfpactionmodule;
import com.quarador.LWFP.BO.lwfpflowopauthority;
import com.quarador.LWFP.BO.lwfpflowopmodule;
import com.quarador.LWFP.BO.lwfpjsfunc;
import com.quarador.LWFP.BO.lwfpstepmodule;
import com.quarador.LWFP.BO.lwfpusergrouptab;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlType;

/**
 * 流程定义实体对象
 */
@XmlType(name = "lwfpflow", namespace = "http://Extend.BO.LWFP.vendor.example")
public class lwfpflow extends com.quarador.LWFP.BO.lwfpflow implements Serializable {
    /**
     * 是否开启
     */
    private boolean inuse;

    /**
     * Application identifier kept only on the extended flow; clone copies it, cloneSimple does
     * not.
     */
    private String appid;
    /**
     * 打回代码名称
     */
    private String pushbackshellName;
    /**
     * 验证代码名称
     */
    private String validateshellcodeName;
    /**
     * 流程完结代码名称
     */
    private String finishShellCodeName;
    /**
     * 提醒代码名称
     */
    private String remindShellcodeName;
    /**
     * 催办函数
     */
    private lwfpjsfunc urgeFunction;
    /**
     * 回收恢复代码
     */
    private String restoreShellcodeName;
    /**
     * 删除代码名称
     */
    private String delShellcodeName;
    /**
     * JS函数集合
     */
    private lwfpjsfunc[] jsFuncs;
    /**
     * 执行代码类集合
     */
    private lwfpshellcode[] shellcodes;
    /**
     * 授权设置,未设置时由各步骤汇总
     */
    private lwfpusergrouptab[] usergroupTabs;
    /**
     * 步骤与JS函数绑定
     */
    private lwfpstepjsfunc[] stepJSFuncs;
    /**
     * 操作栏中功能绑定权限
     */
    private lwfpflowopauthority[] flowOpAuthorities;
    /**
     * 操作栏中功能绑定模块
     */
    private lwfpflowopmodule[] flowOpModules;
    /**
     * 操作
     */
    private lwfpflowoption[] flowOptions;
    /**
     * 操作模块
     */
    private lwfpactionmodule[] actionModules;
    /**
     * 步骤模块
     */
    private lwfpstepmodule[] stepModules;
    /**
     * 模块权限
     */
    private lwfpauthority[] authorityies;
    /**
     * 步骤活动
     */
    private lwfpaction[] actions;
    /**
     * 流程步骤
     */
    private lwfpstep[] steps;

    /**
     * Defaults to false, but as a Boolean object it can be set to null, so callers that unbox
     * getSignleModule must handle null.
     */
    private Boolean signleModule = false;

    public lwfpflow() {
    }

    /**
     * inuse is a primitive, so on a new flow it reads false until it is set.
     */
    public boolean getInuse() {
        return inuse;
    }

    public void setInuse(boolean inuse) {
        this.inuse = inuse;
    }

    /**
     * Returns the stored array itself. Like every other array accessor here, no copy is made, so a
     * caller that edits elements changes the flow's own state.
     */
    public lwfpjsfunc[] getJSFuncs() {
        return jsFuncs;
    }

    public void setJSFuncs(lwfpjsfunc[] jsFuncs) {
        this.jsFuncs = jsFuncs;
    }

    public lwfpshellcode[] getShellcodes() {
        return shellcodes;
    }

    public void setShellcodes(lwfpshellcode[] shellcodes) {
        this.shellcodes = shellcodes;
    }

    /**
     * Rebuilds usergroupTabs from the steps every time it is called and overwrites any value given
     * to setUsergroupTabs. Example: step A has two tabs, step B has none and step C has one; the
     * result is a three-element array ordered A1, A2, C1.
     */
    public lwfpusergrouptab[] getStepUsergroupTabs() {
        ArrayList<lwfpusergrouptab> list = new ArrayList<lwfpusergrouptab>();
        // With null or empty steps nothing is collected, and the result below is null.
        if (steps != null && steps.length > 0) {
            for (int i = 0; i < steps.length; i++) {
                // An element of steps that is null throws a NullPointerException on the next line,
                // so steps must hold no null elements.
                lwfpstep step = steps[i];
                // Steps whose tabs are null or empty add nothing.
                if (step.getUsergroupTabs() != null && step.getUsergroupTabs().length > 0) {
                    for (int j = 0; j < step.getUsergroupTabs().length; j++) {
                        list.add(step.getUsergroupTabs()[j]);
                    }
                }
            }
        }
        // No tabs gives null rather than an empty array. While no step has tabs, every call to
        // getUsergroupTabs scans the steps again.
        if (list.isEmpty()) {
            usergroupTabs = null;
        } else {
            usergroupTabs = list.toArray(new lwfpusergrouptab[list.size()]);
        }
        return usergroupTabs;
    }

    /**
     * Builds the tabs from the steps only while the field is null. A non-null value from
     * setUsergroupTabs or from an earlier build is returned unchanged, even if the steps have
     * changed since.
     */
    public lwfpusergrouptab[] getUsergroupTabs() {
        if (usergroupTabs == null) {
            this.getStepUsergroupTabs();
        }
        return usergroupTabs;
    }

    /**
     * A value set here wins over the step tabs until getStepUsergroupTabs is called directly,
     * which replaces it.
     */
    public void setUsergroupTabs(lwfpusergrouptab[] usergroupTabs) {
        this.usergroupTabs = usergroupTabs;
    }

    public lwfpjsfunc getUrgeFunction() {
        return urgeFunction;
    }

    public void setUrgeFunction(lwfpjsfunc urgeFunction) {
        this.urgeFunction = urgeFunction;
    }

    public lwfpstep[] getSteps() {
        return steps;
    }

    public void setSteps(lwfpstep[] steps) {
        this.steps = steps;
    }

    public lwfpaction[] getActions() {
        return actions;
    }

    public void setActions(lwfpaction[] actions) {
        this.actions = actions;
    }

    public lwfpauthority[] getAuthorityies() {
        return authorityies;
    }

    public void setAuthorityies(lwfpauthority[] authorityies) {
        this.authorityies = authorityies;
    }

    public lwfpstepmodule[] getStepModules() {
        return stepModules;
    }

    public void setStepModules(lwfpstepmodule[] stepModules) {
        this.stepModules = stepModules;
    }

    public lwfpactionmodule[] getActionModules() {
        return actionModules;
    }

    public void setActionModules(lwfpactionmodule[] actionModules) {
        this.actionModules = actionModules;
    }

    public lwfpflowoption[] getFlowOptions() {
        return flowOptions;
    }

    public void setFlowOptions(lwfpflowoption[] flowOptions) {
        this.flowOptions = flowOptions;
    }

    public lwfpflowopmodule[] getFlowOpModules() {
        return flowOpModules;
    }

    public void setFlowOpModules(lwfpflowopmodule[] flowOpModules) {
        this.flowOpModules = flowOpModules;
    }

    public lwfpflowopauthority[] getFlowOpAuthorities() {
        return flowOpAuthorities;
    }

    public void setFlowOpAuthorities(lwfpflowopauthority[] flowOpAuthorities) {
        this.flowOpAuthorities = flowOpAuthorities;
    }

    public lwfpstepjsfunc[] getStepJSFuncs() {
        return stepJSFuncs;
    }

    public void setStepJSFuncs(lwfpstepjsfunc[] stepJSFuncs) {
        this.stepJSFuncs = stepJSFuncs;
    }

    public String getDelShellcodeName() {
        return delShellcodeName;
    }

    public void setDelShellcodeName(String delShellcodeName) {
        this.delShellcodeName = delShellcodeName;
    }

    public String getRestoreShellcodeName() {
        return restoreShellcodeName;
    }

    public void setRestoreShellcodeName(String restoreShellcodeName) {
        this.restoreShellcodeName = restoreShellcodeName;
    }

    public String getRemindShellcodeName() {
        return remindShellcodeName;
    }

    public void setRemindShellcodeName(String remindShellcodeName) {
        this.remindShellcodeName = remindShellcodeName;
    }

    public String getFinishShellCodeName() {
        return finishShellCodeName;
    }

    public void setFinishShellCodeName(String finishShellCodeName) {
        this.finishShellCodeName = finishShellCodeName;
    }

    public String getValidateshellcodeName() {
        return validateshellcodeName;
    }

    public void setValidateshellcodeName(String validateshellcodeName) {
        this.validateshellcodeName = validateshellcodeName;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public Boolean getSignleModule() {
        return signleModule;
    }

    public void setSignleModule(Boolean signleModule) {
        this.signleModule = signleModule;
    }

    public String getPushbackshellName() {
        return pushbackshellName;
    }

    public void setPushbackshellName(String pushbackshellName) {
        this.pushbackshellName = pushbackshellName;
    }

    /**
     * Copies all base fields and every extension field from source into this flow and returns
     * this. The usual form is new lwfpflow().clone(src).
     */
    public lwfpflow clone(lwfpflow source) {
        this.setflowid(source.getflowid());
        this.setflowname(source.getflowname());
        this.setaliasname(source.getaliasname());
        this.setcreatetime(source.getcreatetime());
        this.setcreatestaff(source.getcreatestaff());
        this.setflowdesc(source.getflowdesc());
        this.settimelimit(source.gettimelimit());
        this.setisvalid(source.getisvalid());
        this.setonusing(source.getonusing());
        this.setuimodule(source.getuimodule());
        this.setuserprefix(source.getuserprefix());
        this.setuserprefixlevel(source.getuserprefixlevel());

        // Delete, urge, remind, pushback and save settings are copied the same way as the identity
        // fields above.
        this.setdelclass(source.getdelclass());
        this.setdelclassname(source.getdelclassname());
        this.setcollapsedoc(source.getcollapsedoc());
        this.setdelshellcodeid(source.getdelshellcodeid());
        this.seturgefunc(source.geturgefunc());
        this.setremindshellcodeid(source.getremindshellcodeid());
        this.setremindtype(source.getremindtype());
        this.setreminddefaulttype(source.getreminddefaulttype());
        this.setallowpushback(source.getallowpushback());
        this.setpushbacktype(source.getpushbacktype());
        this.setsavebtn(source.getsavebtn());
        this.setsaveico(source.getsaveico());

        // Button and view settings plus the finish, restore and validate shell code ids.
        this.setprintbtn(source.getprintbtn());
        this.setprintico(source.getprintico());
        this.setwordbtn(source.getwordbtn());
        this.setfavbtn(source.getfavbtn());
        this.setsendsmallnote(source.getsendsmallnote());
        this.setfinishshellcodeid(source.getfinishshellcodeid());
        this.setactioncheck(source.getactioncheck());
        this.setrestoreshellcodeid(source.getrestoreshellcodeid());
        this.setviewattachement(source.getviewattachement());
        this.setviewrelatedentry(source.getviewrelatedentry());
        this.setvalidateshellcodeid(source.getvalidateshellcodeid());

        // Remaining base settings, ending with the remind template; this block matches cloneSimple
        // exactly.
        this.sethistorybtn(source.gethistorybtn());
        this.sethandsign(source.gethandsign());
        this.setatttype(source.getatttype());
        this.setmoduleparam(source.getmoduleparam());
        this.setformsfullsize(source.getformsfullsize());
        this.settabuiparam(source.gettabuiparam());
        this.setdelbtn(source.getdelbtn());
        this.setpushbackshell(source.getpushbackshell());
        this.setadddocbtn(source.getadddocbtn());
        this.setviewsidebar(source.getviewsidebar());
        this.setsendbtn(source.getsendbtn());
        this.setremindtemp(source.getremindtemp());

        // Extension fields follow. Arrays and the urge function are assigned by reference, so
        // source and clone share them.
        this.setSteps(source.getSteps());
        this.setActions(source.getActions());
        this.setAuthorityies(source.getAuthorityies());
        this.setStepModules(source.getStepModules());
        this.setActionModules(source.getActionModules());
        this.setFlowOptions(source.getFlowOptions());
        this.setFlowOpModules(source.getFlowOpModules());
        this.setFlowOpAuthorities(source.getFlowOpAuthorities());
        this.setStepJSFuncs(source.getStepJSFuncs());
        this.setDelShellcodeName(source.getDelShellcodeName());
        this.setRestoreShellcodeName(source.getRestoreShellcodeName());
        this.setUrgeFunction(source.getUrgeFunction());
        this.setRemindShellcodeName(source.getRemindShellcodeName());
        this.setFinishShellCodeName(source.getFinishShellCodeName());
        this.setValidateshellcodeName(source.getValidateshellcodeName());
        // Calls the lazy getter on source, so if source's tabs were null they are first built from
        // source's steps and stored on source itself.
        this.setUsergroupTabs(source.getUsergroupTabs());
        this.setShellcodes(source.getShellcodes());
        this.setJSFuncs(source.getJSFuncs());
        // The flags and appid are copied as they are, including a null signleModule.
        this.setInuse(source.getInuse());
        this.setSignleModule(source.getSignleModule());
        this.setAppid(source.getAppid());

        this.setPushbackshellName(source.getPushbackshellName());
        return this;
    }

    /**
     * Copies the same base fields as clone but no extension field. Steps, actions, modules, shell
     * code names, usergroup tabs, inuse, signleModule, appid and pushbackshellName keep whatever
     * this flow already held; on a new flow those are null, apart from inuse and signleModule,
     * which are false.
     */
    public lwfpflow cloneSimple(lwfpflow source) {
        this.setflowid(source.getflowid());
        this.setflowname(source.getflowname());
        this.setaliasname(source.getaliasname());
        this.setcreatetime(source.getcreatetime());
        this.setcreatestaff(source.getcreatestaff());
        this.setflowdesc(source.getflowdesc());
        this.settimelimit(source.gettimelimit());
        this.setisvalid(source.getisvalid());
        this.setonusing(source.getonusing());
        this.setuimodule(source.getuimodule());
        this.setuserprefix(source.getuserprefix());
        this.setuserprefixlevel(source.getuserprefixlevel());

        this.setdelclass(source.getdelclass());
        this.setdelclassname(source.getdelclassname());
        this.setcollapsedoc(source.getcollapsedoc());
        this.setdelshellcodeid(source.getdelshellcodeid());
        this.seturgefunc(source.geturgefunc());
        this.setremindshellcodeid(source.getremindshellcodeid());
        this.setremindtype(source.getremindtype());
        this.setreminddefaulttype(source.getreminddefaulttype());
        this.setallowpushback(source.getallowpushback());
        this.setpushbacktype(source.getpushbacktype());
        this.setsavebtn(source.getsavebtn());
        this.setsaveico(source.getsaveico());

        this.setprintbtn(source.getprintbtn());
        this.setprintico(source.getprintico());
        this.setwordbtn(source.getwordbtn());
        this.setfavbtn(source.getfavbtn());
        this.setsendsmallnote(source.getsendsmallnote());
        this.setfinishshellcodeid(source.getfinishshellcodeid());
        this.setactioncheck(source.getactioncheck());
        this.setrestoreshellcodeid(source.getrestoreshellcodeid());
        this.setviewattachement(source.getviewattachement());
        this.setviewrelatedentry(source.getviewrelatedentry());
        this.setvalidateshellcodeid(source.getvalidateshellcodeid());

        this.sethistorybtn(source.gethistorybtn());
        this.sethandsign(source.gethandsign());
        this.setatttype(source.getatttype());
        this.setmoduleparam(source.getmoduleparam());
        this.setformsfullsize(source.getformsfullsize());
        this.settabuiparam(source.gettabuiparam());
        this.setdelbtn(source.getdelbtn());
        this.setpushbackshell(source.getpushbackshell());
        this.setadddocbtn(source.getadddocbtn());
        this.setviewsidebar(source.getviewsidebar());
        this.setsendbtn(source.getsendbtn());
        this.setremindtemp(source.getremindtemp());

        return this;
    }
}
