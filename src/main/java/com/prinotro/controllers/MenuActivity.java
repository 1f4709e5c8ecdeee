/*
 * An abstract activity base that builds and handles the options menu shared by the notary and
 * listing screens, plus Google Analytics start and stop tracking. A subclass names itself in
 * inWhichActivityIAm and may set notaire or annonce; onCreateOptionsMenu inflates one menu
 * resource and shows only the items that the screen and its data support. onOptionsItemSelected
 * sends each item to a menu method, and most of these wrap the current record in a parcelable slot
 * and start another activity. Activities started for a result use request code 0, and result code
 * 3 makes each of them finish in a chain. A search for a notary's listings runs on a worker
 * thread, with a progress dialog and UI messages posted through a Handler.
 */
package com.prinotro.controllers;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.AndroPrinotroActivity;
import com.prinotro.android.R;
import com.prinotro.bo.Annonce;
import com.prinotro.bo.Notaire;
import com.prinotro.bo.NotaireFavori;
import com.prinotro.dao.ControleNotaireFavori;
import com.prinotro.dto.PhotoDto;
import com.prinotro.dto.RechercheAnnonce;
import com.prinotro.dto.SlotAnnonce;
import com.prinotro.dto.SlotImageBitmap;
import com.prinotro.dto.SlotNotaire;
import com.prinotro.dto.SlotRechercheAnnonce;
import com.prinotro.util.Constant;

import java.util.Iterator;

/**
 * Subclasses must set inWhichActivityIAm, and notaire or annonce where used, before the options
 * menu is first created, because onCreateOptionsMenu reads them only at that point.
 */
public abstract class MenuActivity  extends CustomTitleActivity {
	
	/**
	 * Compared against plain activity names such as "DetailNotaireActivity"; when null or empty,
	 * the inflated menu is left unchanged.
	 */
	protected String 				inWhichActivityIAm = null;
	/**
	 * Recomputed on every onCreateOptionsMenu call, so it reflects the CALL_PHONE grant at the
	 * time the menu was built.
	 */
	protected boolean				isCallPhonePermissionEnable = false;
	/**
	 * The notary that the notary items act on; when null, those menu methods do nothing.
	 */
	protected Notaire 				notaire = null;
	protected Annonce				annonce = null;
	/**
	 * Created by showProgressDialogDuMenu and dismissed by whichever search outcome runs; it holds
	 * only the most recent dialog.
	 */
	private ProgressDialog 			progressDuMenu;
	/**
	 * Created during construction on the main thread, so the runnables posted from the search
	 * thread run on the UI thread.
	 */
	private Handler 				handlerDuMenu = new Handler();
	/**
	 * Looked up only in the DetailAnnonceActivity branch, to decide whether to show the call item.
	 */
	private TextView 				detailAnnonceTelephoneNotaire;
	private EasyTracker 			easyTrackerDetail = null;
	
