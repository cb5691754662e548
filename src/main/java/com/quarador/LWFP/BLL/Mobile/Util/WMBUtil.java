/*
 * Builds the objects sent to mobile clients from workflow definitions and runtime data: next
 * actions, step modules and step lists, and owner lists in both directions. A module is attached
 * only when a type-9 module definition exists for the step or action. Its dataModule is then read
 * from the "datamodule" field of the leapresourcetable row named after the module. The step
 * builders turn current steps into history steps first, so one routine, buildWMBStep, serves both.
 * Failures are logged through Global and then rethrown to the caller.
 */
package com.quarador.LWFP.BLL.Mobile.Util;

import com.quarador.LEAP.BLL.Cache.APPLayerAuthority;
import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BLL.Cache.SearchBuilder;
import com.quarador.LEAP.BO.Authority.leapusertable;
import com.quarador.LEAP.Base.DAL.Transaction;
import com.quarador.LEAP.Base.Global;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Objects.EntityBeanSet;
import com.quarador.LEAP.Base.Session.LEAPContext;
import com.quarador.LWFP.BLL.Mobile.Object.WMBAction;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBStep;
import com.quarador.LWFP.BLL.Record.WFBean;
import com.quarador.LWFP.BLL.WFOwner;
import com.quarador.LWFP.BLL.WFProcess;
import com.quarador.LWFP.BLL.WFUtil;
import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpcurrentstep;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.LWFP.BO.Extend.lwfphistorystep;
import com.quarador.LWFP.BO.Extend.lwfpstep;
import com.quarador.LWFP.BO.lwfpstepmodule;
import com.quarador.LWFP.BO.lwfpactionmodule;

import java.util.ArrayList;
import java.util.List;

public class WMBUtil
{
	/**
	 * 对WFAction的转换
	 * @param actions
	 * @param flow
	 * @param context
	 * @return
	 * @throws Exception
	 */
    public static WMBAction[] constructNextWMBAction(List<lwfpaction> actions, lwfpflow flow, LEAPContext context) throws Exception
    {
        // Null or empty input gives null, not an empty array.
        if (null == actions || actions.isEmpty()) {
            return null;
        }
        try {
	        List<WMBAction> mbActions = new ArrayList<WMBAction>();
	        // Each action adds exactly one WMBAction, in input order. Only actions with a type-9
	        // module definition also get a module.
	        for(int ii = 0; ii < actions.size(); ii++) {
	        	lwfpaction item = actions.get(ii);
	        	WMBAction mbAction = new WMBAction();
	        	mbAction.setActionId(item.getactionid());
	        	mbAction.setActionName(item.getactionname());
	        	mbAction.setAliasName(item.getaliasname());
	        	mbAction.setToFinish(item.getToFinish());
	        	mbAction.setToJoin(item.getToJoin());
	        	mbAction.setAllowcc(item.getallowcc());
	        	mbAction.setRunahead(item.getrunahead());
	        	mbAction.setToSplit(item.isToSplit());
	        	mbAction.setAllowolnycc(item.getallowolnycc());
	        	//获取动作对应的移动端模型定义信息
	        	lwfpactionmodule mobileActionModule = WFUtil.getActionModule(flow.getflowid(), item, Integer.valueOf(9));
	            if (null != mobileActionModule) {
	            	// Once a type-9 module exists, a blank or null module name is an error,
	            	// because the resource lookup below needs that name.
	            	if(item.getModuleName() == null || item.getModuleName().equals("")) {
                        throw new Exception("动作模型未定义：" + item.getactionname());
	            	}
		        	//获取动态数据表名称dataModule，对应字段datamodule
	            	EntityBeanSet set = APPLayerAuthority.getInstance().beanSearch(SearchBuilder.build("leapresourcetable", context).par("name", item.getModuleName()), null);
	            	if(set == null) {
	                    throw new Exception("未能获取动作模型对应的资源，动作：" + item.getactionname() + " 模型名：" + item.getModuleName());
	            	}
		        	//组装mobileAction.module
		        	WMBModule wmbModule = new WMBModule();
		            wmbModule.setModulePath(mobileActionModule.getmobilepath());
		            // Only the first row of the search result is read.
		            wmbModule.setDataModule(set.getResult()[0].getString("datamodule"));
		            mbAction.setModule(wmbModule);
	        	}
	        	mbActions.add(mbAction);
	        }
	        return mbActions.toArray(new WMBAction[mbActions.size()]);
        } catch(Exception ex) {
        	// Logged here and rethrown, so callers still see the original exception.
        	Global.getInstance().LogError(ex);
        	throw ex;
        }
    }
    
