/*
 * Rewrites a user-written BeanShell script, stored as shell code, into a runnable target script
 * and caches the result in tagCode. getTagCode runs the steps in a fixed order. It swaps console
 * printing, turns lines naming getDataSource, java.io or bsh.Interpreter into comments, and
 * appends "()" after the keywords supplied by the "hint" script. It then replaces the 脚本 prefix
 * with WFShell and runs the form-field and data-update conversions. Compiled regexes are shared
 * across all instances through a synchronized static cache. clearTagCode drops the cached script
 * so that the next getTagCode builds it again.
 */
package com.quarador.LWFP.BO.Extend;

import bsh.Interpreter;

import com.quarador.LEAP.Base.Global;
import com.quarador.LWFP.BLL.Cache.ShellCodeCache;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "lwfpshellcode", namespace = "http://Extend.BO.LWFP.example")
public class lwfpshellcode extends com.quarador.LWFP.BO.lwfpshellcode implements Serializable
{
	private static final String scriptPrefixRegex = "\\s*脚本."; //以脚本开头
	/**
	 * Each of the three alternatives matches a whole line, from line start to line end, that
	 * contains .getDataSource(, java.io or bsh.Interpreter; getTagCode prefixes every such match
	 * with "//非法:", so that text becomes a script comment.
	 */
	private static final String illegalCodeRegex = "(([^\\r\\n]*)\\S*.getDataSource\\(\\S*(\\s[^\\r\\n])*)|(([^\\r\\n]*)\\S*java.io\\S*(\\s[^\\r\\n])*)|(([^\\r\\n]*)\\S*bsh.Interpreter\\S*(\\s[^\\r\\n])*)";
	private static final String queryBeanshellUpdateName = "query_beanshell_update";
	/**
	 * A keyword counts only when it is followed by optional whitespace and then one of these
	 * characters; the "|" inside the brackets is itself matched literally.
	 */
	private static final String keywordEndRegex = "(\\s*)[.|)|,|;|{|}|!|>|<|=|/|\\*|+]";
	/**
	 * Matches 表单(). followed by an identifier, for example 表单().amount.
	 */
	private static final String formFieldRegex = "表单\\(\\)[.][a-zA-Z_]{1}([a-zA-Z0-9_])*";
	/**
	 * Keyed by the regex source text, so each distinct keyword pattern is compiled once per JVM;
	 * entries are never removed.
	 */
	private static HashMap<String, Pattern> patternCache = new HashMap<String, Pattern>();
	/**
	 * Synchronized because the HashMap is shared by every instance and thread that builds target
	 * code.
	 */
	private static synchronized Pattern compileCached(String key){
		if(patternCache.containsKey(key)){
			return patternCache.get(key); 
		}
		else{
			Pattern p = Pattern.compile(key);
			patternCache.put(key, p);
			return p;
		}
	}
	/**
	 * Lazily built target script; it stays null until a build succeeds and is reset by
	 * clearTagCode.
	 */
	private String tagCode;

	public void setTagCode(String TagCode)
	{
		this.tagCode = TagCode;
	}

