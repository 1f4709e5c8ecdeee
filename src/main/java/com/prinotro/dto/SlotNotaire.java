/*
 * Lets one notary travel in an Android Parcel by writing it as a single Serializable value and
 * reading it back in the same form.
 */
package com.prinotro.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinotro.bo.Notaire;

/**
 * DTO - Wrapper permettant d'utiliser un parcelable
 *
 */
public class SlotNotaire implements Parcelable
{

	private Notaire notaire = null ;
	    
	  /**
	 * Constructeur
	 */
	public SlotNotaire()
	{

	}
	
	
	/**
	 * Constructeur à partir d'un Parcel
	 * @param in
	 */
	public SlotNotaire(Parcel in) 
	{
		readFromParcel(in);
	}

	public int describeContents() 
	{
		// 0 means the contents carry no file descriptors.
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeSerializable(this.notaire) ;
	}
	
	/**
	 * Android rebuilds instances through CREATOR, which delegates to the Parcel constructor and so
	 * to readFromParcel, the mirror of writeToParcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		
		public SlotNotaire createFromParcel(Parcel in) 
		{
			return new SlotNotaire(in);  
		}

		public SlotNotaire[] newArray(int i)
		{
			return new SlotNotaire[i];
		}
	};
	
	public void readFromParcel(Parcel in) 
	{
		this.notaire = (Notaire) in.readSerializable() ;
	}

	public void setNotaire(Notaire notaire) 
	{
		this.notaire = notaire;
	}

	public Notaire getNotaire() 
	{
		return notaire;
	}

}
