package com.prinotro.controllers;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.R;
import com.prinotro.bo.Negociateur;
import com.prinotro.dto.GroupeNegociateurs;
import com.prinotro.dto.SlotNotaire;
import com.prinotro.helpers.DetailNotaireExpandableAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activité permettant d'afficher le détail d'un notaire
 * 
 */
public class DetailNotaireActivity extends MenuActivity {
	/**
	 * Id du menu : ajout contact
	 */
	public static final int MENU_AJOUT_CONTACT = 1;
	/**
	 * Id du menu : appel
	 */
	public static final int MENU_APPEL = 2;
	/**
	 * Id du menu : envois mail
	 */
	public static final int MENU_ENVOIS_MAIL = 3;
	/**
	 * Id du menu : géolocalisation
	 */
	public static final int MENU_GEOLOCALISATION = 4;
	/**
	 * Id du menu : Ajout aux favoris
	 */
	public static final int MENU_FAVORIS = 5;
	/**
	 * Id du menu : Voir tous les biens du notaire
	 */
	public static final int MENU_VOIR_LES_BIENS = 6;
	
	/**
	 * Champ correspondant à l'adresse du notaire
	 */
	private TextView dn_adresse;
	/**
	 * Champ correspondant à l'adresse mail du notaire
	 */
	private TextView dn_adresse_mail;
	/**
	 * Champ correspondant au fax de l'agence
	 */
	private TextView dn_fax;
	/**
	 * Champ correspondant au nom de l'agence
	 */
	private TextView dn_nom;
	/**
	 * Nombre d'annonce
	 */
	private TextView dn_nombre_annonce;
	/**
	 * Label du nombre d'annonce (plus visible que le simple nombre)
	 */
	private TextView dn_nombre_annonce_label;
	/**
	 * Champ correspondant au tel du notaire
	 */
	private TextView dn_tel;
	/**
	 * Champ correspondant à la ville de l'agence
	 */
	private TextView dn_ville;
	/**
	 * TableRow correspondant à l'email
	 */
	private TableRow dn_tr_email;
	/**
	 * TableRow correspondant au fax
	 */
	private TableRow dn_tr_fax;
	/**
	 * TableRow correspondant au tel
	 */
	private TableRow dn_tr_tel;
	/**
	 * Objet expandable contenant les negos
	 */
	private ExpandableListView dn_negociateurs;
	/**
	 * Inflater
	 */
	private LayoutInflater li;
	
