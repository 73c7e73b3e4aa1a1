/*
 * getStr takes the first hit of getArrayStr, and getSimpleStr rewrites opening tags with one
 * regex.
 */
package com.landerex;

import java.util.ArrayList;
import java.util.List;

// 字符串截取
public class str {
	// text中第一个from与其后第一个to之间的内容,找不到时返回""
	public String getStr(String text,String from,String to){
		List<String> list=getArrayStr(text, from, to);
		return list.size()>0?list.get(0):"";
	}
	// text中所有from与to之间的内容
	public List<String> getArrayStr(String text,String from,String to){
		List<String> list=new ArrayList<String>();
		// For "a[1]b[2]" with "[" and "]" the scan adds "1", resumes after the first "]", adds "2"
		// and stops; an opening marker with no closing one after it ends the scan.
		int start=text.indexOf(from);
		while(start>-1){
			int end=text.indexOf(to, start+from.length());
			if(end<0)
				break;
			list.add(text.substring(start+from.length(), end));
			start=text.indexOf(from, end+to.length());
		}
		return list;
	}
	// 去掉每个标签的属性,<td align="center">变为<td>
	public String getSimpleStr(String html){
		// Closing tags such as </td> don't match because "/" is not a word character, so they stay
		// as they are.
		return html.replaceAll("<(\\w+)[^>]*>", "<$1>");
	}
}
