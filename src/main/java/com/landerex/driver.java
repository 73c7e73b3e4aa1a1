/*
 * Holder for one driver lookup: dabh is set before the lookup, and ljjf, zt, state and info are
 * read after it.
 */
package com.landerex;

// 驾驶员:档案编号和查询到的累计记分、状态;state为8时info是错误信息
public class driver {
	public int state=0;
	public String info="";
	public String dabh="";
	public String cookie="";
	public String ljjf="";
	public String zt="";
}
