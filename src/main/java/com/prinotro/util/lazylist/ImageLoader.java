package com.prinotro.util.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.prinotro.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Charge les images hors du thread principal et les garde en mémoire (et dans le dossier cache de
 * l'application si cacheFichier) ; l'image est posée sur l'ImageView dans le thread principal, si
 * la vue attend toujours cette url.
 */
public class ImageLoader {

	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/** Shared by every loader, so replaced adapters leave no idle threads behind */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File dossierCache;
	/** Largeur voulue en pixels, 0 pour la taille d'origine */
	private int width = 0;

	public ImageLoader(Context context, boolean cacheFichier) {
		dossierCache = cacheFichier ? context.getCacheDir() : null;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Affiche l'image de l'url ; en attendant, la vue montre stub3 si attente vaut 3, sinon stub.
	 */
	public void DisplayImage(String url, ImageView imageView, int attente) {
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(attente == 3 ? R.drawable.stub3 : R.drawable.stub);
			executor.submit(new Chargement(url, imageView));
		}
	}

	private class Chargement implements Runnable {
		private final String url;
		private final ImageView imageView;

		Chargement(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		public void run() {
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				return;
			}
			cache.put(url, bitmap);
			handler.post(new Runnable() {
				public void run() {
					// A recycled row may have been given another url meanwhile.
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	private Bitmap getBitmap(String url) {
		File fichier = (dossierCache != null) ? new File(dossierCache, String.valueOf(url.hashCode())) : null;
		try {
			byte[] octets;
			if (fichier != null && fichier.exists()) {
				octets = lire(new FileInputStream(fichier));
			} else {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				octets = lire(connection.getInputStream());
				if (fichier != null) {
					FileOutputStream out = new FileOutputStream(fichier);
					out.write(octets);
					out.close();
				}
			}
			return decoder(octets);
		} catch (IOException e) {
			Log.e("NS", "image non chargée : " + url + " : " + e.getMessage());
			return null;
		}
	}

	private byte[] lire(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int lu;
		while ((lu = in.read(buffer)) > 0) {
			out.write(buffer, 0, lu);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Décode en divisant la taille par 2 tant que l'image reste au moins aussi large que width.
	 */
	private Bitmap decoder(byte[] octets) {
		BitmapFactory.Options bornes = new BitmapFactory.Options();
		bornes.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(octets, 0, octets.length, bornes);
		int echelle = 1;
		while (width > 0 && bornes.outWidth / (echelle * 2) >= width) {
			echelle *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = echelle;
		return BitmapFactory.decodeByteArray(octets, 0, octets.length, options);
	}
}
