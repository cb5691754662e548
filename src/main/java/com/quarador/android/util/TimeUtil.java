package com.quarador.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil
{

	  /** 
	  * 
	  * @param milliseconds 时间的毫秒数 
	  */  
	public static String getTime(long milliseconds)
	{
		// Uses the device default time zone and a two-digit year.
		SimpleDateFormat dateFormat= new SimpleDateFormat("yy-MM-dd HH:mm");
		String s = dateFormat.format(new Date(milliseconds));
		return s;
	}
	
	public static String getHourAndMin(long milliseconds)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
		String s = dateFormat.format(new Date(milliseconds));
		return s;
	}
	
	public static String getChatTime(long milliseconds)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
		//当前天
		String date1 = dateFormat.format(new Date(System.currentTimeMillis()));
		//item对应天
	    String date2 = dateFormat.format(new Date(milliseconds));
	    
	    // Only the day-of-month fields are subtracted; month and year are not compared. For
	    // example, day 10 minus day 8 gives 2, which selects "前天".
	    int day = Integer.parseInt(date1) - Integer.parseInt(date2);
	    switch(day)
	    {
	      case 0:
	    	  return "今天 "+"" + getHourAndMin(milliseconds);
	      case 1:
	    	  return "昨天 "+"" + getHourAndMin(milliseconds);
	      case 2:
	    	  return "前天 "+"" + getHourAndMin(milliseconds);
	      
	    }
		// Any other difference, including a negative one across a month boundary, shows the full
		// date.
		return getTime(milliseconds);
	}
}
