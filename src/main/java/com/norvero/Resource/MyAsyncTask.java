/*
 * Async task whose background step calls Fanimation2.getFanimation with a path and two floats,
 * which default to 1 and 1. The background step returns null, and the pre and post hooks do
 * nothing.
 */
package com.norvero.Resource;

import com.fd.kingsky.frame.flash.Fanimation2;

public class MyAsyncTask extends CHAsyncTask {

	
	private String path;
	private float x;
	private float y;
	
	public MyAsyncTask(String string) {
		this(string,1,1);
	}
	public MyAsyncTask(String string, float x, float y){
		this.path = string;
		this.x = x;
		this.y = y;
	}
	
	@Override
	public String doInBackground() {
		 Fanimation2.getFanimation(path, x, y);
		return null;
	}

	@Override
	public void onPostExecute(String result) {

		
	}

	@Override
	public void onPreExecute() {
	
	}

}
