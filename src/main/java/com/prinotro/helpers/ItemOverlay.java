/*
 * Keeps map markers in its own list, all drawn with the default marker; addOverlay appends one and
 * calls populate(), after which ItemizedOverlay reads size() and createItem(i) again to rebuild
 * its items.
 */
package com.prinotro.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Les punaises d'une carte, toutes avec la même icône.
 */
public class ItemOverlay extends ItemizedOverlay<OverlayItem>
{
	private ArrayList<OverlayItem> overlays = new ArrayList<OverlayItem>();

	public ItemOverlay(Drawable defaultMarker, Context context)
	{
		super(defaultMarker);
	}

	public void addOverlay(OverlayItem overlay)
	{
		overlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i)
	{
		return overlays.get(i);
	}

	@Override
	public int size()
	{
		return overlays.size();
	}
}
