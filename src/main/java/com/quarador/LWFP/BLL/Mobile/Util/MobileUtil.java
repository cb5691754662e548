/*
 * Converts workflow records, history steps and opinion groups into lighter objects for mobile
 * clients. Each stored record holds its data as a serialized string, which is deserialized into a
 * WFBean. Its primary bean is then reduced by extractMetaBean to only the fields named in the
 * BeanMeta definitions. constructMBSteps joins each history step to its records by id.
 * beans2Opinions and Opinions2Bean convert between opinion groups keyed by mdid and plain
 * EntityBeans.
 */
package com.quarador.LWFP.BLL.Mobile.Util;

import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Object.opinions;
import com.quarador.LWFP.BLL.Record.WFBean;
import com.quarador.LWFP.BO.Extend.lwfphistorystep;
import com.quarador.LWFP.BO.Extend.lwfpopinion;
import com.quarador.LWFP.BO.Extend.lwfprecord;
import com.quarador.LWFP.Mobile.Objects.BeanMeta;
import com.quarador.LWFP.Mobile.Objects.MBStep;

import java.util.ArrayList;
import java.util.List;

public class MobileUtil {
	
	/**
	 * 从BeanMeta中抽取业务表记录
	 * @param bean, 业务表记录
	 * @param allOpinions, frab意见表记录
	 * @param beanMetaList, 业务表属性定义
	 * @return
	 */
	private static EntityBean extractMetaBean(EntityBean bean, opinions[] allOpinions, BeanMeta[] beanMetaList) {
		// A null source bean gives null before the meta list is checked.
		if(null == bean) {
			return null;
		}
		// With no field definitions nothing can be projected, so the result is null rather than an
		// empty bean.
		if((null != beanMetaList) && (beanMetaList.length > 0)) {
			// The bean name is lowercased once and stored on the copy, so module names in BeanMeta
			// match whatever their case.
			String beanname = bean.getbeanname().toLowerCase();
			EntityBean newBean = new EntityBean();
			newBean.setbeanname(beanname);
			for(int ii=0; ii<beanMetaList.length; ii++) {
				BeanMeta beanMetaItem = beanMetaList[ii];
				// Only definitions for this bean's module are copied. For example, a "Contract"
				// bean and metas {contract.amount, invoice.no} give a copy holding just amount,
				// even when the source bean has more fields.
				if(beanMetaItem.getModuleName().toLowerCase().equals(beanname)) {
					newBean.set(beanMetaItem.getMetaName(), bean.get(beanMetaItem.getMetaName()));
				}
			}
			return newBean;
		}
		return null;
	}
	
	/**
	 * 根据主记录ID从记录集合寻找主记录
	 * @param recordSet
	 * @param primaryRecId
	 * @param frabs
	 * @return
	 */
	public static EntityBean getMobileRecordBean(lwfprecord[] recordSet, String primaryRecId, opinions[] frabs, BeanMeta[] beanMetaList) {
		// A null record set or id gives null, as does an id that matches no record.
		if((null != recordSet) && (null != primaryRecId)) {
			for(int ii=0; ii<recordSet.length; ii++) {
				lwfprecord item = recordSet[ii];
				// The first record whose id equals primaryRecId wins, and the scan stops there.
				if(item.getid().equals(primaryRecId)) {
				    String recordStringEntity = item.getentitybean();
				    // The record's entity string is deserialized into a WFBean, and only its
				    // primary bean is used; child beans are not passed on.
				    EntityBean recordEntityBean = ((WFBean)Global.getInstance().getSerializService().DeSerialize(recordStringEntity, WFBean.class)).getPrimaryBean();
				    EntityBean metaRecord = extractMetaBean(recordEntityBean, frabs, beanMetaList);
					return metaRecord;
				}
			}
		}
		return null;
	}
	
