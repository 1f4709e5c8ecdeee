/*
 * Downloads a JSON document from a web service with a blocking HTTP GET and turns it into the
 * app's business objects: notaries with their negotiators and secondary offices, listings with
 * their photos, a result count and transfer fees. openUrl must run first; it stores the response
 * body in the json field, and each public parse method re-reads that shared text from scratch, so
 * one download can be parsed several times. The list and count parsers expect a top-level
 * "response" object whose "status" is "SUCCESS", while parseFraisMutation reads "status" and
 * "frais" at the top level. Network errors from openUrl propagate, but JSONException inside a
 * parse method is only logged, leaving null or a partly filled result.
 */
package com.prinotro.util.json;

import android.util.Log;

import com.prinotro.bo.Annonce;
import com.prinotro.bo.FraisMutation;
import com.prinotro.bo.Negociateur;
import com.prinotro.bo.Notaire;
import com.prinotro.dto.ListPhotosDto;
import com.prinotro.dto.PhotoDto;
import com.prinotro.util.json.response.JsonParserResponseListAnnonces;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser
{
	/**
	 * Raw body of the last successful openUrl call, or null before any; every parse method reads
	 * it and none changes it.
	 */
	private String json;

	/**
	 * Holds no state beyond json, so a fresh instance returns null from every parse method until
	 * openUrl succeeds.
	 */
	public JsonParser()
	{

	}

	/**
	 * Indique si le flux json est initialisé
	 */
	private boolean jsonIsOk()
	{
		// A missing or empty body makes every parse method return null without attempting to build
		// a JSONObject, e.g. a 200 response with no content.
		if (json != null && !"".equals(json))
		{
			return true;
		}
		return false;
	}

	/**
	 * Cette méthode ouvre une Url (web service) et charge le retour dans un
	 * json
	 */
	public void openUrl(String url) throws Exception
	{
		Log.i("NS", "Ouverture de l'url : " + url);
		try
		{
			// The field is assigned only when getJson returns, so a failed call leaves the body of
			// any earlier successful call in place for later parses.
			json = getJson(url);
		}
		catch (Exception e)
		{
			Log.e("NS", "Erreur lors de l'ouverture de l'url : " + url);
			Log.e("NS", "message d'erreur : " + e.getMessage());
			// Rethrows the same exception after logging so the caller decides how to react to the
			// failed download.
			throw e;
		}

	}

	/**
	 * Performs a blocking HTTP GET, so it must not be called on the main thread. A new client is
	 * created on each call, and shut down with its connection once the body is read.
	 */
	private String getJson(String url) throws Exception
	{
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);

		try
		{
			HttpResponse response = client.execute(get);
			StatusLine statusline = response.getStatusLine();
			int statutCode = statusline.getStatusCode();
			// Only status 200 is accepted; any other code, including other 2xx codes such as 204,
			// is turned into a generic Exception.
			if (statutCode == HttpStatus.SC_OK)
			{
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				// InputStreamReader uses the platform default charset, which is UTF-8 on Android.
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				String line;
				// readLine strips line terminators, so the lines are joined with no separator;
				// JSON does not need whitespace between tokens, so parsing still works.
				while ((line = reader.readLine()) != null)
				{
					builder.append(line);
				}
			}
			else
			{
				Log.e("NS", JsonParser.class.toString() + " : Failed to download file");
				// This exception is caught by the generic handler below, logged a second time and
				// rethrown to openUrl.
				throw new Exception(JsonParser.class.toString() + " : Failed to download file");
			}
		}
		catch (ClientProtocolException e)
		{
			// ClientProtocolException extends IOException, so this handler has to come before the
			// IOException one for the code to compile.
			Log.e("NS", "JsonParser.getJson() : ClientProtocolException : " + e.getMessage());
			throw e;
		}
		catch (IOException ioe)
		{
			Log.e("NS", "JsonParser.getJson() : IOException : " + ioe.getMessage());
			throw ioe;
		}
		catch (Exception e)
		{
			Log.e("NS", "JsonParser.getJson() : Exception : " + e.getMessage());
			throw e;
		}
		finally
		{
			// Runs on success and on every failure, releasing the client's connections; on success
			// the body has already been fully copied into the builder.
			client.getConnectionManager().shutdown();
		}

		// Reached only for a 200 response whose body was read without error.
		return builder.toString();
	}

	/**
	 * Récupère le count d'un web service dans le flux json
	 */
	public String parseCount()
	{
		Log.i("NS", "Debut du parseCount");
		String retour = null;
		if (this.jsonIsOk())
		{
			try
			{
				JSONObject jo = new JSONObject(this.json);
				if (jo != null)
				{
					if (jo.has("response"))
					{
						JSONObject jo_reponse = jo.getJSONObject("response");
						if (jo_reponse != null)
						{
							if (jo_reponse.has("status"))
							{
								String status = jo_reponse.getString("status");
								// getString turns a numeric count into its text, so a count of 12
								// comes back as "12".
								if (status != null && "SUCCESS".equals(status) && jo_reponse.has("count"))
								{
									retour = jo_reponse.getString("count");
									Log.i("NS", "valeur récupéré dans le flux du count geoloc : " + retour);
								}
								else
								{
									// When status is not SUCCESS or count is missing, "message" is
									// read instead; if it is absent, getString throws and the
									// catch below logs it, and the result stays null either way.
									String message = jo_reponse.getString("message");
									if (message != null)
									{
										Log.i("NS", message);
									}
								}
							}
						}
					}
				}
			}
			catch (JSONException je)
			{
				Log.e("NS", "JsonParser : parseCount : " + je.getMessage());
			}
		}

		Log.i("NS", "fin du parse count");
		// Non-null only when status is SUCCESS and a count is present.
		return retour;
	}

	/**
	 * Parse une liste de notaire
	 */
	public Collection<Notaire> parseListNotaires()
	{
		// Null means the document was missing, malformed or not SUCCESS; an empty list means
		// SUCCESS with an empty "bureaux" array.
		Collection<Notaire> retour = null;
		if (this.jsonIsOk())
		{
			try
			{
				JSONObject jo = new JSONObject(this.json);
				if (jo != null)
				{
					if (jo.has("response"))
					{
						JSONObject jo_response = jo.getJSONObject("response");
						if (jo_response != null)
						{
							if (jo_response.has("status"))
							{
								String status = jo_response.getString("status");
								if (status != null && "SUCCESS".equals(status))
								{
									if (jo_response.has("bureaux"))
									{
										JSONArray bureaux = jo_response.getJSONArray("bureaux");
										if (bureaux != null)
										{
											// The list is assigned before the loop, so if
											// getJSONObject throws on a malformed entry, the catch
											// keeps the entries parsed so far and that partial
											// list is returned.
											retour = new ArrayList<Notaire>();
											for (int i = 0; i < bureaux.length(); i++)
											{
												JSONObject notaire = bureaux.getJSONObject(i);
												// For a non-null JSONObject, partialParseNotaire
												// always returns an object, so each element added
												// here is non-null.
												Notaire current = this.partialParseNotaire(notaire);
												retour.add(current);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			catch (JSONException e)
			{
				Log.e("NS", "JsonParser : parseListNotaires : " + e.getMessage());
			}
		}
		return retour;
	}

	/**
	 * Parse une liste d'annonces et une liste de notaires
	 */
	public JsonParserResponseListAnnonces parseListAnnonces()
	{
		JsonParserResponseListAnnonces retour = null;
		if (this.jsonIsOk())
		{
			try
			{
				JSONObject jo = new JSONObject(this.json);
				if (jo != null)
				{
					if (jo.has("response"))
					{
						JSONObject jo_response = jo.getJSONObject("response");
						if (jo_response != null)
						{
							if (jo_response.has("status"))
							{
								String status = jo_response.getString("status");
								if (status != null && "SUCCESS".equals(status))
								{
									// The result object is created as soon as status is SUCCESS,
									// so the caller gets a non-null result even when neither list
									// is present.
									retour = new JsonParserResponseListAnnonces();
									if (status != null && "SUCCESS".equals(status))
									{
										if (jo_response.has("listAnnonces"))
										{
											JSONArray listAnnonces = jo_response.getJSONArray("listAnnonces");
											if (listAnnonces != null)
											{
												ArrayList<Annonce> annonces = new ArrayList<Annonce>();
												for (int i = 0; i < listAnnonces.length(); i++)
												{
													JSONObject annonce = listAnnonces.getJSONObject(i);
													Annonce currentA = partialParseAnnonce(annonce);
													annonces.add(currentA);
												}
												// setAnnonces runs only after the whole loop; a
												// JSONException in any listing skips this call and
												// the notary parsing below, yet the result object is
												// still returned.
												retour.setAnnonces(annonces);
											}
										}
									}

									if (status != null && "SUCCESS".equals(status))
									{
										if (jo_response.has("listNotaires"))
										{
											// Notaries are parsed after listings, so they are set
											// only when the listing step completed or was skipped
											// because the key was absent.
											JSONArray listNotaires = jo_response.getJSONArray("listNotaires");
											if (listNotaires != null)
											{
												ArrayList<Notaire> notaires = new ArrayList<Notaire>();
												for (int i = 0; i < listNotaires.length(); i++)
												{
													JSONObject notaire = listNotaires.getJSONObject(i);
													Notaire currentN = partialParseNotaire(notaire);
													notaires.add(currentN);
												}
												retour.setNotaires(notaires);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			catch (JSONException e)
			{
				Log.e("NS", "JsonParser : parseListAnnonces : " + e.getMessage());
			}
		}
		return retour;
	}

	/**
	 * Parse d'un notaire
	 */
	private Notaire partialParseNotaire(JSONObject notaire)
	{
		Notaire retour = null;
		if (notaire != null)
		{
			try
			{
				// Fields are copied one at a time inside the try, so a wrongly typed value stops
				// parsing at that key; the fields set before it stay and the partly filled notary
				// is returned.
				retour = new Notaire();
				// Reused for both wrapper objects, "listeNegociateurs" and
				// "listeBureauxSecondaires".
				JSONObject current = null;
				if (notaire.has("adresse"))
				{
					retour.setAdresse(notaire.getString("adresse"));
				}
				if (notaire.has("mail"))
				{
					retour.setMail(notaire.getString("mail"));
				}
				if (notaire.has("nom"))
				{
					retour.setNom(notaire.getString("nom"));
				}
				if (notaire.has("oidNotaire"))
				{
					retour.setOidNotaire(notaire.getString("oidNotaire"));
				}
				if (notaire.has("oidCommune"))
				{
					retour.setOidCommune(notaire.getString("oidCommune"));
				}
				if (notaire.has("cpVille"))
				{
					retour.setCpVille(notaire.getString("cpVille"));
				}
				if (notaire.has("fax"))
				{
					retour.setFax(notaire.getString("fax"));
				}
				if (notaire.has("tel"))
				{
					retour.setTel(notaire.getString("tel"));
				}
				if (notaire.has("emailSousAnnonce"))
				{
					retour.setEmailSousAnnonce(notaire.getString("emailSousAnnonce"));
				}
				if (notaire.has("latitude"))
				{
					retour.setLatitude(notaire.getString("latitude"));
				}
				if (notaire.has("longitude"))
				{
					retour.setLongitude(notaire.getString("longitude"));
				}
				if (notaire.has("oidBureau"))
				{
					retour.setOidBureau(notaire.getString("oidBureau"));
				}
				if (notaire.has("siteWeb"))
				{
					retour.setSiteWeb(notaire.getString("siteWeb"));
				}
				if (notaire.has("nbAnnonces"))
				{
					// getInt also accepts a numeric string such as "5"; a non-numeric value throws
					// and ends parsing of this notary.
					retour.setNbAnnonces(notaire.getInt("nbAnnonces"));
				}

				if (notaire.has("listeNegociateurs"))
				{
					// The negotiators are not a bare array: they sit under a "negociateurs" key
					// inside this wrapper object.
					current = notaire.getJSONObject("listeNegociateurs");
					if (current != null)
					{
						if (current.has("negociateurs"))
						{
							JSONArray negociateurs = current.getJSONArray("negociateurs");
							if (negociateurs != null)
							{
								ArrayList<Negociateur> listeNegociateur = new ArrayList<Negociateur>();
								for (int i = 0; i < negociateurs.length(); i++)
								{
									JSONObject negociateur = negociateurs.getJSONObject(i);
									Negociateur n = this.partialParseNegociateur(negociateur);
									listeNegociateur.add(n);
								}
								retour.setListeNegociateurs(listeNegociateur);

							}
						}
					}
				}
				if (notaire.has("listeBureauxSecondaires"))
				{
					current = notaire.getJSONObject("listeBureauxSecondaires");
					if (current != null)
					{
						if (current.has("bureaux"))
						{
							JSONArray bureaux = current.getJSONArray("bureaux");
							if (bureaux != null)
							{
								ArrayList<Notaire> listeBureau = new ArrayList<Notaire>();
								for (int i = 0; i < bureaux.length(); i++)
								{
									JSONObject notaireI = bureaux.getJSONObject(i);
									// Secondary offices are parsed with this same method, so each
									// can carry its own negotiators and nested offices, as deep as
									// the JSON goes.
									Notaire n = partialParseNotaire(notaireI);
									listeBureau.add(n);
								}
								retour.setListeBureauxSecondaires(listeBureau);
							}
						}
					}
				}

			}
			catch (JSONException e)
			{
				Log.e("NS", "JsonParser : partialParseNotaire : " + e.getMessage());
			}
		}
		return retour;
	}

	/**
	 * parse d'un négociateur
	 */
	private Negociateur partialParseNegociateur(JSONObject negociateur)
	{
		Negociateur retour = null;
		if (negociateur != null)
		{
			// Created before the try, so a non-null input always yields a non-null negotiator,
			// even when a field throws and the rest are left unset.
			retour = new Negociateur();
			try
			{

				if (negociateur.has("mail"))
				{
					retour.setMail(negociateur.getString("mail"));
				}
				if (negociateur.has("nom"))
				{
					retour.setNom(negociateur.getString("nom"));
				}
				if (negociateur.has("oidNotaire"))
				{
					retour.setOidNotaire(negociateur.getString("oidNotaire"));
				}
				if (negociateur.has("fax"))
				{
					retour.setFax(negociateur.getString("fax"));
				}
				if (negociateur.has("tel"))
				{
					retour.setTel(negociateur.getString("tel"));
				}
				if (negociateur.has("oidNegociateur"))
				{
					retour.setOidNegociateur(negociateur.getString("oidNegociateur"));
				}
				if (negociateur.has("portable"))
				{
					retour.setPortable(negociateur.getString("portable"));
				}

			}
			catch (JSONException je)
			{
				Log.e("NS", "JsonParser : partialParseNegociateur : " + je.getMessage());
			}
		}
		return retour;
	}

	/**
	 * parse d'une annonce
	 */
	private Annonce partialParseAnnonce(JSONObject annonce)
	{
		Annonce retour = null;
		if (annonce != null)
		{
			// Keys are read in a fixed order, and a JSONException stops at the failing key, so
			// every field after it stays unset while the partly filled listing is still returned.
			retour = new Annonce();
			try
			{
				if (annonce.has("oidAnnonce"))
				{
					retour.setOidAnnonce(annonce.getString("oidAnnonce"));
				}
				if (annonce.has("refClient"))
				{
					retour.setRefClient(annonce.getString("refClient"));
				}
				if (annonce.has("descriptif"))
				{
					retour.setDescriptif(annonce.getString("descriptif"));
				}
				if (annonce.has("quartier"))
				{
					retour.setQuartier(annonce.getString("quartier"));
				}
				if (annonce.has("oidNotaire"))
				{
					retour.setOidNotaire(annonce.getString("oidNotaire"));
				}
				if (annonce.has("oidCommune"))
				{
					retour.setOidCommune(annonce.getString("oidCommune"));
				}
				if (annonce.has("oidDepartement"))
				{
					retour.setOidDepartement(annonce.getString("oidDepartement"));
				}
				if (annonce.has("cacheCommune"))
				{
					// getBoolean accepts a JSON boolean or the strings "true" and "false" in any
					// case; any other value throws.
					retour.setCacheCommune(annonce.getBoolean("cacheCommune"));
				}
				if (annonce.has("affichePrix"))
				{
					retour.setAffichePrix(annonce.getBoolean("affichePrix"));
				}
				if (annonce.has("typeVente"))
				{
					retour.setTypeVente(annonce.getString("typeVente"));
				}
				if (annonce.has("typeBien"))
				{
					retour.setTypeBien(annonce.getString("typeBien"));
				}
				if (annonce.has("date"))
				{
					retour.setDate(annonce.getString("date"));
				}
				if (annonce.has("dateCreation"))
				{
					retour.setDateCreation(annonce.getString("dateCreation"));
				}
				if (annonce.has("nbPieces"))
				{
					retour.setNbPieces(annonce.getInt("nbPieces"));
				}
				if (annonce.has("surfaceHabitable"))
				{
					retour.setSurfaceHabitable(annonce.getString("surfaceHabitable"));
				}
				if (annonce.has("surfaceTerrain"))
				{
					retour.setSurfaceTerrain(annonce.getString("surfaceTerrain"));
				}
				if (annonce.has("typeChauffage"))
				{
					retour.setTypeChauffage(annonce.getString("typeChauffage"));
				}
				if (annonce.has("garage"))
				{
					retour.setGarage(annonce.getBoolean("garage"));
				}
				if (annonce.has("libelleCommune"))
				{
					retour.setLibelleCommune(annonce.getString("libelleCommune"));
				}
				if (annonce.has("codePostal"))
				{
					retour.setCodePostal(annonce.getString("codePostal"));
				}
				if (annonce.has("alerte"))
				{
					retour.setAlerte(annonce.getBoolean("alerte"));
				}
				if (annonce.has("vignette"))
				{
					retour.setVignette(annonce.getString("vignette"));
				}
				if (annonce.has("listePhotos"))
				{
					// If "listePhotos" is not an object, getJSONObject throws and price and all
					// the fields after it are skipped.
					JSONObject current = annonce.getJSONObject("listePhotos");
					retour.setListePhotos(this.partialParseListPhotos(current));
				}

				if (annonce.has("prix"))
				{
					// The price is read as a double and also accepts a numeric string; the three
					// price lines below are kept as text.
					retour.setPrix(annonce.getDouble("prix"));
				}
				if (annonce.has("prixLigne1"))
				{
					retour.setPrixLigne1(annonce.getString("prixLigne1"));
				}
				if (annonce.has("prixLigne2"))
				{
					retour.setPrixLigne2(annonce.getString("prixLigne2"));
				}
				if (annonce.has("prixLigne3"))
				{
					retour.setPrixLigne3(annonce.getString("prixLigne3"));
				}
				if (annonce.has("modeNego"))
				{
					retour.setModeNego(annonce.getString("modeNego"));
				}
				if (annonce.has("telNotaire"))
				{
					retour.setTelNotaire(annonce.getString("telNotaire"));
				}
				if (annonce.has("dpeNrj"))
				{
					retour.setDpeNrj(annonce.getString("dpeNrj"));
				}
				if (annonce.has("dpeGes"))
				{
					retour.setDpeGes(annonce.getString("dpeGes"));
				}
				if (annonce.has("nbrChambres"))
				{
					// Read as an int, so a value such as "3" is accepted but a non-numeric one
					// ends parsing of the listing here.
					retour.setNbrChambres(annonce.getInt("nbrChambres"));
				}
				if (annonce.has("dpeNrjLettre"))
				{
					retour.setDpeNrjLettre(annonce.getString("dpeNrjLettre"));
				}
				if (annonce.has("dpeGesLettre"))
				{
					retour.setDpeGesLettre(annonce.getString("dpeGesLettre"));
				}
				if (annonce.has("meuble"))
				{
					retour.setMeuble(annonce.getString("meuble"));
				}
				if (annonce.has("taxeFonciere"))
				{
					retour.setTaxeFonciere(annonce.getString("taxeFonciere"));
				}
				if (annonce.has("taxeHabitation"))
				{
					retour.setTaxeHabitation(annonce.getString("taxeHabitation"));
				}
				if (annonce.has("etatGeneral"))
				{
					retour.setEtatGeneral(annonce.getString("etatGeneral"));
				}

			}
			catch (JSONException je)
			{
				Log.e("NS", "JsonParser : partialParseAnnonce : " + je.getMessage());
			}
		}
		return retour;
	}

	/**
	 * Parse un objet ListPhoto
	 */
	private ListPhotosDto partialParseListPhotos(JSONObject listPhotos)
	{
		ListPhotosDto retour = null;
		if (listPhotos != null)
		{
			// Created before the try, so a JSONException on a later photo keeps the photos already
			// added and still returns the DTO.
			retour = new ListPhotosDto();
			try
			{
				if (listPhotos.has("photos"))
				{
					JSONArray photos = listPhotos.getJSONArray("photos");
					if (photos != null)
					{
						for (int i = 0; i < photos.length(); i++)
						{
							// getJSONObject throws on an entry that is null or not an object,
							// which ends the loop for every photo after it.
							JSONObject current = photos.getJSONObject(i);
							PhotoDto p = this.partialParsePhoto(current);
							if (p != null)
							{
								retour.addPhoto(p);
							}
						}
					}
				}
			}
			catch (JSONException je)
			{
				Log.e("NS", "JsonParser : partialParseListPhotos : " + je.getMessage());
			}
		}
		return retour;
	}

	/**
	 * Parse un objet Photo
	 */
	private PhotoDto partialParsePhoto(JSONObject photo)
	{
		PhotoDto retour = null;
		if (photo != null)
		{
			// Both keys are optional; a missing position or reference leaves that DTO field unset.
			retour = new PhotoDto();
			try
			{
				if (photo.has("position"))
				{
					// getInt accepts a numeric string too; any other value throws and leaves the
					// reference unset.
					retour.setPosition(photo.getInt("position"));
				}
				if (photo.has("refPhoto"))
				{
					retour.setRefPhoto(photo.getString("refPhoto"));
				}
			}
			catch (JSONException je)
			{
				Log.e("NS", "JsonParser : partialParsePhoto" + je.getMessage());
			}
		}
		return retour;
	}

	/**
	 * Parse un objet FraisMutation
	 */
	public FraisMutation parseFraisMutation()
	{
		FraisMutation retour = null;
		if (jsonIsOk())
		{
			try
			{
				JSONObject jo = new JSONObject(this.json);
				JSONObject jo_response = null;
				if (jo != null)
				{
					if (jo.has("frais"))
					{
						jo_response = jo.getJSONObject("frais");
						if (jo_response != null)
						{
							// Unlike the list parsers, the status is read from the top level next
							// to "frais", not from inside a "response" object.
							if (jo.has("status"))
							{
								String status = jo.getString("status");
								if (status != null && "SUCCESS".equals(status))
								{
									// The object is assigned before the six reads, all of which
									// are required; if, say, "honoNegoHT" is missing, getDouble
									// throws, the catch logs it, and the object is returned with
									// only price, deed fees and total set.
									retour = new FraisMutation();
									retour.setPrix(jo_response.getDouble("prix"));
									retour.setFraisActe(jo_response.getDouble("fraisActe"));
									retour.setTotalTTC(jo_response.getDouble("totalTTC"));
									retour.setHonoNegoHT(jo_response.getDouble("honoNegoHT"));
									retour.setHonoNegoTTC(jo_response.getDouble("honoNegoTTC"));
									retour.setHonoNegoTVA(jo_response.getDouble("honoNegoTVA"));
								}
							}
						}
					}
				}
			}
			catch (JSONException e)
			{
				Log.e("NS", "JsonParser : parseFraisMutation : " + e.getMessage());
			}
		}
		// Null when the document is empty or malformed, when "frais" is absent, or when status is
		// missing or not SUCCESS.
		return retour;
	}
}
