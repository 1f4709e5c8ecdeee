/*
 * Carries a list of strings through an Android Parcel as a count followed by each string in order,
 * and rebuilds the list from that layout. Entries are added one at a time with addBitmap or set
 * all at once.
 */
package com.prinotro.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DTO - Wrapper permettant d'utiliser un parcelable
 *
 */
public class SlotImageBitmap implements Parcelable
{

	/**
	 * Package-visible and null until set, added to, or read from a Parcel holding at least one
	 * entry.
	 */
	List<String> listeImage = null ;
	    
	  /**
	 * Constructeur
	 */
	public SlotImageBitmap()
	{

	}
	
	
	/**
	 * Constructeur à partir d'un Parcel
	 * @param in
	 */
	public SlotImageBitmap(Parcel in) 
	{
		readFromParcel(in);
	}

	public int describeContents() 
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		Log.i("NS", "début du write");
		// Une liste absente est écrite comme une liste vide
		int nbImages  = ( this.listeImage != null ) ? this.listeImage.size() : 0 ;
		// The count comes first so that readFromParcel knows how many strings follow; e.g. a list
		// of two strings is written as 2 and then each string.
		dest.writeInt(nbImages) ;
		
		if (nbImages > 0 )
		{
			Iterator<String> itListe = this.listeImage.iterator();
			while(itListe.hasNext())
			{
				String image = itListe.next() ;
				dest.writeString(image);
			}
		}
		Log.i("NS", "fin du write");
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		
		public SlotImageBitmap createFromParcel(Parcel in) 
		{
			return new SlotImageBitmap(in);  
		}

		public SlotImageBitmap[] newArray(int i)
		{
			return new SlotImageBitmap[i];
		}
	};
	
	public void readFromParcel(Parcel in) 
	{
		Log.i("NS", "début du read");
		int nbImages = in.readInt();
		
		// A count of 0 leaves the list null, so a null list and an empty list both come back as
		// null.
		if ( nbImages > 0 )
		{
			listeImage = new ArrayList<String>() ;
			for ( int i = 0 ; i < nbImages ; i++ )
			{
				listeImage.add(in.readString()) ;
			}
		}
		Log.i("NS", "fin du read");
	}


	public List<String> getListeImage() 
	{
		return listeImage;
	}


	public void setListeImage(List<String> listeImage)
	{
		this.listeImage = listeImage;
	}
	
	
	public void addBitmap(String bmp)
	{
		// Creates the list on first use, so adding works even before any list was set.
		if ( this.listeImage == null )
		{
			this.listeImage = new ArrayList<String>() ;
		}
		this.listeImage.add(bmp) ;
	}
	
	
	

}
