/*
 * Collects a property-listing search form (transaction type, town, radius, property types, room
 * counts, budget and surface ranges), checks it, and runs the search on a worker thread. onCreate
 * builds the label lists and code maps first, then wires the views to them, so spinner positions
 * and map keys must stay in step. A click on the search button validates the fields, fills a
 * RechercheAnnonce and starts a thread running doRecherche. That runnable either opens
 * ListeAnnonceActivity with the results in a parcelable slot, or posts an error runnable through
 * the handler to close the progress dialog and show a toast.
 */
package com.prinotro.controllers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.R;
import com.prinotro.bo.Commune;
import com.prinotro.dao.ControleCommune;
import com.prinotro.dto.RechercheAnnonce;
import com.prinotro.dto.SlotRechercheAnnonce;
import com.prinotro.helpers.CustomAutoCompleteAdapter;
import com.prinotro.util.Entier;
import com.prinotro.widget.MultiSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The form state lives in the view fields; the only state shared between the UI thread and the
 * worker is the recherche object, the handler and the progress dialog.
 */
public class RechercheAnnonceActivity extends MenuActivity {

    /**
     * type de transaction
     */
    private ToggleButton achat;
    /**
     * Paired with achat: the click listeners in setUpView keep exactly one of the two checked, so
     * they behave like a two-way radio choice.
     */
    private ToggleButton location;
    /**
     * la localisation
     */
    private AutoCompleteTextView localisation;
    /**
     * le rayon d'élargissement de la recherche
     */
    private SeekBar elargir;
    /**
     * la valeur du rayon de la SeekBar en clair
     */
    private TextView elargirValue;
    /**
     * multi sélection du ou des types de biens
     */
    private MultiSpinner typeBien;
    /**
     * multi sélection du ou des nombres de pièces
     */
    private MultiSpinner nombrePieces;
    /**
     * le budget min
     */
    private TextView budgetMin;
    /**
     * le budget max
     */
    private TextView budgetMax;
    /**
     * la surface min
     */
    private TextView surfaceMin;
    /**
     * la surface max
     */
    private TextView surfaceMax;
    /**
     * le bouton qui lance la recherche
     */
    private Button go;
    /**
     * la liste des types de biens que l'on voit dans le MultiSpinneur
     */
    private List<String> dataAffichageSpinnerTypeBien = null;
    /**
     * les correspondances entre les données affichées dans le MultiSpinnerTypeBien
     * et les paramètres à donner à l'url rechercheAnnonce
     */
    private HashMap<String,String> correspondanceDataTypeBien = null;
    /**
     * la liste des nombres de pièce que l'on voit dans le MultiSpinneur
     */
    private List<String> dataAffichageSpinnerNbPiece = null;
    /**
     * les correspondances entre les données affichées dans le MultiSpinnerNbPiece
     * et les paramètres à donner à l'url rechercheAnnonce
     */
    private HashMap<String,String> correspondanceDataNbPiece = null;
    
    /**
     * la recherche d'annonce
     */
    private RechercheAnnonce recherche = null;

    /**
     * le thread
     */
    private Thread thread;

    /**
     * Message pour la progress bar d'attente
     */
    private ProgressDialog progress;
    
    /**
     * Handler pour attendre la fin du thread
     */
    private Handler handler;
	
