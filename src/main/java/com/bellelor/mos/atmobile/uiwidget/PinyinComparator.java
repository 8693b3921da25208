/*
 * Orders Content items by their getLetter string. "@" sorts first and "#" last, and letters that
 * contain the localized hot-cities string come before all others. Remaining letters compare with
 * String.compareTo, and equal letters give 0.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;

import com.bellelor.mos.R;

import java.util.Comparator;

/**
 * 排序
 **/
public class PinyinComparator implements Comparator<Content>{
        private Context context;

	    public PinyinComparator(Context context) {
	        this.context = context;
	    }
	    @Override
	    public int compare(Content o1, Content o2) {
	    	int flag = -1;
	    	// Read from resources on every call, so the hot-cities marker follows the current
	    	// locale.
	    	String h = context.getString(R.string.hot_cities);
	        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序 
	        if (o1.getLetter().equals(o2.getLetter())) {
	        	flag = 0;
	        } else if (o1.getLetter().equals("@")|| o2.getLetter().equals("#")) {
	        	flag = -1; 
	        }else if (o1.getLetter().equals("#")|| o2.getLetter().equals("@")) {
	        	flag = 1; 
	        } else if(o1.getLetter().indexOf(h)!=-1&&o2.getLetter().indexOf(h)==-1){
	        	flag = -1;
	        }else if(o1.getLetter().indexOf(h)==-1&&o2.getLetter().indexOf(h)!=-1){
	        	flag = 1;
	        }else if(o1.getLetter().indexOf(h)!=-1&&o2.getLetter().indexOf(h)!=-1){
	        	// Two hot-cities entries count as equal, so their relative order is left to the
	        	// sort.
	        	flag = 0;
	        }else {
	            // Plain lexicographic order, so comparing "B" with "A" gives a positive value.
	            flag = o1.getLetter().compareTo(o2.getLetter());
	        }
	        
	        return flag;
        }	
}