	/**
	 * Returns null when the source is null or "", or when no "hint" script is cached; otherwise it
	 * builds the target once and serves the cached copy afterwards.
	 */
	public String getTagCode()
	{
		if (this.getshellcode() == null || this.getshellcode().equals(""))
			return null;
		
		if (this.tagCode == null)
		{
			try
			{
				// println is replaced before print because "System.out.print" is a prefix of
				// "System.out.println"; the other order would leave 控制台().输出ln. The trailing
				// newline lets the line-matching patterns match the last line.
				String code = this.getshellcode().replaceAll("System.out.println", "控制台().输出").replaceAll("System.out.print", "控制台().输出") + "\n";
				
				Pattern regex = compileCached(illegalCodeRegex);
				Matcher regexMatcher = regex.matcher(code);
				StringBuffer sb = new StringBuffer();
				while (regexMatcher.find())
				{
					regexMatcher.appendReplacement(sb, Matcher.quoteReplacement("//非法:" + regexMatcher.group()));
				}
				regexMatcher.appendTail(sb);
				code = sb.toString();
				
				// The "hint" shell code must define hint() with a getKeyWords() that returns a
				// String[]; it is evaluated in a fresh interpreter on every build.
				lwfpshellcode sc = ShellCodeCache.getInstance().get("hint");
				if (sc == null)
					return null;

				Interpreter i = new Interpreter();
				i.eval(sc.getshellcode());
				String[] keywords = (String[]) i.eval("hint().getKeyWords();");

				String key;
				for (int keyIndex = 0; keyIndex < keywords.length; keyIndex++)
				{
					key = keywords[keyIndex];
					// The keyword is used as regex text. For a keyword K, "K ." becomes "K() ."
					// and "K;" becomes "K();", while a K followed by a letter is left as it is.
					regex = compileCached(key + keywordEndRegex);
					regexMatcher = regex.matcher(code);
					sb = new StringBuffer();
					while (regexMatcher.find())
					{
						String ms = regexMatcher.group();
						String news = ms.replace(keywords[keyIndex], keywords[keyIndex] + "()");
						regexMatcher.appendReplacement(sb, news);
					}
					regexMatcher.appendTail(sb);
					code = sb.toString();
				}
				
				String source;
				// Matches optional whitespace, 脚本 and the one character after it, so "  脚本.run()"
				// becomes "  WFShell.run()" with the spacing kept.
				regex = compileCached(scriptPrefixRegex);
				regexMatcher = regex.matcher(code);
				sb = new StringBuffer();
				while (regexMatcher.find())
				{
					source = regexMatcher.group();
					String replacement = source.replace("脚本", "WFShell");
					regexMatcher.appendReplacement(sb, replacement);
				}
				regexMatcher.appendTail(sb);
				code = sb.toString();

				// These conversions expect 流程(), 表单() and similar forms with the empty parentheses
				// written out, so they run after the keyword step; text still lacking them is left
				// unchanged.
				code = bindFormFieldBeans(code);//添加表单对象
				code = convertRecordUpdates(code);//处理传统方式的修改数据
				code = convertRecordBeanUpdates(code);//开发模式修改数据
				code = convertFormDataUpdates(code);//开发模式修改数据表单
				code = convertRecordBeanByName(code);
				
				// A result is cached only when it is non-empty. When the build fails, the
				// exception is logged and tagCode stays null, so the next call tries again.
				if (!code.equals(""))
					this.tagCode = code;
			}
			catch (Exception ex)
			{
				Global.getInstance().LogError(this, ex);
				System.out.println("生成目标代码失败:" + this.getshellname());
			}
		}
		return this.tagCode;
	}
	/**
	 * Converts 流程().表单数据().某环节表单("x") into " WFShell.__getRecordBeanByName("x")". The argument is
	 * taken between the last ".某环节表单(" and the last ")" in the match and trimmed.
	 */
	private String convertRecordBeanByName(String code) {
		Pattern regex = Pattern.compile("[^;^/^\\*^\\s]*流程\\(\\).表单数据\\(\\).某环节表单\\([\\s]*\"[^\\s]+\"[\\s]*\\)");
		Matcher regexMatcher = regex.matcher(code);		
		StringBuffer sb = new StringBuffer();					
		StringBuffer newCodesb;
		while (regexMatcher.find())
		{
			newCodesb = new StringBuffer();
			String ms = regexMatcher.group();
			String value = extractBetween(ms, ".某环节表单(", ")").trim();
			newCodesb.append(Matcher.quoteReplacement(" WFShell.__getRecordBeanByName(" + value + ")"));		
			regexMatcher.appendReplacement(sb, newCodesb.toString());
		}			
		regexMatcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * For 表单().abc, substring(5) skips the five characters "表单()." and yields "abc". When WFBean
	 * has no public field or method whose name contains "abc", the match becomes
	 * 表单().getPrimaryBean().getString("abc"); otherwise it is written back unchanged.
	 */
	private String bindFormFieldBeans(String code) {
		Pattern regex = compileCached(formFieldRegex);
		Matcher regexMatcher = regex.matcher(code);				
		
		StringBuffer sb = new StringBuffer();				
		
		String ms;
		while (regexMatcher.find())
		{
			ms = regexMatcher.group();
			String fieldSource = ms.substring(5);			
			if(!hasNoMemberNamed("com.quarador.LWFP.BLL.Record.WFBean", fieldSource)){
				regexMatcher.appendReplacement(sb, ms);
				continue;
			}			
			
			String newCodeString = ms.replace(fieldSource, "getPrimaryBean().getString(\""+fieldSource+"\")");			
			regexMatcher.appendReplacement(sb, newCodeString);
		}			
		regexMatcher.appendTail(sb);
		return sb.toString();
	}	

	/**
	 * Converts 流程().首环节().表单().修改数据.name = x; into WFShell.__updateRecord("name", x);. The field
	 * name is taken between ".修改数据." and "=", the value between "=" and ";", and both are trimmed.
	 */
	private String convertRecordUpdates(String code) {
		Pattern regex = compileCached("[^;^/^\\*^\\s]*流程\\(\\).首环节\\(\\).表单\\(\\)\\.修改数据\\.([^\\s.])+\\s*=(\\s)*[^\\s;]*+\\s*[;]");
		Matcher regexMatcher = regex.matcher(code);			
		
		StringBuffer sb = new StringBuffer();	
		StringBuffer newCodesb;
		
		while (regexMatcher.find())
		{
			newCodesb = new StringBuffer();
			String ms = regexMatcher.group();
			String fieldSource = extractBetween(ms, ".修改数据.", "=");
			String valueSource = extractBetween(ms, "=", ";");			
				  
				  fieldSource = fieldSource.trim();				  
				  valueSource = valueSource.trim();				  
			newCodesb.append(Matcher.quoteReplacement("WFShell.__updateRecord(\"" + fieldSource + "\", " + valueSource + ");"));
									
			regexMatcher.appendReplacement(sb, newCodesb.toString());
		}			
		regexMatcher.appendTail(sb);
		return sb.toString();
	}
	
	/**
	 * Converts 流程().首环节().表单().修改数据(bean); into WFShell.__updateRecordBean(bean, true); the
	 * argument must be a single word token.
	 */
	private String convertRecordBeanUpdates(String code) {
		Pattern regex = compileCached("[^;^/^\\*^\\s]*流程\\(\\).首环节\\(\\).表单\\(\\)\\.修改数据\\(\\s*[\\w]+\\s*\\)\\s*[;]");
		Matcher regexMatcher = regex.matcher(code);						
		StringBuffer sb = new StringBuffer();				
		StringBuffer newCodesb;		
		while (regexMatcher.find())
		{
			newCodesb = new StringBuffer();
			String ms = regexMatcher.group();
			String value = extractBetween(ms, ".修改数据(", ")");			
			value = value.trim();				  
			newCodesb.append("WFShell.__updateRecordBean(" + value + ", true);");									
			regexMatcher.appendReplacement(sb, newCodesb.toString());
		}			
		regexMatcher.appendTail(sb);
		return sb.toString();
	}
	
	/**
	 * Same rewrite for 流程().表单数据().修改(bean);, which also becomes WFShell.__updateRecordBean(bean,
	 * true);.
	 */
	private String convertFormDataUpdates(String code) {
		Pattern regex = compileCached("[^;^/^\\*^\\s]*流程\\(\\).表单数据\\(\\).修改\\(\\s*[\\w]+\\s*\\)\\s*[;]");
		Matcher regexMatcher = regex.matcher(code);										
		
		StringBuffer sb = new StringBuffer();				
		StringBuffer newCodesb;		
		while (regexMatcher.find())
		{
			newCodesb = new StringBuffer();
			String ms = regexMatcher.group();
			String value = extractBetween(ms, ".修改(", ")");			
			value = value.trim();				  
			newCodesb.append("WFShell.__updateRecordBean(" + value + ", true);");									
			regexMatcher.appendReplacement(sb, newCodesb.toString());
		}			
		regexMatcher.appendTail(sb);
		return sb.toString();
	}
		
	/**
	 * Uses the last occurrence of each delimiter. It returns "" when either delimiter is missing
	 * or the left one ends after the right one starts; for example extractBetween("a(b)", "(",
	 * ")") returns "b".
	 */
	private String extractBetween(String str, String left, String right) {
		int lefti = str.lastIndexOf(left);
		int righti = str.lastIndexOf(right);
		if (lefti < 0 || righti < 0)
			return "";
		if (lefti + left.length() > righti)
			return "";
		else
			return str.substring(lefti + left.length(), righti);
	}

	/**
	 * Loads the class by name and checks its public fields, then its public methods, by substring
	 * match. It returns false as soon as one name contains fieldSource, true when none does, and
	 * false when loading or reflection throws.
	 */
	private boolean hasNoMemberNamed(String string, String fieldSource) {	
		try{			
			Class<?> cls = Class.forName(string);
			if(cls==null){
				return true;
			}	
			Field[] fields = cls.getFields();
			if(fields!=null&&fields.length>0){
				for (int i=0;i<fields.length;i++) {
					if(fields[i].getName().indexOf(fieldSource)>=0){
						return false;
					}
				}
			}
			
			Method[] methods = cls.getMethods();
			if(methods!=null&&methods.length>0){
				for (int i=0;i<methods.length;i++) {
					if(methods[i].getName().indexOf(fieldSource)>=0){
						return false;
					}
				}
			}	
			return true;
			
		}catch(Exception e){
			
		}
		return false;
	}
	
	@Deprecated
	public String getCode()
	{
		return getshellcode();
	}
	
	@Deprecated
	public void setCode(String Code)
	{
		this.setshellcode(Code);
	}
	
	/**
	 * Forces the next getTagCode call to rebuild from the current shell code, for example after
	 * setshellcode.
	 */
	public void clearTagCode()
    {
        this.tagCode = null;
    }
    
    private String exdesc;
    
     public String getExdesc() 
    {
        return exdesc;
    }

	public void setExdesc(String exdesc) 
	{
		this.exdesc = exdesc;
	}
	
	/**
	 * Copies sc's values into this object and returns this. Reading sc.getTagCode() may first
	 * build and cache sc's target script.
	 */
	public lwfpshellcode clone(lwfpshellcode sc) {
		setid(sc.getid());
		setshellname(sc.getshellname());
		setshelldesc(sc.getshelldesc());
		setshelltype(sc.getshelltype());
		setshellcode(sc.getshellcode());
		setflowid(sc.getflowid());
		setTagCode(sc.getTagCode());
		setExdesc(sc.getExdesc());
		
		return this;
	}
    
}
