/*
 * Extends the base delegation record with display names resolved on demand. The owner name, agent
 * name and owner's organization name come from the OrganTreeCache singleton, and the business name
 * comes from BusinessCache. getOwnerOrganName relies on getOwnerName to fill ownerUser first.
 * clone copies the base columns and then the resolved names of src, which may trigger those
 * lookups on src.
 */
package com.quarador.LWFP.BO.Extend;

import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LWFP.BLL.Cache.BusinessCache;
import com.quarador.LWFP.BLL.Cache.OrganTree.OrganTreeCache;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpdelegate", namespace = "http://Extend.BO.LWFP.quarador.com")
public class lwfpdelegate extends com.quarador.LWFP.BO.lwfpdelegate implements Serializable
{


	private leapusertable ownerUser;
	private String businessName;
	private String agentName;
	private String ownerOrganName;
	private String ownerName;

	private leapusertable agentUser;

	public String getOwnerName()
	{
		// The first lookup uses owner, owner position and appid; if it finds no user, the next one
		// drops the position.
		if (this.ownerUser == null) {
			this.ownerUser = OrganTreeCache.getInstance().getUserByFlag(this.getowner(), this.getownerposition(),
					String.valueOf(this.getappid()));
		}
		if (this.ownerUser == null) {
			this.ownerUser = OrganTreeCache.getInstance().getUserByFlag(this.getowner(),
					String.valueOf(this.getappid()));
		}
		// Once a user is known, ownerName is recomputed on each call, so a value from setOwnerName
		// is returned only when no user is found. A null or empty full name falls back to the
		// plain name.
		if (this.ownerUser != null) {
			if (this.ownerUser.getfullname() != null && !this.ownerUser.getfullname().equals("")) {
				ownerName = this.ownerUser.getfullname();
			} else {
				ownerName = this.ownerUser.getname();
			}
		}
		return ownerName;
	}

	public void setOwnerName(String value)
	{
		this.ownerName = value;
	}

	public String getOwnerOrganName()
	{
		// Resolved once, from the organ of the owner user's appointed position; it stays null
		// while no owner user is found.
		if (this.ownerOrganName == null) {
			this.getOwnerName();
			if (this.ownerUser != null) {
				ownerOrganName = OrganTreeCache.getInstance()
						.getOrgan(this.ownerUser.getAppointposition().getorganizationid(),
								String.valueOf(this.getappid()))
						.getcnname();
			}
		}
		return this.ownerOrganName;
	}

	public void setOwnerOrganName(String value)
	{
		this.ownerOrganName = value;
	}

	public String getAgentName()
	{
		// The agent lookup uses only agent and appid. A found user is kept, so the name is
		// computed once, unlike in getOwnerName.
		if (this.agentUser == null) {
			this.agentUser = OrganTreeCache.getInstance().getUserByFlag(this.getagent(), String.valueOf(this.getappid()));
			if (this.agentUser != null) {
				if (this.agentUser.getfullname() != null && !this.agentUser.getfullname().equals("")) {
					agentName = this.agentUser.getfullname();
				} else {
					agentName = this.agentUser.getname();
				}
			}
		}
		return agentName;
	}

	public void setAgentName(String value)
	{
		agentName = value;
	}

	public String getBusinessName()
	{

		// Takes the business map's item name; if the business id is not in the cache, the name
		// stays null and the lookup is retried on the next call.
		if (this.businessName == null) {
			BusinessCache cache = BusinessCache.getInstance();
			lwfpbusinessmap map = cache.get(this.getbusinessid());
			if (map != null) {
				this.businessName = map.getitemname();
			}
		}

		return this.businessName;
	}

	public void setBusinessName(String value)
	{
		this.businessName = value;
	}

	public lwfpdelegate clone(lwfpdelegate src)
	{
		this.setid(src.getid());
		this.setbusinessid(src.getbusinessid());
		this.setowner(src.getowner());
		this.setownerposition(src.getownerposition());
		this.setagent(src.getagent());
		this.setbegindate(src.getbegindate());
		this.setenddate(src.getenddate());
		this.setappid(src.getappid());

		// These getters run on src, so src may query both caches here before its names are copied.
		this.setOwnerName(src.getOwnerName());
		this.setOwnerOrganName(src.getOwnerOrganName());
		this.setAgentName(src.getAgentName());
		this.setBusinessName(src.getBusinessName());
		return this;
	}




}
