/*
 * Lets Button measure first so a measured width exists, then uses that width as the height too,
 * keeping the button square.
 */
package com.prinotro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Bouton carré : sa hauteur suit sa largeur.
 */
public class SquareButton extends Button {

	public SquareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int cote = getMeasuredWidth();
		setMeasuredDimension(cote, cote);
	}
}
