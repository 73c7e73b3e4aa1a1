/*
 * Opens, or creates, wz.db in the 违章查询 folder on external storage, making both tables if they are
 * absent, and answers single-row lookups from them. getValue and getdm both go through query,
 * which reads only the first matching row, turns null columns into "", and closes the cursor and
 * the database whether or not a row was found.
 */
package com.landerex;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

// 程序的数据库:SD卡违章查询目录下的wz.db
// setting(name,value) 保存的设置; wfdm(dm,fk,jf) 违法代码的罚款和记分
public class database {
	private SQLiteDatabase db;

	public database(){
		File dir=new File(new fileUtils().getSDPATH()+"违章查询");
		// openOrCreateDatabase does not create missing folders, so the folder has to exist before
		// the file is made in it.
		dir.mkdirs();
		db=SQLiteDatabase.openOrCreateDatabase(new File(dir, "wz.db"), null);
		db.execSQL("create table if not exists setting(name text primary key,value text)");
		db.execSQL("create table if not exists wfdm(dm text primary key,fk text,jf text)");
	}
	// 设置的值,没有时返回""
	public String getValue(String name){
		String[] v=query("select value from setting where name=?", name);
		return v==null?"":v[0];
	}
	// 违法代码的罚款和记分,未知代码各为""
	public wfdm getdm(String code){
		wfdm dm=new wfdm();
		String[] v=query("select fk,jf from wfdm where dm=?", code);
		if(v!=null){
			dm.fk=v[0];
			dm.jf=v[1];
		}
		return dm;
	}
	// 第一行的各列,没有数据时返回null;查询后关闭数据库
	private String[] query(String sql,String arg){
		Cursor c=db.rawQuery(sql, new String[]{arg});
		try{
			if(!c.moveToFirst())
				return null;
			String[] v=new String[c.getColumnCount()];
			for(int i=0;i<v.length;i++){
				v[i]=c.getString(i)==null?"":c.getString(i);
			}
			return v;
		}finally{
			c.close();
			// Because db is closed here, each database object answers one lookup, and the next
			// lookup needs a new object.
			db.close();
		}
	}
}