	//The method that the second thread will run
    private Runnable doRecherche = new Runnable() {   
        // Runs on the thread created by the search button, and reads the recherche that the button
        // filled just before starting it; nothing happens if it is still null.
        public void run() {
        	if(recherche != null)
        	{
        		// Set when doRecherche throws, so the no-result branch below is skipped and only
        		// the connection-error toast is shown.
        		boolean enErreurDeConnection = false;
        		try
        		{
        			// Any exception here counts as a connection failure; the error runnable goes
        			// through the handler because the toast must be shown on the UI thread.
        			recherche.doRecherche();
        		}
        		catch (Exception e)
        		{
        			enErreurDeConnection = true;
        			handler.post(showErrorMessageNoConnection);
        		}
        		
        		// These counts are logged even after a failure, so they may hold whatever
        		// recherche had before the call.
        		Log.i("NS", "Nombre d'annonces total de la recherche : " + recherche.getNombreAnnonceTotal());
        		
        		if(recherche.getAnnonces() != null)
        		{
        			Log.i("NS", "Nombre d'annonces de la page courante : " + recherche.getAnnonces().size());
        		}
        		if(recherche.getNotaires() != null)
        		{
        			Log.i("NS", "Nombre de notaire de la page courante : " + recherche.getNotaires().size());
        		}
        		
        		if(!enErreurDeConnection)
        		{
        			// A null total and a zero total are both treated as "no result", and both end
        			// in the no-result toast.
        			if(recherche.getNombreAnnonceTotal() != null && recherche.getNombreAnnonceTotal() != 0)
	        		{
	        			Log.i("NS", "Nombre d'annonces trouvé : " + recherche.getNombreAnnonceTotal());
	        			
	        			// je retourne la recherche vers une autre activité pour afficher les résultats (je passe par un objet Slot)
	        			SlotRechercheAnnonce resRecherche = new SlotRechercheAnnonce(recherche);
	        			// The results cross to the next activity as a Parcelable under this key,
	        			// so the reading activity must use the same key string.
	        			Bundle b = new Bundle();
	    				b.putParcelable("com.prinotro.android.recherche.annonce", resRecherche);
	    				Intent i = new Intent(RechercheAnnonceActivity.this, ListeAnnonceActivity.class);
	    				i.putExtras(b);
	            		// Request code 0; the dialog shown by the button is closed once the result
	            		// activity has been launched.
	            		startActivityForResult(i, 0);
	            		
	            		progress.dismiss();
	        		}
	        		else
	        		{
	        			handler.post(showErrorMessage);
	        		}
        		}
        	}
        }
    };
    
    /**
     * Affichage d'un message d'erreur
     */
    private Runnable showErrorMessage = new Runnable() {
    	// Posted from the worker when the search returns no listings; progress is always set
    	// before the thread starts, so it is not null here.
    	@Override
		public void run()
		{
			progress.dismiss();
			Toast.makeText(RechercheAnnonceActivity.this, RechercheAnnonceActivity.this.getResources().getString(R.string.recherche_annonce_erreur_formulaire_pas_resultat), Toast.LENGTH_LONG).show();
		}
    };
    
    /**
     * Affichage d'un message d'erreur
     */
    private Runnable showErrorMessageNoConnection = new Runnable() {
    	// Posted from the worker when doRecherche threw an exception; it closes the waiting dialog
    	// before showing the message.
    	@Override
		public void run()
		{
			progress.dismiss();
			Toast.makeText(RechercheAnnonceActivity.this, RechercheAnnonceActivity.this.getResources().getString(R.string.pas_de_connection), Toast.LENGTH_LONG).show();
		}
    };
    
    /**
     * Analytics start and stop calls are paired with onStart and onStop so each visible period of
     * the activity is tracked.
     */
    @Override
    public void onStart() 
    {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() 
    {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
    
    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Sets the layout first, because setUpView looks up every widget by id in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recherche_annonce);
        inWhichActivityIAm="RechercheAnnonceActivity";
        // A Handler built with no arguments on the UI thread posts its runnables back to that
        // thread, which is how the worker hands error display over to the UI.
        handler = new Handler();
        
        // createData must run before setUpView, which passes the label lists to the two
        // MultiSpinners.
        this.createData();
        this.setUpView();
    }
    
