package fr.pcsoft.wdjava.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;

import java.lang.reflect.Method;

/**
 * WL dialog functions. A dialog is modal: the calling code gets the answer before it goes on, while the thread's
 * messages keep being handled.
 */
public final class WDAPIDialogue {

	private WDAPIDialogue() {
	}

	/**
	 * YesNo: asks a question in the activity in front.
	 *
	 * @return 1 for yes, 0 for no
	 */
	public static WDObjet ouiNon(String message) {
		Activity activite = ActivityTracker.getCurrentActivity();
		int[] reponse = {-1};
		// Not cancelable, so only Yes or No can end the wait below. Back would otherwise leave the
		// answer at -1 forever.
		new AlertDialog.Builder(activite)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes, (dialogue, bouton) -> reponse[0] = 1)
				.setNegativeButton(android.R.string.no, (dialogue, bouton) -> reponse[0] = 0)
				.show();
		try {
			// Runs a nested message loop on the calling thread. MessageQueue.next() is reached by
			// reflection, and every message is dispatched until a button sets the answer.
			Method suivant = MessageQueue.class.getDeclaredMethod("next");
			suivant.setAccessible(true);
			MessageQueue file = Looper.myQueue();
			while (reponse[0] < 0) {
				Message suite = (Message) suivant.invoke(file);
				suite.getTarget().dispatchMessage(suite);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return new WDEntier4(reponse[0]);
	}
}
