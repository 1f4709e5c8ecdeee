/*
 * Gives each subclass a custom title bar: its setContentView requests the custom-title window
 * feature, inflates the layout, installs R.layout.titre as the title and, when that title holds
 * the info button, makes it open MentionsLegalesActivity.
 */
package com.prinotro.controllers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.prinotro.android.R;

public abstract class CustomTitleActivity extends Activity {

	private ImageView bouton_info;

	@Override
	public void setContentView(final int layoutResID) {
		// Must run before super.setContentView, because Android rejects window feature requests
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.setContentView(layoutResID);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titre);
		bouton_info = (ImageView) findViewById(R.id.titre_bouton_info);

		if (bouton_info != null) {
			bouton_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(CustomTitleActivity.this,
							MentionsLegalesActivity.class);
					startActivity(intent);
				}
			});
		}
	}

}
