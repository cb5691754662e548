package com.quarador.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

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
	    // Whole local calendar days are subtracted, so month and year are taken into account. For
	    // example, two calendar days back gives 2, which selects "前天".
	    int day = (int) (localDayIndex(System.currentTimeMillis()) - localDayIndex(milliseconds));
	    switch(day)
	    {
	      case 0:
	    	  return "今天 "+"" + getHourAndMin(milliseconds);
	      case 1:
	    	  return "昨天 "+"" + getHourAndMin(milliseconds);
	      case 2:
	    	  return "前天 "+"" + getHourAndMin(milliseconds);
	      
	    }
		// Any other difference, including a negative one, shows the full
		// date.
		return getTime(milliseconds);
	}

	private static long localDayIndex(long milliseconds)
	{
		long local = milliseconds + TimeZone.getDefault().getOffset(milliseconds);
		long dayMillis = 24L * 60 * 60 * 1000;
		return local >= 0 ? local / dayMillis : (local + 1) / dayMillis - 1;
	}
}
