// Stand-in for NeoForge's sided thread groups: a thread in SERVER is the server, any other the client.
package net.neoforged.fml.util.thread;

import java.util.concurrent.atomic.AtomicReference;

public final class SidedThreadGroups {
	public static final ThreadGroup SERVER = new ThreadGroup("SERVER");
	public static final ThreadGroup CLIENT = new ThreadGroup("CLIENT");

	private SidedThreadGroups() {}

	/** Runs the work on a new thread in the group and waits for it, passing on what it throws. */
	public static void runIn(ThreadGroup group, Runnable work) {
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread thread = new Thread(group, work, group.getName() + " worker");
		thread.setUncaughtExceptionHandler((t, e) -> failure.set(e));
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
		if (failure.get() instanceof RuntimeException e) {
			throw e;
		}
		if (failure.get() != null) {
			throw new IllegalStateException(failure.get());
		}
	}
}
