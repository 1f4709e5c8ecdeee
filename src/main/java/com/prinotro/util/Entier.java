package com.prinotro.util;

public class Entier {

	/**
	 * Vrai si le texte est un entier écrit en chiffres, ex. "06400" ; faux pour null, "" ou
	 * "12.5".
	 */
	public static boolean isInt(String texte) {
		try {
			Integer.parseInt(texte);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
