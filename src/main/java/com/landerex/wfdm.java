/*
 * Both fields stay "" unless database.getdm finds the code.
 */
package com.landerex;

// 违法代码的罚款和记分
public class wfdm {
	public String fk="";
	public String jf="";
}
