/*
 * Wraps one private preferences file for string and int values; each save commits synchronously
 * through a single editor made in the constructor and returns whether the write succeeded.
 */
package com.nordavik.groupbuyingmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	private static final String SP_NAME="mydata";
    /**
     * 0 is the value of Context.MODE_PRIVATE.
     */
    private static final int MODE=0;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    public SharedPreferencesUtil(Context ctx){
        sp=ctx.getSharedPreferences(SP_NAME, MODE);
        editor=sp.edit();
    }
    /***
     * 保存数据
     */
    public boolean save(String key,String values){
        editor.putString(key, values);
        return editor.commit();
    }
    
    public boolean save(String key,int values){
        editor.putInt(key, values);
        return editor.commit();
    }
    
    public String read(String key){
        // A missing key and a stored empty string both come back as null.
        String str = sp.getString(key, null);
        if (str==null) {
			str = null;
		}else {
			if ("".equals(str)) {
				str = null;
			}
		}
        return str;
    }
    
    public int readInt(String key){
        // A missing key reads as 0, the same as a stored 0.
        int score = sp.getInt(key, 0);
        if (score==0) {
			score = 0;
		}
        return score;
    }
	
}
