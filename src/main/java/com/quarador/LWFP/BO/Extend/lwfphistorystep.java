/*
 * Extends the base history-step bean with fields the base does not hold: module and operation
 * names after an upgrade, the entering action's name, two permission flags, and three ways to
 * record the previous step (a step object, a relation object or a bare id). The id is the shared
 * piece. setPrevStep and setPrev each rewrite prevId from the object they receive, while setPrevId
 * changes only the id, so whichever of the three is called last decides prevId. The two clone2
 * overloads fill this instance in place from a current step or another history step and return it,
 * so a caller can write new lwfphistorystep().clone2(step).
 */
package com.quarador.LWFP.BO.Extend;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

/**
 * 历史步骤表(lwfphistorystep:历史步骤，即已经走过的步骤)
*/
@XmlType(name = "lwfphistorystep", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfphistorystep extends com.quarador.LWFP.BO.lwfphistorystep implements Serializable
{
	/**
	 * 扩展:模块升级后的模块名
	*/
	private  String updModule;
	
	/**
	 * Plain getter and setter for the upgraded module name; clone2 copies it only when the source
	 * is another history step.
	 */
	public String getUpdModule()
	{
		return this.updModule;
	}
	public void setUpdModule(String value)
	{
		this.updModule = value;
	}
	/**
	 * 扩展:模块升级后的操作名
	*/
	private  String updModuleOp;
	
	public String getUpdModuleOp()
	{
		return this.updModuleOp;
	}
	public void setUpdModuleOp(String value)
	{
		this.updModuleOp = value;
	}
	/**
	 * 前置步骤
	*/
	private lwfphistorystep prevStep;
	
	/**
	 * May be null while prevId is set, because setPrev and setPrevId change the id without
	 * touching this reference.
	 */
	public lwfphistorystep getPrevStep()
	{
		return this.prevStep;
	}
	/**
	 * 前置步骤的id
	*/
	private String prevId;

	public String getPrevId()
	{
		return this.prevId;
	}
	/**
	 * Sets only the id; prevStep and prev stay as they were, so after this call they may point at
	 * a different step than the one prevId names.
	 */
	public void setPrevId(String value)
	{
		this.prevId = value;
	}
	/**
	 * Stores the reference itself and derives prevId from the step's hsid: passing a step whose
	 * hsid is "H1" leaves prevId as "H1". The prev relation object is left unchanged.
	 */
	public void setPrevStep(lwfphistorystep value)
	{
		this.prevStep = value;
		// Null clears prevId instead of calling gethsid on null, so passing null unlinks the id as
		// well as the object.
		if (value == null)
		{
			this.prevId = null;
		}
		else
		{
			this.prevId = value.gethsid();
		}
	}

	/**
	 * 前置步骤对象
	*/
	private lwfphistorystepprev prev;

	public lwfphistorystepprev getPrev()
	{
		return this.prev;
	}
	/**
	 * Takes prevId from the relation's previd, not its hsid: after setPrev(new
	 * lwfphistorystepprev("H2", "H1")), prevId is "H1". prevStep is left unchanged.
	 */
	public void setPrev(lwfphistorystepprev value)
	{
		this.prev = value;

		// As in setPrevStep, null clears prevId rather than failing on the getter.
		if (value == null)
		{
			this.prevId = null;
		}
		else
		{
			this.prevId = value.getprevid();
		}
	}
	/**
	 * 是否可以重新发起
	*/
	private Boolean canResend = false;

	/**
	 * Starts as false, but as a boxed Boolean it can be set to null, so callers that unbox it need
	 * a null check.
	 */
	public Boolean getCanResend()
	{
		return this.canResend;
	}
	public void setCanResend(Boolean value)
	{
		this.canResend = value;
	}

	/**
	 * 流进本步骤的动作的名称
	*/
	private String enterActName;

	public String getEnterActName()
	{
		return this.enterActName;
	}
	public void setEnterActName(String value)
	{
		this.enterActName = value;
	}
	
	/**
	 * Defaults to false and, like canResend, is boxed and can hold null.
	 */
	private Boolean canUpdateOpinion = false;
	
	public Boolean getCanUpdateOpinion()
	{
		return this.canUpdateOpinion;
	}
	public void setCanUpdateOpinion(Boolean value)
	{
		this.canUpdateOpinion = value;
	}
	
	/**
	 * 从当前步骤复制数据
	 * @param source
	 * @return
	 */
	public lwfphistorystep clone2(lwfpcurrentstep source)
	{
		// The source must not be null, since this first getter call would throw
		// NullPointerException. Every base field is assigned without checks, so a null in the
		// source replaces a value already held here.
		this.sethsid(source.gethsid());
		this.setentryid(source.getentryid());
		this.setstepid(source.getstepid());
		this.setstepname(source.getstepname());
		this.setstepaliasname(source.getstepaliasname());
		this.setenteractionid(source.getenteractionid());
		this.setenteractionname(source.getenteractionname());
		this.setoutactionid(source.getoutactionid());
		this.setoutactionname(source.getoutactionname());
		this.setoutactionaliasname(source.getoutactionaliasname());
		this.setcreatetime(source.getcreatetime());
		this.setlimittime(source.getlimittime());
		this.settimelimit(source.gettimelimit());
		this.setfinishtime(source.getfinishtime());
		this.setisexpired(source.getisexpired());
		this.setowner(source.getowner());
		this.setownername(source.getownername());
		this.setownerposition(source.getownerposition());
		this.setownerpositionname(source.getownerpositionname());
		this.setownerorgan(source.getownerorgan());
		this.setownerorganname(source.getownerorganname());
		this.setownerrole(source.getownerrole());
		this.setownerrolename(source.getownerrolename());
		this.setcaller(source.getcaller());
		this.setcallername(source.getcallername());
		this.setcallerposition(source.getcallerposition());
		this.setcallerpositionname(source.getcallerpositionname());
		this.setcallerorgan(source.getcallerorgan());
		this.setcallerorganname(source.getcallerorganname());
		this.setcallerrole(source.getcallerrole());
		this.setcallerrolename(source.getcallerrolename());
		this.setrecid(source.getrecid());
		this.setrealrecid(source.getrealrecid());
		this.setpkcolumn(source.getpkcolumn());
		this.setmodulename(source.getmodulename());
		this.setprintmodulename(source.getprintmodulename());
		this.setmetamodulename(source.getmetamodulename());
		this.setsumtitle(source.getsumtitle());
		this.setactrecid(source.getactrecid());
		this.setactrealrecid(source.getactrealrecid());
		this.setactpkcolumn(source.getactpkcolumn());
		this.setactmodulename(source.getactmodulename());
		this.setactprintmodule(source.getactprintmodule());
		this.setactmetamodulename(source.getactmetamodulename());
		this.setactsumtitle(source.getactsumtitle());
		this.setreadtime(source.getreadtime());
		this.setstepdesc(source.getstepdesc());
		this.setudpmodulename(source.getudpmodulename());
		this.setactudpmodulename(source.getactudpmodulename());
		this.setmoduledistrubuteflag(source.getmoduledistrubuteflag());
		this.setbepushback(source.getbepushback());
		this.setreadstep(source.getreadstep());
		this.setfinishstatus(source.getfinishstatus());
		this.setender(source.getender());
		this.setagent(source.getagent());
		this.setagentname(source.getagentname());
		this.setsubflowdone(source.getsubflowdone());
		this.setsubflowentry(source.getsubflowentry());
		this.setfinishdesc(source.getfinishdesc());
		this.setsteptype(source.getsteptype());
		this.setstatus(source.getstatus());
		this.setissuspended(source.getissuspended());
		this.setsuspendtime(source.getsuspendtime());
		this.setfromrollback(source.getfromrollback());
		this.setsmallnote(source.getsmallnote());
		this.setsmallnotestatus(source.getsmallnotestatus());
		this.setsumremark(source.getsumremark());
		this.setcallersyscode(source.getcallersyscode());
		this.setownersyscode(source.getownersyscode());
		// Order matters: setPrev and then setPrevStep each overwrite prevId, so setPrevId runs
		// last and prevId ends as the source's prevId, even when the source has no prevStep.
		this.setPrev(source.getPrev());
		this.setPrevStep(source.getPrevStep());
		this.setPrevId(source.getPrevId());
		// updModule, updModuleOp, canResend and canUpdateOpinion are not read from a current step,
		// so they keep whatever this instance held, which is false for the two flags on a new
		// object.
		this.setEnterActName(source.getEnterActName());
		
		// Returns the same instance it filled, not a new object.
		return this;
	}
	
	/**
	 * 从另一个历史步骤复制数据
	 * @param source
	 * @return
	 */
	public lwfphistorystep clone2(lwfphistorystep source)
	{
		// Copies the same base fields in the same order as the current-step overload, with the
		// same non-null requirement on source.
		this.sethsid(source.gethsid());
		this.setentryid(source.getentryid());
		this.setstepid(source.getstepid());
		this.setstepname(source.getstepname());
		this.setstepaliasname(source.getstepaliasname());
		this.setenteractionid(source.getenteractionid());
		this.setenteractionname(source.getenteractionname());
		this.setoutactionid(source.getoutactionid());
		this.setoutactionname(source.getoutactionname());
		this.setoutactionaliasname(source.getoutactionaliasname());
		this.setcreatetime(source.getcreatetime());
		this.setlimittime(source.getlimittime());
		this.settimelimit(source.gettimelimit());
		this.setfinishtime(source.getfinishtime());
		this.setisexpired(source.getisexpired());
		this.setowner(source.getowner());
		this.setownername(source.getownername());
		this.setownerposition(source.getownerposition());
		this.setownerpositionname(source.getownerpositionname());
		this.setownerorgan(source.getownerorgan());
		this.setownerorganname(source.getownerorganname());
		this.setownerrole(source.getownerrole());
		this.setownerrolename(source.getownerrolename());
		this.setcaller(source.getcaller());
		this.setcallername(source.getcallername());
		this.setcallerposition(source.getcallerposition());
		this.setcallerpositionname(source.getcallerpositionname());
		this.setcallerorgan(source.getcallerorgan());
		this.setcallerorganname(source.getcallerorganname());
		this.setcallerrole(source.getcallerrole());
		this.setcallerrolename(source.getcallerrolename());
		this.setrecid(source.getrecid());
		this.setrealrecid(source.getrealrecid());
		this.setpkcolumn(source.getpkcolumn());
		this.setmodulename(source.getmodulename());
		this.setprintmodulename(source.getprintmodulename());
		this.setmetamodulename(source.getmetamodulename());
		this.setsumtitle(source.getsumtitle());
		this.setactrecid(source.getactrecid());
		this.setactrealrecid(source.getactrealrecid());
		this.setactpkcolumn(source.getactpkcolumn());
		this.setactmodulename(source.getactmodulename());
		this.setactprintmodule(source.getactprintmodule());
		this.setactmetamodulename(source.getactmetamodulename());
		this.setactsumtitle(source.getactsumtitle());
		this.setreadtime(source.getreadtime());
		this.setstepdesc(source.getstepdesc());
		this.setudpmodulename(source.getudpmodulename());
		this.setactudpmodulename(source.getactudpmodulename());
		this.setmoduledistrubuteflag(source.getmoduledistrubuteflag());
		this.setbepushback(source.getbepushback());
		this.setreadstep(source.getreadstep());
		this.setfinishstatus(source.getfinishstatus());
		this.setender(source.getender());
		this.setagent(source.getagent());
		this.setagentname(source.getagentname());
		this.setsubflowdone(source.getsubflowdone());
		this.setsubflowentry(source.getsubflowentry());
		this.setfinishdesc(source.getfinishdesc());
		this.setsteptype(source.getsteptype());
		this.setstatus(source.getstatus());
		this.setissuspended(source.getissuspended());
		this.setsuspendtime(source.getsuspendtime());
		this.setfromrollback(source.getfromrollback());
		this.setsmallnote(source.getsmallnote());
		this.setsmallnotestatus(source.getsmallnotestatus());
		this.setsumremark(source.getsumremark());
		this.setcallersyscode(source.getcallersyscode());
		this.setownersyscode(source.getownersyscode());
		// As above, setPrevId runs last and keeps the source's prevId.
		this.setPrev(source.getPrev());
		// prevStep is taken as the source's own reference, so both history steps then point at one
		// previous-step object.
		this.setPrevStep(source.getPrevStep());
		this.setPrevId(source.getPrevId());
		this.setEnterActName(source.getEnterActName());
		// Unlike the current-step overload, this one also copies the four extension fields, so a
		// copy between history steps keeps the upgrade names and both flags, including a null
		// flag.
		this.setUpdModule(source.getUpdModule());
		this.setUpdModuleOp(source.getUpdModuleOp());
		this.setCanResend(source.getCanResend());
		this.setCanUpdateOpinion(source.getCanUpdateOpinion());
		
		return this;
	}
}