	/**
	 * 根据环节信息构造WMBModule对象
	 * @param step
	 * @param stepModule
	 * @param mobileStepModule
	 * @param wFBean
	 * @throws Exception 
	 */
    public static WMBModule constructWMBModule(lwfpstep step, lwfpstepmodule stepModule, lwfpstepmodule mobileStepModule, WFBean wFBean, LEAPContext context) throws Exception {
        // Both definitions are needed: the mobile module supplies the path, and stepModule
        // supplies the options and the resource name. If either is missing, the result is null.
        if ((null == mobileStepModule) || (null == stepModule)) {
            return null;
        }
        try {
	        //获取动态数据表名称dataModule，对应字段datamodule
        	EntityBeanSet set = APPLayerAuthority.getInstance().beanSearch(SearchBuilder.build("leapresourcetable", context).par("name", stepModule.getmodulename()), null);
        	if(set == null) {
                throw new Exception("未能获取环节模型对应的资源，环节：" + step.getstepname() + " 模型名：" + stepModule.getmodulename());
        	}
	        String dataModule = set.getResult()[0].getString("datamodule");
	    	//获取数据信息
	        //构造WMBModule对象
	        WMBModule module = new WMBModule();
	        module.setModulePath(mobileStepModule.getmobilepath());
	        module.setModuleOptions(stepModule.getmoduleoptions());
	        module.setDataModule(dataModule);
	        // Without a WFBean the module carries only its definition, with data and childData
	        // left unset.
	        if(null != wFBean) {
				module.setData(wFBean.getPrimaryBean());
				module.setChildData(wFBean.getChildBeans());
	        }
			return module;
        } catch(Exception ex) {
        	Global.getInstance().LogError(new WFUtil(), ex);
        	throw ex;
        }
    }
    
	/**
	 * 根据动作信息构造WMBModule对象
	 * @param actionBo
	 * @param actionModule
	 * @param mobileActionModule
	 * @param wFBean
	 * @throws Exception 
	 */
    public static WMBModule constructWMBModule(lwfpaction actionBo, lwfpactionmodule actionModule, lwfpactionmodule mobileActionModule, WFBean wFBean, LEAPContext context) throws Exception {
        // Unlike the step version, this does not check its modules for null first, and it sets no
        // module options.
        try {
	        //获取动态数据表名称dataModule，对应字段datamodule
        	EntityBeanSet set = APPLayerAuthority.getInstance().beanSearch(SearchBuilder.build("leapresourcetable", context).par("name", actionModule.getmodulename()), null);
        	if(set == null) {
                throw new Exception("未能获取动作模型对应的资源，动作：" + actionBo.getactionname() + " 模型名：" + actionModule.getmodulename());
        	}
	        String dataModule = set.getResult()[0].getString("datamodule");
	    	//获取数据信息
	        //构造WMBModule对象
	        WMBModule module = new WMBModule();
	        module.setModulePath(mobileActionModule.getmobilepath());
	        module.setDataModule(dataModule);
	        if(null != wFBean) {
				module.setData(wFBean.getPrimaryBean());
				module.setChildData(wFBean.getChildBeans());
	        }
			return module;
        } catch(Exception ex) {
        	Global.getInstance().LogError(new WFUtil(), ex);
        	throw ex;
        }
    }
    
