/*
 * A TextView that appends each entry in a colour, black through Log and red through LogR, and
 * always does the append on the UI thread through the Activity kept in act.
 */
package com.landerex;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

// 更新界面的日志,每条一行;可在下载线程中调用,显示交给界面线程
public class showlog extends TextView {
	private Activity act;

	public showlog(Activity act){
		super(act);
		this.act=act;
	}
	public void Log(String text){
		add(text, Color.BLACK);
	}
	// 红色显示
	public void LogR(String text){
		add(text, Color.RED);
	}
	private void add(final String text,final int color){
		// runOnUiThread posts the work when called from another thread and runs it at once when
		// already on the UI thread.
		act.runOnUiThread(new Runnable(){
			public void run(){
				SpannableString s=new SpannableString(text+"\n");
				// The span covers the whole entry, newline included.
				s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
				append(s);
			}
		});
	}
}