    /**
     * initialisation de la vue
     */
    private void setUpView() 
    {
    	// Only finds the widgets and attaches listeners; no search is built until the go button is
    	// pressed.
    	this.achat = (ToggleButton) findViewById(R.id.recherche_annonce_bouton_achat);
    	this.location = (ToggleButton) findViewById(R.id.recherche_annonce_bouton_location);
    	
    	this.localisation = (AutoCompleteTextView) findViewById(R.id.recherche_annonce_localisation);
    	this.elargir = (SeekBar) findViewById(R.id.recherche_annonce_elargir);
    	this.elargirValue = (TextView) findViewById(R.id.recherche_annonce_elargir_value);
    	
    	this.typeBien = (MultiSpinner) findViewById(R.id.recherche_annonce_type_bien);
    	this.nombrePieces = (MultiSpinner) findViewById(R.id.recherche_annonce_nombre_pieces);
    	
    	this.budgetMin = (TextView) findViewById(R.id.recherche_annonce_budget_min);
    	this.budgetMax = (TextView) findViewById(R.id.recherche_annonce_budget_max);
    	this.surfaceMin = (TextView) findViewById(R.id.recherche_annonce_surface_min);
    	this.surfaceMax = (TextView) findViewById(R.id.recherche_annonce_surface_max);
    	
    	this.go = (Button) findViewById(R.id.recherche_annonce_bouton_lancer_recherche);
    	
    	
    	// données init
    	this.achat.setChecked(true);
    	// Clicking achat always leaves it checked and unchecks location, even when it was already
    	// checked, so the pair never ends up with both off.
    	this.achat.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View arg0) 
        	{
        		location.setChecked(false);
        		achat.setChecked(true);
        	}
        });
    	this.location.setChecked(false);
    	this.location.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View arg0) 
        	{
        		achat.setChecked(false);
        		location.setChecked(true);
        	}
        }); 
    	
    	// Suggestions for the town field come from CustomAutoCompleteAdapter; the text typed or
    	// picked is later looked up as-is by ControleCommune.
    	CustomAutoCompleteAdapter adapter = new CustomAutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line);
		localisation.setAdapter(adapter);
		
    	// Initial label matches a progress of 0; the search reads the radius back from this text,
    	// not from the SeekBar.
    	this.elargirValue.setText("0 Km");
    	this.elargir.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			// Maps the raw progress to one of a few fixed labels, for example progress 15 falls in
			// 13..22 and shows "20 Km".
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) 
			{
				String value = "";
				if(progress == 0)
				{
					value = "0 Km";
				}
				else if(progress > 0 && progress <= 12)
				{
					value = "10 Km";
				}
				else if(progress > 12 && progress <= 22)
				{
					value = "20 Km";
				}
				else if(progress > 22 && progress <= 32)
				{
					value = "30 Km";
				}
				
				elargirValue.setText(value);
			}

			public void onStartTrackingTouch(SeekBar seekBar) 
			{
				// nothing
			}

			public void onStopTrackingTouch(SeekBar seekBar) 
			{
				// nothing
			}});
    	
    	// The selection callback is empty; selections are read only when the search is started,
    	// through getSelected().
    	typeBien.setItems(this.dataAffichageSpinnerTypeBien, this.getResources().getString(R.string.recherche_annonce_multi_spinner_selectionnez_tout_texte),
				new MultiSpinner.MultiSpinnerListener() {
					public void onItemsSelected(boolean[] selected) {
					}
				});
    	// Eleven flags, one per entry of dataAffichageSpinnerTypeBien, all cleared; the length
    	// must follow that list if entries are added or removed.
    	typeBien.setSelected(new boolean[] { false, false, false, false, false, false, false, false, false, false, false });
    	
    	nombrePieces.setItems(this.dataAffichageSpinnerNbPiece, this.getResources().getString(R.string.recherche_annonce_multi_spinner_nb_pieces),
				new MultiSpinner.MultiSpinnerListener() {
					public void onItemsSelected(boolean[] selected) {
					}
				});
    	// Six flags, one per entry of dataAffichageSpinnerNbPiece.
    	nombrePieces.setSelected(new boolean[] { false, false, false, false, false, false });
    	
    	// bouton qui lance la recherche
    	this.go.setOnClickListener(new View.OnClickListener()
    	{
			public void onClick(View v) 
			{
				// "~" is kept only when no commune is found, and in that case formulaireOK is
				// false and no search is built.
				String oidDepartement = "~";
				String oidCommune = "~";
				String typeTransaction;
				String typeBiens = "";
				String nbPieces = "";
				
				// Once false, the numeric checks below skip their tests, so a single click shows
				// at most one error toast, the first problem found.
				boolean formulaireOK = true;
				
				// type de transaction
				if(achat.isChecked() && !location.isChecked())
            	{
					// Checked by value: only achat on with location off gives this code, and every
					// other state gives the other code.
					typeTransaction = "VENT";
            	}
            	else
            	{
            		typeTransaction = "LOCA";
            	}
				Log.i("NS", "typeTransaction : "+typeTransaction);
				
				// localisation
				if(localisation.getText().toString() != null && !"".equals(localisation.getText().toString()))
				{
					// The whole field text goes to the lookup in one string; an empty field is
					// refused before any lookup.
					ControleCommune ctrlC = new ControleCommune();
					Commune commune = ctrlC.getCommuneByCodePostalAndLibelle(localisation.getText().toString());
					
					Log.i("NS", "valeur du champ localisation : "+localisation.getText().toString());
					
					// A null commune means the text matched no known commune, and the form is
					// refused with its own toast.
					if(commune != null)
					{
						oidCommune = commune.getOidCommune();
						oidDepartement = commune.getOidDepartement();
						
						Log.i("NS", "oidCommune de la commune trouvé : "+oidCommune);
						Log.i("NS", "oidDepartement de la commune trouvé : "+oidDepartement);
					}
					else
					{
						formulaireOK = false;
						Toast toast = Toast.makeText(RechercheAnnonceActivity.this, RechercheAnnonceActivity.this.getResources()
								                                                    .getString(R.string.recherche_annonce_erreur_formulaire_commune_inconnue), 
								                                                    Toast.LENGTH_LONG);
			    		toast.show();
					}
				}
				else
				{
					formulaireOK = false;
					Toast toast = Toast.makeText(RechercheAnnonceActivity.this, RechercheAnnonceActivity.this.getResources()
							                                                    .getString(R.string.recherche_annonce_erreur_formulaire_commune_obligatoire), 
							                                                    Toast.LENGTH_LONG);
		    		toast.show();
				}
				
				// elargir à...
				String rayon = elargirValue.getText().toString().split(" ")[0]; // sans l'unité de mesure
				// rayon is the label text before its first space, for example "20 Km" gives "20",
				// and "0 Km" gives "0".
				Log.i("NS", "rayon sélectionné : "+rayon);
				
				// type de biens
				boolean[] selectedTypeBien = typeBien.getSelected();
				// Builds a dash-joined list of codes for the checked types, using the same index
				// in the label list; for example Maison and Appartement checked give "MAIS-APPT".
				for(int i = 0; i<selectedTypeBien.length; i++)
				{
					if(selectedTypeBien[i])
					{
						if(!"".equals(typeBiens))
						{
							typeBiens += "-";
						}
						typeBiens += correspondanceDataTypeBien.get(dataAffichageSpinnerTypeBien.get(i));
					}
				}
				Log.i("NS", "type de biens qui ont été sélectionnés : "+typeBiens);
				
				// nombre de pièces
				boolean[] selectedNbPieces = nombrePieces.getSelected();
				// Same joining for room counts; "2 pièces" plus "6 pièces et plus" gives
				// "2-6-7-8-9-10-11-12-13-14-15", since the last label maps to a dash list itself.
				for(int i = 0; i<selectedNbPieces.length; i++)
				{
					if(selectedNbPieces[i])
					{
						if(!"".equals(nbPieces))
						{
							nbPieces += "-";
						}
						nbPieces += correspondanceDataNbPiece.get(dataAffichageSpinnerNbPiece.get(i));
					}
				}
				Log.i("NS", "nombre de pieces qui ont été sélectionnés : "+nbPieces);
				
				// budget
				String budgetMinInputValue = budgetMin.getText().toString();
				// An empty bound becomes "0", so empty fields still yield a "min-max" pair, for
				// example empty min and 200000 max give "0-200000".
				if(budgetMinInputValue == null || "".equals(budgetMinInputValue))
				{
					budgetMinInputValue = "0";
				}
				else
				{
					// Tested only while the form is still valid, so an unknown commune hides any
					// numeric error.
					if(formulaireOK && !Entier.isInt(budgetMinInputValue))
					{
						formulaireOK = false;
						Toast toast = Toast.makeText(RechercheAnnonceActivity.this, RechercheAnnonceActivity.this.getResources()
								                                                    .getString(R.string.recherche_annonce_erreur_formulaire_budgetmin_num), 
								                                                    Toast.LENGTH_LONG);
			    		toast.show();
					}
				}
				String budgetMaxInputValue = budgetMax.getText().toString();
				if(budgetMaxInputValue == null || "".equals(budgetMaxInputValue))
				{
					budgetMaxInputValue = "0";
				}
				else
				{
					if(formulaireOK && !Entier.isInt(budgetMaxInputValue))
					{
						formulaireOK = false;
						Toast toast = Toast.makeText(RechercheAnnonceActivity.this, RechercheAnnonceActivity.this.getResources()
								                                                    .getString(R.string.recherche_annonce_erreur_formulaire_budgetmax_num), 
								                                                    Toast.LENGTH_LONG);
			    		toast.show();
					}
				}
				// The pair is built even when a value failed the check; it is only used when
				// formulaireOK is still true.
				String budget = budgetMinInputValue + "-" + budgetMaxInputValue;
				Log.i("NS", "valeur du budget : "+budget);
				
				// surface
				String surfaceMinInputValue = surfaceMin.getText().toString();
				if(surfaceMinInputValue == null || "".equals(surfaceMinInputValue))
				{
					surfaceMinInputValue = "0";
				}
				else
				{
					if(formulaireOK && !Entier.isInt(surfaceMinInputValue))
					{
						formulaireOK = false;
						Toast toast = Toast.makeText(RechercheAnnonceActivity.this, RechercheAnnonceActivity.this.getResources()
								                                                    .getString(R.string.recherche_annonce_erreur_formulaire_surfacemin_num), 
								                                                    Toast.LENGTH_LONG);
			    		toast.show();
					}
				}
				String surfaceMaxInputValue = surfaceMax.getText().toString();
				if(surfaceMaxInputValue == null || "".equals(surfaceMaxInputValue))
				{
					surfaceMaxInputValue = "0";
				}
				else
				{
					if(formulaireOK && !Entier.isInt(surfaceMaxInputValue))
					{
						formulaireOK = false;
						Toast toast = Toast.makeText(RechercheAnnonceActivity.this, RechercheAnnonceActivity.this.getResources()
								                                                    .getString(R.string.recherche_annonce_erreur_formulaire_surfacemax_num), 
								                                                    Toast.LENGTH_LONG);
			    		toast.show();
					}
				}
				String surface = surfaceMinInputValue + "-" + surfaceMaxInputValue;
				Log.i("NS", "valeur de la surface : "+surface);
				
				// Every value is set on a new RechercheAnnonce, replacing the previous search
				// object that the worker reads.
				if(formulaireOK)
				{
					// je constitue la recherche
					recherche = new RechercheAnnonce();
					recherche.setOidCommune(oidCommune);
					recherche.setOidDepartement(oidDepartement);
					recherche.setTypeTransaction(typeTransaction);
					recherche.setTypeBiens(typeBiens);
					recherche.setNbPieces(nbPieces);
					recherche.setBudget(budget);
					recherche.setSurface(surface);
					// Results are always sorted by date; the form offers no other sort.
					recherche.setTri(RechercheAnnonce.TRI_DATE);
					// The displayed km value is turned into another code before it is sent: 10
					// becomes "6", 20 becomes "12", 30 becomes "22", and any other value, such as
					// "0", is passed through unchanged.
					if("10".equals(rayon))
					{
						recherche.setRayon("6");
					}
					else if("20".equals(rayon))
			        {
						recherche.setRayon("12");
			        }
					else if("30".equals(rayon))
			        {
						recherche.setRayon("22");
			        }
					else
					{
						recherche.setRayon(rayon);
					}
					
					// je lance la recherche (dans un thread)
					thread = new Thread(doRecherche);
		    		// The progress dialog is shown before the worker thread starts, and the worker
		    		// closes the dialog when it finishes.
		    		progress = ProgressDialog.show(v.getContext(), RechercheAnnonceActivity.this.getResources().getString(R.string.veuillez_patienter), RechercheAnnonceActivity.this.getResources().getString(R.string.loading), true);
		    		thread.start();
				}
			}
    	});    	
    }
    
    /**
     * cette methode va recréer les listes pour les MultiSpinner
     */
	public void createData() 
	{
		// Fills the display lists and their code maps; list order sets the spinner positions, and
		// setUpView's flag arrays must match their lengths.
		this.dataAffichageSpinnerTypeBien = new ArrayList<String>();
		this.dataAffichageSpinnerTypeBien.add("Maison");
		this.dataAffichageSpinnerTypeBien.add("Appartement");
		this.dataAffichageSpinnerTypeBien.add("Terrain à bâtir");
		this.dataAffichageSpinnerTypeBien.add("Propriété");
		this.dataAffichageSpinnerTypeBien.add("Garage Parking");
		this.dataAffichageSpinnerTypeBien.add("Bien agricole");
		this.dataAffichageSpinnerTypeBien.add("Immeuble de rapport");
		this.dataAffichageSpinnerTypeBien.add("Propriété viticole");
		this.dataAffichageSpinnerTypeBien.add("Fonds et murs commerciaux");
		this.dataAffichageSpinnerTypeBien.add("Divers");
		this.dataAffichageSpinnerTypeBien.add("Terrain de loisirs");
		
		this.dataAffichageSpinnerNbPiece = new ArrayList<String>();
		this.dataAffichageSpinnerNbPiece.add("1 pièce");
		this.dataAffichageSpinnerNbPiece.add("2 pièces");
		this.dataAffichageSpinnerNbPiece.add("3 pièces");
		this.dataAffichageSpinnerNbPiece.add("4 pièces");
		this.dataAffichageSpinnerNbPiece.add("5 pièces");
		this.dataAffichageSpinnerNbPiece.add("6 pièces et plus");
		
		// Keys must be exactly the labels added above, since lookups go by label; a label missing
		// here would add the text null to the joined codes.
		this.correspondanceDataTypeBien = new HashMap<String,String>();
		this.correspondanceDataTypeBien.put("Maison", "MAIS");
		this.correspondanceDataTypeBien.put("Appartement", "APPT");
		this.correspondanceDataTypeBien.put("Terrain à bâtir", "TEBA");
		this.correspondanceDataTypeBien.put("Propriété", "PROP");
		this.correspondanceDataTypeBien.put("Garage Parking", "GAPA");
		this.correspondanceDataTypeBien.put("Bien agricole", "BAGR");
		this.correspondanceDataTypeBien.put("Immeuble de rapport", "IMMR");
		this.correspondanceDataTypeBien.put("Propriété viticole", "PROV");
		this.correspondanceDataTypeBien.put("Fonds et murs commerciaux", "FMCO");
		this.correspondanceDataTypeBien.put("Divers", "DIVE");
		this.correspondanceDataTypeBien.put("Terrain de loisirs", "TEBE");
		
		// Each room label maps to its count, so checked labels join directly into the request
		// value.
		this.correspondanceDataNbPiece = new HashMap<String,String>();
		this.correspondanceDataNbPiece.put("1 pièce", "1");
		this.correspondanceDataNbPiece.put("2 pièces", "2");
		this.correspondanceDataNbPiece.put("3 pièces", "3");
		this.correspondanceDataNbPiece.put("4 pièces", "4");
		this.correspondanceDataNbPiece.put("5 pièces", "5");
		// The last choice stands for every count from 6 up to 15, given as one dash-joined list.
		this.correspondanceDataNbPiece.put("6 pièces et plus", "6-7-8-9-10-11-12-13-14-15");
	}
}
