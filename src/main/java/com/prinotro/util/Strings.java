package com.prinotro.util;

public class Strings {

	public static String convertHTML(String texte) {
		// Replaces every literal "&#8364" with the euro sign; a null texte throws.
		return texte.replaceAll("&#8364", "€");
	}

}
