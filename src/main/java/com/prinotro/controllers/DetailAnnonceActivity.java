/*
 * Shows one listing in detail. onCreate records whether the call-phone permission is granted and
 * takes the SlotAnnonce parcelable from the intent extras. It then passes that parcelable's
 * annonce to setUpView. setUpView binds every view, then fills each one from the annonce or hides
 * it with View.GONE when its value is null, empty or zero, and attaches the click handlers.
 * Revealing the notary's phone number starts the addStats runnable on a background thread. That
 * runnable sends an analytics event and requests a stats URL built from the listing and notary
 * identifiers. The photo, call and mail clicks go to inherited menu methods.
 */
package com.prinotro.controllers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.R;
import com.prinotro.dto.PhotoDto;
import com.prinotro.dto.SlotAnnonce;
import com.prinotro.util.Strings;
import com.prinotro.util.json.JsonParser;
import com.prinotro.util.lazylist.ImageLoader;

/**
 * La page d'affichage du detail d'une annonce
 */
public class DetailAnnonceActivity extends MenuActivity {

	/**
	 * Parcelable read from the extra "com.prinotro.android.detail.annonce"; annonce is taken from
	 * it only when it is non-null.
	 */
	private SlotAnnonce slot;
	private TextView detailAnnonceVilleCpAnnonce;
	private TextView detailAnnoncePrixAnnonce;
	private TextView detailAnnoncePrixAnnonceLigne2;
	private TextView detailAnnoncePrixAnnonceLigne3;
	private TextView detailAnnonceTypeTransactionTypeBienAnnonce;
	private TextView detailAnnonceTexteAnnonce;
	private TextView detailAnnonceTitreComplementAnnonce;
	private TextView detailAnnonceComplementReferenceAnnonce;
	private TextView detailAnnonceComplementNbPieceAnnonce;
	private TextView detailAnnonceComplementNbChambreAnnonce;
	private TextView detailAnnonceComplementSurfaceHabitableAnnonce;
	private TextView detailAnnonceComplementSurfaceTerrainAnnonce;
	private TextView detailAnnonceComplementGarageAnnonce;
	private TextView detailAnnonceComplementTypeChauffageAnnonce;
	private TextView detailAnnonceComplementMeubleAnnonce;
	private TextView detailAnnonceComplementTaxeFonciereAnnonce;
	private TextView detailAnnonceComplementTaxeHabitationAnnonce;
	private TextView detailAnnonceComplementEtatGeneralAnnonce;
	private TextView detailAnnonceTitreNotaire;
	private TextView detailAnnonceNomNotaire;
	private TextView detailAnnonceAdresseNotaire;
	private TextView detailAnnonceCpVilleNotaire;
	private TextView detailAnnonceTelephoneNotaire;
	private TextView detailAnnonceMailNotaire;
	private ImageView detailAnnonceImage;
	private TextView detailAnnonceComplementDpeCeLabel;
	private TextView detailAnnonceComplementDpeGesLabel;
	private WebView detailAnnonceComplementDpeCeImageWebview;
	private WebView detailAnnonceComplementDpeGesImageWebview;
	private TextView detailAnnonceNbPhotos;

	private Button goAfficherTel;

	/**
	 * Wrapping an image URL gives a page holding just that image: HTML_IMAGE_BEGIN + url +
	 * HTML_IMAGE_END.
	 */
	public static final String HTML_IMAGE_BEGIN = "<html><body><img src=\"";
	public static final String HTML_IMAGE_END = "\"></body></html>";

	/**
	 * The listing's DPE value is appended to these bases, followed by a size and platform segment,
	 * so the loaded URL is base + value + "/272x250/ANDROID".
	 */
	public static final String URI_SERVICE_DPE_ENERGIE = "http://services.listings.example/imagerie/energie-ges/energie/";
	public static final String URI_SERVICE_DPE_GES = "http://services.listings.example/imagerie/energie-ges/ges/";

