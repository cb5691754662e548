/*
 * Holds one node of an organisation tree as a plain mutable bean: its id, parent id, level, type,
 * flags and an attached object of any kind. The only logic sits in setSyscode, which keeps the
 * numeric sysorder in step with the text code, and in clone, which copies another node's state
 * into this instance.
 */
package com.quarador.LWFP.BLL.Cache.OrganTree;

import java.math.BigDecimal;

/**
 * 机构树节点
 */
public class OrganTreeNode
{
	private String nodeId;
	private Object orgObject;
	private String parentID;
	/**
	 * level and orderID start at -1 and the two top-org flags start at 0, while nodeType and
	 * isMaster stay null until set.
	 */
	private Integer level = -1;
	private Integer nodeType;
	private boolean isTip = false;// 是否是末梢节点
	private Integer orderID = -1;
	private BigDecimal sysorder;
	private boolean hasChild = false;
	private boolean isValid = true;
	private String syscode;
	private Integer isTopOrg = 0;
	private Integer isTopOrg2 = 0;
	private String userId;
	private Integer isMaster;

	public OrganTreeNode()
	{
	}

	public String getID()
	{
		return nodeId;
	}

	public void setID(String value)
	{
		nodeId = value;
	}

	public Object getOrgObject()
	{
		return orgObject;
	}

	public void setOrgObject(Object orgObject)
	{
		this.orgObject = orgObject;
	}

	public String getParentID()
	{
		return parentID;
	}

	public void setParentID(String parentID)
	{
		this.parentID = parentID;
	}

	public Integer getLevel()
	{
		return level;
	}

	public void setLevel(Integer level)
	{
		this.level = level;
	}

	public boolean getIsTip()
	{
		return isTip;
	}

	public void setIsTip(boolean isTip)
	{
		this.isTip = isTip;
	}

	public String getSyscode()
	{
		return syscode;
	}

	public void setSyscode(String value)
	{
		syscode = value;
		// The code must be numeric text: "0010" gives a sysorder of 10, a non-numeric value throws
		// NumberFormatException and null throws NullPointerException, and in both failing cases
		// syscode has already been changed.
		sysorder = new BigDecimal(syscode);
	}

	public Integer getOrderID()
	{
		return orderID;
	}

	public void setOrderID(Integer orderID)
	{
		this.orderID = orderID;
	}

	public Integer getNodeType()
	{
		return nodeType;
	}

	public void setNodeType(Integer nodeType)
	{
		this.nodeType = nodeType;
	}

	public boolean getIsValid()
	{
		return isValid;
	}

	public void setIsValid(boolean isValid)
	{
		this.isValid = isValid;
	}

	public Integer getIstoporg()
	{
		return isTopOrg;
	}

	public void setIstoporg(Integer isTopOrg)
	{
		this.isTopOrg = isTopOrg;
	}

	public Integer getIstoporg2()
	{
		return isTopOrg2;
	}

	public void setIstoporg2(Integer isTopOrg2)
	{
		this.isTopOrg2 = isTopOrg2;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public Integer getIsMaster()
	{
		return isMaster;
	}

	public void setIsMaster(Integer isMaster)
	{
		this.isMaster = isMaster;
	}

	public BigDecimal getSysorder()
	{
		return sysorder;
	}

	public void setSysorder(BigDecimal sysorder)
	{
		// Setting sysorder directly is not checked against syscode, so the two can disagree
		// afterwards.
		this.sysorder = sysorder;
	}

	public boolean getHaschild()
	{
		return this.hasChild;
	}

	public void setHaschild(boolean haschild)
	{
		this.hasChild = haschild;
	}

	/**
	 * Copies every field of node into this node and returns this, not a new object. orgObject is
	 * shared, not copied. syscode is copied as is, and sysorder is taken from the source rather
	 * than parsed.
	 */
	public OrganTreeNode clone(OrganTreeNode node)
	{
		// Each setter called here only stores its argument, so clone never validates or parses the
		// copied values.
		setID(node.getID());
		setIsTip(node.getIsTip());
		setLevel(node.getLevel());
		setNodeType(node.getNodeType());
		setOrderID(node.getOrderID());
		setOrgObject(node.getOrgObject());
		setParentID(node.getParentID());
		// Copied directly; sysorder comes from the source below, so no parse is needed here.
		syscode = node.getSyscode();
		setHaschild(node.getHaschild());
		setIsValid(node.getIsValid());
		setIstoporg(node.getIstoporg());
		setIstoporg2(node.getIstoporg2());
		setIsMaster(node.getIsMaster());
		setUserId(node.getUserId());
		setSysorder(node.getSysorder());
		return this;
	}

}