	/**
	 * Google Analytics: quand cet écran s'affiche, on crée un suivi
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	/**
	 * Google Analytics: quand cet écran disparait, on arrête le suivi
	 */
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_notaire);
		
		inWhichActivityIAm = "DetailNotaireActivity";
		
		// notaire is inherited. It is reset so that a missing slot leaves it null, and setUpView
		// then fills no fields.
		notaire = null;

		// Kept in a field for inflating the dialog layout later, inside the tel click handler.
		li = LayoutInflater.from(this);
		
		// récupération des paramètres
		SlotNotaire slot = (SlotNotaire)this.getIntent().getExtras().getParcelable("com.prinotro.android.detail.notaire");
		if (slot != null)
		{
			notaire = slot.getNotaire(); // récupération du notaire
		}
		
		this.setUpView();
	}
	
	private void setUpView() {		
		dn_adresse = (TextView)findViewById(R.id.detail_notaire_adresse);
		dn_adresse_mail = (TextView)findViewById(R.id.detail_notaire_adresse_email);
		dn_fax = (TextView)findViewById(R.id.detail_notaire_fax);
		dn_nom = (TextView)findViewById(R.id.detail_notaire_nom);
		dn_nombre_annonce = (TextView)findViewById(R.id.detail_notaire_nombre_annonce);
		dn_nombre_annonce_label = (TextView)findViewById(R.id.detail_notaire_nombre_annonce_label);
		dn_tel = (TextView)findViewById(R.id.detail_notaire_tel);
		dn_ville = (TextView)findViewById(R.id.detail_notaire_ville);
		dn_tr_email = (TableRow)findViewById(R.id.detail_notaire_tableRow_email);
		dn_tr_fax = (TableRow)findViewById(R.id.detail_notaire_tableRow_fax);
		dn_tr_tel = (TableRow)findViewById(R.id.detail_notaire_tableRow_tel);
		dn_negociateurs = (ExpandableListView)findViewById(R.id.detail_notaire_expandable);
		
		// With a null notaire, every view keeps its layout default and every row stays visible.
		if (notaire != null)
		{
			dn_adresse.setText(notaire.getAdresse());
			
			// on affiche ou non selon si l'email existe ou pas
			if (notaire.getMail() != null && !"".equals(notaire.getMail()))
			{
				dn_adresse_mail.setText(notaire.getMail());
			}
			else
			{
				// GONE removes the whole row from the layout. A null mail and an empty mail are
				// treated the same.
				dn_tr_email.setVisibility(View.GONE);				
			}

			// pareil pour la fax
			if (notaire.getFax() != null && !"".equals(notaire.getFax()))
			{
				dn_fax.setText(notaire.getFax());
			}
			else
			{
				dn_tr_fax.setVisibility(View.GONE);				
			}
			
			dn_nom.setText(notaire.getNom());
			
			// création du nombre d'annonce
			TextPaint tp = new TextPaint();
			tp.setUnderlineText(true);
			// This one UnderlineSpan instance is set on both the label and the number below.
			UnderlineSpan us = new UnderlineSpan();
			us.updateDrawState(tp);
			
			// The null check must come first, because comparing with 0 unboxes the value. With a
			// count of null or 0, neither view gets text from here or a click listener.
			if (notaire.getNbAnnonces() != null && notaire.getNbAnnonces() != 0)
			{
				SpannableString contentNbAnnonceLabel = new SpannableString(getResources().getString(R.string.detail_notaire_nombre_annonce_label));
				contentNbAnnonceLabel.setSpan(us, 0, contentNbAnnonceLabel.length(), 0);
				dn_nombre_annonce_label.setText(contentNbAnnonceLabel);

				SpannableString contentNbAnnonce = new SpannableString(notaire.getNbAnnonces().toString());
				contentNbAnnonce.setSpan(us, 0, contentNbAnnonce.length(), 0);
				dn_nombre_annonce.setText(contentNbAnnonce); // nombre d'annonce que possede ce notaire
				
				// Tapping either the number or the label opens the notaire's list of listings.
				dn_nombre_annonce.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						menuVoirBiensNotaire();
					}
				});
				dn_nombre_annonce_label.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						menuVoirBiensNotaire();
					}
				});
			}
			
			if (notaire.getTel() != null && ! "".equals(notaire.getTel()))
			{
				// The number is underlined to look tappable. Tapping it offers to add a contact;
				// it does not place a call.
				SpannableString contentTel = new SpannableString(notaire.getTel());
				contentTel.setSpan(new UnderlineSpan(), 0, contentTel.length(), 0);
				dn_tel.setText(contentTel);
				
				dn_tel.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// creation de la dialog box
				  	    // Prepare boite de dialogue
				  	    final Context currentContext = DetailNotaireActivity.this;
				  	    
				  	    // A null parent is passed because the dialog, not this layout, hosts the
				  	    // view.
				  	    final View alertDialogView = li.inflate(R.layout.detail_notaire_expandable_enfant_tel_dialog_box, null);
				  	    
				  	    final AlertDialog.Builder adb = new AlertDialog.Builder(currentContext);
				  	    adb.setView(alertDialogView);
				  	    adb.setTitle("Ajout de contact");

					    adb.setPositiveButton("OK", new AlertDialog.OnClickListener() {
					         public void onClick(DialogInterface dialog, int which) {
					           
					        	 	String nom = notaire.getNom();
					        	 	// Only spaces and dots are removed after the trim, so "01
					        	 	// 23.45 67 89" becomes "0123456789". Other separators such as
					        	 	// dashes are kept.
					        	 	String numero = notaire.getTel().trim().replace(" ", "").replace(".", "");
					        	 	
		  			    	        Log.i("NS", "le bouton OK a ete clicke - " + nom + " - " + numero);
		  			    	        
		  			    	        // on va ajouter le contact
		  			    	        Log.i("NS", "on ajoute le contact");
		  			    	        
		  			    	        // Writing to the contacts provider requires the WRITE_CONTACTS
		  			    	        // permission.
		  			    	        ContentResolver contentResolver = getContentResolver();
		  			    	        
		  			    	        // creation du contact ...
		  			    	        ContentValues values = new ContentValues();
		  			    	        
		  			    	        // ajout dans la liste des contacts ...
		  			    	        Uri 	rawContactValuesURI = contentResolver.insert(RawContacts.CONTENT_URI, values);
		  			    	        // The raw contact is created first because each Data row below
		  			    	        // needs its id. parseId reads the trailing number of the
		  			    	        // returned URI.
		  			    	        long rawContactValuesID = ContentUris.parseId(rawContactValuesURI);
		  			    	        // Maintenant on peut ajouter les noms et numero
		  			    	        
		  			    	        values.clear();
		  			    	        // values is reused, so it is cleared before each row;
		  			    	        // otherwise keys from the previous insert would carry over.
		  			    	        values.put(Data.RAW_CONTACT_ID, rawContactValuesID);
		  			    	        // MIMETYPE decides the kind of the row, so the name and the
		  			    	        // phone number are two separate Data rows on the same raw
		  			    	        // contact.
		  			    	        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		  			    	        values.put(StructuredName.DISPLAY_NAME, nom);
		  			    	        contentResolver.insert(Data.CONTENT_URI, values);
		  			    	        
		  			    	        // l'ajout du numero
		  			    	        values.clear(); 
		  			    	        values.put(Data.RAW_CONTACT_ID, rawContactValuesID);
		  			    	        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		  			    	        // No Phone.TYPE is put, only the number.
		  			    	        values.put(Phone.NUMBER, numero);
		  			    	        contentResolver.insert(Data.CONTENT_URI, values);
		  			    	        
		  			    	        Log.i("NS", "contact ajoute");
					           }
					         });
					    adb.setNegativeButton("Annuler", new AlertDialog.OnClickListener() {
					         public void onClick(DialogInterface dialog, int which) {
					           Log.i("NS", "le bouton annule a ete clicke");
					        }
					    });			                                    
					    adb.show();

					    
					}
				});
			}
			else
			{
				// on masque la ligne du tel
				dn_tr_tel.setVisibility(View.GONE);				
			}
			
			dn_ville.setText(notaire.getCpVille());

			
			if (notaire.getListeNegociateurs() != null && notaire.getListeNegociateurs().size() != 0)
			{ // si on a une liste de negos alors on l'affiche
				ArrayList<GroupeNegociateurs> groupes = new ArrayList<GroupeNegociateurs>();
				// All negotiators go into a single group with this title.
				GroupeNegociateurs groupe = new GroupeNegociateurs("Négociateur(s)");
				ArrayList<Negociateur> donnees = new ArrayList<Negociateur>();
				Iterator<Negociateur> itListeNego = notaire.getListeNegociateurs().iterator();
				while (itListeNego.hasNext())
				{
					Negociateur current = itListeNego.next();
					// Each Negociateur gets a reference back to its group. The objects in the
					// notaire's own list are changed, not copies.
					current.setGroupe(groupe);
					donnees.add(current);
				}
				groupe.setNegociateurs(donnees);
				groupes.add(groupe);
				// Creation de l'adaptateur  
				DetailNotaireExpandableAdapter adapter = new DetailNotaireExpandableAdapter(this, groupes); 			         		    		              
				dn_negociateurs.setAdapter(adapter);
			}
			else
			{
				// Hidden when the list is null or empty, so no empty expandable header shows.
				dn_negociateurs.setVisibility(View.GONE);
			}
		}
	}

}
