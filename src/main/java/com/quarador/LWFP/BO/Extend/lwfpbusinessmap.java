/*
 * Extends the base business map record with values resolved lazily through the BusinessCache
 * singleton. The flow id, flow name and UI module come from the first in-use reference flow of
 * this business id. Authorities are fetched once, and the parent is looked up by parent id. The
 * three flow getters share loadReferenceFlow, which runs while referenceFlow is still null, so a
 * value passed to setflowid, setflowname or setUIModule can be replaced on the next get if an
 * in-use flow is found. clone and clone2 copy another map's values into this one and return this.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LWFP.BLL.Cache.BusinessCache;
import com.quarador.LWFP.BLL.Object.Delegate;

public class lwfpbusinessmap extends com.quarador.LWFP.BO.lwfpbusinessmap
{
	private String uiModule;
	/**
	 * Holds the flow id for the overridden getflowid and setflowid, in place of the base class
	 * accessors.
	 */
	private String flowId2;
	/**
	 * Set only when loadReferenceFlow finds an in-use flow; while it stays null, every call to
	 * getUIModule, getflowid or getflowname repeats the cache lookup.
	 */
	private lwfpflow referenceFlow;
	private Boolean isOwn;

	private lwfpbusinessmap parent;
	private String flowName;
	private lwfpbusinessauthority[] authorities;
	private Delegate[] delegates;

	public Boolean getIsOwn()
	{
		return isOwn;
	}

	public void setIsOwn(Boolean value)
	{
		isOwn = value;
	}

	public Delegate[] getDelegate()
	{
		return delegates;
	}

	public void setDelegate(Delegate[] value)
	{
		delegates = value;
	}

	public lwfpbusinessauthority[] getAuthorities()
	{
		// The cache is asked only while the field is null; if it returns null, the next call asks
		// again.
		if (this.authorities == null) {
			this.authorities = BusinessCache.getInstance().getAuthorities(this);
		}
		return this.authorities;
	}

	public void setAuthorities(lwfpbusinessauthority[] value)
	{
		this.authorities = value;
	}

	public lwfpbusinessmap getParent()
	{
		// Without its own id or a parent id the map has no parent, and null is returned.
		if (this.getid() == null || this.getparentid() == null) {
			return null;
		}
		// The parent is fetched from the cache on every call, so a value given to setParent is not
		// what this returns.
		this.parent = BusinessCache.getInstance().get(this.getparentid());
		return this.parent;
	}

	public void setParent(lwfpbusinessmap value)
	{
		this.parent = value;
	}

	public String getUIModule()
	{
		if (this.referenceFlow == null) {
			loadReferenceFlow();
		}
		return this.uiModule;
	}

	public void setUIModule(String value)
	{
		this.uiModule = value;
	}

	@Override
	public String getflowid()
	{
		if (this.referenceFlow == null) {
			loadReferenceFlow();
		}
		return this.flowId2;
	}

	@Override
	public void setflowid(String value)
	{
		this.flowId2 = value;
	}

	public String getflowname()
	{
		if (this.referenceFlow == null) {
			loadReferenceFlow();
		}
		return this.flowName;
	}

	public void setflowname(String value)
	{
		this.flowName = value;
	}

	private void loadReferenceFlow()
	{
		lwfpflow[] flows;
		int i;
		if (this.getid() == null) {
			this.referenceFlow = null;
			return;
		}
		flows = BusinessCache.getInstance().getReferenceFlows(this.getid(), false);
		// With no flows, the three flow fields keep their current values and referenceFlow stays
		// null.
		if (flows == null || flows.length <= 0) {
			return;
		}
		for (i = 0; i < flows.length; ++i) {
			// Only the first in-use flow in array order is taken; if none is in use, nothing
			// changes.
			if (flows[i].getInuse()) {
				this.referenceFlow = flows[i];
				this.flowId2 = this.referenceFlow.getflowid();
				this.flowName = this.referenceFlow.getflowname();
				this.uiModule = this.referenceFlow.getuimodule();
				break;
			}
		}
	}

	/**
	 * Copies the base columns plus delegates and isOwn, but not authorities, parent, UI module or
	 * flow name. Reading src.getflowid may run the flow lookup on src.
	 */
	public lwfpbusinessmap clone2(lwfpbusinessmap src)
	{
		this.setid(src.getid());
		this.setbusinessno(src.getbusinessno());
		this.setbusinesstype(src.getbusinesstype());
		this.setflowid(src.getflowid());
		this.setorgid(src.getorgid());
		this.setorgname(src.getorgname());
		this.setitemname(src.getitemname());
		this.setnodetype(src.getnodetype());
		this.setparentid(src.getparentid());
		this.setdescription(src.getdescription());
		this.setfileids(src.getfileids());
		this.setsnprefix(src.getsnprefix());
		this.setsnsubfix(src.getsnsubfix());
		this.setsnformat(src.getsnformat());
		this.setsnstyle(src.getsnstyle());
		this.setorderid(src.getorderid());
		this.setcloudappid(src.getcloudappid());
		this.setaliasname(src.getaliasname());
		this.setbusinesscategory(src.getbusinesscategory());
		this.setsncategory(src.getsncategory());
		this.setformobile(src.getformobile());

		this.setDelegate(src.getDelegate());
		this.setIsOwn(src.getIsOwn());
		return this;
	}

	/**
	 * Like clone2, but also copies authorities, UI module, parent and flow name, and reading them
	 * may query the cache for src. The delegates and authorities arrays are shared with src,
	 * because both setters store the array they are given.
	 */
	public lwfpbusinessmap clone(lwfpbusinessmap src)
	{
		this.setid(src.getid());
		this.setbusinessno(src.getbusinessno());
		this.setbusinesstype(src.getbusinesstype());
		this.setflowid(src.getflowid());
		this.setorgid(src.getorgid());
		this.setorgname(src.getorgname());
		this.setitemname(src.getitemname());
		this.setnodetype(src.getnodetype());
		this.setparentid(src.getparentid());
		this.setdescription(src.getdescription());
		this.setfileids(src.getfileids());
		this.setsnprefix(src.getsnprefix());
		this.setsnsubfix(src.getsnsubfix());
		this.setsnformat(src.getsnformat());
		this.setsnstyle(src.getsnstyle());
		this.setorderid(src.getorderid());
		this.setcloudappid(src.getcloudappid());
		this.setaliasname(src.getaliasname());
		this.setbusinesscategory(src.getbusinesscategory());
		this.setsncategory(src.getsncategory());
		this.setformobile(src.getformobile());

		this.setAuthorities(src.getAuthorities());
		this.setUIModule(src.getUIModule());
		this.setParent(src.getParent());
		this.setDelegate(src.getDelegate());
		this.setflowid(src.getflowid());
		this.setflowname(src.getflowname());
		this.setIsOwn(src.getIsOwn());
		return this;
	}

}
