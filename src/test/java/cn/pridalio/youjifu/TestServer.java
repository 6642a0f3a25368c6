package cn.pridalio.youjifu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.pridalio.youjifu.net.HttpNet;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Test helper: the stub server on 127.0.0.1 and a free port, with the app pointed at it. */
public final class TestServer {
	private TestServer() {
	}

	/** Starts a server with fresh seed state and sets HttpNet's server setting to it. */
	public static StubServer start() {
		try {
			StubServer server = StubServer.start(0);
			System.setProperty(HttpNet.SERVER_PROPERTY, server.url());
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until done holds (answers are delivered there); fails after 10 s. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer within 10 s");
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
