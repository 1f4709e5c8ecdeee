/*
 * Reads the version text stored in the row with id 1 of the about table, calling open() before the
 * query and closeDB() once the cursor is closed.
 */
package com.prinotro.dao;

import android.database.Cursor;

import com.prinotro.providers.AndroidPrinotroDB;

public class ControleAbout extends AndroidPrinotroDB{
	/**
	 * retourne la version courante de la base de données
	 */
	public String getVersion()
	{
        // Stays null when open() fails or no row has id 1, so callers must handle a null version.
        String version = null;
        final String requete =  " select version from about where id = 1 " ;
  
        if(this.open())
        {
                final Cursor result = this.database.rawQuery( requete, null);
    			if (result != null) {
    				if ( result.moveToFirst() ) {
    					version = result.getString( result.getColumnIndex("version"));
    				}
    				
                    result.close();
    			}                
                this.closeDB();                                       
        }
        return version;
	}

}
