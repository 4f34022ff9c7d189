/*
 * Console logging helpers. Two overloads join a label with each entry's index. A shared static
 * start time lets printTimeCost and getTimeCost report milliseconds since setStartTime or the
 * previous report, then restart the clock.
 */
package com.norvero.util;

import com.badlogic.gdx.math.Vector3;
import com.norvero.Commen.CGame;

import java.util.ArrayList;

public class Print {

	/**
	 * Millisecond timestamp shared by the timing methods; it stays zero until setStartTime runs.
	 */
	static long startTime;
	public static void println(String string,ArrayList<Vector3> vectors) {
		string += ": ";
		for (int i = 0; i < vectors.size(); i++) {
			string +=i+ " =" + vectors.get(i).toString() + " ";
		}
		string += "\n";
		System.out.println(string);
	}
	public static void println(short[] vectors,String string){
		string += ":";
		for (int i = 0; i < vectors.length; i++) {
			string += i + " ";
		}
		string += "\n";
		System.out.println(string);
	}
	public static void setStartTime(){
		startTime=System.currentTimeMillis();
	}
	public static void printTimeCost(String string){
		long temp=System.currentTimeMillis();
		System.out.println(string+":"+(System.currentTimeMillis()-startTime));
		startTime=temp;
	}
	public static long getTimeCost(){
		long temp=System.currentTimeMillis();
		long l= (System.currentTimeMillis()-startTime);
		startTime=temp;
		return l;
	}
	public static void println(String string1, String string2) {
		System.out.println(string1+":"+string2);
	}
	/**
	 * Prints only while CGame.isDebug is true.
	 */
	public static void printlnDebuge(String string1, String string2) {
		if(CGame.isDebug){
			println(string1, string2);
		}
		
	}
}
