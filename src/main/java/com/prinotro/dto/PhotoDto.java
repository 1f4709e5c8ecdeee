/*
 * Serializable pair of a photo reference string and its integer position, both settable and null
 * until set.
 */
package com.prinotro.dto;

import java.io.Serializable;

public class PhotoDto implements Serializable 
{

	private String	 refPhoto;
	private Integer  position ;


	public String getRefPhoto() 
	{
		return refPhoto;
	}


	public void setRefPhoto(String refPhoto) 
	{
		this.refPhoto = refPhoto;
	}


	public Integer getPosition() 
	{
		return position;
	}


	public void setPosition(Integer position)
	{
		this.position = position;
	}
	
}
