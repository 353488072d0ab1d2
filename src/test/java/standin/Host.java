package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

/** What the tests share: the stand-in server where surefire points the app, and the main looper. */
public final class Host {
	private Host() {
	}

	/** Starts the stand-in server on the port of "config.host", the address surefire sets. */
	public static StandInServer server() throws IOException {
		return new StandInServer(URI.create(System.getProperty("config.host")).getPort());
	}

	/** Runs what background threads hand to the main looper, without moving its clock, until done. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}
}
