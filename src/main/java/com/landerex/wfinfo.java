/*
 * One violation row; setvalue fills all seven fields, or none when the message is malformed.
 */
package com.landerex;

// 一条违法信息:号牌号码,违法时间,违法地点,违法原因,违法代码,罚款,记分
public class wfinfo {
	public String hphm="";
	public String wfsj="";
	public String wfdd="";
	public String wfyy="";
	public String dm="";
	public String fk="";
	public String jf="";

	// msg是七个字段,每个以"<#>"结尾;格式不对时返回false
	public boolean setvalue(String msg){
		// Limit -1 keeps the trailing empty part, so seven fields give eight parts with the last
		// one "".
		String[] v=msg.split("<#>",-1);
		if(v.length!=8||v[7].length()>0)
			return false;
		hphm=v[0];
		wfsj=v[1];
		wfdd=v[2];
		wfyy=v[3];
		dm=v[4];
		fk=v[5];
		jf=v[6];
		return true;
	}
}
