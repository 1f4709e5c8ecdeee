/*
 * Carries a directory search for Notaire records across an Android Parcel: name, town, department,
 * position and radius criteria, paging values, result count, search mode and the result list. The
 * Parcel constructor first runs the no-arg constructor, so liste is a fresh empty ArrayList before
 * readFromParcel appends the parcelled entries to it. writeToParcel and readFromParcel use the
 * same positional order, with the list stored as a count followed by each Notaire serialized.
 */
package com.prinotro.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.prinotro.bo.Notaire;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SlotRechercheAnnuaire implements Parcelable {
	
	private String critereNom;
	
	private String critereVille;
	
	private String critereDepartement;
	
	private Double critereLatitude;
	
	private Double critereLongitude;
	
	private Integer critereRayon;
	
	private Integer debut;
	
	private Integer pas;
	
	private Integer nbResultat;
	
	private String modeRecherche;
		
	private Collection<Notaire> liste;
	
	/**
	 * Defaults are empty strings, zero coordinates, radius, paging values and result count, and an
	 * empty list, so no getter returns null on a new instance.
	 */
	public SlotRechercheAnnuaire() {
		
		this.modeRecherche = "";
		this.critereNom = "";
		this.critereVille = "";
		this.critereDepartement = "";
		this.critereLatitude = 0d;
		this.critereLongitude = 0d;
		this.critereRayon = 0;
		this.debut = 0;
		this.pas = 0;
		this.nbResultat = 0;		
		this.liste = new ArrayList<Notaire>();
		
	}
	
	/**
	 * Chaining to this() is needed because readFromParcel adds to liste rather than replacing it,
	 * so the list must already exist.
	 */
	public SlotRechercheAnnuaire(Parcel in) {
		
		this();
		this.readFromParcel(in);
		
	}
	
	/**
	 * The order is three criteria strings, debut, pas, nbResultat, the Notaire count and its
	 * items, then mode, latitude, longitude and radius; writeToParcel must match it exactly.
	 */
	public void readFromParcel(Parcel in) {
		
		this.critereNom = in.readString();
		this.critereVille = in.readString();
		this.critereDepartement = in.readString();
		this.debut = in.readInt();
		this.pas = in.readInt();
		this.nbResultat = in.readInt();
		// size is the count written by writeToParcel; a value of 3 means three serialized Notaire
		// objects follow before modeRecherche.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			
			Notaire current = (Notaire) in.readSerializable();
			this.liste.add(current);
			
		}
		// These fields come after the list, so the list must be read in full before them.
		this.modeRecherche = in.readString();
		this.critereLatitude = in.readDouble();
		this.critereLongitude = in.readDouble();
		this.critereRayon = in.readInt();
		
	}

	/**
	 * No file descriptors are written to the parcel.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is unused, and liste must not be null here because its size is written first.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(this.critereNom);
		dest.writeString(this.critereVille);
		dest.writeString(this.critereDepartement);
		dest.writeInt(this.debut);
		dest.writeInt(this.pas);
		dest.writeInt(this.nbResultat);
		dest.writeInt(this.liste.size());
		
		Iterator<Notaire> itListe = this.liste.iterator();
		
		while (itListe.hasNext()) {
			
			Notaire current = itListe.next();
			dest.writeSerializable(current);
			
		}
		
		// Written after the list to mirror the read order.
		dest.writeString(this.modeRecherche);
		dest.writeDouble(this.critereLatitude);
		dest.writeDouble(this.critereLongitude);
		dest.writeInt(this.critereRayon);
		
	}
	
	public String getModeRecherche() {
		return modeRecherche;
	}

	public void setModeRecherche(String modeRecherche) {
		this.modeRecherche = modeRecherche;
	}

	public Double getCritereLatitude() {
		return critereLatitude;
	}

	public void setCritereLatitude(Double critereLatitude) {
		this.critereLatitude = critereLatitude;
	}

	public Double getCritereLongitude() {
		return critereLongitude;
	}

	public void setCritereLongitude(Double critereLongitude) {
		this.critereLongitude = critereLongitude;
	}

	public Integer getCritereRayon() {
		return critereRayon;
	}

	public void setCritereRayon(Integer critereRayon) {
		this.critereRayon = critereRayon;
	}

	public Collection<Notaire> getListe() {
		return liste;
	}

	public void setListe(Collection<Notaire> liste) {
		this.liste = liste;
	}

	public Integer getNbResultat() {
		return nbResultat;
	}

	public void setNbResultat(Integer nbResultat) {
		this.nbResultat = nbResultat;
	}

	public String getCritereNom() {
		return critereNom;
	}

	public void setCritereNom(String critereNom) {
		this.critereNom = critereNom;
	}

	public String getCritereVille() {
		return critereVille;
	}

	public void setCritereVille(String critereVille) {
		this.critereVille = critereVille;
	}

	public String getCritereDepartement() {
		return critereDepartement;
	}

	public void setCritereDepartement(String critereDepartement) {
		this.critereDepartement = critereDepartement;
	}

	public Integer getDebut() {
		return debut;
	}

	public void setDebut(Integer debut) {
		this.debut = debut;
	}

	public Integer getPas() {
		return pas;
	}

	public void setPas(Integer pas) {
		this.pas = pas;
	}
	
	/**
	 * These are the platform's entry points for rebuilding instances from a Parcel and for
	 * allocating arrays of this type.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public SlotRechercheAnnuaire createFromParcel(Parcel in) {
			return new SlotRechercheAnnuaire(in);
		}

		public SlotRechercheAnnuaire[] newArray(int size) {
			return new SlotRechercheAnnuaire[size];
		}
		
	};

}
