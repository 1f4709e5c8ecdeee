package com.prinotro.controllers;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.prinotro.android.R;
import com.prinotro.dto.SlotImageBitmap;
import com.prinotro.helpers.DiaporamaAdapter;
import com.prinotro.widget.GalleryImageParImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activité permettant d'afficher des images comme un diaporama
 * 
 */
public class DiaporamaActivity extends CustomTitleActivity {
	/**
	 * Pour simuler le diaporama image par image
	 */
	private GalleryImageParImage gallery;
	/**
	 * Liste des images de l'annonce
	 */
	private List<Bitmap> listeImage;
	/**
	 * Chargement des images ?
	 */
	private boolean chargementImageOK;
	/**
	 * Donnees depuis l'activitee precedente qui contiennent toutes les infos
	 */
	private SlotImageBitmap slot; 
	private ProgressDialog progress;
	/**
	 * Handler
	 */
	private Handler handler; 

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

	
	/**
	 * Chargement de la vue 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diaporama);
		// The dialog is indeterminate (true) and cannot be cancelled by the user (false).
		progress = ProgressDialog.show(this, getResources().getString(R.string.veuillez_patienter), getResources().getString(R.string.loading), true, false);
		handler = new Handler(); // on gere le delai avant d'afficher le progress dialog	
		slot = (SlotImageBitmap)this.getIntent().getExtras().getParcelable("com.prinotro.android.diaporama");
		// The photos are downloaded on a worker thread, since the network cannot be used on the
		// main thread; the gallery is then set up back on the main thread.
		new Thread(new Runnable() {
			public void run() {
				// Images are fetched only when the slot holds at least one URL. Otherwise listeImage stays
				// null.
				if ((slot != null) && (slot.getListeImage() != null) && (slot.getListeImage().size() !=0 ))
				{
					Log.i("NS", "la liste d'image est bien receptionnée, et il y a " + slot.getListeImage().size() + " image(s)");
					Bitmap currentB;
					Iterator<String> itListe = slot.getListeImage().iterator();
					while (itListe.hasNext())
					{
						String urlCurrent = itListe.next();
				        // Each URL has its own try, so a bad URL or a failed read skips only that image
				        // and the loop goes on.
				        try
				        {		        	
				        	URL url = new URL(urlCurrent);
				    		HttpURLConnection connection  = (HttpURLConnection) url.openConnection();
				    		InputStream inputstream = connection.getInputStream();
				    		// decodeStream returns null for data it cannot decode. Those images are
				    		// dropped, so listeImage can hold fewer bitmaps than there were URLs.
				    		currentB = BitmapFactory.decodeStream(inputstream);
				    		if (currentB != null)
				    		{
				    			// The list is created lazily. It stays null when no image could be
				    			// decoded.
				    			if (listeImage == null)
				    			{
				    				listeImage = new ArrayList<Bitmap>();
				    			}
				    			listeImage.add(currentB);
				    		}
				    		inputstream.close();
				    		connection.disconnect();
				        }
				        catch (MalformedURLException mue)
				        {
				        	Log.e("NS", "MalformedURLException message : " + mue.getMessage());
				        }
				        catch (IOException ie)
				        {
				        	Log.e("NS", "IOException message : " + ie.getMessage());		        	
				        }			
					}
					// Set once the loop ends, even if every download failed.
					chargementImageOK = true;
					Log.i("NS", "Chargement des images OK");
				}	
				handler.post(new Runnable() {
					public void run() {
						DiaporamaActivity.this.setUpView(); // maintenant on peut afficher la vue
						// Dismissed only after the gallery has its adapter.
						progress.dismiss();
					}
				});
			}
		}).start();
	}
	
	public void setUpView(){
		gallery = (GalleryImageParImage)this.findViewById(R.id.diaporama_gallery);	
		// on lui associe son adapter, lequel va construire les différentes vues	
	    DiaporamaAdapter adapter = new DiaporamaAdapter(this, listeImage);
	    this.gallery.setAdapter(adapter);
	    this.gallery.setVisibility(View.VISIBLE);
	}
	
	private Runnable enableProgressDialog = new Runnable() {
		public void run() {
	     handler.postAtFrontOfQueue(showProgressDialog);
		}
	};

	private Runnable showProgressDialog = new Runnable() {
		public void run(){
	     progress = ProgressDialog.show(DiaporamaActivity.this, getResources().getString(R.string.veuillez_patienter), getResources().getString(R.string.loading), true);
		}
	};

}
