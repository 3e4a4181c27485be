package com.melrevio.mobile.passenger;

import android.os.Looper;

import java.io.File;
import java.net.Socket;

import static org.robolectric.Shadows.shadowOf;

/** Starts stubs/TaxiServer.java for the tests when nothing listens on its port, and waits for replies. */
public final class ServerReplacement {
	public static final int PORT = 8089;
	private static Process process;

	public static synchronized void ensureRunning() throws Exception {
		if (listening() || process != null) {
			return;
		}
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/TaxiServer.java", String.valueOf(PORT))
				.redirectErrorStream(true).redirectOutput(new File("target/taxiserver.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}));
		for (int i = 0; i < 300 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		try (Socket s = new Socket("localhost", PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Idles the main looper until the condition holds (AsyncTasks and retrofit run on real threads). */
	public static void waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