    @Override
    public void onStart() {
      // Pairs with activityStop in onStop so analytics sees each visible period of every subclass.
      super.onStart();
      // Google analytics - Debut de l'activity
      EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    public void onStop() {
      super.onStop();
      // Google analytics - Arret de l'activity
      EasyTracker.getInstance().activityStop(this);
    }
	
	//On gere les retours
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Every activity here is started with request code 0, and menuQuitter returns 3, so the
	    // quit passes back down the stack: for example A starts B, B starts C, and quitting in C
	    // finishes C; B gets 3, sets 3 and finishes, and then A does the same.
	    if (requestCode == 0)
	        if(resultCode == 3)
	        {
	            // The empty intent only carries the result code back to the caller.
	            Intent i = new Intent();
	            // On definit un status pour fermer automatiquement l'activity qui appel
				setResult(3, i);
				
				// On ferme l'activity en cour
				finish();
	        }
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	
		// The permission is checked each time the menu is built, so the call items appear only
		// when an ACTION_CALL intent can be used.
		if (checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			isCallPhonePermissionEnable = true;
			Log.i("NS", "CallPhone permission granted");
		}else{
			isCallPhonePermissionEnable = false;
			Log.w("NS", "CallPhone permission denied");
		}
		
		// The whole shared menu is inflated first; the branches below only change the visibility
		// of individual items.
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        
        // On verifie d'qui vient l'appel c'est vraiment important car on construit le menu en fonction des possibilite de chaque classe
        if (inWhichActivityIAm != null && !"".equals(inWhichActivityIAm)) {
        	if ("DetailNotaireActivity".equals(inWhichActivityIAm)) {
        		if (notaire != null) {
        			//item sous-menu notaire
                    menu.findItem(R.id.menu_detail_notaire_ajout).setVisible(true);
                    menu.findItem(R.id.menu_detail_notaire_favoris).setVisible(true);
                    // The call item needs a non-empty phone number and the CALL_PHONE permission.
                    if (notaire.getTel() != null && !"".equals(notaire.getTel()) && isCallPhonePermissionEnable)
                    {
                    	menu.findItem(R.id.menu_detail_notaire_appel).setVisible(true);
                    }
                    if (notaire.getMail() != null && !"".equals(notaire.getMail())) {
                    	menu.findItem(R.id.menu_detail_notaire_envois).setVisible(true);
                    }
                    // Both coordinates must be non-null and non-empty, so a notary with only a
                    // latitude gets no map item.
                    if (notaire.getLongitude() != null && notaire.getLatitude() != null && !"".equals(notaire.getLongitude()) && !"".equals(notaire.getLatitude())) {
                    	menu.findItem(R.id.menu_detail_notaire_geoloc).setVisible(true);
                    }
                    // getNbAnnonces is compared with null, so it is boxed; zero listings hides the
                    // "see listings" item.
                    if (notaire.getNbAnnonces() != null && notaire.getNbAnnonces() != 0) {
                    	menu.findItem(R.id.menu_detail_notaire_biens).setVisible(true);
                    }
        		}
        	} else if ("AnnuaireActivity".equals(inWhichActivityIAm) || "ListeAnnuaireActivity".equals(inWhichActivityIAm)) {
        		
        	} else if ("RechercheAnnonceActivity".equals(inWhichActivityIAm)) {
        			
        	} else if ("ListeAnnonceActivity".equals(inWhichActivityIAm)) {
        		
        	} else if ("DetailAnnonceActivity".equals(inWhichActivityIAm)) {
        		//item sous-menu annonces
        		if (annonce != null && annonce.getListePhotos() != null && annonce.getListePhotos().getCount() != 0) {
        			menu.findItem(R.id.menu_detail_annonce_voir_diaporama).setVisible(true);
        		}
        		detailAnnonceTelephoneNotaire = (TextView) findViewById(R.id.detail_annonce_telephone_notaire);
        		// The call item follows the on-screen phone field as well as the notaire's number
        		// and the CALL_PHONE permission.
        		if (annonce != null && annonce.getNotaire() != null && annonce.getNotaire().getTel() != null && !"".equals(annonce.getNotaire().getTel()) && detailAnnonceTelephoneNotaire.getVisibility() == View.VISIBLE && isCallPhonePermissionEnable)
                {
                	menu.findItem(R.id.menu_detail_annonce_appel).setVisible(true);
                }
                // Listing geolocation depends on the commune identifier, not on coordinates.
                if (annonce != null && annonce.getOidCommune() != null && !"".equals(annonce.getOidCommune())) {
         			menu.findItem(R.id.menu_detail_annonce_geoloc).setVisible(true);
        		}
                if (annonce != null && annonce.getNotaire() != null && annonce.getNotaire().getMail() != null && !"".equals(annonce.getNotaire().getMail())) {
         			menu.findItem(R.id.menu_detail_annonce_envois).setVisible(true);
        		}
                if (annonce != null && annonce.getNotaire() != null) {
         			// Sending a listing to a friend only requires that the listing has a notary.
         			menu.findItem(R.id.menu_detail_annonce_ami).setVisible(true);
        		}
                
        	} else if ("AndroPrinotroActivity".equals(inWhichActivityIAm)) {
        		//item sous-menu sommaire
        		menu.findItem(R.id.sous_menu_quitter).setVisible(false);
        		// On the summary screen itself, the quit and summary entries are hidden.
        		menu.findItem(R.id.sous_menu_sommaire).setVisible(false);
        	}
        }
        
		// Returning true lets the menu be displayed.
		return true;
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		// On verifie d'qui vient l'appel c'est vraiment important car on construit le menu en fonction des possibilite de chaque classe
        if (inWhichActivityIAm != null && !"".equals(inWhichActivityIAm)) {
        	// This runs each time the menu opens, unlike onCreateOptionsMenu, so a notary just
        	// added through menuFavori hides the favourites item on the next opening. Nothing here
        	// shows the item again.
        	if ("DetailNotaireActivity".equals(inWhichActivityIAm)) {
        		ControleNotaireFavori ctrlNF=new ControleNotaireFavori();
    			if(ctrlNF.isFavori(new NotaireFavori(notaire)))
    			{
    				menu.findItem(R.id.menu_detail_notaire_favoris).setVisible(false);
    			}
    			// The database is closed right after the single lookup.
    			ctrlNF.closeDB();
        	}
        }

	    return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean retour = true;
    	// Each known item id calls its menu method and reports the event as handled; unknown ids
    	// go to the superclass.
    	switch (item.getItemId()) {
    		case R.id.menu_detail_notaire_ajout:
    			menuAjoutContact();
    			break;
	 		case R.id.menu_detail_notaire_appel:
	 			menuAppel();
	 			break;
	 		case R.id.menu_detail_notaire_envois:
	 			menuEnvois();
	 			break;
	 		case R.id.menu_detail_notaire_geoloc:
	 			menuGeoloc();
	 			break;
	 		case R.id.menu_detail_notaire_favoris:
	 			menuFavori();
	 			break;
	 		case R.id.menu_detail_notaire_biens:
	 			menuVoirBiensNotaire();
	 			break;
	 		case R.id.menu_detail_annonce_voir_diaporama:
	 			menuDetailAnnonceDiaporama();
	 			break;
    		case R.id.menu_detail_annonce_appel:
	 			menuDetailAnnonceAppel();
	 			break;
    		case R.id.menu_detail_annonce_envois:
	 			menuDetailAnnonceEnvois();
	 			break;
    		case R.id.menu_detail_annonce_geoloc:
	 			menuDetailAnnonceGeoloc();
	 			break;
    		case R.id.menu_detail_annonce_ami:
    			menuDetailAnnonceAmi();
    			break;
	 		case R.id.sous_menu_sommaire:
	 			menuSommaire();
	 			break;
	        case R.id.sous_menu_quitter:
	        	menuQuitter();
	        	break;
	        default:
	            retour = super.onOptionsItemSelected(item);
	            break;
    	}
    	return retour;
    }
    
