package com.quarador.LWFP.BLL;

import com.quarador.LEAP.Base.DAL.Transaction;
import com.quarador.LWFP.BLL.Record.WFBean;
import com.quarador.LWFP.BO.Extend.lwfpflow;

/**
 * 一个运行中的流程：流程定义和业务记录。记录存放在服务端数据库中。
 */
public abstract class WFProcess {

	public abstract lwfpflow getFlow();

	/** 读取记录 recId */
	public abstract WFBean getRecordBean(String recId, Transaction transaction) throws Exception;
}
