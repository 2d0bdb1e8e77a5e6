package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.ui.PCodeHost;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The calls of WL procedures running on a thread.
 */
public final class WDAppelContexte {

	/**
	 * Each thread has its own stack, so procedures on different threads never see each other's
	 * calls.
	 */
	private static final ThreadLocal<WDAppelContexte> contextes = ThreadLocal.withInitial(WDAppelContexte::new);

	private final Deque<String> procedures = new ArrayDeque<>();

	public static WDAppelContexte getContexte() {
		return contextes.get();
	}

	public void debutProcedure(String nom) {
		procedures.push(nom);
	}

	public void finProcedure() {
		// poll rather than pop: ending when no procedure has started does nothing instead of
		// throwing.
		procedures.poll();
	}

	/**
	 * @param code the number of the control's code (the runtime runs a control's events under the control's name)
	 * @return true while code of the control runs on this thread
	 */
	public boolean isExecuting(int code, PCodeHost controle) {
		return procedures.contains(controle.getNom());
	}
}
