/*
 * Shows the editorial page: once the layout is set, the activity finds its WebView and loads the
 * fixed page address into it, adding only this to MenuActivity, which it extends.
 */
package com.prinotro.controllers;

import android.os.Bundle;
import android.webkit.WebView;

import com.prinotro.android.R;

/**
 * Page de l'édito, ouverte depuis le sommaire.
 */
public class EditoActivity extends MenuActivity {

	public static final String URI_EDITO = "http://mobile.annonces-notaires.example/edito-appli-android.htm";
	// Element IHM
	private WebView edito_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edito);

		this.edito_webview = (WebView) this.findViewById(R.id.edito_webView);
		this.edito_webview.loadUrl(URI_EDITO);
	}
}
