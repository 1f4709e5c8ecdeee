/*
 * Gathers app-wide constants: base image URLs, analytics screen names, a numeric rate and colour
 * codes. All are static final compile-time constants, so the compiler copies their values into
 * calling classes, which must be recompiled when one changes.
 */
package com.prinotro.util;

public class Constant
{
	/**
	 * Base URLs end with a slash, so a file name is appended directly; URI_PHOTO_PRODUIT uses the
	 * host photo.annonces.example while the other two use photos.annonces.example.
	 */
	public static final String URI_PHOTO_NOTAIRE      = "http://photos.annonces.example/photoNotaire/";
	public static final String URI_PHOTO_PRODUIT      = "http://photo.annonces.example/photo/";
	public static final String URI_VIGNETTE_PRODUIT   = "http://photos.annonces.example/vignetteProduit/";
	

	// GA
	public static final String GA_TRACKER_ID = "UA-XXXXXXX-X";
	/**
	 * Screen names are lowercase snake_case strings, with a distinct value for every constant, so
	 * each screen is reported under its own label.
	 */
	public static final String GA_ECRAN_PRINCIPAL                       = "root";
	public static final String GA_ECRAN_MENU                            = "menu";
	public static final String GA_ECRAN_RECHERCHE_ANNONCE               = "recherche_annonce";
	public static final String GA_ECRAN_LISTE_ANNONCES                  = "liste_annonces";
	public static final String GA_ECRAN_DETAIL_ANNONCE                  = "detail_annonce";
	public static final String GA_ECRAN_ENVOI_MAIL_NOTAIRE              = "envoi_mail_notaire";
	public static final String GA_ECRAN_ENVOI_MAIL_NOTAIRE_FROM_ANNONCE = "envoi_mail_notaire_from_annonce";
	public static final String GA_ECRAN_ENVOI_MAIL_AMI                  = "envoi_mail_ami";
	public static final String GA_ECRAN_LISTE_NOTAIRES                  = "liste_notaires";
	public static final String GA_ECRAN_DETAIL_NOTAIRE                  = "detail_notaire";
	public static final String GA_ECRAN_LISTE_ANNONCES_NOTAIRE          = "liste_annonces_notaire";
	public static final String GA_ECRAN_LISTE_NOTAIRES_FAVORIS          = "liste_notaires_favoris";
	public static final String GA_ECRAN_LISTE_ANNONCES_FAVORITES        = "liste_annonces_favorites";
	public static final String GA_ECRAN_DETAIL_ANNONCE_FAVORITE         = "detail_annonce_favorite";
	public static final String GA_ECRAN_LISTE_ALERTES                   = "liste_alertes";
	public static final String GA_ECRAN_DETAIL_ALERTE                   = "detail_alerte";
	public static final String GA_ECRAN_ANNONCE_DIAPORAMA               = "annonce_diaporama";
	public static final String GA_ECRAN_WEB_EDITO                       = "web_edito";
	public static final String GA_ECRAN_CARTE_NOTAIRES                  = "carte_notaires";
	/**
	 * The value is carte_detail_notaire although the constant name has no DETAIL, so match reports
	 * by value rather than by constant name.
	 */
	public static final String GA_ECRAN_CARTE_NOTAIRE                   = "carte_detail_notaire";
	public static final String GA_ECRAN_CARTE_ANNONCE                   = "carte_annonce";
	public static final String GA_ECRAN_CARTE_LISTE_NOTAIRES            = "carte_liste_notaires";
	public static final String GA_ECRAN_CALCULETTE_FRAIS                = "calculette_frais_acquisition";
	public static final String GA_ECRAN_CALCULETTE_MENSUALITE           = "calculette_mensualite";
	public static final String GA_ECRAN_DETAIL_TMI                      = "detail_tmi";
	public static final String GA_ECRAN_ANNUAIRE                        = "annuaire";


	/**
	 * Stored as 20.0 rather than 0.2; callers read the raw double, so any scaling is up to them.
	 */
	public static final double tva = 20.0;

	
	// Couleur
	public final static String BEIGE  = "#CCCC99";
	/**
	 * Colours are #RRGGBB hex strings with six digits after the hash; BLANC uses lowercase letters
	 * while the others use digits or uppercase.
	 */
	public final static String BLANC  = "#ffffff";
	public final static String NOIR   = "#000000";
	public final static String ROSE   = "#C106A3";
	public final static String VERT   = "#808208";
	
}
