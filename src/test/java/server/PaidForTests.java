package server;

/** Test code only: lets a job test outside package {@code server} make the pay platform answer paid. */
public final class PaidForTests {
	private PaidForTests() {
	}

	public static void set(boolean paid) {
		PayPlatform.paidForTests = paid;
	}
}