    /**
     * Ajout en contact
     */
	public void menuAjoutContact() {
    	// The notary is passed as a SlotNotaire parcelable under a key that the receiving activity
    	// must read with the same string.
    	if (notaire != null) {
			SlotNotaire s = new SlotNotaire();
			s.setNotaire(notaire);
			Bundle b = new Bundle();
			b.putParcelable( "com.prinotro.android.ajout.contact.notaire", s);
			Intent intent = new Intent(this, AjoutContactNotaireActivity.class);
			intent.putExtras(b);
			startActivity(intent);
		}
	}
	
	/**
     * appel tel notaire
     */
	public void menuAppel() {
    	if (notaire != null) {
        	try {
        		Intent callIntent = new Intent(Intent.ACTION_CALL);
        		
        		// Only parentheses and dots are removed, so "(01).23.45" becomes "012345", while
        		// spaces and dashes are kept in the tel: URI.
        		String 	numeroPropre = notaire.getTel();
    			numeroPropre = numeroPropre.replace("(", "").replace(")", "");
    			numeroPropre = numeroPropre.replace(".", "");
    			
    			Log.i("NS", "Numero à appeller : " + numeroPropre);
   
        		callIntent.setData(Uri.parse("tel:"+numeroPropre));
        		startActivity(callIntent);
        	}
        	catch(ActivityNotFoundException e) {
        		Log.e("NS","Erreur cette activity n'existe pas.");
           	}
		}
	}
	
