/*
 * Shows a paged list of notaries from a search passed in by the calling screen, and opens a detail
 * screen when a row is tapped. The first page comes with the intent. When the user scrolls to the
 * end of the list, a background thread fetches the next page through the search object. Posted
 * runnables then switch the last visible row between pending, normal and retry states, and add the
 * new rows on the UI thread. The flags updateEnCour and erreurEnCour are shared between the scroll
 * listener, the worker thread and the retry button, so that only one fetch runs at a time.
 */
package com.prinotro.controllers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.R;
import com.prinotro.bo.Notaire;
import com.prinotro.dto.RechercheNotaire;
import com.prinotro.dto.SlotNotaire;
import com.prinotro.dto.SlotRechercheAnnuaire;
import com.prinotro.helpers.ResultatAnnuaireListeNotaireAdapter;
import com.prinotro.util.Constant;

import java.util.ArrayList;
import java.util.Iterator;

public class ListeAnnuaireActivity extends MenuActivity {

	// Element IHM
	private LinearLayout background; // pas utilise
	/**
	 * Header that shows the total result count, set only when the intent carried both a list and a
	 * count.
	 */
	private TextView texte_entete;
	private ListView resultat_annuaire_liste_notaire;
	private Handler handler;

	// Element logique
	private RechercheNotaire recherche;
	/**
	 * Handoff from the worker thread to doAddItem: the page last fetched by doNextPage, read back
	 * on the UI thread.
	 */
	private ArrayList<Notaire> listeAjout;
	/**
	 * True from the moment a fetch is started until a runnable posted at the end of
	 * onLastItemDisplayed clears it; while true, reaching the end only shows the pending row
	 * again.
	 */
	private boolean updateEnCour;
	/**
	 * Set by the worker when doNextPage throws; while true, reaching the end shows the retry row
	 * instead of fetching, until the retry button clears it.
	 */
	private boolean erreurEnCour;
	private ResultatAnnuaireListeNotaireAdapter adapter;
	/**
	 * Number of rows visible at the last scroll, so visibleLastItem - 1 is the index of the last
	 * visible child, as getChildAt counts from the first visible row.
	 */
	private int visibleLastItem;

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so analytics see the whole visible span of the
		// screen.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultat_annuaire);

		this.inWhichActivityIAm = "ListeAnnuaireActivity";

		// setupView must run before setupStyle and before the search is read, since both use the
		// list view it looks up.
		this.setupView();
		// Definition du style
		this.setupStyle();
		this.handler = new Handler();

		SlotRechercheAnnuaire slot = (SlotRechercheAnnuaire) getIntent().getExtras()
				.getParcelable("com.prinotro.android");

