package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.mycompany.king_score_pro.AppHost;

import fr.pcsoft.wdjava.core.WDObjet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WDAPIDialogueTest {

	@Test
	public void yesNoReturnsTheAnswerToTheCallingCode() {
		AppHost.demarrer();
		assertEquals(1, repondre(DialogInterface.BUTTON_POSITIVE).getInt());
		assertEquals(0, repondre(DialogInterface.BUTTON_NEGATIVE).getInt());
	}

	private static WDObjet repondre(int bouton) {
		String[] question = new String[1];
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog dialogue = (AlertDialog) ShadowDialog.getLatestDialog();
			question[0] = ((TextView) dialogue.findViewById(android.R.id.message)).getText().toString();
			dialogue.getButton(bouton).performClick();
		});
		WDObjet reponse = WDAPIDialogue.ouiNon("Azzero punteggi?");
		assertEquals("Azzero punteggi?", question[0]);
		return reponse;
	}
}