    /**
     * 构造和获取WMBStep
     * @param context
     * @param process
     * @param historyStep
     * @param loadWFBean 是否装载业务数据
     * @return
     * @throws Exception 
     */
    private static WMBStep buildWMBStep(LEAPContext context, WFProcess process, lwfphistorystep historyStep, boolean loadModules, boolean loadWFBean, Integer type, Transaction t) throws Exception {
		// The copy of the history step is always returned, even when the step definition cannot be
		// found or modules are not requested. Word buttons and the attachment read-only flag are
		// copied only when the definition exists.
		WMBStep newStep = new WMBStep().clone(historyStep);
		lwfpstep step = WFUtil.getStepByID(historyStep.getstepid(), process.getFlow());
		if(step != null) {
			newStep.setWordButtons(step.getwordbuttons());
			newStep.setAttachmentreadonly(step.getattachmentreadonly());
		}
        // With no step definition, or with loadModules false, the step is returned without module
        // data. This early return lets constructWMBStep for one current step pass a null type
        // safely.
        if(step == null) {
            return newStep;
        } else if(!loadModules) {
            return newStep;  
        }
		try {
			//是否属于独立的移动端模型
			lwfpstepmodule mobileStepModule = WFUtil.getStepModule(process.getFlow(), step, 9);
			// A step without a type-9 module gets no stepData. A step with one must also have a
			// module of the requested type, or it fails.
			if(null != mobileStepModule) {
				//获取环节对应的原生客户端模型定义信息
				lwfpstepmodule stepModule = WFUtil.getStepModule(process.getFlow(), step, type);
				if(null == stepModule) {
		            throw new Exception("环节【" + step.getstepname() + "】：错误的模型定义！");
				}
				//构造移动端模型
				WFBean wFBean = null;
				// Business data is loaded only on request and only when the step points to a
				// record; otherwise the module holds just its definition.
				if((loadWFBean) && (null != historyStep.getrecid())) {
					wFBean = process.getRecordBean(historyStep.getrecid(), t);
				}
				WMBModule module = WMBUtil.constructWMBModule(step, stepModule, mobileStepModule, wFBean, context);
				newStep.setStepData(module);
			}
			
			//回填信息数据
			if((loadModules) && (null != historyStep.getoutactionid())) {
				lwfpaction action = WFUtil.getAction(process.getFlow(), historyStep.getoutactionid());
				if(null != action) {
					//是否属于独立的动作移动端模型定义
					type = 2;
					lwfpactionmodule actionModule = WFUtil.getActionModule(process.getFlow().getflowid(), action, type);
					lwfpactionmodule mobileActionModule = WFUtil.getActionModule(process.getFlow().getflowid(), action, 9);
					// actionData is built only when both action module definitions exist.
					if((null != actionModule) && (null != mobileActionModule)) {
						//构造移动端模型
						WFBean wFBean = null;
						if((loadWFBean) && (null != historyStep.getactrecid())) {
							wFBean = process.getRecordBean(historyStep.getactrecid(), t);
						}
						WMBModule module = WMBUtil.constructWMBModule(action, actionModule, mobileActionModule, wFBean, context);
						newStep.setactionData(module);
					} else {
						//actionModule与mobileActionModule未定义，但动作数据存在，抛出异常
						if(null != historyStep.getactrecid()) {
				            throw new Exception("动作【" + action.getactionname() + "】：错误的模型定义！");
						}
					}
				}
			}
			return newStep;
		} catch(Exception ex) {
			Global.getInstance().LogError(new WFUtil(), ex);
			throw ex;
		}
    }
	
    /**
     * 构造WMBStep对象
     * @param context
     * @param process
     * @param currentStep
     * @return
     * @throws Exception 
     */
    public static WMBStep constructWMBStep(LEAPContext context, WFProcess process, lwfpcurrentstep currentStep) throws Exception {
		if(null == currentStep) {
			return null;
		}
		// The current step is converted into a history step so it can go through buildWMBStep.
		// loadModules is false, so only the basic fields and the step-definition flags are filled.
		lwfphistorystep historyStep = new lwfphistorystep().clone2(currentStep);
		return WMBUtil.buildWMBStep(context, process, historyStep, false, false, null, null);
    }
	
    /**
     * 构造WMBStep对象链表
     * @param historyStepList
     * @return
     * @throws Exception 
     */
    public static WMBStep[] constructWMBStep(LEAPContext context, WFProcess process, lwfphistorystep[] historyStepList, boolean loadModules, boolean loadWFBean, Transaction t) throws Exception {
		// The output array matches the input length and order. The module type is fixed at 2, and
		// an exception for any step stops the whole conversion.
		if((null == historyStepList) || (historyStepList.length == 0)) {
			return null;
		}
		//构造WMBStep对象链表数据
		WMBStep[] newSteps = new WMBStep[historyStepList.length];
		for(int ii = 0; ii < historyStepList.length; ii++) {
			newSteps[ii] = WMBUtil.buildWMBStep(context, process, historyStepList[ii], loadModules, loadWFBean, 2, t);
		}
		return newSteps;
    }
	
    /**
     * 构造WMBStep对象链表
     * @param steps
     * @return
     * @throws Exception 
     */
    public static WMBStep[] constructWMBStep(LEAPContext context, WFProcess process, lwfpcurrentstep[] steps, boolean loadModules, boolean loadWFBean, Transaction t) throws Exception {
		if((null == steps) || (steps.length == 0)) {
			return null;
		}
		//构造WMBStep对象链表数据
		WMBStep[] newSteps = new WMBStep[steps.length];
		for(int ii = 0; ii < steps.length; ii++) {
			// Each current step is converted into a history step first, then built exactly like
			// the history list above.
			lwfphistorystep historyStep = new lwfphistorystep().clone2(steps[ii]);
			newSteps[ii] = WMBUtil.buildWMBStep(context, process, historyStep, loadModules, loadWFBean, 2, t);
		}
		return newSteps;
    }
    
