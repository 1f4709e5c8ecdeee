/*
 * Downloads JSON from a URL and maps it onto a response class through Gson. The constructor builds
 * one Gson instance with two date adapters; ouvrirFlux opens the URL as a UTF-8 reader, asks
 * getType which class matches the type key, and lets Gson parse the stream into it. The string
 * constants are the keys callers pass as type.
 */
package com.prinotro.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinotro.util.json.response.JsonCountResponse;
import com.prinotro.util.json.response.JsonListNotaireResponse;
import com.prinotro.util.json.response.JsonResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Date;

@Deprecated
public class ClientJson {

    /**
     * Of all these keys, getType recognises only JSON_LIST_NOTAIRE_RESPONSE and
     * JSON_COUNT_RESPONSE; every other key, this one included, makes ouvrirFlux parse into the
     * generic JsonResponse.
     */
    public static final String JSON_LIST_EXCEPTIONS_NOTAIRES_FRAIS_ACQUISITION_RESPONSE 
                                                                    = "JsonListExceptionsNotairesFraisAcquisition";

	public static final String JSON_NEUF_IN_PROGRAMME_RESPONSE              = "JsonNeufInProgrammeResponse";
	public static final String JSON_NEUF_IN_PROMOTEUR_RESPONSE              = "JsonNeufInPromoteurResponse";
	public static final String JSON_NEUF_IN_CONSTRUCTEUR_RESPONSE           = "JsonNeufInConstructeurResponse";
	public static final String JSON_NEUF_COUNT_RESPONSE                     = "JsonNeufCountResponse";
	public static final String JSON_NEUF_HASHMAP_STRING_STRING_RESPONSE     = "JsonNeufHashMapStringStringResponse";
	public static final String JSON_NEUF_LIST_IN_PROGRAMME_RESPONSE         = "JsonNeufListInProgrammeResponse";
	public static final String JSON_NEUF_LIST_IN_PROMOTEUR_RESPONSE         = "JsonNeufListInPromoteurResponse";
	public static final String JSON_NEUF_LIST_IN_CONSTRUCTEUR_RESPONSE      = "JsonNeufListInConstructeurResponse";
	public static final String JSON_NEUF_RECHERCHE_CONNEXE_RESPONSE         = "JsonNeufRechercheConnexeResponse";

	public static final String JSON_LIST_CMS_ANNEE_BREVE_DTO_RESPONSE       = "JsonListCmsAnneeBreveResponse";
	public static final String JSON_LIST_CMS_BREVE_DTO_RESPONSE             = "JsonListCmsBreveResponse";
	public static final String JSON_CMS_BREVE_DTO_RESPONSE                  = "JsonCmsBreveDtoResponse";
	public static final String JSON_STRING_RESPONSE                         = "JsonStringResponse";
	public static final String JSON_LIST_NOTAIRE_RESPONSE = "JsonListNotaireResponse";
	public static final String JSON_COUNT_RESPONSE = "JsonCountResponse";
	
	public static final String JSON_LIST_CMS_TMI_DTO_RESPONSE               = "JsonListCmsTmiDtoResponse";
	public static final String JSON_CMS_TMI_DTO_RESPONSE                    = "JsonCmsTmiDtoResponse";
	public static final String JSON_LIST_CMS_TMI_BLOC_DTO_RESPONSE          = "JsonListCmsTmiBlocDtoResponse";

	public static final String JSON_LIST_EDITO_RUBRIQUE_DTO_RESPONSE        = "JsonListEditoRubriqueDtoResponse";
	public static final String JSON_EDITO_RUBRIQUE_DTO_RESPONSE             = "JsonEditoRubriqueDto";
	
	public static final String JSON_EDITO_SOUS_RUBRIQUE_DTO_RESPONSE        = "JsonEditoSousRubriqueDto";
	
	public static final String JSON_LIST_EDITO_THEME_DTO_RESPONSE           = "JsonListEditoThemeDtoResponse";
	public static final String JSON_EDITO_THEME_DTO_RESPONSE                = "JsonEditoThemeDto";
	
	public static final String JSON_LIST_EDITO_PAGE_DTO_RESPONSE            = "JsonListEditoPageDtoResponse";
	public static final String JSON_EDITO_PAGE_DTO_RESPONSE                 = "JsonEditoPageDtoResponse";

	public static final String JSON_LIST_EDITO_ARTICLE_DTO_RESPONSE         = "JsonListEditoArticleDtoResponse";
	public static final String JSON_EDITO_ARTICLE_DTO_RESPONSE              = "JsonEditoArticleDtoResponse";
	
	public static final String JSON_LIST_COUP_DE_COEUR_DTO_RESPONSE         = "JsonListCoupDeCoeurDtoResponse";

	public static final String JSON_EDITO_DOSSIER_DTO_RESPONSE              = "JsonEditoDossierDtoResponse";

	/**
	 * Built once per instance in the constructor and reused for every ouvrirFlux call.
	 */
	private Gson gson;
	
	public ClientJson() {
		GsonBuilder gbuilder = new GsonBuilder();
		// Two adapters for two date classes: java.sql.Date fields are read from year-month-day
		// text with dashes, java.util.Date fields from year/month/day text with slashes.
		gbuilder.registerTypeAdapter(Date.class, new JsonDateDeserializer());
		gbuilder.registerTypeAdapter(java.util.Date.class, new JsonDateUtilDeserializer());
		gson = gbuilder.create();
	}
	
	/**
	 * Returns null for a null or empty url or type, and when the URL is malformed or cannot be
	 * opened; those errors are printed, not thrown. Gson parse errors still propagate to the
	 * caller. The stream is closed once read, or once the parse fails.
	 */
	public <T> T ouvrirFlux(String url, String type) {
		// Bytes are always decoded as UTF-8 whatever charset the server declares, since the reader
		// never looks at response headers.
		final String charEncoding = "UTF-8";
		
		Reader reader = null;
		if (url == null || "".equals(url) || type == null || "".equals(type))
			return null;
		
		try{
			URL u = new URL(url);
			// Either catch below leaves reader null, and that null is the signal the parse step
			// checks before calling Gson.
			InputStream source = u.openStream();
			reader = new InputStreamReader(source, charEncoding);
			
		}catch(MalformedURLException mue){
			System.out.println("Une erreur fatale est survenue (mue) : " + mue.getMessage());
			
		}catch(IOException ie){
			System.out.println("Une erreur fatale est survenue (ie) : " + ie.getMessage());
			
		}

		try {
			// The cast to T is unchecked and erased, so a key naming the wrong class surfaces as a
			// ClassCastException at the caller's assignment, not here.
			return (reader == null) ? null : gson.fromJson(reader, getType(type));
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ie) {
					// the stream was read or has failed already: nothing is lost
				}
			}
		}
		
	}
	
	/**
	 * Matches the key exactly and case-sensitively: JsonCountResponse gives the JsonCountResponse
	 * class, while jsoncountresponse or JsonStringResponse fall through to JsonResponse. Each
	 * anonymous TypeToken subclass captures its class as a reflective Type for Gson.
	 */
	private Type getType(String type) {
		if (JSON_LIST_NOTAIRE_RESPONSE.equals(type))
			return new TypeToken<JsonListNotaireResponse>() {}.getType();
		if (JSON_COUNT_RESPONSE.equals(type))
			return new TypeToken<JsonCountResponse>() {}.getType();
		
		return new TypeToken<JsonResponse>() {}.getType();
	}
	

	public static void main(String[] args) {
		
	}

}
