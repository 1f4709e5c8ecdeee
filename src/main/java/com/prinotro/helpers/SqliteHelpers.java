package com.prinotro.helpers;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Met en place la base sqlite livrée dans les assets. dbpath et dbname sont lus par
 * AndroidPrinotroDB ; dbpath est le dossier des bases de l'application, pris du Context.
 */
public class SqliteHelpers {

	public static String dbpath = null;
	public static String dbname = "prinotro.db";

	private Context context;

	public SqliteHelpers(Context context) {
		this.context = context;
		dbpath = context.getDatabasePath(dbname).getParent() + File.separator;
	}

	/**
	 * Indique si la base a déjà été installée
	 */
	public boolean isDatabaseExist() {
		return new File(dbpath + dbname).exists();
	}

	/**
	 * Copie la base des assets vers le dossier des bases de l'application
	 */
	public void copyDatabase() {
		new File(dbpath).mkdirs();
		try {
			InputStream in = context.getAssets().open(dbname);
			OutputStream out = new FileOutputStream(dbpath + dbname);
			byte[] buffer = new byte[8192];
			int lu;
			while ((lu = in.read(buffer)) > 0) {
				out.write(buffer, 0, lu);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			Log.e("NS", "copie de la base impossible : " + e.getMessage());
		}
	}
}
