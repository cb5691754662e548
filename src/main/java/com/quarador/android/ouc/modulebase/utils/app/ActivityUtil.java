/*
 * Tracks activities in a static list that callers fill with addActivity and trim with
 * removeActivity, ignoring duplicates; the last one added is treated as the top. finishAllAcivity
 * finishes each entry and empties the list.
 */
package com.quarador.android.ouc.modulebase.utils.app;

import android.app.Activity;

import java.util.ArrayList;

/**
 * activity栈管理器
 *
 */
@Deprecated
public final class ActivityUtil {
	private static final String TAG = "AppStack";
	private static final ArrayList<Activity>  ACTIVITYS = new ArrayList<>(5);
	
	/**
	 * 将一个activity加入到栈中
	 * @param activity
	 */
	public static void addActivity(Activity activity){
		if(!ACTIVITYS.contains(activity)){
			ACTIVITYS.add(activity);
		}
	}
	
	
	/**
	 * 关闭栈中所有的 activity 并清空栈
	 */
	public static void finishAllAcivity() {
		for (Activity activity : ACTIVITYS) {
			activity.finish();
		}
		ACTIVITYS.clear();
	}
	
	public static void removeActivity(Activity activity){
		ACTIVITYS.remove(activity);
	}
	

	/**
	 * 判断某个Activity是不是存在的
	 * @param activity
	 * @return
	 */
	public static boolean containThisActivity(Activity activity){
		return ACTIVITYS.contains(activity);
	}

	// 当前activity的个数
	public static int getActivityNum(){
		return ACTIVITYS.size();
	}

	public static Activity getTopActivity(){
		if(ACTIVITYS.size()==0){
			return null;
		}else{
			// The newest entry is last: with A then B added, B is returned.
			return ACTIVITYS.get(ACTIVITYS.size()-1);
		}
	}
}
