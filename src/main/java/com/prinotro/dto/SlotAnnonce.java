/*
 * Lets one listing travel in an Android Parcel by writing it as a single Serializable value and
 * reading it back in the same form.
 */
package com.prinotro.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinotro.bo.Annonce;

/**
 * DTO - Wrapper permettant d'utiliser un parcelable
 *
 */
public class SlotAnnonce implements Parcelable
{

	private Annonce annonce = null ;
	    
	  /**
	 * Constructeur
	 */
	public SlotAnnonce()
	{

	}
	
	
	/**
	 * Constructeur à partir d'un Parcel
	 * @param in
	 */
	public SlotAnnonce(Parcel in) 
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
		dest.writeSerializable(this.annonce) ;
	}
	
	/**
	 * Android rebuilds instances through CREATOR, which delegates to the Parcel constructor and so
	 * to readFromParcel, the mirror of writeToParcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		
		public SlotAnnonce createFromParcel(Parcel in) 
		{
			return new SlotAnnonce(in);  
		}

		public SlotAnnonce[] newArray(int i)
		{
			return new SlotAnnonce[i];
		}
	};
	
	public void readFromParcel(Parcel in) 
	{
		this.annonce = (Annonce) in.readSerializable() ;
	}


	public void setAnnonce(Annonce annonce) 
	{
		this.annonce = annonce;
	}


	public Annonce getAnnonce() 
	{
		return annonce;
	}

}
