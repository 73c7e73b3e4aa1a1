/*
 * Holder for one vehicle lookup: plate, engine, cookie, yzm and id go in; the Chinese-named
 * fields, state and info come back.
 */
package com.landerex;

// 车辆:查询条件和查询结果;state为8时info是错误信息
public class vehicle {
	public int state=0;
	public String info="";
	public String cookie="";
	public String yzm="";
	public String id="";
	public String hpzl="";
	public String engine="";
	public String 号牌号码="";
	public String 机动车所有人="";
	public String 号牌种类="";
	public String 中文品牌="";
	public String 车辆型号="";
	public String 车辆类型="";
	public String 车身颜色="";
	public String 检验有效期止="";
	public String 强制报废期止="";
	public String 机动车状态="";
}
