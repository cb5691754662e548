package com.quarador.LWFP.BLL;

import com.quarador.LWFP.BO.Extend.lwfpaction;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.LWFP.BO.Extend.lwfpstep;
import com.quarador.LWFP.BO.lwfpactionmodule;
import com.quarador.LWFP.BO.lwfpstepmodule;

/**
 * 流程定义中的查找：按 id 找步骤、动作，找步骤或动作在某端（类型）上的模型。
 */
public class WFUtil {

	public static lwfpstep getStepByID(String stepId, lwfpflow flow) {
		if (flow == null || flow.getSteps() == null || stepId == null) {
			return null;
		}
		for (lwfpstep step : flow.getSteps()) {
			if (stepId.equals(step.getstepid())) {
				return step;
			}
		}
		return null;
	}

	public static lwfpaction getAction(lwfpflow flow, String actionId) {
		if (flow == null || flow.getActions() == null || actionId == null) {
			return null;
		}
		for (lwfpaction action : flow.getActions()) {
			if (actionId.equals(action.getactionid())) {
				return action;
			}
		}
		return null;
	}

	/** 步骤在类型 type（如 9 为移动端）上的模型 */
	public static lwfpstepmodule getStepModule(lwfpflow flow, lwfpstep step, Integer type) {
		if (flow == null || flow.getStepModules() == null || step == null) {
			return null;
		}
		for (lwfpstepmodule m : flow.getStepModules()) {
			if (step.getstepid() != null && step.getstepid().equals(m.getstepid())
					&& type != null && type.equals(m.getmoduletype())) {
				return m;
			}
		}
		return null;
	}

	/**
	 * 动作在类型 type 上的模型。流程定义按 id 缓存在服务端，应用中没有这份缓存，得到 null。
	 */
	public static lwfpactionmodule getActionModule(String flowId, lwfpaction action, Integer type) {
		return null;
	}
}
