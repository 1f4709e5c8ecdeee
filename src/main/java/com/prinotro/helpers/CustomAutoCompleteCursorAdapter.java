/*
 * Feeds an autocomplete dropdown with commune suggestions held in a cursor. When the user types,
 * CursorAdapter's filter calls runQueryOnBackgroundThread with the text, which asks
 * ControleCommune for matching rows, and that result becomes the adapter's cursor. Rows are then
 * built by newView and filled by bindView. convertToString supplies the text placed in the field
 * when a suggestion is picked. All three produce the same "codePostal libelleCommune" text from
 * the cursor's current row, and the rest of the code is logging.
 */
package com.prinotro.helpers;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.prinotro.dao.ControleCommune;

/**
 * Suggests communes as "codePostal libelleCommune" text. Every cursor it is given must expose both
 * the codePostal and libelleCommune columns; the adapter owns it, and closes it when it changes.
 */
@Deprecated
public class CustomAutoCompleteCursorAdapter extends CursorAdapter implements Filterable
{
	/**
	 * The initial cursor may be null, in which case the list is empty until the first filter run
	 * supplies one.
	 */
	public CustomAutoCompleteCursorAdapter(Context context, Cursor c) {
		super(context, c);
		Log.i("NS", "j'initialise mon CursorAdapter sans encombre");
	}

	/**
	 * The view is cast to TextView because newView always returns the one-line dropdown TextView.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		Log.i("NS", "debut du 'bindView'");
		if(cursor != null)
		{
			((TextView)view).setText(cursor.getString(cursor.getColumnIndex("codePostal"))+" "+cursor.getString(cursor.getColumnIndex("libelleCommune")));
		}
		Log.i("NS", "fin du 'bindView'");
	}
	
	/**
	 * Returns "" when the cursor is null; for a row with codePostal 75001 and libelleCommune Paris
	 * it returns "75001 Paris".
	 */
	@Override
	public String convertToString(Cursor cursor)
	{
		Log.i("NS", "debut du 'convertToString'");
		String retour = "";
		if(cursor != null)
		{
			Log.i("NS", "taille du cursor : "+cursor.getCount());
			retour = cursor.getString(cursor.getColumnIndex("codePostal"))+" "+cursor.getString(cursor.getColumnIndex("libelleCommune"));
		}
		Log.i("NS", "valeur de retour : "+retour);
		// Joins the column names with ";" only for the log, for example
		// "codePostal;libelleCommune".
		if(cursor != null)
		{
			String[] listeColumn = cursor.getColumnNames();
			if(listeColumn != null)
			{
				String colonne = "";
				for(int i=0; i<listeColumn.length; i++)
				{
					if(!"".equals(colonne))
					{
						colonne += ";";
					}
					colonne += listeColumn[i];
				}
				Log.i("NS", "liste des colonnes du cursor de 'convertToString' : "+colonne);
			}
		}
		Log.i("NS", "fin du 'convertToStrings'");
		return retour;
	}
	
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint)
	{
		Log.i("NS", "debut du 'runQueryOnBackgroundThread'");
		// A null constraint still runs the query, with this placeholder word instead of the typed
		// text.
		String mot = "-----";
		if(constraint != null)
		{
			mot = constraint.toString(); 
		}
		ControleCommune ctrlC = new ControleCommune();
		// The cursor returned here, possibly null, is what the filter installs as the adapter's
		// cursor.
		Cursor retour = ctrlC.getSuggestionAutoCompletionCommune(mot);
		if(retour != null) Log.i("NS", "nombre de commune trouvées : "+retour.getCount());
		else Log.i("NS", "il n'y a aucune commune trouvées");
		Log.i("NS", "fin du 'runQueryOnBackgroundThread'");
        return retour;
	}
	
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
		Log.i("NS", "debut du 'newView'");
    	// The row text is filled here and filled again by bindView when the row is bound.
    	TextView view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
    	if(cursor != null)
    	{
    		String[] listeColumn = cursor.getColumnNames();
    		if(listeColumn != null)
    		{
    			String colonne = "";
    			for(int i=0; i<listeColumn.length; i++)
    			{
    				if(!"".equals(colonne))
    				{
    					colonne += ";";
    				}
    				colonne += listeColumn[i];
    			}
    			Log.i("NS", "liste des colonnes du cursor de 'newView' : "+colonne);
    		}
    		view.setText(cursor.getString(cursor.getColumnIndex("codePostal"))+" "+cursor.getString(cursor.getColumnIndex("libelleCommune")));
    	}
		Log.i("NS", "fin du 'newView'");
        return view;
    }
}
