/*
 * Renders ad search results. Each row shows the town and postcode, sale and property type,
 * surface, and three price lines taken from an Annonce, plus a thumbnail. A single ImageLoader
 * created with the adapter serves every row and fetches thumbnails into the row's ImageView. When
 * an ad has photos, the thumbnail URL is the constant thumbnail prefix followed by the first
 * photo's reference. Otherwise a fixed default picture is shown.
 */
package com.prinotro.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.android.R;
import com.prinotro.bo.Annonce;
import com.prinotro.dto.ListPhotosDto;
import com.prinotro.dto.PhotoDto;
import com.prinotro.util.Constant;
import com.prinotro.util.lazylist.ImageLoader;

import java.util.ArrayList;

/**
 * @brief cet Adapter sert a définir la maniere dont vont etre representees les annonces dans la liste
 *
 */
public class ResultatRechercheAnnonceListeAdapter extends ArrayAdapter<Annonce> 
{
	private ArrayList<Annonce> arraymenu;
	private Context context;
	private Activity activity;
	/**
	 * Created once per adapter, so all rows share the same loader.
	 */
	private ImageLoader imageLoader;
	
	public ResultatRechercheAnnonceListeAdapter(Context context, Activity   activity,ArrayList<Annonce> array) {

	    super(context, 1, array);
	    this.context   = context;
	    this.arraymenu   = array;
	    this.activity   = activity;
	    imageLoader = new ImageLoader(context, false);
	}
	
	@Override
	public int getCount()  
	{
	    return (arraymenu.size());
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)  
	{
	    // Inflates a new row each time instead of reusing convertView.
	    View row = activity.getLayoutInflater().inflate(R.layout.recherche_annonce_liste_infini_row, null);
	    
	    TextView ville_cp = (TextView)row.findViewById(R.id.recherche_annonce_liste_infini_row_ville_cp);
	    TextView type_vente = (TextView)row.findViewById(R.id.recherche_annonce_liste_infini_row_type_vente);
	    TextView surface = (TextView)row.findViewById(R.id.recherche_annonce_liste_infini_row_surface);
	    TextView prix = (TextView)row.findViewById(R.id.recherche_annonce_liste_infini_row_prix);
	    TextView prixLigne2 = (TextView)row.findViewById(R.id.recherche_annonce_liste_infini_row_prix_ligne2);
	    TextView prixLigne3 = (TextView)row.findViewById(R.id.recherche_annonce_liste_infini_row_prix_ligne3);
	    
	    ImageView image = (ImageView)row.findViewById(R.id.recherche_annonce_liste_infini_row_image);
	    // Only logs the bounds of a drawable already in the layout and has no effect on the
	    // display.
	    if(image != null && image.getDrawable() != null)
	    {
	    	Log.i("NS", "image liste "+image.getDrawable().getBounds());
	    }
	    
	    ville_cp.setText(arraymenu.get(position).getLibelleVilleCp());
	    type_vente.setText(arraymenu.get(position).getLibelleTypeVenteTypeBien());
	    surface.setText(arraymenu.get(position).getLibelleSurface());
	    prix.setText(arraymenu.get(position).getPrixLigne1());
	    prixLigne2.setText(arraymenu.get(position).getPrixLigne2());
	    prixLigne3.setText(arraymenu.get(position).getPrixLigne3());
	    ListPhotosDto listPhoto = arraymenu.get(position).getListePhotos();
	    // getCount returns an Integer, and a count of 0 falls through to the default picture just
	    // like a missing list.
	    if(listPhoto != null && listPhoto.getCount().intValue() != 0)
    	{
    		// Only the first photo is used as the thumbnail.
    		PhotoDto photo = listPhoto.getPhotos().get(0);
    		// For example, a reference "abc.jpg" is requested as Constant.URI_VIGNETTE_PRODUIT
    		// followed by "abc.jpg".
    		imageLoader.DisplayImage(Constant.URI_VIGNETTE_PRODUIT+photo.getRefPhoto(), image, 1);
    	}
    	else
    	{
    		// Ads without photos still get an image, so the row never keeps an empty thumbnail
    		// slot.
    		imageLoader.DisplayImage("http://css.annonces.example/img/picto_maison.jpg", image, 1);
    	}
	    return row;   
	}
}
