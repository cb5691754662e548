/*
 * Bundles the settings and node lists for one organisation tree: display style, single-check mode,
 * selection type, number of levels, user-group tabs and several arrays of nodes. Each list exists
 * twice, as OrganTreeNode[] and as EntityBean[] (_nodes, _extendNodes, _customNodes, _ccNodes).
 * Nothing here keeps the two versions in step, so code that fills one must also fill the other if
 * both are read. Setters store and getters return the same array references, so changes to
 * elements are seen by every holder.
 */
package com.quarador.LWFP.BLL.Cache.OrganTree;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BO.lwfpusergrouptab;

/**
 * 组织机构树
 */
public class OrganizationTree
{
	/**
	 * These fields are package-private, so other classes in this package can read and write them
	 * without going through the accessors.
	 */
	String currentOrganID;
	String upperlayerOrganID;
	boolean disableOrganTree = false;
	int style;
	int singleCheck = 0;
	int selType = 0;
	OrganTreeNode[] nodes;
	OrganTreeNode[] extendNodes;
	OrganTreeNode[] customNodes;
	OrganTreeNode[] ccNodes;
	lwfpusergrouptab[] tabs = null;
	OrganTreeNode[] frequentContacts;

	EntityBean[] _nodes;
	EntityBean[] _extendNodes;
	EntityBean[] _customNodes;
	EntityBean[] _ccNodes;
	/**
	 * Stays at 3 unless the five-argument constructor or setOrganlevels changes it.
	 */
	int organlevels = 3;

	public OrganizationTree()
	{

	}

	/**
	 * Only style, singleCheck, organlevels, tabs and disableOrganTree are set here; the node
	 * arrays and organ IDs stay null and selType stays 0 until their setters run.
	 */
	public OrganizationTree(int businessStyle, int singleCheck, int levels, lwfpusergrouptab[] tabs,
			boolean disableOrganTree)
	{
		this.style = businessStyle;
		this.singleCheck = singleCheck;
		this.organlevels = levels;
		this.tabs = tabs;
		this.disableOrganTree = disableOrganTree;
	}

	public boolean getDisableOrganTree()
	{
		return disableOrganTree;
	}

	public void setDisableOrganTree(boolean disableOrganTree)
	{
		this.disableOrganTree = disableOrganTree;
	}

	public int getSingleCheck()
	{
		return singleCheck;
	}

	public void setSingleCheck(int singleCheck)
	{
		this.singleCheck = singleCheck;
	}

	public OrganTreeNode[] getNodes()
	{
		return nodes;
	}

	public void setNodes(OrganTreeNode[] nodes)
	{
		this.nodes = nodes;
	}

	public OrganTreeNode[] getExtendNodes()
	{
		return extendNodes;
	}

	public void setExtendNodes(OrganTreeNode[] extendTreeNodes)
	{
		this.extendNodes = extendTreeNodes;
	}

	public int getStyle()
	{
		return style;
	}

	public void setStyle(int style)
	{
		this.style = style;
	}

	public String getCurrentOrganID()
	{
		return currentOrganID;
	}

	public void setCurrentOrganID(String currentOrganID)
	{
		this.currentOrganID = currentOrganID;
	}

	public String getUpperlayerOrganID()
	{
		return upperlayerOrganID;
	}

	public void setUpperlayerOrganID(String upperlayerOrganID)
	{
		this.upperlayerOrganID = upperlayerOrganID;
	}

	public OrganTreeNode[] getCustomNodes()
	{
		return customNodes;
	}

	public void setCustomNodes(OrganTreeNode[] customNodes)
	{
		this.customNodes = customNodes;
	}

	public OrganTreeNode[] getCcNodes()
	{
		return ccNodes;
	}

	public void setCcNodes(OrganTreeNode[] ccNodes)
	{
		this.ccNodes = ccNodes;
	}

	public EntityBean[] get_nodes()
	{
		return _nodes;
	}

	public void set_nodes(EntityBean[] _nodes)
	{
		this._nodes = _nodes;
	}

	public EntityBean[] get_extendNodes()
	{
		return _extendNodes;
	}

	public void set_extendNodes(EntityBean[] _extendNodes)
	{
		this._extendNodes = _extendNodes;
	}

	public EntityBean[] get_customNodes()
	{
		return _customNodes;
	}

	public void set_customNodes(EntityBean[] _customNodes)
	{
		this._customNodes = _customNodes;
	}

	public EntityBean[] get_ccNodes()
	{
		return _ccNodes;
	}

	public void set_ccNodes(EntityBean[] _ccNodes)
	{
		this._ccNodes = _ccNodes;
	}

	public int getOrganlevels()
	{
		return organlevels;
	}

	public void setOrganlevels(int organlevels)
	{
		this.organlevels = organlevels;
	}

	public OrganTreeNode[] getFrequentContacts()
	{
		return frequentContacts;
	}

	public void setFrequentContacts(OrganTreeNode[] frequentContacts)
	{
		this.frequentContacts = frequentContacts;
	}

	public lwfpusergrouptab[] getTabs()
	{
		return tabs;
	}

	public void setTabs(lwfpusergrouptab[] tabs)
	{
		this.tabs = tabs;
	}

	/**
	 * selType has no constructor parameter, so only setSelType changes it from 0.
	 */
	public int getSelType()
	{
		return selType;
	}

	public void setSelType(int selType)
	{
		this.selType = selType;
	}
}
