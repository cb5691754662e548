/*
 * Workflow step that extends the generated step entity with the display names of its linked shell
 * codes, its user-group tabs and two display flags derived from subflowdisplay. Tab lookups scan
 * the usergroupTabs array and keep only tabs whose display value is 1. clone copies the base
 * columns and these extra values from another step, while clone2 copies only a smaller set of base
 * columns.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LWFP.BO.lwfpusergrouptab;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpstep", namespace = "http://Extend.BO.LWFP.example")
public class lwfpstep extends com.quarador.LWFP.BO.lwfpstep implements Serializable {

	/**
	 * May be null; every lookup below returns null in that case.
	 */
	private lwfpusergrouptab[] usergroupTabs;
	/**
	 * Returns only the tabs whose display is 1, in array order, skipping tabs with a null display.
	 * It returns null rather than an empty array when none qualify.
	 */
	public lwfpusergrouptab[] getDisplayUsergroupTabs(){
		if(usergroupTabs == null)
			return null;
		List<lwfpusergrouptab> vec = new ArrayList<lwfpusergrouptab>();
		for (int i = 0; i < usergroupTabs.length; i++) {
			if(usergroupTabs[i].getdisplay() == null)
				continue;
			if(usergroupTabs[i].getdisplay().intValue() == 1)
				vec.add(usergroupTabs[i]);
		}
		if(vec.isEmpty()){
			return null;
		}
		return vec.toArray(new lwfpusergrouptab[vec.size()]);
	}
	/**
	 * Returns the first tab in array order whose display is 1 and whose tabtype equals type, or
	 * null when no tab matches.
	 */
	public lwfpusergrouptab getUsergroupTabByType(int type){
		if(usergroupTabs == null)
			return null;
		for (int i = 0; i < usergroupTabs.length; i++) {
			if(usergroupTabs[i].getdisplay() == null)
				continue;
			if(usergroupTabs[i].getdisplay().intValue() == 1 && usergroupTabs[i].gettabtype().intValue() == type)
				return usergroupTabs[i];
		}
		return null;
	}
	public lwfpusergrouptab[] getUsergroupTabs() {
		return usergroupTabs;
	}
	public void setUsergroupTabs(lwfpusergrouptab[] usergroupTabs) {
		this.usergroupTabs = usergroupTabs;
	}
	private String auth2ndShellCodeName;
	

	public String getAuth2ndShellCodeName() {
		return auth2ndShellCodeName;
	}
	public void setAuth2ndShellCodeName(String auth2ndShellCodeName) {
		this.auth2ndShellCodeName = auth2ndShellCodeName;
	}

	/**
	 * Extra name fields such as this one are plain holders and are not derived from the ids inside
	 * this class.
	 */
	private String authShellCodeName; // authshellcodeid对应的名称 	
	
	public String getAuthShellCodeName() {
		return authShellCodeName;
	}
	public void setAuthShellCodeName(String authShellCodeName) {
		this.authShellCodeName = authShellCodeName;
	}

	private String shellCodeName; // shellcodeid对应的名称 	
	
	public String getShellCodeName() {
		return shellCodeName;
	}
	public void setShellCodeName(String shellCodeName) {
		this.shellCodeName = shellCodeName;
	}

	private String pullbackShellCodeName; // pullbackshellcodeid对应的名称 	
	
	public String getPullbackShellCodeName() {
		return pullbackShellCodeName;
	}
	public void setPullbackShellCodeName(String pullbackShellCodeName) {
		this.pullbackShellCodeName = pullbackShellCodeName;
	}
	private String pullbackValShellName;
	
	public String getPullbackValShellName() {
		return pullbackValShellName;
	}
	public void setPullbackValShellName(String pullbackValShellName) {
		this.pullbackValShellName = pullbackValShellName;
	}

	private String rollbackShellCodeName; // rollbackshellcodeid对应的名称 	
	
	public String getRollbackShellCodeName() {
		return rollbackShellCodeName;
	}
	public void setRollbackShellCodeName(String rollbackShellCodeName) {
		this.rollbackShellCodeName = rollbackShellCodeName;
	}

	private String finishShellCodeName; // finishshellcodeid对应的名称 	
	
	public String getFinishShellCodeName() {
		return finishShellCodeName;
	}
	public void setFinishShellCodeName(String finishShellCodeName) {
		this.finishShellCodeName = finishShellCodeName;
	}
	
	private String subflowDtsShellCodeName; // subflowdtsshellcodeid对应的名称 	
	public String getSubflowDtsShellcodeName() {
		return subflowDtsShellCodeName;
	}
	public void setSubflowDtsShellcodeName(String dtsName) {
		this.subflowDtsShellCodeName = dtsName;
	}	
	
	private String subFlowMainActShellName;
	public String getSubFlowMainActShellName() {
		return subFlowMainActShellName;
	}
	public void setSubFlowMainActShellName(String subFlowMainActShellName) {
		this.subFlowMainActShellName = subFlowMainActShellName;
	}
	private String subFlowBackActShellName;
	public String getSubFlowBackActShellName() {
		return subFlowBackActShellName;
	}
	public void setSubFlowBackActShellName(String subFlowBackActShellName) {
		this.subFlowBackActShellName = subFlowBackActShellName;
	}
	
	private String joinShellCodeName;
	public String getJoinShellCodeName() {
		return joinShellCodeName;
	}
	public void setJoinShellCodeName(String joinShellCodeName) {
		this.joinShellCodeName = joinShellCodeName;
	}
	
	private String subflowShellCodeName;
	public String getSubflowshellcodename() {
		return subflowShellCodeName;
	}
	public void setSubflowshellcodename(String subflowShellCodeName) {
		this.subflowShellCodeName = subflowShellCodeName;
	}
	private String nextActorShellName;
	public String getNextactordshellname() {
		return nextActorShellName;
	}
	public void setNextactordshellname(String nextActorShellName) {
		this.nextActorShellName = nextActorShellName;
	}
	
	/**
	 * The getter recomputes this field from subflowdisplay on every call, so a value passed to the
	 * setter is replaced at the next read.
	 */
	private boolean showSubFlowInMain = false;
	public boolean getShowSubFlowInMain() {
		// subflowdisplay values 2 and 3 give true; null and any other value give false.
		if(getsubflowdisplay() != null && (getsubflowdisplay().intValue() == 2 || getsubflowdisplay().intValue() == 3))
			showSubFlowInMain = true;
		else
			showSubFlowInMain = false;
		return showSubFlowInMain;
	}
	public void setShowSubFlowInMain(boolean showSubFlowInMain) {
		this.showSubFlowInMain = showSubFlowInMain;
	}
	
	private boolean showMainFlowInSub = false;
	public boolean getShowMainFlowInSub() {
		// Values 1 and 3 give true, so 3 turns on both this flag and getShowSubFlowInMain, and
		// null gives false.
		if(getsubflowdisplay() != null && (getsubflowdisplay().intValue() == 1 || getsubflowdisplay().intValue() == 3))
			showMainFlowInSub = true;
		else
			showMainFlowInSub = false;
		return showMainFlowInSub;
	}
	public void setShowMainFlowInSub(boolean showMainFlowInSub) {
		this.showMainFlowInSub = showMainFlowInSub;
	}
	/**
	 * Copies every base column and every extra name from st into this step and returns this. The
	 * usergroupTabs array reference is shared, not copied.
	 */
	public lwfpstep clone(lwfpstep st)
	{
		setstepid(st.getstepid());
		setflowid(st.getflowid());
		setstepname(st.getstepname());
		setaliasname(st.getaliasname());
		setsteptype(st.getsteptype());
		setsteplogic(st.getsteplogic());
		setrighttostart(st.getrighttostart());
		setrighttofinish(st.getrighttofinish());
		setstepdesc(st.getstepdesc());
		settimelimit(st.gettimelimit());
		settimelimittype(st.gettimelimittype());
		setassignrule(st.getassignrule());
		setassignploy(st.getassignploy());
		setauthfilteclass(st.getauthfilteclass());
		setauthfilteclassname(st.getauthfilteclassname());
		setfuncclass(st.getfuncclass());
		setfuncclassname(st.getfuncclassname());
		setorgantreestyle(st.getorgantreestyle());
		setorgantreelevels(st.getorgantreelevels());
		setpullbackclass(st.getpullbackclass());
		setpullbackclassname(st.getpullbackclassname());
		setrollbackclass(st.getrollbackclass());
		setrollbackclassname(st.getrollbackclassname());
		setorgantreesinglecheck(st.getorgantreesinglecheck());
		setauthshellcodeid(st.getauthshellcodeid());
		setauth2ndshellcodeid(st.getauth2ndshellcodeid());
		setshellcodeid(st.getshellcodeid());
		setpullbackshellcodeid(st.getpullbackshellcodeid());
		setrollbackshellcodeid(st.getrollbackshellcodeid());
		setfinishshellcodeid(st.getfinishshellcodeid());
		setorgantreedisable(st.getorgantreedisable());
		setautosend(st.getautosend());
		settimelimitway(st.gettimelimitway());
		setjoinshellcodeid(st.getjoinshellcodeid());	
		setsubflowtype(st.getsubflowtype());
		setsubflowwordasnormal(st.getsubflowwordasnormal());
		setsubflowbusinessid(st.getsubflowbusinessid());
		setsubflowdtsshellcodeid(st.getsubflowdtsshellcodeid());
		setsubflowdisplay(st.getsubflowdisplay());
		setsubflowmainact(st.getsubflowmainact());
		setsubflowmainactshell(st.getsubflowmainactshell());
		setsubflowbackact(st.getsubflowbackact());
		setsubflowbackactshell(st.getsubflowbackactshell());
		
		setattachmentauth(st.getattachmentauth());
		setattachmentreadonly(st.getattachmentreadonly());
		setposition(st.getposition());
		setwordbuttons(st.getwordbuttons());
		
		setpullbackvalshell(st.getpullbackvalshell());
		setsubflowshellcodeid(st.getsubflowshellcodeid());
		setorganselecttype(st.getorganselecttype());		
		setnextactordshell(st.getnextactordshell());
		
		setopinionsignprefix(st.getopinionsignprefix());
		
		setAuthShellCodeName(st.getAuthShellCodeName());
		setAuth2ndShellCodeName(st.getAuth2ndShellCodeName());
		setShellCodeName(st.getShellCodeName());
		setPullbackShellCodeName(st.getPullbackShellCodeName());
		setPullbackValShellName(st.getPullbackValShellName());
		setRollbackShellCodeName(st.getRollbackShellCodeName());
		setFinishShellCodeName(st.getFinishShellCodeName());
		setSubflowDtsShellcodeName(st.getSubflowDtsShellcodeName());
		// Assigns the same array object, so later changes to the elements are seen by both steps.
		setUsergroupTabs(st.getUsergroupTabs());
		setJoinShellCodeName(st.getJoinShellCodeName());
		setSubFlowMainActShellName(st.getSubFlowMainActShellName());
		setSubFlowBackActShellName(st.getSubFlowBackActShellName());
		// These two calls have no lasting effect, because both getters recompute from
		// subflowdisplay, which was already copied above.
		setShowMainFlowInSub(st.getShowMainFlowInSub());
		setShowSubFlowInMain(st.getShowSubFlowInMain());
		setSubflowshellcodename(st.getSubflowshellcodename());
		setNextactordshellname(st.getNextactordshellname());

		return this;
	}
	
	/**
	 * Copies only the step identity, naming, type, logic, rights, time-limit, assignment,
	 * organisation-tree, auto-send, subflow type and opinion-prefix columns. Class, shell-code
	 * ids, attachment, position and button settings are left as they were, as are the extra name
	 * fields and tabs.
	 */
	public lwfpstep clone2(lwfpstep st)
	{
		setstepid(st.getstepid());
		setflowid(st.getflowid());
		setstepname(st.getstepname());
		setaliasname(st.getaliasname());
		setsteptype(st.getsteptype());
		setsteplogic(st.getsteplogic());
		setrighttostart(st.getrighttostart());
		setrighttofinish(st.getrighttofinish());
		setstepdesc(st.getstepdesc());
		settimelimit(st.gettimelimit());
		settimelimittype(st.gettimelimittype());
		setassignrule(st.getassignrule());
		setassignploy(st.getassignploy());

		setorgantreestyle(st.getorgantreestyle());
		setorgantreelevels(st.getorgantreelevels());

		setorgantreesinglecheck(st.getorgantreesinglecheck());

		setorgantreedisable(st.getorgantreedisable());
		setautosend(st.getautosend());
		settimelimitway(st.gettimelimitway());

		setsubflowtype(st.getsubflowtype());
		setsubflowwordasnormal(st.getsubflowwordasnormal());


		setorganselecttype(st.getorganselecttype());		


		setopinionsignprefix(st.getopinionsignprefix());

		return this;
	}
}
