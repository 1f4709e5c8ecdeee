/*
 * Loads every row of the departement table into Departement objects holding only the oid and the
 * label, in the order the database returns them.
 */
package com.prinotro.dao;

import android.database.Cursor;

import com.prinotro.bo.Departement;
import com.prinotro.providers.AndroidPrinotroDB;

import java.util.ArrayList;

public class ControleDepartement extends AndroidPrinotroDB{
	
	/**
	 * retourne tous les départements 
	 */
	public ArrayList<Departement> getListDepartement()
	{
        // Returned even when open() fails, so callers always get a list, empty in that case, never
        // null.
        ArrayList<Departement> list = new ArrayList<Departement>();
        final String query = "select * from departement" ;
        if(this.open())
        {
        		Cursor c = database.rawQuery( query, null);
                // An empty table gives an empty list.
                if (c.moveToFirst())
                do
                {
                        Departement d = new Departement();

                        // Only these two columns are read, although the query selects all columns.
                        d.setOidDepartement(c.getString( c.getColumnIndex("oidDepartement")));
                        d.setLibelleDepartement( c.getString( c.getColumnIndex("libelleDepartement")));

                        list.add(d);
                } 
                while (c.moveToNext());

                c.close();                
                this.closeDB();                              
        }
        return list;
	}

}
