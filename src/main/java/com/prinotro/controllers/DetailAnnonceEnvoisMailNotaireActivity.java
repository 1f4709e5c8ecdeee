package com.prinotro.controllers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.prinotro.android.R;
import com.prinotro.bo.Annonce;
import com.prinotro.bo.Notaire;
import com.prinotro.dao.ControleNotaire;
import com.prinotro.dto.SlotAnnonce;

/**
 * Menu : envois mail au notaire (a propos de l'annonce)
 * 
 */
public class DetailAnnonceEnvoisMailNotaireActivity extends CustomTitleActivity {
	/**
	 * Donnees recu depuis l'activite precedente
	 */
	private Annonce annonce;
	/**
	 * Notaire destinataire du mail
	 */
	private Notaire notaire;
	/**
	 * Destinataire (a qui il s'agit)
	 */
	private TextView emn_destinataire;
	/**
	 * Titre du mail
	 */
	private TextView emn_titre;
	/**
	 * Message du mail
	 */
	private TextView emn_message;
	/**
	 * Mail de l'utilisateur
	 */
	private TextView emn_mail;
	/**
	 * Bouton pour effectuer l'envois du mail
	 */
	private Button emn_envois_mail;
	
    private GoogleAnalytics mGaInstance;
    private Tracker mGaTracker;
    
	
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
		setContentView(R.layout.envois_mail_notaire_detail_annonce);
		
		// Only notaire is reset here. annonce keeps whatever the slot gave, or null.
		notaire = null;
		// récupération des paramètres
		SlotAnnonce slot = (SlotAnnonce)this.getIntent().getExtras().getParcelable("com.prinotro.android.detail.annonce.envois.mail");
		if (slot != null)
		{
			annonce = slot.getAnnonce(); // récupération de l'annonce
			if (annonce != null)
			{
				notaire = annonce.getNotaire(); // on récupère le notaire associé à l'annonce 
			}
		}
		this.setUpView(); // maintenant on peut afficher la vue
	}

	public void setUpView(){
		// recuperation des champs
		emn_destinataire = (TextView)findViewById(R.id.detail_annonce_envois_mail_notaire_destinataire);
		emn_titre = (TextView)findViewById(R.id.detail_annonce_envois_mail_notaire_titre);
		emn_message = (TextView)findViewById(R.id.detail_annonce_envois_mail_notaire_message);
		emn_mail = (TextView)findViewById(R.id.detail_annonce_envois_mail_notaire_mail);
		emn_envois_mail = (Button)findViewById(R.id.detail_annonce_envois_mail_notaire_bouton);
		// The destinataire field is pre-filled with the notaire's mail only when it is non-null
		// and non-empty. Otherwise it keeps the layout's text.
		if (notaire != null)
		{
			if (notaire.getMail() != null && !"".equals(notaire.getMail()))
			{
				emn_destinataire.setText(notaire.getMail());
			}
		}
		
		emn_envois_mail.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Only titre and message are required here. Destinataire and mail are sent as
				// typed, even when empty.
				boolean envoisOK = true;
				
				// le titre doit etre entre
				if (envoisOK)
				{
					// Titre is checked before message, and the first empty one stops the send with
					// a single toast.
					if ("".equals(emn_titre.getText().toString()))
					{
						String message = getResources().getString(R.string.envois_mail_notaire_message_erreur_titre);
		  		        Toast.makeText(DetailAnnonceEnvoisMailNotaireActivity.this, message, Toast.LENGTH_LONG).show();
		  		        envoisOK = false;
					}
				}
				// le message doit etre entre
				if (envoisOK)
				{
					if ("".equals(emn_message.getText().toString()))
					{
						String message = getResources().getString(R.string.envois_mail_notaire_message_erreur_message);
		  		        Toast.makeText(DetailAnnonceEnvoisMailNotaireActivity.this, message, Toast.LENGTH_LONG).show();
		  		        envoisOK = false;
					}
				}
				if (envoisOK)
				{
					ControleNotaire ctrlN = new ControleNotaire();
					// When no notaire came with the annonce, "~" is sent as its oid instead of
					// null. oidAnnonce works the same way below.
					String oidNotaire = "~";
					if (notaire != null)
					{
						oidNotaire = notaire.getOidNotaire();
					}
					String oidAnnonce = "~";
					if (annonce != null)
					{
						oidAnnonce = annonce.getOidAnnonce();						
					}
					boolean error = false;
					try
					{
						// partage de l'annonce ...
						ctrlN.envoisMailNotaireAnnonce(oidNotaire,oidAnnonce,emn_mail.getText().toString(),emn_titre.getText().toString(),emn_message.getText().toString());
					}
					catch (Exception e)
					{
						// Any exception keeps the screen open and shows the connection message.
						// finish() is skipped.
						error = true;
						String message2 = getResources().getString(R.string.pas_de_connection);
						Toast.makeText(DetailAnnonceEnvoisMailNotaireActivity.this, message2, Toast.LENGTH_LONG).show();
					}
					if (!error)
					{
						finish(); // fermeture de l'activite
					}
				}
			}
		});
	}
}