	/**
	 * 构造轻量级Steps对象
	 * @param historySteps
	 * @param records
	 * @return
	 */
	public static MBStep[] constructMBSteps(lwfphistorystep[] historySteps, lwfprecord[] records, opinions[] frabs, BeanMeta[] beanMetaList) {
		// Null or empty history gives null, not an empty array.
		if((null == historySteps) || (historySteps.length == 0)) {
			return null;
		}
		List<MBStep> list = new ArrayList<MBStep>();
		for(int ii=0; ii<historySteps.length; ii++) {
			EntityBean recordBean = null;
			EntityBean actRecordBean = null;
			lwfphistorystep stepItem = historySteps[ii];
			//环节业务数据
			if((null != stepItem.getrecid()) && (null != records)) {
				for(int jj=0; jj<records.length; jj++) {
					lwfprecord recordItem = records[jj];
					if(recordItem.getid().equals(stepItem.getrecid())) {
					    String recordStringEntity = recordItem.getentitybean();
					    EntityBean recordEntityBean = ((WFBean)Global.getInstance().getSerializService().DeSerialize(recordStringEntity, WFBean.class)).getPrimaryBean();
						recordBean = extractMetaBean(recordEntityBean, frabs, beanMetaList);
						// Stops at the first matching record.
						break;
					}
				}
			}
			//动作回填数据
			if((null != stepItem.getactrecid()) && (null != records)) {
				for(int jj=0; jj<records.length; jj++) {
					lwfprecord recordItem = records[jj];
					if(recordItem.getid().equals(stepItem.getactrecid())) {
					    String recordStringEntity = recordItem.getentitybean();
					    EntityBean recordEntityBean = ((WFBean)Global.getInstance().getSerializService().DeSerialize(recordStringEntity, WFBean.class)).getPrimaryBean();
						actRecordBean = extractMetaBean(recordEntityBean, frabs, beanMetaList);
						break;
					}
				}
			}
			MBStep step = new MBStep();
			step.setStepName(stepItem.getstepname());
			step.setStepAliasName(stepItem.getstepaliasname());
			step.setTitle(stepItem.getsumtitle());
			step.setOwner(stepItem.getowner());
			step.setOwnerName(stepItem.getownername());
			step.setCreateTime(stepItem.getcreatetime());
			step.setFinishTime(stepItem.getfinishtime());
			step.setOutActionAliasName(stepItem.getoutactionaliasname());
			step.setBean(recordBean);
			step.setActionBean(actRecordBean);
			// Every history step adds exactly one MBStep, so the output keeps the input order and
			// length.
			list.add(step);
		}
		if(list.isEmpty()) {
			return null;
		}
		return list.toArray(new MBStep[list.size()]);
	}
	
	/**
	 * Each input bean must carry an "mdid" string and an "opinions" array of EntityBeans. Each
	 * inner bean becomes an lwfpopinion through fromBean, and each group becomes one opinions
	 * object. Null or empty input gives null.
	 */
	public static opinions[] beans2Opinions(EntityBean[] opinionBeans) {
		if((null == opinionBeans) || (opinionBeans.length == 0)) {
			return null;
		}
		List<opinions> list = new ArrayList<opinions>();
		for(int ii=0; ii<opinionBeans.length; ii++) {
			EntityBean bean = opinionBeans[ii];
			String mdid = bean.getString("mdid");
			EntityBean[] newOpinions = (EntityBean[]) bean.get("opinions");
			lwfpopinion[] opinionList = new lwfpopinion[newOpinions.length];
			for(int jj=0; jj<newOpinions.length; jj++) {
				opinionList[jj] = new lwfpopinion().fromBean(newOpinions[jj]);
			}
			opinions item = new opinions(mdid, opinionList);
			list.add(item);
		}
		if(list.isEmpty()) {
			return null;
		}
		return list.toArray(new opinions[list.size()]);
	}
	
	/**
	 * Flattens all groups into one array of opinion beans, so the mdid grouping is not kept in the
	 * output. The result is null when the input is null or empty, or when every group holds no
	 * opinions.
	 */
	public static EntityBean[] Opinions2Bean(opinions[] opinions) {
		if((null == opinions) || (opinions.length == 0)) {
			return null;
		}
		List<EntityBean> list = new ArrayList<EntityBean>();
		for(int ii=0; ii<opinions.length; ii++) {
			lwfpopinion[] oList = opinions[ii].getOpinions();
			for(int jj=0; jj<oList.length; jj++) {
				EntityBean bean = oList[jj].toBean();
				list.add(bean);
			}
		}
		if(list.isEmpty()) {
			return null;
		}
		return list.toArray(new EntityBean[list.size()]);
	}
	
	/**
	 * Returns the first group whose mdid equals the given one. It returns null for a null mdid,
	 * for an empty list, or when nothing matches.
	 */
	private static opinions findOpinionsByMdid(String mdid, opinions[] opinionsList) {
		if((null == mdid) || (opinionsList == null) || (opinionsList.length == 0)) {
			return null;
		}
		for(int ii = 0; ii < opinionsList.length; ii++) {
			opinions item = opinionsList[ii];
			if(item.getMdid().equals(mdid)) {
				return item;
			}
		}
		return null;
	}
}
