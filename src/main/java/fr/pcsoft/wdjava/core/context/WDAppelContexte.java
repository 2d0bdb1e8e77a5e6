package fr.pcsoft.wdjava.core.context;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The calls of WL procedures running on a thread.
 */
public final class WDAppelContexte {

	private static final ThreadLocal<WDAppelContexte> contextes = ThreadLocal.withInitial(WDAppelContexte::new);

	private final Deque<String> procedures = new ArrayDeque<>();

	public static WDAppelContexte getContexte() {
		return contextes.get();
	}

	public void debutProcedure(String nom) {
		procedures.push(nom);
	}

	public void finProcedure() {
		procedures.poll();
	}

	/**
	 * @return the innermost procedure running, or null
	 */
	public String getProcedureCourante() {
		return procedures.peek();
	}
}
