package com.prinotro.controllers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.R;
import com.prinotro.bo.Annonce;
import com.prinotro.dto.RechercheAnnonce;
import com.prinotro.dto.SlotAnnonce;
import com.prinotro.dto.SlotRechercheAnnonce;
import com.prinotro.helpers.ResultatRechercheAnnonceListeAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class ListeAnnonceActivity extends MenuActivity{

	// Element du layout du formulaire.
	private TextView entete;
	private ListView recherche_annonce_liste;
	private ToggleButton triDate;
	private ToggleButton triCommune;
	private ToggleButton triPrix;
	private String updateTri;
	
	// Un slot pour récuperer les données du formulaires pour effectuer la requête :
	private SlotRechercheAnnonce slot;
	
	// Le dto recherche par le formulaire :
	private RechercheAnnonce recherche;
	
	// Message de progression :
	private ProgressDialog progress;
	
	// Un handler qui bindera notre interface graphique (controller) et nos requêtes (au service) :
	private Handler handler;
	
	// Un ResultatRechercheAnnonceListeAdapter qui permet d'afficher le résultat de la requête :
	private ResultatRechercheAnnonceListeAdapter adapter;
	
	// Variable indiquant le numero du dernier item visible, en cours (dernier élément visible).
	private int visibleLastItem;
	
	// Variable indiquant qu'une mise à jour est en cours
	private boolean updateEnCour;
	
	// Variable indiquant qu'il y a une erreur au niveau d'un call temps réél :
	private boolean erreurEnCour;
	
	// Variable indiquant qu'il y a une erreur au niveau du tri :
	private boolean erreurTri;
	
	
	// Lancement de l'analytics :
	@Override
	public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so each visible period of the screen is counted once.
	    EasyTracker.getInstance().activityStart(this);
	}
	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this); 
	}
	
	@Override
	protected void onCreate (Bundle instance){
		super.onCreate(instance);
		setContentView(R.layout.recherche_annonce_liste);
		
		// Pour le menu diapo :
		inWhichActivityIAm = "ListeAnnonceActivity";
		
		// Initialiser un hanlder :
		handler = new Handler(); 
		
		// On n'a pas encore lancer de mise à jour :
		updateEnCour = false;
		
		// Aucune erreur :
		erreurEnCour = false;
		erreurTri = false;
		
		// Mise en place de la vue.
		setUpView();
		setUpStyle();
		
		// On récupère ce qui a été envoyer par la recherche :
		slot = (SlotRechercheAnnonce)getIntent().getExtras().getParcelable("com.prinotro.android.recherche.annonce");
		
		recherche = null;
		if (slot!=null) {recherche = slot.getRechercheAnnonce();}
		if (recherche != null) {
			
			updateTri = recherche.getTri();
			if (updateTri!=null) {Log.i("NS","updateTri par defaut : "+updateTri);} else {Log.i("NS","updateTri est null.");}
			// Any other value, null included, checks the commune button. Since the commune handler
			// compares against TRI_COMMUNE, a first click on it reruns the search.
			if (RechercheAnnonce.TRI_DATE.equals(updateTri)) {
				triDate.setChecked(true);
				triCommune.setChecked(false);
				triPrix.setChecked(false);
			} else if (RechercheAnnonce.TRI_PRIX.equals(updateTri)) {
				triDate.setChecked(false);
				triCommune.setChecked(false);
				triPrix.setChecked(true);
			} else {
				// Sinon, tri par commune :
				triDate.setChecked(false);
				triCommune.setChecked(true);
				triPrix.setChecked(false);
			}
				
			// On place les donnees dans l'interface graphique :
			if (recherche.getAnnoncesWithNotaires()!=null&&!recherche.getAnnoncesWithNotaires().isEmpty()&&recherche.getNombreAnnonceTotal()!=null&&recherche.getNombreAnnonceTotal()!=0) {
				entete.setText(recherche.getNombreAnnonceTotal()+" "+getResources().getString(R.string.recherche_annonce_liste_infini_nombre_annonce_txt));
				// The list must really be an ArrayList, or this cast throws.
				adapter = new ResultatRechercheAnnonceListeAdapter(getBaseContext(), this, (ArrayList<Annonce>)recherche.getAnnoncesWithNotaires());
				recherche_annonce_liste.setAdapter(adapter);
				recherche_annonce_liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Annonce current = adapter.getItem(position);
						if (current!=null) {
							SlotAnnonce slot = new SlotAnnonce();
							slot.setAnnonce(current);
							Bundle bundle = new Bundle();
							bundle.putParcelable("com.prinotro.android.detail.annonce", slot);
							Intent i = new Intent(ListeAnnonceActivity.this, DetailAnnonceActivity.class);
							i.putExtras(bundle);
							startActivityForResult(i, 0);
						}
					}
				});
			}
		}
	}
	
	// On s'occupe de la vue :
	public void setUpView() {

		entete = (TextView)findViewById(R.id.recherche_annonce_liste_texte_entete);
		recherche_annonce_liste = (ListView)findViewById(R.id.recherche_annnonce_liste_dynamique);
		
		triDate = (ToggleButton)findViewById(R.id.recherche_annonce_liste_tri_date);
		triPrix = (ToggleButton)findViewById(R.id.recherche_annonce_liste_tri_prix);
		triCommune = (ToggleButton)findViewById(R.id.recherche_annonce_liste_tri_commune);
		
		triDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a page load or another sort runs, the tap is undone and ignored, so only one
				// thread works on recherche at a time.
				if (updateEnCour) {
					triDate.toggle();
					return;
				}

				// On muet les autres boutons :
				triPrix.setChecked(false);
				triCommune.setChecked(false);
				
				// On bloque le bouton actif :
				triDate.setChecked(true);
				
				// Et on commence à modifier la liste par le tri :
				if (!RechercheAnnonce.TRI_DATE.equals(updateTri) || erreurTri) {
					erreurTri = false;
					// The new sort and the return to the first page are set before the thread
					// starts, so doRecherche runs with both.
					recherche.setTri(RechercheAnnonce.TRI_DATE);
					recherche.moveToFirst();
					updateEnCour = true;
					Thread t1 = new Thread(doRechercheTri);
					t1.start();
					// The thread reads the sort from recherche, not from updateTri, so setting it
					// after start does not race with it.
					updateTri = RechercheAnnonce.TRI_DATE;
				}
				
			}
		});
		
		triPrix.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (updateEnCour) {
					triPrix.toggle();
					return;
				}
				
				// On muet les autres boutons :
				triDate.setChecked(false);
				triCommune.setChecked(false);
				
				// On bloque le bouton actif :
				triPrix.setChecked(true);
				
				// Et on commence à modifier la liste par le tri :
				if (!RechercheAnnonce.TRI_PRIX.equals(updateTri) || erreurTri) {
					erreurTri = false;
					recherche.setTri(RechercheAnnonce.TRI_PRIX);
					recherche.moveToFirst();
					updateEnCour = true;
					Thread t1 = new Thread(doRechercheTri);
					t1.start();
					updateTri = RechercheAnnonce.TRI_PRIX;
				}
				
			}
		});
		
		triCommune.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (updateEnCour) {
					triCommune.toggle();
					return;
				}
				// On muet les autres boutons :
				triDate.setChecked(false);
				triPrix.setChecked(false);
				
				// On bloque le bouton actif :
				triCommune.setChecked(true);
				
				// Et on commence à modifier la liste par le tri :
				if (!RechercheAnnonce.TRI_COMMUNE.equals(updateTri) || erreurTri) {
					erreurTri = false;
					recherche.setTri(RechercheAnnonce.TRI_COMMUNE);
					recherche.moveToFirst();
					updateEnCour = true;
					Thread t1 = new Thread(doRechercheTri);
					t1.start();
					updateTri = RechercheAnnonce.TRI_COMMUNE;
				}
				
			}
		});
			
		// On crée notre listener :
		recherche_annonce_liste.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			
			
			// Pour le temps réél.
			// Charge la page suivante et met à jour l'affichage du dernier row :
			private Runnable onLastItemDisplayed = new Runnable() {
				@Override
				public void run() {
					// On traite cette action uniquement si on a des elements à pourvoir :
					Integer debut = recherche.getNbAnnoncesParPage() * (recherche.getNumeroPage()-1);
					Integer pas = recherche.getNbAnnoncesParPage();
					Integer count = recherche.getNombreAnnonceTotal();
					
					if ((debut+pas)<count) {
						handler.post(doPendingLastItem);
						
						try {
							recherche.doNextPage();
						} catch (Exception e) {
							erreurEnCour = true;
							handler.post(doRetryLastItem);
						}
						
						// After a failure erreurEnCour stays true, so later scrolls only show the
						// retry row until the retry button clears it.
						if (!erreurEnCour) {
							// Il y a des annonces à ajouter :
							handler.post(doAddItem);	
						}
					} else {
						handler.post(doUnPendingLastItem);
					}
					
					// Cleared on the UI thread whatever the outcome, once the posted steps above have
					// run, so the next scroll to the bottom cannot start another load before this
					// page is appended.
					handler.post(new Runnable() {
						@Override
						public void run() {
							updateEnCour = false;
						}
					});
				}
			};
			
			// Activation du layout2
			private Runnable doPendingLastItem = new Runnable() {
				@Override
				public void run() {
					// getChildAt indexes the visible children, not adapter positions, so
					// visibleLastItem-1 is the last row on screen. It returns null when no row is
					// shown.
					View lastElement = recherche_annonce_liste.getChildAt(visibleLastItem-1);
					if (lastElement!=null) {
						View layout1 = lastElement.findViewById(R.id.recherche_annonce_liste_infini_row_layout1);
						if (layout1!=null) {layout1.setVisibility(View.GONE);}
						
						View layout2 = lastElement.findViewById(R.id.recherche_annonce_liste_infini_row_layout2);
						if (layout2!=null) {layout2.setVisibility(View.VISIBLE);}
					
						View layout3 = lastElement.findViewById(R.id.recherche_annonce_liste_infini_row_layout3);
						if (layout3!=null) {Log.i("NS","doPendingLastItem - layout3 OK");layout3.setVisibility(View.GONE);}
					}
				}
			};
			
		    // Activation du layout1
		    private Runnable doUnPendingLastItem = new Runnable() {
				
				@Override
				public void run() {
					View lastElement = recherche_annonce_liste.getChildAt(visibleLastItem-1);
					if (lastElement!=null) {
						View layout1 = lastElement.findViewById(R.id.recherche_annonce_liste_infini_row_layout1);
						if (layout1!=null) {layout1.setVisibility(View.VISIBLE);}
						
						View layout2 = lastElement.findViewById(R.id.recherche_annonce_liste_infini_row_layout2);
						if (layout2!=null) {layout2.setVisibility(View.GONE);}
						
						View layout3 = lastElement.findViewById(R.id.recherche_annonce_liste_infini_row_layout3);
						if (layout3!=null) {Log.i("NS","doUnPendingLastItem - layout3 OK");layout3.setVisibility(View.GONE);}
					}
				}
			};
			
			private Runnable doRetryLastItem = new Runnable() {
				public void run() {					
					Log.i("NS","doRetryLastItem debut");
					View lastElement = recherche_annonce_liste.getChildAt(visibleLastItem-1);
					if (lastElement!=null) {
						View layout1 = lastElement.findViewById(R.id.recherche_annonce_liste_infini_row_layout1);
						if (layout1!=null) {Log.i("NS","Le layout 1 existe bien");layout1.setVisibility(View.GONE);}
						
						View layout2 = lastElement.findViewById(R.id.recherche_annonce_liste_infini_row_layout2);
						if (layout2!=null) {Log.i("NS","Le layout 2 existe bien");layout2.setVisibility(View.GONE);}
						
						View layout3 = lastElement.findViewById(R.id.recherche_annonce_liste_infini_row_layout3);
						if (layout3!=null) {
							Log.i("NS","Le layout 3 est bien existant");
							layout3.setVisibility(View.VISIBLE);
							
							// On tente le bouton reessayer si on le clic :
							Button bouton_reessayer = (Button)layout3.findViewById(R.id.recherche_annonce_liste_infini_row_reessayer);
							// Each run replaces the listener on the same button, so only one retry
							// listener is attached at a time.
							bouton_reessayer.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Surtout on dit bien qu'une mise à jour est en cours :
									updateEnCour = true;
									erreurEnCour = false;
									Thread t1 = new Thread(onLastItemDisplayed);
									t1.start();	
								}
							});
						}
					}
					Log.i("NS","doRetryLastItem fin");
				}
			};
			

			
			private Runnable doAddItem = new Runnable() {
				@Override
				public void run() {
					if (recherche.getAnnoncesWithNotaires()!=null) {
						Iterator<Annonce> itAnnoncesWithNotaires = recherche.getAnnoncesWithNotaires().iterator();
						while (itAnnoncesWithNotaires.hasNext()) {
							Annonce current = itAnnoncesWithNotaires.next();
							// Appends every element the list holds when this runs on the UI
							// thread, after doNextPage returned.
							adapter.add(current);
						}
					}
				}
			};
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			    // On mémorise le nombre d'éléments visibles.
			    visibleLastItem = visibleItemCount;
			    // Loading starts only when the list is longer than the screen and its last row is
			    // visible. With 20 rows, the first visible at 12 and 8 visible, 12+8 = 20 fires;
			    // if all 20 fit on screen, nothing loads.
			    if ((visibleItemCount < totalItemCount) && ((firstVisibleItem+visibleItemCount) == totalItemCount)) {
			    	// Est ce qu'il n'y a pas une mise à jour qui est déjà en train d'être traitée ?
			    	if (!updateEnCour) {	
			    		if (!erreurEnCour) {
				    		updateEnCour = true;
							Thread t1 = new Thread(onLastItemDisplayed);
							t1.start();	
			    		} else {
			    			// Il y a une erreur en cours ...
			    			handler.post(doRetryLastItem);
			    		}
			    		
			    	} else {
			    		// Une mise a jour est déjà en cours :
			    		handler.post(doPendingLastItem);
			    	}
			    }
			}
		});
	}
	
	// On s'occupe du style :
	public void setUpStyle() {
		
	}
	
	// La tâche qui relance la recherche avec le nouveau tri.
	private Runnable doRechercheTri = new Runnable() {
		public void run() {
			if (recherche != null) {
							
				// On affiche le dialog de patience
				handler.post(showProgressTri);
				
				// On lance la recherche tri (updateEnCour was set by the tap that started it) :
				erreurTri = false;
				try {
					recherche.doRecherche();
				} catch (Exception e) {
					erreurTri = true;
					handler.post(showErrorMessageTriConnection);
				}
				
				if (!erreurTri) {
					
					// Debug du nombre d'élement :
					Log.i("NS","Nombre d'annonces total de la recherche : "+recherche.getNombreAnnonceTotal());
					if (recherche.getAnnonces()!=null) {Log.i("NS","Nombre d'annonces de la page courante : "+recherche.getAnnonces().size());}
					if (recherche.getNotaires()!=null) {Log.i("NS","Nombre de notaire de la page courante : "+recherche.getNotaires().size());}
						
				
					// A total of null or zero leaves the old adapter in place and only shows a
					// message.
					if (recherche.getNombreAnnonceTotal()!=null && recherche.getNombreAnnonceTotal() != 0) {
					    // Oki, on a des annonces, on relaye le résultat au controlleur
					    handler.post(setNewAdapterTri);
					} else {
					    // Aucun résultat, on ne peut pas continuer.
					    handler.post(showErrorMessageTri);
					}
				}
			}
		}
	};
	
	// Affichage du dialog d'attente :
	private Runnable showProgressTri = new Runnable() {
		public void run() {
			progress = ProgressDialog.show(ListeAnnonceActivity.this,getResources().getString(R.string.veuillez_patienter),getResources().getString(R.string.loading), true);
		}
	};
	
	// Affichage d'une erreur suite aux reponses du formulaire :
	private Runnable showErrorMessageTri = new Runnable() {
		public void run() {
			progress.dismiss();
			Toast.makeText(ListeAnnonceActivity.this, getResources().getString(R.string.recherche_annonce_erreur_formulaire_pas_resultat), Toast.LENGTH_LONG).show();
			updateEnCour = false;
		}
	};
	
	// Affichage d'une erreur de connection suite aux reponses du formulaire :
	private Runnable showErrorMessageTriConnection = new Runnable() {
		public void run() {
			progress.dismiss();
			Toast.makeText(ListeAnnonceActivity.this, getResources().getString(R.string.recherche_annonce_erreur_formulaire_pas_connection), Toast.LENGTH_LONG).show();
			updateEnCour = false;
		}
	};
	
	// On remplace l'adapter par le nouvel adapter trié :
	private Runnable setNewAdapterTri = new Runnable() {
		public void run() {

			// A fresh adapter replaces the old one, so rows loaded by scrolling are dropped and
			// the list restarts at the first page.
			adapter = new ResultatRechercheAnnonceListeAdapter (getBaseContext(), ListeAnnonceActivity.this, (ArrayList<Annonce>)recherche.getAnnoncesWithNotaires());
			recherche_annonce_liste.setAdapter(adapter);
			progress.dismiss();
			updateEnCour = false;
		}
	};
	
	
}