    /**
     * 转换owner用于移动端
     * @param owner
     * @return
     */
    public static EntityBean[] convertOwner(WFOwner<?> owner) {
    	if(owner == null) {
    		return null;
    	}
    	List<EntityBean> list = new ArrayList<EntityBean>();
    	List<?> ownerItems = owner.getList();
    	// One bean is produced per owner item. An item that is not a user, position or
    	// organization still adds an empty, unnamed bean. The result is null only when the owner
    	// list is empty.
    	for(int ii=0; ii<ownerItems.size(); ii++) {
    		Object o = ownerItems.get(ii);
    		EntityBean bean = new EntityBean();
    		if(o instanceof leapusertable) {
    			leapusertable user = (leapusertable)o;
    			bean.setbeanname("leapusertable");
    			bean.set("id", user.getid());
    			bean.set("userflag", user.getuserflag());
    			bean.set("fullname", user.getfullname());
    			// For users, the id of the appointed position is sent along as "positionId".
    			bean.set("positionId", user.getAppointposition().getid());
    		} else if(o instanceof leapposition) {
    			leapposition position = (leapposition)o;
    			bean.setbeanname("leapposition");
    			bean.set("id", position.getid());
    			bean.set("cnname", position.getcnname());
    		} else if(o instanceof leaporganization) {
    			leaporganization org = (leaporganization)o;
    			bean.setbeanname("leaporganization");
    			bean.set("id", org.getid());
    			// The organization's cnname is sent under the key "name".
    			bean.set("name", org.getcnname());
    		}
    		list.add(bean);
    	}
    	if(list.isEmpty()) {
    		return null;
    	}
    	return list.toArray(new EntityBean[list.size()]);
    }
    
    /**
     * 将移动端提交给后台的owner数据转换成WFOwner对象
     * @param owners
     * @param context
     * @return
     */
    public static WFOwner<?> convert2Owner(EntityBean[] owners, LEAPContext context) {
    	// Reverses convertOwner: the bean name selects which id key WFOwner.constructOwner
    	// receives. Example: a "leapposition" bean with id "P1" becomes {positionid: "P1"}. An
    	// unrecognized bean name still adds an empty bean.
    	if(owners == null || owners.length == 0) {
    		return null;
    	}
    	List<EntityBean> list = new ArrayList<EntityBean>();
    	for(int ii=0; ii<owners.length; ii++) {
    		EntityBean item = owners[ii];
    		EntityBean bean = new EntityBean();
    		if(item.getbeanname().equals("leapusertable")) {
    			bean.set("userid", item.getString("id"));
    			// For users, positionid and exflaga are optional and are copied only when present.
    			if(null != item.getString("positionid")) {
        			bean.set("positionid", item.getString("positionid"));
    			}
    			if(null != item.getString("exflaga")) {
        			bean.set("exflaga", item.getString("exflaga"));
    			}
    		} else if (item.getbeanname().equals("leapposition")) {
    			bean.set("positionid", item.getString("id"));
    		} else if (item.getbeanname().equals("leaporganization")) {
    			bean.set("organizationid", item.getString("id"));
    		}
    		list.add(bean);
    	}
    	return WFOwner.constructOwner(list, context);
    }
    
    /**
     * 根据类型筛选子业务数据
     * @param records
     * @param type
     * @return
     */
    public static EntityBean[] filterChildBeans(EntityBean[] records, int type) {
    	// Keeps records whose "_wf_childbean_update_type" equals type, and removes that marker
    	// from the kept input records. Example: type 1 with markers 1, 2 and none returns only the
    	// first record, now without its marker. Records without a marker are skipped. If nothing
    	// matches, the result is null.
    	if(null == records) {
    		return null;
    	}
    	List<EntityBean> list = new ArrayList<EntityBean>();
    	for(int ii=0; ii<records.length; ii++) {
			EntityBean record = records[ii];
			Integer updateType = record.getInteger("_wf_childbean_update_type");
			if(null != updateType) {
				if(updateType.intValue() == type) {
					record.remove("_wf_childbean_update_type");
					list.add(record);
				}
			}
    	}
    	if(list.isEmpty()) {
    		return null;
    	}
    	return list.toArray(new EntityBean[list.size()]);
    }
}
