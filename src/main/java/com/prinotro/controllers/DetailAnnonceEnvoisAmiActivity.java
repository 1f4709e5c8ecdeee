package com.prinotro.controllers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.R;
import com.prinotro.bo.Annonce;
import com.prinotro.bo.Notaire;
import com.prinotro.dao.ControleNotaire;
import com.prinotro.dto.SlotAnnonce;

/**
 * Menu : envois de l'annonce a un ami
 * 
 */
public class DetailAnnonceEnvoisAmiActivity extends CustomTitleActivity {
	/**
	 * Donnees recu depuis l'activite precedente
	 */
	private Annonce annonce;
	/**
	 * Notaire recu depuis l'activite precedente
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
	
	/**
	 * Google Analytics: quand cet écran s'affiche, on crée un suivi
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Tracking starts after super.onStart() and is paired with activityStop in onStop, so each
		// visit of this screen is counted once.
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
		setContentView(R.layout.envois_ami_detail_annonce);
		// Both are reset so that a missing slot or annonce leaves them null rather than holding
		// values from before.
		notaire = null;
		annonce = null;
		
		// récupération des paramètres
		SlotAnnonce slot = (SlotAnnonce)this.getIntent().getExtras().getParcelable("com.prinotro.android.annonce.envois.ami");
		if (slot != null)
		{
			annonce = slot.getAnnonce(); // récupération de l'annonce
			if (annonce != null)
			{
				notaire = annonce.getNotaire(); // on récupère le notaire associé à l'annonce 
			}
		}
		// Must come after setContentView, because findViewById in setUpView finds nothing before
		// the layout is set.
		this.setUpView(); // maintenant on peut afficher la vue
	}
	
	public void setUpView(){
		// recuperation des champs
		emn_destinataire = (TextView)findViewById(R.id.detail_annonce_envois_ami_notaire_destinataire);
		emn_titre = (TextView)findViewById(R.id.detail_annonce_envois_ami_notaire_titre);
		emn_message = (TextView)findViewById(R.id.detail_annonce_envois_ami_notaire_message);
		emn_mail = (TextView)findViewById(R.id.detail_annonce_envois_ami_notaire_mail);
		emn_envois_mail = (Button)findViewById(R.id.detail_annonce_envois_ami_notaire_bouton);
		
		emn_envois_mail.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Checks run in a fixed order: destinataire, titre, mail, then message. The first
				// empty field stops the rest, so only one toast shows. Text is compared with ""
				// exactly, so a field holding only spaces passes.
				boolean envoisOK = true;
				// le destinataire doit etre entre
				if (envoisOK)
				{
					if ("".equals(emn_destinataire.getText().toString()))
					{
						String message = getResources().getString(R.string.detail_annonce_envois_ami_message_erreur_destinataire);
		  		        Toast.makeText(DetailAnnonceEnvoisAmiActivity.this, message, Toast.LENGTH_LONG).show();
		  		        envoisOK = false;
					}
				}
				// le titre doit etre entre
				if (envoisOK)
				{
					if ("".equals(emn_titre.getText().toString()))
					{
						String message = getResources().getString(R.string.detail_annonce_envois_ami_message_erreur_titre);
		  		        Toast.makeText(DetailAnnonceEnvoisAmiActivity.this, message, Toast.LENGTH_LONG).show();
		  		        envoisOK = false;
					}
				}
				// le mail doit etre entre
				if (envoisOK)
				{
					if ("".equals(emn_mail.getText().toString()))
					{
						String message = getResources().getString(R.string.detail_annonce_envois_ami_message_erreur_mail);
		  		        Toast.makeText(DetailAnnonceEnvoisAmiActivity.this, message, Toast.LENGTH_LONG).show();
		  		        envoisOK = false;
					}
				}
				// le message doit etre entre
				if (envoisOK)
				{
					if ("".equals(emn_message.getText().toString()))
					{
						String message = getResources().getString(R.string.detail_annonce_envois_ami_message_erreur_message);
		  		        Toast.makeText(DetailAnnonceEnvoisAmiActivity.this, message, Toast.LENGTH_LONG).show();
		  		        envoisOK = false;
					}
				}
				if (envoisOK)
				{
					ControleNotaire ctrlN = new ControleNotaire();
					// On any exception, the screen stays open with the typed fields intact, so the
					// user can try again. The same connection message is shown whatever the cause.
					boolean error = false;
					
					try
					{
						// partage de l'annonce ...
						ctrlN.envoisMailAmiAnnonce(notaire.getOidNotaire(),annonce.getOidAnnonce(),emn_mail.getText().toString(),emn_titre.getText().toString(),emn_destinataire.getText().toString(),emn_message.getText().toString());
					}
					catch (Exception e)
					{
						error = true;
						String message2 = getResources().getString(R.string.pas_de_connection);
						Toast.makeText(DetailAnnonceEnvoisAmiActivity.this, message2, Toast.LENGTH_LONG).show();
					}
					if (!error)
					{
						// Reached only when the call returned without throwing.
						finish(); // fermeture de l'activite
					}
				}
			}
		});
	}
}
