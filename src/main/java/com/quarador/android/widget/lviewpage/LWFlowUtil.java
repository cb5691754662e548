/*
 * Parses the comma-separated module options of a WMBRunningData into EntityBean records and uses
 * them to answer whether an action is shown; it also offers the static dp and px conversions that
 * LViewPager uses for sizes. The options are parsed on the first isShow call and cached until
 * onDestory clears them.
 */
package com.quarador.android.widget.lviewpage;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LWFP.BLL.Mobile.Object.WMBModule;
import com.quarador.LWFP.BLL.Mobile.Object.WMBRunningData;

public class LWFlowUtil {

	private WMBRunningData wmbRunningData = null;
	private EntityBean[] entityBeans = null;
	
	public LWFlowUtil( WMBRunningData wmbRunningData ) {
		this.wmbRunningData = wmbRunningData;
	}
	/**
	 * 判断这个动作是否显示 返回true，显示 false不显示
	 * 
	 * @param content
	 * @return
	 */
	public boolean isShow( String content ) {
		// A null content is never shown; content listed in any option is hidden, and everything
		// else is shown.
		if( content == null ) return false;
		
		boolean isShow = true;
		
		// A null result is not cached, so the options are read again on every call until they
		// exist.
		if( entityBeans == null )
			entityBeans = getModuleOptions();
		
		if( entityBeans == null ) return isShow;
		
		for( int i=0; i<entityBeans.length;i++ ) {
			EntityBean entityBean = entityBeans[i];
			
			if( entityBean != null ) {
				// With options "save:1,del:0", isShow("del") returns false and isShow("edit")
				// returns true.
				if( content.equals( entityBean.get("content", "") ) )
					isShow = false;
			}
		}
		
		return isShow;
	}
	/**
	 * 获取module选项
	 * @return
	 */
	public EntityBean[] getModuleOptions() {
		if( wmbRunningData == null ) return null;
		
		WMBModule wmbModule = wmbRunningData.getModule();
		
		if( wmbModule == null ) return null;
		
		String moduleData = wmbModule.getModuleOptions();
		
		EntityBean[] entityBeans = null;
		
		if( moduleData != null && !"".equals( moduleData ) ) {
			
			// "save:1,del:0" yields two beans holding content "save"/mark "1" and content
			// "del"/mark "0"; a piece without a colon becomes an empty bean.
			String[] array = moduleData.split(",");
			
			if( array != null ) {
				entityBeans = new EntityBean[array.length];
				
				for( int i = 0; i < array.length; i++ ) {
					
					String musterString = array[i];
					
					EntityBean entityBean = new EntityBean();
					
					if( musterString != null ) {
						String[] musterArray = musterString.split(":");
						
						if( musterArray != null && musterArray.length >= 2 ) {
							String content = musterArray[0];
							String mark = musterArray[1];
							
							entityBean.put("content", content);
							entityBean.put("mark", mark);
						}
					}
					
					entityBeans[i] = entityBean;
				}
			}
		}
		
		return entityBeans;
	}
	/**
	 * 释放工作流工具
	 */
	public void onDestory() {
		wmbRunningData = null;
		entityBeans = null;
	}
	
	/**
	 * px转dip
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Adds 0.5 before truncating so the result rounds to the nearest integer: 100 px at
		// density 1.5 gives 67.17, stored as 67.
		return (int) (pxValue / scale + 0.5f);  
	}
	
	/**
	 * dip转px
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Same rounding: 3 dp at density 1.5 gives 5.0, stored as 5.
		return (int) (dipValue * scale + 0.5f);
	}
}