	/**
     * envois mail notaire
     */
	public void menuEnvois() {
    	if (notaire != null) {
			SlotNotaire s = new SlotNotaire();
			s.setNotaire(notaire);
			Bundle b = new Bundle();
			b.putParcelable( "com.prinotro.android.envois.mail", s);
			Intent intent = new Intent(this, EnvoisMailNotaireActivity.class);
			intent.putExtras(b);
			startActivity(intent);
    	}
	}
	
	/**
     * geolocalisation notaire
     */
	public void menuGeoloc() {
		if (notaire != null) {
			SlotNotaire s = new SlotNotaire();
			s.setNotaire(notaire);
			Bundle b = new Bundle();
			b.putParcelable( "com.prinotro.android.geolocalisation", s);
			Intent intent = new Intent(this, GeolocNotaireActivity.class);
			intent.putExtras(b);
			startActivity(intent);
		}
	}
	
	/**
     * mise en favori du notaire
     */
	public void menuFavori() {
		if (notaire != null) {
			// The presence check comes before the insert, so selecting the item twice adds the
			// notary only once; the insert result is only logged.
			NotaireFavori toAdd = new NotaireFavori(notaire);
			ControleNotaireFavori ctrlNotaireFavori=new ControleNotaireFavori();
			boolean present = ctrlNotaireFavori.isFavori(toAdd);
			if (!present) {
				boolean test = ctrlNotaireFavori.addNotaireFavori(toAdd);	
				
				Log.i("NS", "resultat du test lors de l'ajout : " + test);
			} 
			ctrlNotaireFavori.closeDB();
		}
	}
	
	/**
     * voir tous les biens du notaire
     */
	public void menuVoirBiensNotaire() {
    	// The progress dialog is shown before the search runs on a new thread, which dismisses it.
    	// Repeated taps start one thread and one dialog each.
    	if (notaire != null) {
    		// Maintenant on lance la recherche dans un Thread
    		showProgressDialogDuMenu.run();
    		// The search runs off the UI thread because doRecherche is called there; this method
    		// returns straight away.
    		Thread t1 = new Thread(doRechercheNotaireDuMenu);
    	    t1.start();
		}
	}
	
	/**
     * Quitter
     */
	public void menuQuitter() {
		// Pas d'activity precedente on demande a quitter l'application
        Intent i = new Intent();
        // On definit un status pour fermer automatiquement toutes les activitys de l'appli
		setResult(3, i);
		
		// On ferme l'activity en cour
		finish();
	}
	
	/**
     * Aller au menu
     */
	public void menuSommaire() {
    	// Request code 0 is used so that a quit chosen on the summary screen also closes this
    	// activity.
    	Intent i = new Intent(this,AndroPrinotroActivity.class);
		startActivityForResult(i, 0);
	}
	
	/**
     * Aller a la recherche d'annonces
     */
	public void menuGoToRechercheAnnonce() {
		// These navigation methods are not reached through onOptionsItemSelected; each uses
		// request code 0 so that it joins the quit chain.
		Intent i = new Intent(this,RechercheAnnonceActivity.class);
		startActivityForResult(i, 0);
    }
	
	/**
     * Aller a l'annuaire des notaires
     */
	public void menuGoToRechercheNotaire() {
		Intent i = new Intent(this,AnnuaireActivity.class);
		startActivityForResult(i, 0);
	}
	
	/**
     * Aller au calcul de la TMI
     */
	public void menuGoToTmi() {
		Intent i = new Intent(this,TmiActivity.class);
		startActivityForResult(i, 0);
	}
	
	/**
     * Aller a l'edito
     */
	public void menuGoToEdito() {
		Intent i = new Intent(this,EditoActivity.class);
		startActivityForResult(i, 0);
	}
	
