/*
 * Renders the notary search results, inflating one row per Notaire with its name, address,
 * postcode and city, and ad count. Secondary offices are indented. getCount reads the same list
 * that was handed to ArrayAdapter.
 */
package com.prinotro.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prinotro.android.R;
import com.prinotro.bo.Notaire;

import java.util.ArrayList;

public class ResultatAnnuaireListeNotaireAdapter extends ArrayAdapter<Notaire>
{
	private ArrayList<Notaire> arraymenu;
	private Context context;
	private Activity activity;
	
	public ResultatAnnuaireListeNotaireAdapter(Context context, Activity   activity,ArrayList<Notaire> array) {

	    super(context, 1, array);
	    this.context   = context;
	    // The same list instance is passed to the superclass and kept here, so both see the same
	    // changes.
	    this.arraymenu   = array;
	    this.activity   = activity;
	}
	
	@Override
	public int getCount()  
	{
	    return (arraymenu.size());
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)  
	{
	    // A fresh row is inflated on every call. This keeps a hidden ad count or an indent from a
	    // previous row from carrying over.
	    View row = activity.getLayoutInflater().inflate(R.layout.resultat_annuaire_liste_notaire_infini_row, null);
	    
	    TextView nom = (TextView)row.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_nom);
	    TextView adresse = (TextView)row.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_adresse);
	    TextView cp = (TextView)row.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_cp);
	    TextView mail = (TextView)row.findViewById(R.id.resultat_annuaire_liste_notaire_infini_row_mail);
	    
	    nom.setText(arraymenu.get(position).getNom());
	    adresse.setText(arraymenu.get(position).getAdresse());
	    cp.setText(arraymenu.get(position).getCpVille());
	    // The ad count is shown only when it is non-null and non-zero, so 3 becomes "3 ann.";
	    // otherwise the view is removed from the layout.
	    if(arraymenu.get(position).getNbAnnonces() != null && arraymenu.get(position).getNbAnnonces().intValue() != 0)
	    {
	    	mail.setText(arraymenu.get(position).getNbAnnonces()+" ann.");
	    }
	    else mail.setVisibility(View.GONE);
	    
	    if(arraymenu.get(position).isBureauSecondaire())
	    {
	    	// Indents secondary offices by 40 pixels on the left.
	    	row.setPadding(40, 0, 0, 0);
	    }
	    return row;   
	}
}
