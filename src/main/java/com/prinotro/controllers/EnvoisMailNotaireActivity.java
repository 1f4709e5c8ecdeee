/*
 * Lets the user compose a mail to a notary chosen on an earlier screen. onCreate reads the notary
 * from the SlotNotaire parcelable in the launching intent. setUpView then binds the fields,
 * prefills the recipient with the notary's address and wires the send button. The click handler
 * checks that title and message are not empty. It then passes the notary oid, the emn_mail text,
 * the title and the message to ControleNotaire.envoisMailNotaire, and closes the screen only when
 * that call does not throw.
 */
package com.prinotro.controllers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.R;
import com.prinotro.bo.Notaire;
import com.prinotro.dao.ControleNotaire;
import com.prinotro.dto.SlotNotaire;

public class EnvoisMailNotaireActivity extends CustomTitleActivity {

	/**
	 * Null when the intent carried no slot; the send path then uses "~" as the oid.
	 */
	private Notaire notaire;

	private TextView emn_mail;
	private TextView emn_destinataire;
	private TextView emn_titre;
	private TextView emn_message;
	private Button emn_envois_mail;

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

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.envois_mail_notaire);

		// reperage du notaire envoyer par le slot
		notaire = null;

		Bundle extras = getIntent().getExtras();
		// The key must match the one the launching screen used to put the slot; a missing extra
		// leaves slot null.
		SlotNotaire slot = (SlotNotaire) extras.getParcelable("com.prinotro.android.envois.mail");

		if (slot != null) {
			notaire = slot.getNotaire();
		}

		// recuperation des zones de saisie
		setUpView();
	}

	public void setUpView() {
		emn_destinataire = (TextView) findViewById(R.id.envois_mail_notaire_destinataire);
		emn_titre = (TextView) findViewById(R.id.envois_mail_notaire_titre);
		emn_message = (TextView) findViewById(R.id.envois_mail_notaire_message);
		emn_mail = (TextView) findViewById(R.id.envois_mail_notaire_mail);

		emn_envois_mail = (Button) findViewById(R.id.envois_mail_notaire_bouton);

		// A null or empty address leaves the recipient field as the layout defines it.
		if (notaire != null && notaire.getMail() != null && !"".equals(notaire.getMail())) {
			emn_destinataire.setText(notaire.getMail());
		}

		emn_envois_mail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean envoisOK = true;

				if (envoisOK) {
					// Checks run in order and stop at the first failure, so each click shows at
					// most one toast, and an empty title is reported before an empty message.
					if ("".equals(emn_titre.getText().toString())) {
						envoisOK = false;
						Toast.makeText(EnvoisMailNotaireActivity.this, getResources().getString(R.string.envois_mail_notaire_message_erreur_titre),
								Toast.LENGTH_LONG).show();
					}
				}

				if (envoisOK) {
					if ("".equals(emn_message.getText().toString())) {
						envoisOK = false;
						Toast.makeText(EnvoisMailNotaireActivity.this, getResources().getString(R.string.envois_mail_notaire_message_erreur_message),
								Toast.LENGTH_LONG).show();
					}
				}

				if (envoisOK) {
					ControleNotaire ctrlN = new ControleNotaire();

					boolean error = false;
					String oidNotaire = "~";
					if(notaire!=null){
						oidNotaire = notaire.getOidNotaire();
					}
					
					// The call runs on the click's thread. Any exception is reported as a lost
					// connection, and the screen stays open with its text so the user can try
					// again.
					try {
						ctrlN.envoisMailNotaire(oidNotaire, emn_mail.getText().toString(), emn_titre.getText().toString(),
								emn_message.getText().toString());
					} catch (Exception e) {
						error = true;
						Toast.makeText(EnvoisMailNotaireActivity.this, getResources().getString(R.string.pas_de_connection), Toast.LENGTH_LONG).show();
					}

					if (!error) {
						finish();
					}
				}
			}
		});

	}
}
