package com.norvero.Resource;

import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

/**
 * A task that CHAsyncManager runs: the first update() calls onPreExecute and hands
 * doInBackground to the manager's executor; later calls report true once its result is in,
 * after giving it to onPostExecute once. An exception in doInBackground is thrown from update().
 */
public abstract class CHAsyncTask {
	private CHAsyncManager asyncManager;
	private AsyncResult<String> result;
	private boolean posted;

	public abstract void onPreExecute();

	public abstract String doInBackground();

	public abstract void onPostExecute(String result);

	public boolean update() {
		if (result == null) {
			onPreExecute();
			result = asyncManager.getExecutor().submit(new AsyncTask<String>() {
				@Override
				public String call() throws Exception {
					return doInBackground();
				}
			});
			return false;
		}
		if (!result.isDone()) {
			return false;
		}
		if (!posted) {
			posted = true;
			onPostExecute(result.get());
		}
		return true;
	}

	public CHAsyncManager getAsyncManager() {
		return asyncManager;
	}

	public void setAsyncManager(CHAsyncManager asyncManager) {
		this.asyncManager = asyncManager;
	}
}