		// With no slot in the extras, no search is built and the list stays without an adapter.
		if (slot != null) {
			this.recherche = new RechercheNotaire();
			this.recherche.setCritereNom(slot.getCritereNom());
			this.recherche.setCritereVille(slot.getCritereVille());
			this.recherche.setCritereDepartement(slot.getCritereDepartement());
			this.recherche.setCritereLatitude(slot.getCritereLatitude());
			this.recherche.setCritereLongitude(slot.getCritereLongitude());
			this.recherche.setCritereRayon(slot.getCritereRayon());
			this.recherche.setModeRecherche(slot.getModeRecherche());
			this.recherche.setDebut(slot.getDebut());
			this.recherche.setPas(slot.getPas());
			this.recherche.setResultCount(slot.getNbResultat());
			this.recherche.setResultListe(slot.getListe());
			// If either the list or the count is missing, no header text and no adapter are set,
			// so the screen stays empty.
			if ((this.recherche.getResultListe() != null) && (this.recherche.getResultCount() != null)) {
				this.texte_entete.setText(this.recherche.getResultCount() + " notaires trouv\u00e9(s)");
				this.adapter = new ResultatAnnuaireListeNotaireAdapter(this.getBaseContext(), this,
						(ArrayList<Notaire>) this.recherche.getResultListe());
				this.resultat_annuaire_liste_notaire.setAdapter(this.adapter);
				this.resultat_annuaire_liste_notaire.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Notaire current = adapter.getItem(position);

						if (current != null) {

							// Instantiation de l'objet custom a passer en
							// parametre de navigation.
							SlotNotaire slot = new SlotNotaire();
							slot.setNotaire(current);

							Bundle bundle = new Bundle();
							// Envoi de l'objet en parametre de navigation
							// dans la requete intent
							bundle.putParcelable("com.prinotro.android.detail.notaire", slot);

							Intent i = new Intent(ListeAnnuaireActivity.this, DetailNotaireActivity.class);
							// Ajout du bundle "enveloppe" a Intent avant envoi
							// a l'Activite cible.
							i.putExtras(bundle);

							// Request code 0; the detail screen receives the notary wrapped in a
							// SlotNotaire under its own key.
							startActivityForResult(i, 0);
						}
					}
				});
			}
		}

	}

	private void setupView() {

		this.updateEnCour = false;
		this.erreurEnCour = false;

		// Instanciation des elements graphiques
		this.background = (LinearLayout) this.findViewById(R.id.resultat_annuaire_background);
		this.texte_entete = (TextView) this.findViewById(R.id.resultat_annuaire_texte_entete);
		this.resultat_annuaire_liste_notaire = (ListView) this.findViewById(R.id.resultat_annuaire_liste_notaire);

		// on rend la liste infinie
		this.resultat_annuaire_liste_notaire.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				visibleLastItem = visibleItemCount;
				// Fires only when the list is longer than the screen and its last row is visible:
				// with first 12, visible 8 and total 20, 12 + 8 == 20 triggers a fetch, while 5
				// visible out of 5 never does.
				if ((visibleItemCount < totalItemCount)
						&& (firstVisibleItem + visibleItemCount == totalItemCount)) {

					if (!updateEnCour) {
						if (!erreurEnCour) {
							// Set on the UI thread before the thread starts, so a second scroll
							// event arriving before the worker runs cannot start another fetch.
							updateEnCour = true;
							Thread t1 = new Thread(onLastItemDisplayed);
							t1.start();
						} else {
							handler.post(doRetryStatLastItem);
						}
					}
					else {
						handler.post(doPendingLastItem);
					}
				}
			}
		});
	}

	// #################################################################################################################
	// DEBUT -- Runnable
	// #################################################################################################################

	private Runnable onLastItemDisplayed = new Runnable() {
		public void run() {

			Log.i("NS", "onLastItemDisplayed debut");
			handler.post(doPendingLastItem);

			// Fetches only while a page remains: with debut 0, pas 20 and count 45, 20 < 45
			// fetches; with debut 40, 60 is not below 45, so the row returns to its normal state.
			if ((recherche.getDebut() + recherche.getPas()) < recherche.getResultCount()) {
				try {
					recherche.doNextPage();
					listeAjout = (ArrayList<Notaire>) recherche.getResultListe();
				} catch (Exception e) {
					// Written from the worker thread; the UI later reads it to choose the retry
					// row over a new fetch.
					erreurEnCour = true;
					handler.post(doRetryStatLastItem);
				}
				// On failure no rows are added, so listeAjout keeps the previous page and is not
				// appended again.
				if (!erreurEnCour) {
					handler.post(doAddItem);
				}
			} else {
				handler.post(doUnPendingLastItem);
			}

			// The flag is cleared on the UI thread once the UI updates posted above have run, so a
			// scroll before the rows are added still sees a fetch in progress.
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateEnCour = false;
				}
			});
			Log.i("NS", "onLastItemDisplayed fin");
		}
	};

	/**
	 * Shows only layout2 in the last visible row; rows without these views are left unchanged
	 * because of the null checks.
	 */
	private Runnable doPendingLastItem = new Runnable() {
		@Override
		public void run() {
			View lastElement = resultat_annuaire_liste_notaire.getChildAt(visibleLastItem - 1);
			if (lastElement != null) {
				View layout1 = lastElement.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_layout1);
				if (layout1 != null) {
					layout1.setVisibility(View.GONE);
				}
				View layout2 = lastElement.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_layout2);
				if (layout2 != null) {
					layout2.setVisibility(View.VISIBLE);
				}
				View layout3 = lastElement.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_layout3);
				if (layout3 != null) {
					layout3.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Shows only layout1, putting the last row back in its normal state when there are no more
	 * pages.
	 */
	private Runnable doUnPendingLastItem = new Runnable() {
		@Override
		public void run() {
			View lastElement = resultat_annuaire_liste_notaire.getChildAt(visibleLastItem - 1);
			if (lastElement != null) {
				View layout1 = lastElement.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_layout1);
				if (layout1 != null) {
					layout1.setVisibility(View.VISIBLE);
				}
				View layout2 = lastElement.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_layout2);
				if (layout2 != null) {
					layout2.setVisibility(View.GONE);
				}
				View layout3 = lastElement.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_layout3);
				if (layout3 != null) {
					layout3.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * Shows only layout3 and wires its retry button.
	 */
	private Runnable doRetryStatLastItem = new Runnable() {
		@Override
		public void run() {
			View lastElement = resultat_annuaire_liste_notaire.getChildAt(visibleLastItem - 1);
			if (lastElement != null) {
				View layout1 = lastElement.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_layout1);
				if (layout1 != null) {
					layout1.setVisibility(View.GONE);
				}
				View layout2 = lastElement.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_layout2);
				if (layout2 != null) {
					layout2.setVisibility(View.GONE);
				}
				View layout3 = lastElement.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_layout3);
				if (layout3 != null) {
					layout3.setVisibility(View.VISIBLE);

					Button bouton_reessayer = (Button) lastElement
							.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_reessayer);
					bouton_reessayer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Mirrors the scroll listener: the busy flag is set and the error
							// cleared before the new thread starts, so the worker takes the fetch
							// path again.
							updateEnCour = true;
							erreurEnCour = false;
							Thread t1 = new Thread(onLastItemDisplayed);
							t1.start();
						}
					});
				}
			}
		}
	};

	/**
	 * Runs on the UI thread through the handler, since the adapter must only change there.
	 */
	private Runnable doAddItem = new Runnable() {
		@Override
		public void run() {
			if (listeAjout != null) {
				Iterator<Notaire> itListeAjout = listeAjout.iterator();
				while (itListeAjout.hasNext()) {
					Notaire current = itListeAjout.next();
					adapter.add(current);
					if (current.getListeBureauxSecondaires() != null
							&& current.getListeBureauxSecondaires().size() != 0) {
						Iterator<Notaire> itListeBureauSecondaire = current.getListeBureauxSecondaires().iterator();
						while (itListeBureauSecondaire.hasNext()) {
							Notaire second = itListeBureauSecondaire.next();
							// Each secondary office is flagged and added right after its main
							// notary, so it is listed beneath it.
							second.setBureauSecondaire(true);
							adapter.add(second);
						}
					}
				}
			}
		}
	};

	// #################################################################################################################
	// FIN -- Runnable
	// #################################################################################################################

	/**
	 * Permet de definir le style
	 */
	public void setupStyle() {

		// Definition du style global
		this.resultat_annuaire_liste_notaire.getSelector().setColorFilter(null);
		// Couleur du highlight select
		this.resultat_annuaire_liste_notaire.getSelector().setColorFilter(Color.parseColor(Constant.BEIGE),
				PorterDuff.Mode.SRC);
	}
}
