/*
 * Supplies bitmaps to a Gallery slideshow, one ImageView per bitmap, each filling the gallery and
 * scaled to fit. The list is held by reference and can be swapped with setListeImage. Any List
 * passed in is cast to ArrayList, so callers must hand over an ArrayList.
 */
package com.prinotro.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class DiaporamaAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<Bitmap> listeImage;
	
	public DiaporamaAdapter(Context contexte, List<Bitmap> image)
	{
		context = contexte;
		listeImage = (ArrayList<Bitmap>)image; 
	}
	
	@Override
	public int getCount()
	{
		// A null list counts as zero slides.
		return listeImage != null ? listeImage.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Positions outside the list give null instead of an exception.
		return position < listeImage.size() && position >= 0 ? listeImage.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new ImageView is built on every call and convertView is ignored.
		ImageView i = new ImageView(context);
		i.setImageBitmap(listeImage.get(position));
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		return i;
	}
	
	public float getScale (boolean focused,  int offset) {
        // Halves the scale for each step away from the centre: offset 0 gives 1, ±1 gives 0.5 and
        // ±2 gives 0.25.
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }

	public List<Bitmap> getListeImage()
	{
		return listeImage;
	}

	public void setListeImage(List<Bitmap> listeImage)
	{
		this.listeImage = (ArrayList<Bitmap>)listeImage;
	}
}
