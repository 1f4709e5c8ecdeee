package com.prinotro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Galerie qui n'avance que d'une image par geste, dans le sens du geste.
 */
public class GalleryImageParImage extends Gallery {

	public GalleryImageParImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling to the right shows the previous image, to the left the next one.
		int touche = (velocityX > 0) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(touche, null);
		return true;
	}
}
