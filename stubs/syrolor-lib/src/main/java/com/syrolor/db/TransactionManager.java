/*
 * Replacement of the maker's com.syrolor.db library, which no registry serves: only the members
 * that the program's files call, written from those callers.
 */
package com.syrolor.db;

public class TransactionManager {

	private static final ThreadLocal<Transaction> CURRENT = new ThreadLocal<Transaction>();

	private TransactionManager() {
	}

	/** A transaction for this thread; it takes effect at begin(). */
	public static Transaction open() {
		return new Transaction();
	}

	static Transaction current() {
		return CURRENT.get();
	}

	static void bind(Transaction tran) {
		if (tran == null) {
			CURRENT.remove();
		} else {
			CURRENT.set(tran);
		}
	}
}
