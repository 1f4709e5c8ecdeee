package com.prinotro.controllers;

import android.os.Bundle;
import android.webkit.WebView;

import com.prinotro.android.R;

/**
 * Page de la tranche marginale d'imposition, ouverte depuis le sommaire.
 */
public class TmiActivity extends MenuActivity {

	public static final String URI_TMI = "http://mobile.annonces-notaires.example/tmi-appli-android.htm";
	// Element IHM
	private WebView tmi_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tmi);

		this.tmi_webview = (WebView) this.findViewById(R.id.tmi_webView);
		this.tmi_webview.loadUrl(URI_TMI);
	}
}
