/*
 * Holds a list of photo entries, which grows through addPhoto and is counted by getCount.
 */
package com.prinotro.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * DTO conteneur de centralisation pour les photos d'annonce immobilière.
 *
 */
public class ListPhotosDto implements Serializable 
{
	public  static int NB_MAX_PHOTOS = 10 ; 
    
	private List<PhotoDto> photos;

	
	public ListPhotosDto()
	{
		photos = new ArrayList<PhotoDto>();
	}
	
	/**
	 * Stores the caller's list itself, so additions show up there too; a null list makes addPhoto
	 * and getCount throw.
	 */
	public ListPhotosDto(List<PhotoDto> photos)
	{
		this.photos = photos;
		
	}
	
	public void addPhoto( PhotoDto photo)
	{
		this.photos.add(photo);
	}

	public List<PhotoDto> getPhotos()
	{
		return photos;
	}
	
	public Integer getCount()
	{
		int nbPhotos = photos.size();
		return nbPhotos;
	}
}
