/*
 * Shows the legal notices page by loading a fixed web address into a WebView each time the
 * activity is created, below the custom title handled by its parent class.
 */
package com.prinotro.controllers;

import android.os.Bundle;
import android.webkit.WebView;

import com.prinotro.android.R;

public class MentionsLegalesActivity extends CustomTitleActivity {

	public static final String URI_MENTIONS = "http://mobile.annonces-notaires.example/mentions-legales-appli-android.htm";
	// Element IHM
	private WebView mentions_legales_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mentions_legales);

		this.mentions_legales_webview = (WebView) this.findViewById(R.id.mentions_legales_webView);
		this.mentions_legales_webview.loadUrl(URI_MENTIONS);
	}
}