	/**
     * Aller au calcul des frais d'acquisition
     */
	public void menuGoToFraisAcquisition() {
		Intent i = new Intent(this,FraisAcquisitionActivity.class);
		startActivityForResult(i, 0);
	}
	
	/**
     * Aller au calcul des mensualites
     */
	public void menuGoToMensualites() {
		Intent i = new Intent(this,MensualitesActivity.class);
		startActivityForResult(i, 0);
	}
	
	/**
     * voir le diaporama des photos de l'annonce
     */
	public void menuDetailAnnonceDiaporama() {
    	// Same condition as the one that shows the item, checked again so that a direct call with
    	// no photos does nothing.
    	if (annonce != null && annonce.getListePhotos() != null && annonce.getListePhotos().getCount() != 0) {
			SlotImageBitmap s = new SlotImageBitmap();
			
			// One URL per photo, in list order, built by prefixing the reference with
			// Constant.URI_PHOTO_PRODUIT; three photos give three entries in the slot.
			Iterator<PhotoDto> itListePhotos = annonce.getListePhotos().getPhotos().iterator();
			PhotoDto current;
			
			String urlCurrent = null;
			while (itListePhotos.hasNext()) {
				current = itListePhotos.next();
				urlCurrent = Constant.URI_PHOTO_PRODUIT + current.getRefPhoto();
				Log.i("NS", "url photo courante : " + urlCurrent);
				s.addBitmap(urlCurrent);
			}
			
			Intent i = new Intent(this, DiaporamaActivity.class);
			Bundle b = new Bundle();
			b.putParcelable( "com.prinotro.android.diaporama", s);
			i.putExtras(b);
			startActivityForResult(i, 0);
		}
	}
	
	/**
     * Appel tel
     */
	public void menuDetailAnnonceAppel(){
		// The call is made only when the listing's notary has a non-empty phone number.
		if (annonce != null && annonce.getNotaire() != null && annonce.getNotaire().getTel() != null && !"".equals(annonce.getNotaire().getTel())) {
        	try {
        		Intent callIntent = new Intent(Intent.ACTION_CALL);
        		
        		// On enleve les parentheses et les points du numero
        		String 	numeroPropre = annonce.getNotaire().getTel();
    			numeroPropre = numeroPropre.replace("(", "").replace(")", "");
    			numeroPropre = numeroPropre.replace(".", "");
    			
    			Log.i("NS", "Numero a appeller : " + numeroPropre);
    			
        		callIntent.setData(Uri.parse("tel:"+numeroPropre));
        		
        		startActivity(callIntent);
        		// Google Analytics - suivi des appels
	            String labelId = annonce.getOidDepartement() + "-" + annonce.getOidNotaire() + "-"+ annonce.getOidAnnonce();
	            // The field is assigned here, but the event is sent through the static getTracker.
	            easyTrackerDetail = EasyTracker.getInstance();
	            EasyTracker.getTracker().sendEvent(
	            		"Detail",
	            		"appel-tel",
	            		labelId,
	            		null
	            			);
        	}
        	catch(ActivityNotFoundException e) {
        		Log.e("NS","Erreur cette activity n'existe pas.");
           	}
		}
	}

	/**
     * geolocalisation de l'annonce
     */
	public void menuDetailAnnonceGeoloc() {
		// Repeats the commune check that controls the geolocation item's visibility.
		if (annonce != null && annonce.getOidCommune() != null && !"".equals(annonce.getOidCommune())) {
			SlotAnnonce s = new SlotAnnonce();
			s.setAnnonce(annonce);
			Bundle b = new Bundle();
			b.putParcelable( "com.prinotro.geolocalisation.annonce", s);
			Intent intent = new Intent(this, GeolocAnnonceActivity.class);
			intent.putExtras(b);
			startActivity(intent);
		}
	}
	
