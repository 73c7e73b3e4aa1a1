/*
 * Creates a plain Button on act that shows the given text.
 */
package com.wz;

import android.app.Activity;
import android.widget.Button;

// 标题栏按钮;kind:1返回,2重新下载,3浏览器下载,三者都用默认按钮样式
public class newb extends Button {
	public newb(Activity act,String text,int kind){
		super(act);
		setText(text);
	}
}
