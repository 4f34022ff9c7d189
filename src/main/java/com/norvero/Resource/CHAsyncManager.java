/*
 * Runs queued CHAsyncTask objects one at a time with a single-thread AsyncExecutor and reports
 * progress as the number completed over the number queued. Tasks sit on a stack, so the most
 * recently queued task runs first.
 */
package com.norvero.Resource;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.async.AsyncExecutor;

import java.util.Stack;

public class CHAsyncManager implements Disposable {

	private final Stack<CHAsyncTask> tasks = new Stack<CHAsyncTask>();
	private int loaded = 0;
	private int toLoad = 0;
	private AsyncExecutor executor;

	public CHAsyncManager() {
		executor = new AsyncExecutor(1);
		loaded = 0;
		toLoad = 0;
	}

	/**
	 * Polls only the top task on each call. It returns true once the stack is empty, including on
	 * the very call that finishes the last task.
	 */
	public boolean update() {
		if (tasks.size() == 0)
			return true;
		return updateTask() && tasks.size() == 0;
	}

	private boolean updateTask() {
		CHAsyncTask task = tasks.peek();

		if (task.update()) {
			loaded++;
			tasks.pop();
			return true;
		}
		return false;
	}

	/**
	 * Only sets the manager on tasks that have none, so a task already bound to another manager
	 * keeps it.
	 */
	public void loadTask(CHAsyncTask task) {
		if (task.getAsyncManager() == null) {
			task.setAsyncManager(this);
		}
		toLoad++;
		tasks.push(task);
	}

	/**
	 * With 3 queued and 1 finished this gives 0.333; with nothing ever queued it gives 1.
	 */
	public synchronized float getProgress() {
		if (toLoad == 0)
			return 1f;
		return Math.min(1f, loaded / (float) toLoad);
	}

	@Override
	public void dispose() {
		executor.dispose();
	}

	public AsyncExecutor getExecutor() {
		return executor;
	}
}
