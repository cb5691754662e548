/*
 * Extends the base current-step record with links to the step before it and with its own storage
 * for the owner and caller system codes. The entity annotation names lwfphistorystep, and
 * getcsid/setcsid read and write hsid directly. setPrev and setPrevStep each set prevId from the
 * object they receive, and null clears it. setPrevId sets it directly, so whichever of the three
 * runs last decides prevId. The two clone2 overloads copy every base column and the extra fields
 * from a history step or from another current step into this one, and return this.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.Base.DAL.Entity.EntityName;
import com.quarador.LEAP.Base.DAL.Entity.Field;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlType;

@EntityName(name = "lwfphistorystep")
@XmlType(name = "lwfpcurrentstep", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpcurrentstep extends com.quarador.LWFP.BO.lwfpcurrentstep implements Serializable
{
	/**
	 * These back the overridden caller and owner system-code accessors below, so the values live
	 * in this subclass rather than behind the base class accessors.
	 */
	private java.math.BigDecimal callerSysCode2;
	private java.math.BigDecimal ownerSysCode2;
	private String enterActName;
	private String prevId;
	/**
	 * prev and prevStep are two sources of prevId: a prev link supplies its getprevid, while a
	 * previous history step supplies its own hsid.
	 */
	private lwfphistorystepprev prev;
	/**
	 * Starts false; only setCanChangeOwner and the current-step clone2 overload change it.
	 */
	private boolean canChangeOwner = false;
	private lwfphistorystep prevStep;

	public void setPrevStep(lwfphistorystep value)
	{
		this.prevStep = value;
		// A null step clears prevId too, so setting the step to null after setPrevId loses that
		// id.
		if (value == null) {
			this.prevId = null;
		} else {
			// The previous step's own hsid becomes prevId; for example, a step with hsid "H1"
			// leaves prevId as "H1".
			this.prevId = value.gethsid();
		}
	}

	public lwfphistorystep getPrevStep()
	{
		return this.prevStep;
	}

	public String getPrevId()
	{
		return this.prevId;
	}

	/**
	 * Sets prevId without touching prev or prevStep, so the id can differ from those objects
	 * afterward.
	 */
	public void setPrevId(String value)
	{
		this.prevId = value;
	}

	public lwfphistorystepprev getPrev()
	{
		return this.prev;
	}

	public void setPrev(lwfphistorystepprev value)
	{
		this.prev = value;
		// Same rule as setPrevStep: null clears prevId.
		if (value == null) {
			this.prevId = null;
		} else {
			// Takes the link record's previd field, not the record's own id.
			this.prevId = value.getprevid();
		}
	}

	public String getEnterActName()
	{
		return this.enterActName;
	}

	public void setEnterActName(String value)
	{
		this.enterActName = value;
	}

	public boolean getCanChangeOwner()
	{
		return this.canChangeOwner;
	}

	public void setCanChangeOwner(boolean value)
	{
		this.canChangeOwner = value;
	}

	/**
	 * csid is another name for hsid, so the current-step id and the history-step id are one stored
	 * value.
	 */
	public String getcsid()
	{
		return this.gethsid();
	}

	public void setcsid(String value)
	{
		this.sethsid(value);
	}

	@Override
	@Field
	public java.math.BigDecimal getownersyscode()
	{
		return this.ownerSysCode2;
	}

	@Override
	@Field
	public void setownersyscode(java.math.BigDecimal value)
	{
		this.ownerSysCode2 = value;
	}

	/**
	 * Same arrangement as the owner code, backed by callerSysCode2.
	 */
	@Override
	@Field
	public java.math.BigDecimal getcallersyscode()
	{
		return this.callerSysCode2;
	}

	@Override
	@Field
	public void setcallersyscode(java.math.BigDecimal value)
	{
		this.callerSysCode2 = value;
	}

	/**
	 * Copies a history step into this current step: each base column, both system codes, the prev
	 * links, prevId and the enter action name. canChangeOwner is not read from src and keeps its
	 * value on this object, which is false for a new instance.
	 */
	public lwfpcurrentstep clone2(lwfphistorystep src)
	{
		this.sethsid(src.gethsid());
		this.setentryid(src.getentryid());
		this.setstepid(src.getstepid());
		this.setstepname(src.getstepname());
		this.setstepaliasname(src.getstepaliasname());
		this.setenteractionid(src.getenteractionid());
		this.setenteractionname(src.getenteractionname());
		this.setoutactionid(src.getoutactionid());
		this.setoutactionname(src.getoutactionname());
		this.setoutactionaliasname(src.getoutactionaliasname());
		this.setcreatetime(src.getcreatetime());
		this.setlimittime(src.getlimittime());
		this.settimelimit(src.gettimelimit());
		this.setfinishtime(src.getfinishtime());
		this.setisexpired(src.getisexpired());
		this.setowner(src.getowner());
		this.setownername(src.getownername());
		this.setownerposition(src.getownerposition());
		this.setownerpositionname(src.getownerpositionname());
		this.setownerorgan(src.getownerorgan());
		this.setownerorganname(src.getownerorganname());
		this.setownerrole(src.getownerrole());
		this.setownerrolename(src.getownerrolename());
		this.setcaller(src.getcaller());
		this.setcallername(src.getcallername());
		this.setcallerposition(src.getcallerposition());
		this.setcallerpositionname(src.getcallerpositionname());
		this.setcallerorgan(src.getcallerorgan());
		this.setcallerorganname(src.getcallerorganname());
		this.setcallerrole(src.getcallerrole());
		this.setcallerrolename(src.getcallerrolename());
		this.setrecid(src.getrecid());
		this.setrealrecid(src.getrealrecid());
		this.setpkcolumn(src.getpkcolumn());
		this.setmodulename(src.getmodulename());
		this.setprintmodulename(src.getprintmodulename());
		this.setmetamodulename(src.getmetamodulename());
		this.setsumtitle(src.getsumtitle());
		this.setactrecid(src.getactrecid());
		this.setactrealrecid(src.getactrealrecid());
		this.setactpkcolumn(src.getactpkcolumn());
		this.setactmodulename(src.getactmodulename());
		this.setactprintmodule(src.getactprintmodule());
		this.setactmetamodulename(src.getactmetamodulename());
		this.setactsumtitle(src.getactsumtitle());
		this.setreadtime(src.getreadtime());
		this.setstepdesc(src.getstepdesc());
		this.setudpmodulename(src.getudpmodulename());
		this.setactudpmodulename(src.getactudpmodulename());
		this.setmoduledistrubuteflag(src.getmoduledistrubuteflag());
		this.setbepushback(src.getbepushback());
		this.setreadstep(src.getreadstep());
		this.setfinishstatus(src.getfinishstatus());
		this.setender(src.getender());
		this.setagent(src.getagent());
		this.setagentname(src.getagentname());
		this.setsubflowdone(src.getsubflowdone());
		this.setsubflowentry(src.getsubflowentry());
		this.setfinishdesc(src.getfinishdesc());
		this.setsteptype(src.getsteptype());
		this.setstatus(src.getstatus());
		this.setissuspended(src.getissuspended());
		this.setsuspendtime(src.getsuspendtime());
		this.setfromrollback(src.getfromrollback());
		this.setsmallnote(src.getsmallnote());
		this.setsmallnotestatus(src.getsmallnotestatus());
		this.setsumremark(src.getsumremark());
		// These calls go through the overridden setters, so the codes land in callerSysCode2 and
		// ownerSysCode2.
		this.setcallersyscode(src.getcallersyscode());
		this.setownersyscode(src.getownersyscode());

		// The order decides prevId. Each of these three setters overwrites it, and setPrevId
		// runs last, so the copy keeps src's prevId even when src has no prev or prevStep.
		this.setPrev(src.getPrev());
		this.setPrevStep(src.getPrevStep());
		this.setPrevId(src.getPrevId());
		this.setEnterActName(src.getEnterActName());
		return this;
	}

	/**
	 * Does the same copy as the history-step overload and also takes canChangeOwner from src. The
	 * prev objects end up shared with src, because the setters store the references they receive.
	 */
	public lwfpcurrentstep clone2(lwfpcurrentstep src)
	{
		this.sethsid(src.gethsid());
		this.setentryid(src.getentryid());
		this.setstepid(src.getstepid());
		this.setstepname(src.getstepname());
		this.setstepaliasname(src.getstepaliasname());
		this.setenteractionid(src.getenteractionid());
		this.setenteractionname(src.getenteractionname());
		this.setoutactionid(src.getoutactionid());
		this.setoutactionname(src.getoutactionname());
		this.setoutactionaliasname(src.getoutactionaliasname());
		this.setcreatetime(src.getcreatetime());
		this.setlimittime(src.getlimittime());
		this.settimelimit(src.gettimelimit());
		this.setfinishtime(src.getfinishtime());
		this.setisexpired(src.getisexpired());
		this.setowner(src.getowner());
		this.setownername(src.getownername());
		this.setownerposition(src.getownerposition());
		this.setownerpositionname(src.getownerpositionname());
		this.setownerorgan(src.getownerorgan());
		this.setownerorganname(src.getownerorganname());
		this.setownerrole(src.getownerrole());
		this.setownerrolename(src.getownerrolename());
		this.setcaller(src.getcaller());
		this.setcallername(src.getcallername());
		this.setcallerposition(src.getcallerposition());
		this.setcallerpositionname(src.getcallerpositionname());
		this.setcallerorgan(src.getcallerorgan());
		this.setcallerorganname(src.getcallerorganname());
		this.setcallerrole(src.getcallerrole());
		this.setcallerrolename(src.getcallerrolename());
		this.setrecid(src.getrecid());
		this.setrealrecid(src.getrealrecid());
		this.setpkcolumn(src.getpkcolumn());
		this.setmodulename(src.getmodulename());
		this.setprintmodulename(src.getprintmodulename());
		this.setmetamodulename(src.getmetamodulename());
		this.setsumtitle(src.getsumtitle());
		this.setactrecid(src.getactrecid());
		this.setactrealrecid(src.getactrealrecid());
		this.setactpkcolumn(src.getactpkcolumn());
		this.setactmodulename(src.getactmodulename());
		this.setactprintmodule(src.getactprintmodule());
		this.setactmetamodulename(src.getactmetamodulename());
		this.setactsumtitle(src.getactsumtitle());
		this.setreadtime(src.getreadtime());
		this.setstepdesc(src.getstepdesc());
		this.setudpmodulename(src.getudpmodulename());
		this.setactudpmodulename(src.getactudpmodulename());
		this.setmoduledistrubuteflag(src.getmoduledistrubuteflag());
		this.setbepushback(src.getbepushback());
		this.setreadstep(src.getreadstep());
		this.setfinishstatus(src.getfinishstatus());
		this.setender(src.getender());
		this.setagent(src.getagent());
		this.setagentname(src.getagentname());
		this.setsubflowdone(src.getsubflowdone());
		this.setsubflowentry(src.getsubflowentry());
		this.setfinishdesc(src.getfinishdesc());
		this.setsteptype(src.getsteptype());
		this.setstatus(src.getstatus());
		this.setissuspended(src.getissuspended());
		this.setsuspendtime(src.getsuspendtime());
		this.setfromrollback(src.getfromrollback());
		this.setsmallnote(src.getsmallnote());
		this.setsmallnotestatus(src.getsmallnotestatus());
		this.setsumremark(src.getsumremark());
		this.setcallersyscode(src.getcallersyscode());
		this.setownersyscode(src.getownersyscode());

		// As in the other overload, setPrevId runs last and keeps src's prevId.
		this.setPrev(src.getPrev());
		this.setPrevStep(src.getPrevStep());
		this.setPrevId(src.getPrevId());
		this.setEnterActName(src.getEnterActName());
		// Only this overload carries canChangeOwner over.
		this.setCanChangeOwner(src.getCanChangeOwner());
		return this;
	}

}
