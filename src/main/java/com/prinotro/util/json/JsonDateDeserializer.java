/*
 * Turns a JSON string like 2014-03-07 into a java.sql.Date on that day, keeping the current time
 * of day since the Calendar starts from now; the text null in any case, a count other than three
 * dash-separated parts, or non-numeric parts give null.
 */
package com.prinotro.util.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.sql.Date;
import java.util.Calendar;

@Deprecated
public class JsonDateDeserializer implements JsonDeserializer<java.sql.Date> {

	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		
		String dateIn = json.getAsJsonPrimitive().getAsString();
		java.sql.Date dateOut = null;
		
		if (dateIn != null && !"null".equals(dateIn.toLowerCase())) {
			
			String[] dateSplit = dateIn.split("-");
			if (dateSplit.length == 3) {

				final Calendar calendrier = Calendar.getInstance();
				
				try {
					calendrier.set(Calendar.YEAR, Integer.valueOf(dateSplit[0]));
					// Calendar months count from zero, so 03 becomes 2 for March; the calendar is
					// lenient, so a month of 13 rolls into the next year.
					calendrier.set(Calendar.MONTH, Integer.valueOf(dateSplit[1]) - 1);
					calendrier.set(Calendar.DATE, Integer.valueOf(dateSplit[2]));
					
					dateOut = new java.sql.Date(calendrier.getTimeInMillis());
					
				} catch (NumberFormatException nfe) {	}
			}
		}
		

		return dateOut;
	}

}
