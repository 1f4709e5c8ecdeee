/*
 * Builds a debug text dump of a bean by reflection, calling the getter-like methods declared on
 * its own class and appending "name [value]" lines. Every failure is swallowed, so the result is a
 * partial or empty string instead of an exception.
 */
package com.prinotro.bo;

import java.lang.reflect.Method;
import java.util.Date;

public class AbstractBO {

	public static String toString(Object obj_) {

		StringBuffer result = new StringBuffer();
		try {
			// These samples only serve as probes for the return-type test below; their values
			// never matter.
			String c_string = "string";
			Boolean c_boolean = true;
			Double c_double = 23.0;
			Integer c_integer = 32;
			Long c_long = new Long(24);
			Date c_date = new Date();
			java.sql.Date c_date_sql = new java.sql.Date((new java.util.Date()).getTime());

			if (obj_ != null) {
				Class classeObjet = obj_.getClass();
				Method[] methodes = classeObjet.getDeclaredMethods();
				for (int i = 0; i < methodes.length; i++) {

					// Matches "get" anywhere in the name, yet the first three characters are
					// dropped regardless.
					if (methodes[i].getName().indexOf("get") != -1) {

						try {
							String nom = methodes[i].getName();
							Class<?> classe = methodes[i].getReturnType();
							// isInstance is false for every primitive class, so getters returning
							// double or int, as in Amortissement, are skipped.
							if (classe.isInstance(c_string)
									|| classe.isInstance(c_boolean)
									|| classe.isInstance(c_integer)
									|| classe.isInstance(c_double)
									|| classe.isInstance(c_date)
									|| classe.isInstance(c_date_sql)
									|| classe.isInstance(c_long)) {

								nom = nom.substring(3, nom.length());
								Object obj_att = methodes[i].invoke(obj_, (Object[]) null);
								if (obj_att != obj_) {
									boolean OK = false;
									if (obj_att instanceof String
											|| obj_att instanceof Integer
											|| obj_att instanceof Long
											|| obj_att instanceof Boolean
											|| obj_att instanceof Double
											|| obj_att instanceof Date
											|| obj_att instanceof java.sql.Date) {
										OK = true;
									}
									if (obj_att == null) {
										OK = true;
									}
									if (OK) {
										result.append("\n " + nom + " [" + obj_att + "]");
									}
								}
							}
						}
						catch (Exception e) {

						}
					}
					else if (methodes[i].getName().indexOf("is") == 0) {
						// Taken only as a prefix and not type-filtered, so any value is printed.
						try {
							String nom = methodes[i].getName();
							nom = nom.substring(2, nom.length());
							Object obj_att = methodes[i].invoke(obj_, (Object[]) null);
							if (obj_att != obj_) {
								result.append("\n " + nom + " [" + obj_att + "]");
							}
						}
						catch (Exception e) {

						}
					}
				}
			}
		}
		catch (Exception e) {
		}
		return result.toString();
	}

	public static void main(String args_[]) {
	}
}
