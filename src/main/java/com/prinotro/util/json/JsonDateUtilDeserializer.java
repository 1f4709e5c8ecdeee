/*
 * Same parsing as the java.sql.Date adapter but for java.util.Date and slash-separated
 * year/month/day, e.g. 2014/03/07; the result keeps the current time of day, and null text, a
 * wrong part count or non-numeric parts give null.
 */
package com.prinotro.util.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;

@Deprecated
public class JsonDateUtilDeserializer implements JsonDeserializer<Date> {

	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		String dateIn = json.getAsJsonPrimitive().getAsString();
		Date dateOut = null;
		
		if (dateIn != null && !"null".equals(dateIn.toLowerCase())) {
			
			// A dashed date like 2014-03-07 splits into a single part and so yields null here.
			String[] dateSplit = dateIn.split("/");
			if (dateSplit.length == 3) {

				final Calendar calendrier = Calendar.getInstance();
				
				try {
					calendrier.set(Calendar.YEAR, Integer.valueOf(dateSplit[0]));
					calendrier.set(Calendar.MONTH, Integer.valueOf(dateSplit[1]) - 1);
					calendrier.set(Calendar.DATE, Integer.valueOf(dateSplit[2]));
					
					dateOut = new Date(calendrier.getTimeInMillis());
					
				} catch (NumberFormatException nfe) {	}
			}
		}
		

		return dateOut;
	}

}