	/**
	 * Created in onCreate for this activity; setUpView sets its width to the screen width before
	 * displaying the first photo.
	 */
	private ImageLoader imageLoader;
	private Button goEnvoyerMail;
	private Button goAppelerTel;

	/**
	 * Built on the UI thread when the phone is revealed, then read by addStats on another thread;
	 * it is assigned before Thread.start, so the new thread sees the value.
	 */
	private String gaLabelId;

	/**
	 * Set by addStats to the shared EasyTracker instance.
	 */
	private EasyTracker easyTrackerDetail = null;

	/**
	 * activityStart here and activityStop in onStop are paired, so the tracker counts the activity
	 * only while it is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * The order is needed: setContentView must come before setUpView's findViewById calls, and the
	 * permission flag must be set before setUpView, which reads it to decide whether the call
	 * handlers are attached.
	 */
	@Override
	/**
	 * Initialisation de la page d'affichage.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_annonce);

		// The result is cached in isCallPhonePermissionEnable and read later by setUpView and by
		// the reveal-phone click handler; it is checked only once, at creation.
		if (checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			isCallPhonePermissionEnable = true;
			Log.i("NS", " DetailAnnonceActivity CallPhone permission granted");
		} else {
			isCallPhonePermissionEnable = false;
			Log.w("NS", "DetailAnnonceActivity CallPhone permission denied");
		}

		inWhichActivityIAm = "DetailAnnonceActivity";
		Log.i("NS", "je suis dans " + inWhichActivityIAm);
		imageLoader = new ImageLoader(DetailAnnonceActivity.this, false);

		// getExtras() is dereferenced directly, so the activity must be started with extras. A
		// missing parcelable only leaves slot null.
		slot = (SlotAnnonce) getIntent().getExtras().getParcelable(
				"com.prinotro.android.detail.annonce");
		// annonce is explicitly null whenever slot is null, and setUpView then skips every fill
		// and listener.
		annonce = null;
		if (slot != null) {
			annonce = slot.getAnnonce();
		}
		setUpView();
	}

	/**
	 * Every view is looked up first. Filling and listeners happen only when annonce is non-null;
	 * with a null annonce the inflated layout is shown unchanged and no button reacts.
	 */
	public void setUpView() {
		detailAnnonceVilleCpAnnonce = (TextView) findViewById(R.id.detail_annonce_ville_cp_annonce);
		detailAnnoncePrixAnnonce = (TextView) findViewById(R.id.detail_annonce_prix_annonce);
		detailAnnoncePrixAnnonceLigne2 = (TextView) findViewById(R.id.detail_annonce_prix_annonce_ligne2);
		detailAnnoncePrixAnnonceLigne3 = (TextView) findViewById(R.id.detail_annonce_prix_annonce_ligne3);
		detailAnnonceTypeTransactionTypeBienAnnonce = (TextView) findViewById(R.id.detail_annonce_type_transaction_type_bien_annonce);
		detailAnnonceTexteAnnonce = (TextView) findViewById(R.id.detail_annonce_texte_annonce);
		detailAnnonceTitreComplementAnnonce = (TextView) findViewById(R.id.detail_annonce_titre_complement_annonce);
		detailAnnonceComplementReferenceAnnonce = (TextView) findViewById(R.id.detail_annonce_complement_reference_annonce);
		detailAnnonceComplementNbPieceAnnonce = (TextView) findViewById(R.id.detail_annonce_complement_nb_piece_annonce);
		detailAnnonceComplementNbChambreAnnonce = (TextView) findViewById(R.id.detail_annonce_complement_nb_chambre_annonce);
		detailAnnonceComplementSurfaceHabitableAnnonce = (TextView) findViewById(R.id.detail_annonce_complement_surface_habitable_annonce);
		detailAnnonceComplementSurfaceTerrainAnnonce = (TextView) findViewById(R.id.detail_annonce_complement_surface_terrain_annonce);
		detailAnnonceComplementGarageAnnonce = (TextView) findViewById(R.id.detail_annonce_complement_garage_annonce);
		detailAnnonceComplementTypeChauffageAnnonce = (TextView) findViewById(R.id.detail_annonce_complement_type_chauffage_annonce);
		detailAnnonceComplementMeubleAnnonce = (TextView) findViewById(R.id.detail_annonce_complement_meuble_annonce);
		detailAnnonceComplementTaxeFonciereAnnonce = (TextView) findViewById(R.id.detail_annonce_complement_taxe_fonciere_annonce);
		detailAnnonceComplementTaxeHabitationAnnonce = (TextView) findViewById(R.id.detail_annonce_complement_taxe_habitation_annonce);
		detailAnnonceComplementEtatGeneralAnnonce = (TextView) findViewById(R.id.detail_annonce_complement_etat_general_annonce);

		detailAnnonceTitreNotaire = (TextView) findViewById(R.id.detail_annonce_titre_notaire);
		detailAnnonceNomNotaire = (TextView) findViewById(R.id.detail_annonce_nom_notaire);
		detailAnnonceAdresseNotaire = (TextView) findViewById(R.id.detail_annonce_adresse_notaire);
		detailAnnonceCpVilleNotaire = (TextView) findViewById(R.id.detail_annonce_cp_ville_notaire);
		detailAnnonceTelephoneNotaire = (TextView) findViewById(R.id.detail_annonce_telephone_notaire);
		detailAnnonceMailNotaire = (TextView) findViewById(R.id.detail_annonce_mail_notaire);

		detailAnnonceComplementDpeCeLabel = (TextView) findViewById(R.id.detail_annonce_complement_dpe_ce_label);
		detailAnnonceComplementDpeGesLabel = (TextView) findViewById(R.id.detail_annonce_complement_dpe_ges_label);
		detailAnnonceComplementDpeCeImageWebview = (WebView) findViewById(R.id.detail_annonce_complement_dpe_ce_image_webview);
		detailAnnonceComplementDpeGesImageWebview = (WebView) findViewById(R.id.detail_annonce_complement_dpe_ges_image_webview);

		detailAnnonceImage = (ImageView) findViewById(R.id.detail_annonce_image);
		detailAnnonceNbPhotos = (TextView) findViewById(R.id.detail_annonce_nb_photos);

		goAfficherTel = (Button) findViewById(R.id.detail_annonce_bouton_affiche_telephone);
		goAppelerTel = (Button) findViewById(R.id.detail_annonce_bouton_appel_telephone);
		goEnvoyerMail = (Button) findViewById(R.id.detail_annonce_bouton_envoi_mail);

		if (annonce != null) {
			// A null photo list, or a count of 0, shows "0 " plus the zero-photo label. Otherwise
			// the count is shown with the plural label, for example 5 gives "5 " plus that label,
			// and the first photo is loaded.
			if (annonce.getListePhotos() != null
					&& annonce.getListePhotos().getCount().intValue() != 0) {
				detailAnnonceNbPhotos.setText(annonce.getListePhotos()
						.getCount()
						+ " "
						+ getResources().getString(
								R.string.detail_annonce_nb_photos_label));
				// Only the first photo is displayed here; tapping it opens the slideshow through
				// menuDetailAnnonceDiaporama.
				PhotoDto photo = annonce.getListePhotos().getPhotos().get(
						0);
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(
						displaymetrics);
				Log.i("NS", "largeur ecran : " + displaymetrics.widthPixels);
				// The loader gets the screen width in pixels before DisplayImage, for example 1080
				// on a 1080-pixel-wide display. The photo URL is the photo base followed by
				// getRefPhoto().
				int widthScreen = displaymetrics.widthPixels;
				imageLoader.setWidth(widthScreen);
				imageLoader.DisplayImage("http://photo.listings.example/photo/"
						+ photo.getRefPhoto(), detailAnnonceImage, 1);
				detailAnnonceImage.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						menuDetailAnnonceDiaporama();
					}
				});
			} else {
				detailAnnonceNbPhotos.setText("0"
						+ " "
						+ getResources().getString(
								R.string.detail_annonce_0_photo_label));
			}

			detailAnnonceVilleCpAnnonce.setText(annonce.getLibelleVilleCp());
			detailAnnoncePrixAnnonce.setText(annonce.getPrixLigne1());
			detailAnnoncePrixAnnonceLigne2.setText(annonce.getPrixLigne2());
			detailAnnoncePrixAnnonceLigne3.setText(annonce.getPrixLigne3());
			detailAnnonceTypeTransactionTypeBienAnnonce.setText(annonce
					.getLibelleTypeVenteTypeBien());
			// A null or empty description hides the text view. Otherwise the description goes
			// through Strings.convertHTML before display.
			if (annonce.getDescriptif() == null
					|| "".equals(annonce.getDescriptif())) {
				detailAnnonceTexteAnnonce.setVisibility(View.GONE);
			} else {
				detailAnnonceTexteAnnonce.setText(Strings.convertHTML(annonce.getDescriptif()));

			}

			// With a complement, each line below is decided on its own value. Without one, the
			// else branch hides the title, reference, rooms, bedrooms, both surfaces, garage,
			// heating and both DPE label and webview pairs.
			if (annonce.hasComplement()) {
				detailAnnonceTitreComplementAnnonce
						.setText(getResources()
								.getString(
										R.string.detail_annonce_titre_complement_annonce));

				// Text fields use one rule: null or "" hides the line, and any other value is
				// shown as label + " " + value.
				if (annonce.getRefClient() == null
						|| "".equals(annonce.getRefClient())) {
					detailAnnonceComplementReferenceAnnonce
							.setVisibility(View.GONE);
				} else {
					detailAnnonceComplementReferenceAnnonce
							.setText(getResources()
									.getString(
											R.string.detail_annonce_complement_refclient_label)
									+ " " + annonce.getRefClient());
				}
				// Count fields hide on null or 0; for example 3 rooms shows the rooms label
				// followed by " 3".
				if (annonce.getNbPieces() == null
						|| annonce.getNbPieces().intValue() == 0) {
					detailAnnonceComplementNbPieceAnnonce
							.setVisibility(View.GONE);
				} else {
					detailAnnonceComplementNbPieceAnnonce
							.setText(getResources()
									.getString(
											R.string.detail_annonce_complement_nbpiece_label)
									+ " " + annonce.getNbPieces());
				}
				if (annonce.getNbrChambres() == null
						|| annonce.getNbrChambres().intValue() == 0) {
					detailAnnonceComplementNbChambreAnnonce
							.setVisibility(View.GONE);
				} else {
					detailAnnonceComplementNbChambreAnnonce
							.setText(getResources()
									.getString(
											R.string.detail_annonce_complement_nbchambre_label)
									+ " " + annonce.getNbrChambres());
				}
				// The surface is a string: null, empty and the exact text "0.0" hide the line. "0"
				// or "0.00" would be displayed as-is.
				if (annonce.getSurfaceHabitable() == null
						|| "0.0".equals(annonce.getSurfaceHabitable())
						|| "".equals(annonce.getSurfaceHabitable())) {
					detailAnnonceComplementSurfaceHabitableAnnonce
							.setVisibility(View.GONE);
				} else {
					detailAnnonceComplementSurfaceHabitableAnnonce
							.setText(getResources()
									.getString(
											R.string.detail_annonce_complement_surface_habitable_label)
									+ " "
									+ annonce.getSurfaceHabitable() + " m\u00B2");
				}

				if (annonce.getSurfaceTerrain() == null
						|| "0.0".equals(annonce.getSurfaceTerrain())
						|| "".equals(annonce.getSurfaceTerrain())) {
					detailAnnonceComplementSurfaceTerrainAnnonce
							.setVisibility(View.GONE);
				} else {
					String unite = "";
					// The unit is appended only when the text lacks it, so "500" becomes "500 m²"
					// while "500 m²" stays unchanged. The habitable surface above always gets "
					// m²" appended.
					if (!annonce.getSurfaceTerrain().contains("m\u00B2")) {
						unite = " m\u00B2";
					}
					Log.i("NS", "surface terrain : --"
							+ annonce.getSurfaceTerrain() + "--");
					detailAnnonceComplementSurfaceTerrainAnnonce
							.setText(getResources()
									.getString(
											R.string.detail_annonce_complement_surface_terrain_label)
									+ " "
									+ annonce.getSurfaceTerrain()
									+ unite);
				}

				// Garage is a Boolean: null or false hides the line, and true shows the label
				// followed by "  oui", with two spaces.
				if (annonce.getGarage() == null || !annonce.getGarage()) {
					detailAnnonceComplementGarageAnnonce.setVisibility(View.GONE);
				} else {
					detailAnnonceComplementGarageAnnonce.setText(getResources().getString(R.string.detail_annonce_complement_garage_label) + "  oui");
				}

				if (annonce.getTypeChauffage() == null
						|| "".equals(annonce.getTypeChauffage())) {
					detailAnnonceComplementTypeChauffageAnnonce
							.setVisibility(View.GONE);
				} else {
					detailAnnonceComplementTypeChauffageAnnonce
							.setText(getResources()
									.getString(
											R.string.detail_annonce_complement_typechauffage_label)
									+ " "
									+ annonce.getTypeChauffage());
				}
				if ((annonce.getMeuble() == null)
						|| ("".equals(annonce.getMeuble()))) {
					detailAnnonceComplementMeubleAnnonce
							.setVisibility(View.GONE);
				} else {
					detailAnnonceComplementMeubleAnnonce
							.setText(getResources().getString(
									R.string.detail_annonce_complement_meuble_label)
									+ " " + annonce.getMeuble());
				}
				// Both tax lines get " euros" appended to the raw text, for example "850" shows
				// the label + " 850 euros".
				if ((annonce.getTaxeFonciere() == null)
						|| ("".equals(annonce.getTaxeFonciere()))) {
					detailAnnonceComplementTaxeFonciereAnnonce
							.setVisibility(View.GONE);
				} else {
					detailAnnonceComplementTaxeFonciereAnnonce
							.setText(getResources()
									.getString(
											R.string.detail_annonce_complement_tf_label)
									+ " "
									+ annonce.getTaxeFonciere() + " euros");
				}
				if ((annonce.getTaxeHabitation() == null)
						|| ("".equals(annonce.getTaxeHabitation()))) {
					detailAnnonceComplementTaxeHabitationAnnonce
							.setVisibility(View.GONE);
				} else {
					detailAnnonceComplementTaxeHabitationAnnonce
							.setText(getResources()
									.getString(
											R.string.detail_annonce_complement_th_label)
									+ " "
									+ annonce.getTaxeHabitation()
									+ " euros");
				}
				if ((annonce.getEtatGeneral() == null)
						|| ("".equals(annonce.getEtatGeneral()))) {
					detailAnnonceComplementEtatGeneralAnnonce
							.setVisibility(View.GONE);
				} else {
					detailAnnonceComplementEtatGeneralAnnonce
							.setText(getResources().getString(
									R.string.detail_annonce_complement_etat_label)
									+ " " + annonce.getEtatGeneral());
				}

				// A null or empty DPE value hides both the label and the webview. Otherwise the
				// webview loads URI_SERVICE_DPE_ENERGIE + value + "/272x250/ANDROID"; the GES
				// block below follows the same pattern with its own base.
				if ((annonce.getDpeNrj() == null)
						|| ("".equals(annonce.getDpeNrj()))) {
					detailAnnonceComplementDpeCeLabel.setVisibility(View.GONE);
					detailAnnonceComplementDpeCeImageWebview
							.setVisibility(View.GONE);
				} else {
					Log.i("NS", "URI nrj : " + URI_SERVICE_DPE_ENERGIE
							+ annonce.getDpeNrj() + "/250x250/ANDROID");
					detailAnnonceComplementDpeCeImageWebview
							.loadUrl(URI_SERVICE_DPE_ENERGIE
									+ annonce.getDpeNrj() + "/272x250/ANDROID");
				}
				if ((annonce.getDpeGes() == null)
						|| ("".equals(annonce.getDpeGes()))) {
					detailAnnonceComplementDpeGesLabel.setVisibility(View.GONE);
					detailAnnonceComplementDpeGesImageWebview
							.setVisibility(View.GONE);
				} else {

					Log.i("NS", "URI ges : " + URI_SERVICE_DPE_GES
							+ annonce.getDpeGes() + "/250x250/ANDROID");
					detailAnnonceComplementDpeGesImageWebview
							.loadUrl(URI_SERVICE_DPE_GES
									+ annonce.getDpeGes() + "/272x250/ANDROID");
				}
			} else {
				detailAnnonceTitreComplementAnnonce.setVisibility(View.GONE);
				detailAnnonceComplementReferenceAnnonce.setVisibility(View.GONE);
				detailAnnonceComplementNbPieceAnnonce.setVisibility(View.GONE);
				detailAnnonceComplementNbChambreAnnonce.setVisibility(View.GONE);
				detailAnnonceComplementSurfaceHabitableAnnonce
						.setVisibility(View.GONE);
				detailAnnonceComplementSurfaceTerrainAnnonce
						.setVisibility(View.GONE);
				detailAnnonceComplementGarageAnnonce.setVisibility(View.GONE);
				detailAnnonceComplementTypeChauffageAnnonce
						.setVisibility(View.GONE);
				detailAnnonceComplementDpeCeLabel.setVisibility(View.GONE);
				detailAnnonceComplementDpeGesLabel.setVisibility(View.GONE);
				detailAnnonceComplementDpeCeImageWebview
						.setVisibility(View.GONE);
				detailAnnonceComplementDpeGesImageWebview
						.setVisibility(View.GONE);
			}

			// Without a notary every notary text view is hidden. With one, each field is hidden or
			// shown on its own null-or-empty test.
			if (annonce.getNotaire() != null) {
				detailAnnonceTitreNotaire.setText(getResources().getString(
						R.string.detail_annonce_notaire_titre));
				if (annonce.getNotaire().getNom() == null
						|| "".equals(annonce.getNotaire().getNom())) {
					detailAnnonceNomNotaire.setVisibility(View.GONE);
				} else {
					detailAnnonceNomNotaire.setText(annonce.getNotaire()
							.getNom());
				}

				if (annonce.getNotaire().getAdresse() == null
						|| "".equals(annonce.getNotaire().getAdresse())) {
					detailAnnonceAdresseNotaire.setVisibility(View.GONE);
				} else {
					detailAnnonceAdresseNotaire.setText(annonce.getNotaire()
							.getAdresse());
				}

				if (annonce.getNotaire().getCpVille() == null
						|| "".equals(annonce.getNotaire().getCpVille())) {
					detailAnnonceCpVilleNotaire.setVisibility(View.GONE);
				} else {
					detailAnnonceCpVilleNotaire.setText(annonce.getNotaire()
							.getCpVille());
				}

				// When a number exists, the "Tel. : " text is prepared but hidden together with
				// the call button, so only the reveal button shows until it is clicked. When there
				// is no number, only the reveal button is hidden.
				if (annonce.getNotaire().getTel() == null
						|| "".equals(annonce.getNotaire().getTel())) {
					goAfficherTel.setVisibility(View.GONE);
				} else {
					detailAnnonceTelephoneNotaire.setText("Tel. : "
							+ annonce.getNotaire().getTel());
					detailAnnonceTelephoneNotaire.setVisibility(View.GONE);
					goAppelerTel.setVisibility(View.GONE);
				}

				if (annonce.getNotaire().getMail() == null
						|| "".equals(annonce.getNotaire().getMail())) {
					detailAnnonceMailNotaire.setVisibility(View.GONE);
					// envoyer mail
					goEnvoyerMail.setVisibility(View.GONE);

				} else {
					// The UnderlineSpan covers the whole address, from 0 to its length.
					// TextUtils.concat keeps that span after the "Email : " prefix, while a plain
					// String concatenation would drop it.
					SpannableString contentMailNotaire = new SpannableString(
							annonce.getNotaire().getMail());
					contentMailNotaire
							.setSpan(
									new UnderlineSpan(),
									0, contentMailNotaire.length(),
									0);
					detailAnnonceMailNotaire.setText(TextUtils.concat("Email : ",
							contentMailNotaire));
				}
			} else {
				detailAnnonceTitreNotaire.setVisibility(View.GONE);
				detailAnnonceNomNotaire.setVisibility(View.GONE);
				detailAnnonceAdresseNotaire.setVisibility(View.GONE);
				detailAnnonceCpVilleNotaire.setVisibility(View.GONE);
				detailAnnonceTelephoneNotaire.setVisibility(View.GONE);
				detailAnnonceMailNotaire.setVisibility(View.GONE);
			}

			// Boutons de navigation
			goAfficherTel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					detailAnnonceTelephoneNotaire.setVisibility(View.VISIBLE);
					if (isCallPhonePermissionEnable) {
						goAppelerTel.setVisibility(View.VISIBLE);
					}
					goAfficherTel.setVisibility(View.GONE);
					gaLabelId = annonce.getOidDepartement() + "-"
							+ annonce.getOidNotaire() + "-"
							+ annonce.getOidAnnonce();

					// Stats envoyees en arriere-plan
					Thread tAddStats = new Thread(addStats);
					tAddStats.start();

				}
			});
			// Without the permission no call handler is attached, so tapping the number or the
			// call button does nothing.
			if (isCallPhonePermissionEnable) {
				// Appel du telephone
				detailAnnonceTelephoneNotaire
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								menuDetailAnnonceAppel();
							}
						});
				goAppelerTel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Log.i("NS", "Clic sur goAppelerTel");
						menuDetailAnnonceAppel();
					}
				});
			}

			// The mail text and the mail button both lead to menuDetailAnnonceEnvois. They are
			// wired even when the mail was empty and both views are hidden.
			detailAnnonceMailNotaire.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					menuDetailAnnonceEnvois();
				}
			});

			// Envoyer un mail
			goEnvoyerMail.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					menuDetailAnnonceEnvois();
				}
			});

		}
	}

	/**
	 * Runnable ajout de statistiques sur l'affichage du telephone.
	 */
	private Runnable addStats = new Runnable() {
		// Runs on the thread started by the reveal-phone click, so it reads the annonce and
		// gaLabelId fields that were set on the UI thread before Thread.start.
		@Override
		public void run() {
			easyTrackerDetail = EasyTracker.getInstance();
			EasyTracker.getTracker().sendEvent("Detail",
					"contact-tel", gaLabelId, null);

			try {
				// The URL is the stats base + oidAnnonce + "/" + oidNotaire + "/T/" + the current
				// epoch milliseconds; for example ids 345 and 12 give ".../345/12/T/" followed by
				// that number.
				String url = "http://services.listings.example/stats/add/LISTINGSAPP/fr-FR/"
						+ annonce.getOidAnnonce()
						+ "/"
						+ annonce.getOidNotaire()
						+ "/T" + "/" + System.currentTimeMillis();
				JsonParser jsonParser = new JsonParser();
				// Any exception from the request is caught below and only logged, so a failed
				// stats call never reaches the user or stops the screen.
				jsonParser.openUrl(url);
				Log.i("NS", "url de ajout de stat affiche tel notaire sur detail annonce : " + url);
			} catch (Exception e) {
				if (e != null) {
					Log.i("NS", e.toString());
				}
			}
		}
	};


}
