package com.prinotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prinotro.android.AndroPrinotroActivity;
import com.prinotro.android.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.ServeurWeb;

/**
 * Test helper: walks the app as a user does, from its launcher, and follows the screens it opens.
 */
public final class Parcours {

	private Parcours() {
	}

	/** Starts the launcher (the splash), with the web-service stand-in up. */
	public static SplashScreenActivity lanceur() {
		try {
			ServeurWeb.demarrer();
		} catch (Exception e) {
			throw new AssertionError("stand-in des services web", e);
		}
		return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
	}

	/** Starts the launcher, touches the splash, and builds the summary it opens. */
	public static AndroPrinotroActivity sommaire() {
		SplashScreenActivity splash = lanceur();
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return suivant(splash, AndroPrinotroActivity.class);
	}

	/** Starts the app, then taps the summary's button and builds the screen it opens. */
	public static <T extends Activity> T depuisLeSommaire(int bouton, Class<T> classe) {
		AndroPrinotroActivity sommaire = sommaire();
		sommaire.findViewById(bouton).performClick();
		return suivant(sommaire, classe);
	}

	/** Waits for the screen that the activity opens (maybe from one of its threads), and builds it. */
	public static <T extends Activity> T suivant(final Activity depuis, Class<T> classe) {
		final Intent[] intent = new Intent[1];
		attendre(new Callable<Boolean>() {
			public Boolean call() {
				intent[0] = shadowOf(depuis).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		assertEquals(classe.getName(), intent[0].getComponent().getClassName());
		// As on a device, the intent and its extras reach the next screen through a Parcel.
		Parcel parcel = Parcel.obtain();
		intent[0].writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent recu = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		recu.setExtrasClassLoader(classe.getClassLoader());
		T activite = Robolectric.buildActivity(classe, recu).setup().get();
		assertNotNull(activite);
		return activite;
	}

	/** Runs the main looper until the condition holds, for up to 10 s. */
	public static void attendre(Callable<Boolean> condition) {
		long fin = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < fin) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("la condition attendue n'est pas arrivée");
	}

	public static void attendreToast(final String texte) {
		attendre(new Callable<Boolean>() {
			public Boolean call() {
				return texte.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	public static String texte(Activity activite, int id) {
		return ((TextView) activite.findViewById(id)).getText().toString();
	}

	public static void saisir(Activity activite, int id, String texte) {
		((TextView) activite.findViewById(id)).setText(texte);
	}

	/**
	 * Taps the send button with each required field still empty, in order: each tap gives that
	 * field's toast; the field is then filled with its value.
	 */
	public static void remplirApresChaqueErreur(Activity activite, View envoyer, int[] champs, int[] erreurs, String[] valeurs) {
		for (int i = 0; i < champs.length; i++) {
			envoyer.performClick();
			assertEquals(activite.getString(erreurs[i]), ShadowToast.getTextOfLatestToast());
			saisir(activite, champs[i], valeurs[i]);
		}
	}
}