	/**
     * Envois mail notaire de l'annonce
     */
	public void menuDetailAnnonceEnvois() {
		// Only a non-null listing is required here, while the menu item also requires the notary's
		// email.
		if (annonce != null) {
			SlotAnnonce s = new SlotAnnonce();
			s.setAnnonce(annonce);
			Bundle b = new Bundle();
			b.putParcelable( "com.prinotro.android.detail.annonce.envois.mail", s);
			Intent intent = new Intent(this, DetailAnnonceEnvoisMailNotaireActivity.class);
			intent.putExtras(b);
			startActivity(intent);
    	}
	}
	
	/**
     * Envois de l'annonce a un ami
     */
	public void menuDetailAnnonceAmi() {
		if (annonce != null) {
			SlotAnnonce s = new SlotAnnonce();
			s.setAnnonce(annonce);
			Bundle b = new Bundle();
			b.putParcelable( "com.prinotro.android.annonce.envois.ami", s);
			Intent intent = new Intent(this, DetailAnnonceEnvoisAmiActivity.class);
			intent.putExtras(b);
			startActivity(intent);
    	}
	}
	
	//LES THREADS
	private Runnable doRechercheNotaireDuMenu = new Runnable() {
    	public void run() {
    		// The search asks for page 1 of the notary's listings, 20 per page, sorted by date.
    		final RechercheAnnonce objRechercheAnnonce = new RechercheAnnonce();
    		
    		objRechercheAnnonce.setTypeDeRecherche(RechercheAnnonce.TYPE_DE_RECHERCHE_NOTAIRE);
			objRechercheAnnonce.setNotaire(notaire);
    		objRechercheAnnonce.setNumeroPage(1);
    		objRechercheAnnonce.setNbAnnoncesParPage(20);
    		objRechercheAnnonce.setTri(RechercheAnnonce.TRI_DATE);
    		boolean error = false;
    		try {
    			// Any exception from the search counts as a connection failure; the message is
    			// posted to the UI thread.
    			objRechercheAnnonce.doRecherche();
    		} catch(Exception e){
				error = true;
				handlerDuMenu.post(showErrorMessageNotaireDuMenuNoConnection);
			}
    		
    		if (!error) {
    			// A total of zero shows the "empty search" toast instead of opening an empty list.
    			if (objRechercheAnnonce.getNombreAnnonceTotal() == 0){
    				// Aucune annonce : on affiche un message
    				handlerDuMenu.post(showErrorMessageNotaireDuMenu);
    			} else {
					SlotRechercheAnnonce s = new SlotRechercheAnnonce(objRechercheAnnonce);
    	        	Bundle b = new Bundle();
    	            b.putParcelable( "com.prinotro.android.recherche.annonce", s);
    				Intent i = new Intent(MenuActivity.this, ListeAnnonceActivity.class);
    				i.putExtras(b);
    				// The list activity is started with request code 0 so that it joins the quit
    				// chain; the dialog is dismissed only after the start call.
    				startActivityForResult(i, 0);
    				progressDuMenu.dismiss();
    			}
    		}
    	}
    };
    
    //On traite l'erreur dans le thread principale
    private Runnable showErrorMessageNotaireDuMenu = new Runnable() {
	    public void run() {
	    	// Runs through handlerDuMenu on the UI thread, which dismisses the dialog and shows
	    	// the toast.
	    	progressDuMenu.dismiss();
			Toast.makeText(MenuActivity.this, getResources().getString(R.string.recherche_vide), Toast.LENGTH_LONG).show();
		}
    };
    
    //On traite l'erreur dans le thread principale
    private Runnable showErrorMessageNotaireDuMenuNoConnection = new Runnable() {
	    public void run() {
	 		progressDuMenu.dismiss();
			// Reached for any exception in doRecherche, not only network errors.
			Toast.makeText(MenuActivity.this, getResources().getString(R.string.pas_de_connection), Toast.LENGTH_LONG).show();
	    }
    };
    
    // On affiche le progress dans la ui du The principale
    private Runnable showProgressDialogDuMenu = new Runnable() {
	    public void run() {
	 	    // On affiche le message de progression
       	 	progressDuMenu = ProgressDialog.show
       			(MenuActivity.this, getResources().getString(R.string.veuillez_patienter), getResources().getString(R.string.loading), true);
	    }
    };
}
