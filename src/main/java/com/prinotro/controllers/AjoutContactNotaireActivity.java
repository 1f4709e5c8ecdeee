/*
 * Shows a form for saving one notary as a new phone contact, prefilled from the notary passed in
 * the launching Intent. onCreate reads the notary and then calls setupView, which binds the five
 * text fields, fills them from the notary and attaches the button's listener. On click, the
 * listener creates an empty raw contact to get its id. It then adds one contact data row for each
 * field that is not empty, and closes the screen.
 */
package com.prinotro.controllers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prinotro.android.R;
import com.prinotro.bo.Notaire;
import com.prinotro.dto.SlotNotaire;

public class AjoutContactNotaireActivity extends CustomTitleActivity {

	private TextView nom;
	private TextView adresse;
	private TextView tel;
	private TextView fax;
	private TextView mail;
	private Button boutonEnvoisAjout;
	
	/**
	 * Notary read from the Intent. It stays null when the extra holds no slot, and the form then
	 * opens with the layout's own text.
	 */
	private Notaire notaire;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ajout_contact_notaire);
		notaire = null;
		// récupération du notaire dans l'Intent
		SlotNotaire slot = getIntent().getExtras().getParcelable("com.prinotro.android.ajout.contact.notaire");
		// A missing slot is allowed. Only a present slot sets the notary that is used to prefill
		// the fields.
		if(slot != null){
			notaire = slot.getNotaire();
		}
		
		setupView();
	}
	
	public void setupView(){
		
		nom 					= (TextView)findViewById(R.id.ajout_contact_notaire_nom);
		adresse 				= (TextView)findViewById(R.id.ajout_contact_notaire_adresse);
		tel 					= (TextView)findViewById(R.id.ajout_contact_notaire_tel);
		fax 					= (TextView)findViewById(R.id.ajout_contact_notaire_fax);
		mail 					= (TextView)findViewById(R.id.ajout_contact_notaire_mail);
		boutonEnvoisAjout 		= (Button)findViewById(R.id.ajout_contact_notaire_bouton);
		
		boutonEnvoisAjout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// One ContentValues is reused for every insert. The first insert uses it empty,
				// and each later block clears it first, so no column from an earlier row (such as
				// the fax TYPE) is carried into the next one.
				ContentValues values = new ContentValues();
			    
			    //Insert an empty contact to get back the contact id
			    Uri rawContactValuesURI = getContentResolver().insert( ContactsContract.RawContacts.CONTENT_URI, values );
			    // Every data row below must carry this raw contact id, so this insert has to come
			    // before all of them.
			    long rawContactValuesID = ContentUris.parseId(rawContactValuesURI);
			    
			    // Each field is read when the button is clicked, not when the form is filled, so
			    // the user's edits are what get saved. A field left empty gets no data row at all.
			    if( nom != null && nom.getText() != null && !"".equals(nom.getText().toString()) ){
			    	//Add the name of the contact
			    	values.clear();
				    values.put( android.provider.ContactsContract.Data.RAW_CONTACT_ID, rawContactValuesID );
				    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE );
				    values.put( ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, nom.getText().toString() );
				    getContentResolver().insert( android.provider.ContactsContract.Data.CONTENT_URI, values );
			    }
			    
			    if( adresse != null && adresse.getText() != null && !"".equals(adresse.getText().toString()) ){
			    	//Add the ADDRESS value
				    values.clear();
				    values.put( ContactsContract.Data.RAW_CONTACT_ID, rawContactValuesID);
				    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
				    values.put( ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, adresse.getText().toString() );
				    getContentResolver().insert( android.provider.ContactsContract.Data.CONTENT_URI, values );
			    }
			    
			    if( tel != null && tel.getText() != null && !"".equals(tel.getText().toString()) ){
			    	//Add a TEL value
				    values.clear();
				    values.put( ContactsContract.Data.RAW_CONTACT_ID, rawContactValuesID);
				    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				    values.put( ContactsContract.CommonDataKinds.Phone.NUMBER, tel.getText().toString() );
				    getContentResolver().insert( android.provider.ContactsContract.Data.CONTENT_URI, values );
			    }
			    
			    if( fax != null && fax.getText() != null && !"".equals(fax.getText().toString()) ){
			    	//Add a FAX value
				    values.clear();
				    values.put( ContactsContract.Data.RAW_CONTACT_ID, rawContactValuesID);
				    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				    // The fax is stored as a phone row whose TYPE is work fax. The telephone row
				    // above sets no TYPE.
				    values.put( ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);			    
				    values.put( ContactsContract.CommonDataKinds.Phone.NUMBER, fax.getText().toString() );
				    getContentResolver().insert( android.provider.ContactsContract.Data.CONTENT_URI, values );
			    }
			    
			    if( mail != null && mail.getText() != null && !"".equals(mail.getText().toString()) ){
			    	//Add an EMAIL value
				    values.clear();
				    values.put( ContactsContract.Data.RAW_CONTACT_ID, rawContactValuesID);
				    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
				    // The email address goes in the Email kind's DATA column.
				    values.put( ContactsContract.CommonDataKinds.Email.DATA, mail.getText().toString() );
				    getContentResolver().insert( android.provider.ContactsContract.Data.CONTENT_URI, values );
			    }
			    
				// The screen closes after the inserts, whatever fields were filled.
				finish();
			}
        });
		
		// Each field is overwritten only when the notary's value is non-null and not empty. A
		// missing value leaves whatever text the layout gave that field.
		if(notaire != null){
			if(nom != null && notaire.getNom() != null && !"".equals(notaire.getNom())){
				nom.setText(notaire.getNom());
			}
			if(adresse != null && notaire.getAdresse() != null && !"".equals(notaire.getAdresse())){
				adresse.setText(notaire.getAdresse());
			}
			if(tel != null && notaire.getTel() != null && !"".equals(notaire.getTel())){
				tel.setText(notaire.getTel());
			}
			if(fax != null && notaire.getFax() != null && !"".equals(notaire.getFax())){
				fax.setText(notaire.getFax());
			}
			if(mail != null && notaire.getMail() != null && !"".equals(notaire.getMail())){
				mail.setText(notaire.getMail());
			}
		}
	}
}
