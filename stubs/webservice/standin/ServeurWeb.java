/*
 * Stand-in for the app's web services (listings, notary directory, mails, stats, fees, photos and
 * pages), which cannot be had here. It answers every host name the app calls, on 127.0.0.1:80
 * (stubs/hosts points the names here), working on its own data, donnees.json: it filters, sorts
 * and pages listings and notaries, computes the fees, records the mails and stats calls it
 * receives (printed, and kept in memory for the tests) and draws plain placeholder images.
 * Run it alone with: mvn -q test-compile exec:java
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ServeurWeb {

	private static HttpServer serveur;
	/** What was sent to the mail and stats services, decoded, oldest first. */
	private static final List<String> recus = Collections.synchronizedList(new ArrayList<String>());

	private final Map<String, JsonObject> communes = new LinkedHashMap<String, JsonObject>();
	private final List<JsonObject> notaires = new ArrayList<JsonObject>();
	private final List<JsonObject> annonces = new ArrayList<JsonObject>();

	public static void main(String[] args) throws IOException {
		demarrer();
		System.out.println("Stand-in des services web sur 127.0.0.1:80 (Ctrl-C pour arrêter)");
	}

	public static synchronized void demarrer() throws IOException {
		if (serveur == null) {
			final ServeurWeb donnees = new ServeurWeb();
			serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			serveur.createContext("/", exchange -> donnees.repondre(exchange));
			serveur.start();
		}
	}

	public static synchronized void arreter() {
		if (serveur != null) {
			serveur.stop(0);
			serveur = null;
		}
	}

	public static List<String> recus() {
		return recus;
	}

	private ServeurWeb() throws IOException {
		JsonObject racine = new Gson().fromJson(new InputStreamReader(
				ServeurWeb.class.getResourceAsStream("donnees.json"), StandardCharsets.UTF_8), JsonObject.class);
		for (JsonElement c : racine.getAsJsonArray("communes")) {
			communes.put(c.getAsJsonObject().get("oidCommune").getAsString(), c.getAsJsonObject());
		}
		for (JsonElement n : racine.getAsJsonArray("notaires")) {
			notaires.add(n.getAsJsonObject());
		}
		for (JsonElement a : racine.getAsJsonArray("annonces")) {
			annonces.add(a.getAsJsonObject());
		}
	}

	private void repondre(HttpExchange exchange) throws IOException {
		String chemin = exchange.getRequestURI().getRawPath();
		List<String> s = new ArrayList<String>();
		for (String segment : chemin.substring(1).split("/")) {
			s.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
		}
		try {
			if (chemin.startsWith("/mobile/annonces/count/") && s.size() == 11) {
				envoyer(exchange, compte(filtrerAnnonces(s.subList(3, 11)).size()));
			} else if (chemin.startsWith("/mobile/annonces/list/") && s.size() == 15) {
				List<JsonObject> liste = filtrerAnnonces(s.subList(3, 11));
				envoyer(exchange, listeAnnonces(liste, s.get(11), s.get(12), s.get(13), s.get(14)));
			} else if (chemin.startsWith("/mobile/annonces/calculFraix/") && s.size() == 5) {
				envoyer(exchange, frais(Double.parseDouble(s.get(3)), s.get(4)));
			} else if (chemin.startsWith("/mobile/annuaire/countnotairespardepartement/") && s.size() == 6) {
				envoyer(exchange, compte(filtrerNotaires(s.get(3), s.get(4), s.get(5)).size()));
			} else if (chemin.startsWith("/mobile/annuaire/listenotaires/") && s.size() == 8) {
				envoyer(exchange, listeNotaires(filtrerNotaires(s.get(3), s.get(4), s.get(5)), s.get(6), s.get(7)));
			} else if (chemin.startsWith("/mobile/annuaire/countnotairespargeoloc/") && s.size() == 6) {
				envoyer(exchange, compte(notairesAutourDe(s.get(3), s.get(4), s.get(5)).size()));
			} else if (chemin.startsWith("/mobile/annuaire/listenotairespargeoloc/") && s.size() == 8) {
				envoyer(exchange, listeNotaires(notairesAutourDe(s.get(3), s.get(4), s.get(5)), s.get(6), s.get(7)));
			} else if (chemin.startsWith("/mobile/annuaire/countannoncesnotaire/") && s.size() == 4) {
				envoyer(exchange, compte(annoncesDuNotaire(s.get(3)).size()));
			} else if (chemin.startsWith("/mobile/annuaire/listAnnoncesNotaire/") && s.size() == 8) {
				envoyer(exchange, listeAnnonces(annoncesDuNotaire(s.get(3)), s.get(4), s.get(5), s.get(6), s.get(7)));
			} else if (chemin.startsWith("/mobile/annuaire/mailAmi/") && s.size() == 9
					|| chemin.startsWith("/mobile/annuaire/mailWithAnnonce/") && (s.size() == 8 || s.size() == 7)
					|| chemin.startsWith("/stats/add/")) {
				String recu = exchange.getRequestHeaders().getFirst("Host") + " " + String.join(" | ", s);
				recus.add(recu);
				System.out.println("reçu : " + recu);
				envoyer(exchange, "{\"response\":{\"status\":\"SUCCESS\"}}");
			} else if (chemin.matches("/photo/[^/]+|/vignetteProduit/[^/]+") && photoExiste(s.get(1))) {
				envoyerImage(exchange, s.get(1), chemin.startsWith("/photo/") ? 640 : 160);
			} else if (chemin.equals("/img/picto_maison.jpg") || chemin.startsWith("/imagerie/energie-ges/")) {
				envoyerImage(exchange, chemin, 160);
			} else if (chemin.matches("/[a-z-]+-appli-android\\.htm")) {
				envoyerOctets(exchange, 200, "text/html; charset=utf-8", ("<html><body><h1>" + s.get(0)
						+ "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				envoyerOctets(exchange, 404, "text/plain", "inconnu".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			envoyerOctets(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ----- listings -----

	/** Criteria in the app's order: dep, commune, rayon (km), transaction, types, pieces, budget, surface. */
	private List<JsonObject> filtrerAnnonces(List<String> c) {
		List<JsonObject> retour = new ArrayList<JsonObject>();
		JsonObject centre = communes.get(c.get(1));
		double rayon = "~".equals(c.get(2)) ? 0 : Double.parseDouble(c.get(2));
		for (JsonObject a : annonces) {
			JsonObject commune = communes.get(texte(a, "oidCommune"));
			boolean ok;
			if (!"~".equals(c.get(1))) {
				ok = centre != null && (texte(a, "oidCommune").equals(c.get(1))
						|| rayon > 0 && distanceKm(centre, commune) <= rayon);
			} else {
				ok = "~".equals(c.get(0)) || c.get(0).equals(texte(a, "oidDepartement"));
			}
			ok = ok && ("~".equals(c.get(3)) || c.get(3).equals(texte(a, "typeVente")));
			ok = ok && ("~".equals(c.get(4)) || Arrays.asList(c.get(4).split("-")).contains(texte(a, "typeBien")));
			ok = ok && ("~".equals(c.get(5)) || Arrays.asList(c.get(5).split("-")).contains(texte(a, "nbPieces")));
			ok = ok && dansIntervalle(c.get(6), a.get("prix").getAsDouble());
			ok = ok && dansIntervalle(c.get(7), Double.parseDouble(texte(a, "surfaceHabitable")));
			if (ok) {
				retour.add(a);
			}
		}
		return retour;
	}

	/** "min-max", 0 for no bound, "~" for none. */
	private static boolean dansIntervalle(String intervalle, double valeur) {
		if ("~".equals(intervalle)) {
			return true;
		}
		String[] bornes = intervalle.split("-");
		double min = Double.parseDouble(bornes[0]);
		double max = Double.parseDouble(bornes[1]);
		return (min == 0 || valeur >= min) && (max == 0 || valeur <= max);
	}

	private List<JsonObject> annoncesDuNotaire(String oidNotaire) {
		List<JsonObject> retour = new ArrayList<JsonObject>();
		for (JsonObject a : annonces) {
			if (oidNotaire.equals(texte(a, "oidNotaire"))) {
				retour.add(a);
			}
		}
		return retour;
	}

	private String listeAnnonces(List<JsonObject> liste, String page, String parPage, String tri, String ordre) {
		Comparator<JsonObject> comparateur;
		if ("prix".equals(tri)) {
			comparateur = Comparator.comparingDouble(a -> a.get("prix").getAsDouble());
		} else if ("dateAnn".equals(tri)) {
			comparateur = Comparator.comparing(a -> texte(a, "date"));
		} else {
			comparateur = Comparator.comparing(a -> texte(a, "oidCommune"));
		}
		liste = new ArrayList<JsonObject>(liste);
		liste.sort("DESC".equalsIgnoreCase(ordre) ? comparateur.reversed() : comparateur);
		int n = Integer.parseInt(parPage);
		List<JsonObject> pageAnnonces = tranche(liste, (Integer.parseInt(page) - 1) * n, n);
		JsonArray listAnnonces = new JsonArray();
		Map<String, JsonObject> leursNotaires = new LinkedHashMap<String, JsonObject>();
		for (JsonObject a : pageAnnonces) {
			listAnnonces.add(a);
			for (JsonObject notaire : notaires) {
				if (texte(notaire, "oidNotaire").equals(texte(a, "oidNotaire"))) {
					leursNotaires.put(texte(a, "oidNotaire"), avecNbAnnonces(notaire));
				}
			}
		}
		JsonObject reponse = succesOuVide(pageAnnonces.isEmpty());
		reponse.add("listAnnonces", listAnnonces);
		JsonArray listNotaires = new JsonArray();
		leursNotaires.values().forEach(listNotaires::add);
		reponse.add("listNotaires", listNotaires);
		return enveloppe(reponse);
	}

	private boolean photoExiste(String ref) {
		for (JsonObject a : annonces) {
			for (JsonElement p : a.getAsJsonObject("listePhotos").getAsJsonArray("photos")) {
				if (ref.equals(texte(p.getAsJsonObject(), "refPhoto"))) {
					return true;
				}
			}
		}
		return false;
	}

	// ----- notaries -----

	/** Main offices of the department whose name and "CP town" hold the given words ("-" for spaces). */
	private List<JsonObject> filtrerNotaires(String dep, String nom, String ville) {
		List<JsonObject> retour = new ArrayList<JsonObject>();
		for (JsonObject n : notaires) {
			boolean ok = "~".equals(dep) || texte(n, "oidCommune").startsWith(dep);
			ok = ok && ("~".equals(nom) || normaliser(texte(n, "nom")).contains(normaliser(nom)));
			ok = ok && ("~".equals(ville) || normaliser(texte(n, "cpVille")).contains(normaliser(ville)));
			if (ok) {
				retour.add(n);
			}
		}
		return retour;
	}

	private List<JsonObject> notairesAutourDe(String latitude, String longitude, String rayon) {
		JsonObject centre = new JsonObject();
		centre.addProperty("latitude", Double.parseDouble(latitude));
		centre.addProperty("longitude", Double.parseDouble(longitude));
		List<JsonObject> retour = new ArrayList<JsonObject>();
		for (JsonObject n : notaires) {
			if (distanceKm(centre, n) <= Double.parseDouble(rayon)) {
				retour.add(n);
			}
		}
		retour.sort(Comparator.comparingDouble(n -> distanceKm(centre, n)));
		return retour;
	}

	private String listeNotaires(List<JsonObject> liste, String debut, String nombre) {
		JsonArray bureaux = new JsonArray();
		for (JsonObject n : tranche(liste, Integer.parseInt(debut), Integer.parseInt(nombre))) {
			bureaux.add(avecNbAnnonces(n));
		}
		JsonObject reponse = succesOuVide(bureaux.size() == 0);
		reponse.add("bureaux", bureaux);
		return enveloppe(reponse);
	}

	/** A copy of the office, its secondary offices included, with the count of its listings. */
	private JsonObject avecNbAnnonces(JsonObject notaire) {
		JsonObject copie = notaire.deepCopy();
		copie.addProperty("nbAnnonces", annoncesDuNotaire(texte(notaire, "oidNotaire")).size());
		JsonArray secondaires = new JsonArray();
		for (JsonElement b : notaire.getAsJsonObject("listeBureauxSecondaires").getAsJsonArray("bureaux")) {
			secondaires.add(avecNbAnnonces(b.getAsJsonObject()));
		}
		copie.getAsJsonObject("listeBureauxSecondaires").add("bureaux", secondaires);
		return copie;
	}

	// ----- fees -----

	/**
	 * Deed fees: the notary's regulated fee by bands, with VAT, the transfer duty of the
	 * department, the land registry contribution and a flat amount of disbursements; negotiation
	 * fees: 5 % up to 45 735 €, then 2.5 % above.
	 */
	private String frais(double prix, String dep) {
		double[][] tranches = { { 6500, 3.870 }, { 17000, 1.596 }, { 60000, 1.064 }, { Double.MAX_VALUE, 0.799 } };
		double emoluments = 0;
		double bas = 0;
		for (double[] tranche : tranches) {
			emoluments += Math.max(0, Math.min(prix, tranche[0]) - bas) * tranche[1] / 100;
			bas = tranche[0];
		}
		double droits = Arrays.asList("36", "38", "56", "976").contains(dep) ? 5.09006 : 5.80665;
		double fraisActe = Math.round(emoluments * 1.2 + prix * droits / 100 + prix * 0.001 + 1200);
		double honoHT = prix <= 45735 ? Math.ceil(0.05 * prix) : Math.floor((prix - 45735) * 0.025 + 2286.75);
		double honoTVA = Math.floor(honoHT * 0.2);
		JsonObject frais = new JsonObject();
		frais.addProperty("prix", prix);
		frais.addProperty("fraisActe", fraisActe);
		frais.addProperty("honoNegoHT", honoHT);
		frais.addProperty("honoNegoTVA", honoTVA);
		frais.addProperty("honoNegoTTC", honoHT + honoTVA);
		frais.addProperty("totalTTC", prix + fraisActe + honoHT + honoTVA);
		JsonObject racine = new JsonObject();
		racine.addProperty("status", "SUCCESS");
		racine.add("frais", frais);
		return racine.toString();
	}

	// ----- helpers -----

	private static String compte(int n) {
		JsonObject reponse = succes();
		reponse.addProperty("count", String.valueOf(n));
		return enveloppe(reponse);
	}

	private static JsonObject succes() {
		JsonObject reponse = new JsonObject();
		reponse.addProperty("status", "SUCCESS");
		return reponse;
	}

	/** An empty list is answered with the status EMPTY and a message. */
	private static JsonObject succesOuVide(boolean vide) {
		JsonObject reponse = succes();
		if (vide) {
			reponse.addProperty("status", "EMPTY");
			reponse.addProperty("message", "aucun résultat");
		}
		return reponse;
	}

	private static String enveloppe(JsonObject reponse) {
		JsonObject racine = new JsonObject();
		racine.add("response", reponse);
		return racine.toString();
	}

	private static <T> List<T> tranche(List<T> liste, int debut, int nombre) {
		return liste.subList(Math.min(debut, liste.size()), Math.min(debut + nombre, liste.size()));
	}

	private static String texte(JsonObject o, String champ) {
		return o.has(champ) ? o.get(champ).getAsString() : "";
	}

	private static String normaliser(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('-', ' ').toLowerCase();
	}

	private static double distanceKm(JsonObject a, JsonObject b) {
		double lat1 = Math.toRadians(a.get("latitude").getAsDouble());
		double lat2 = Math.toRadians(b.get("latitude").getAsDouble());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	private static void envoyer(HttpExchange exchange, String json) throws IOException {
		envoyerOctets(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** A plain 4:3 picture of one colour, taken from the name, so that two photos differ. */
	private static void envoyerImage(HttpExchange exchange, String nom, int largeur) throws IOException {
		BufferedImage image = new BufferedImage(largeur, largeur * 3 / 4, BufferedImage.TYPE_INT_RGB);
		Color couleur = Color.getHSBColor((nom.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, couleur.getRGB());
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		envoyerOctets(exchange, 200, "image/png", png.toByteArray());
	}

	private static void envoyerOctets(HttpExchange exchange, int statut, String type, byte[] corps) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(statut, corps.length);
		OutputStream out = exchange.getResponseBody();
		out.write(corps);
		out.close();
	}
}
