/*
 * Tests CHAsyncManager with a Task that records its callbacks in a string and keeps the thread its
 * doInBackground ran on. The first test polls update() until it reports done, then checks both
 * call records, the worker thread, the progress and that a later update() posts nothing twice. The
 * second test queues a throwing task and polls until update() throws.
 */
package com.norvero.Resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * CHAsyncManager runs each task off the calling thread: it reports done only once every task's
 * result is in and handed to onPostExecute, once; a task that fails makes update() throw.
 */
public class CHAsyncTaskTest {

	/**
	 * A null result makes doInBackground throw, which is how the failure test builds its bad task.
	 */
	private static class Task extends CHAsyncTask {
		final StringBuilder calls = new StringBuilder();
		final String result;
		/**
		 * Volatile because the worker thread writes it and the test thread reads it.
		 */
		volatile Thread ranOn;

		Task(String result) {
			this.result = result;
		}

		public void onPreExecute() {
			calls.append("pre ");
		}

		public String doInBackground() {
			ranOn = Thread.currentThread();
			if (result == null) {
				throw new IllegalStateException("bad file");
			}
			return result;
		}

		public void onPostExecute(String result) {
			calls.append("post:").append(result).append(' ');
		}
	}

	@Test
	public void managerIsDoneWhenEveryResultIsPosted() throws InterruptedException {
		CHAsyncManager manager = new CHAsyncManager();
		Task first = new Task("a"), second = new Task("b");
		manager.loadTask(first);
		manager.loadTask(second);
		assertFalse(manager.update()); // the second task is submitted
		long end = System.currentTimeMillis() + 5000;
		// Polls with 1 ms sleeps; the 5-second deadline turns a hang into an assertion failure.
		while (!manager.update()) {
			assertTrue("not done in 5 s", System.currentTimeMillis() < end);
			Thread.sleep(1);
		}
		assertEquals("pre post:a ", first.calls.toString());
		assertEquals("pre post:b ", second.calls.toString());
		assertTrue(first.ranOn != Thread.currentThread());
		assertEquals(1f, manager.getProgress(), 0);
		// Done stays done: the unchanged call record shows onPostExecute was not run again.
		assertTrue(manager.update());
		assertEquals("pre post:a ", first.calls.toString());
		manager.dispose();
	}

	@Test
	public void aFailedTaskIsReportedNotSkipped() throws InterruptedException {
		CHAsyncManager manager = new CHAsyncManager();
		manager.loadTask(new Task(null));
		try {
			long end = System.currentTimeMillis() + 5000;
			// Each update() before the error must say not done; reaching the deadline without an
			// exception fails the test.
			while (System.currentTimeMillis() < end) {
				assertFalse(manager.update());
				Thread.sleep(1);
			}
			fail("no error reported");
		} catch (GdxRuntimeException expected) {
			assertTrue(expected.getCause() instanceof IllegalStateException);
		}
		manager.dispose();
	}
}
