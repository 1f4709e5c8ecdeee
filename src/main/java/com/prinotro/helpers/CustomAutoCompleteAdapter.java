/*
 * Feeds town suggestions to an AutoCompleteTextView from its own list instead of the
 * ArrayAdapter's storage. The filter queries ControleCommune with the typed text on the filter's
 * thread and turns each town into "postal code, space, name". publishResults then swaps that list
 * in on the UI thread and notifies the view. getCount and getItem read the same list, so they
 * always answer for the last published result.
 */
package com.prinotro.helpers;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.prinotro.dao.ControleCommune;
import com.prinotro.dto.CommuneCompletionDto;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Suggestions de communes pour les AutoCompleteTextView, sous la forme "codePostal
 * libelleCommune", le texte que ControleCommune.getCommuneByCodePostalAndLibelle relit.
 */
public class CustomAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable
{
	/**
	 * Replaced whole by publishResults, never edited in place; starts empty so the view lists
	 * nothing before the first filtering.
	 */
	private ArrayList<String> suggestions = new ArrayList<String>();

	public CustomAutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public int getCount()
	{
		return suggestions.size();
	}

	@Override
	public String getItem(int position)
	{
		return suggestions.get(position);
	}

	@Override
	public Filter getFilter()
	{
		return new Filter() {
			// Runs on the filter's own thread, so the database is read off the UI thread.
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results = new FilterResults();
				// A null constraint leaves values null and count 0, which publishResults turns
				// into an empty list.
				if (constraint != null)
				{
					ArrayList<String> liste = new ArrayList<String>();
					ArrayList<CommuneCompletionDto> communes = new ControleCommune().getSuggestionAutoCompletionCommuneArrayList(constraint.toString());
					if (communes != null)
					{
						Iterator<CommuneCompletionDto> itCommunes = communes.iterator();
						while (itCommunes.hasNext())
						{
							CommuneCompletionDto current = itCommunes.next();
							liste.add(current.getCodePostal() + " " + current.getLibelleCommune());
						}
					}
					results.values = liste;
					results.count = liste.size();
				}
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				suggestions = (results.values != null) ? (ArrayList<String>) results.values : new ArrayList<String>();
				notifyDataSetChanged();
			}
		};
	}
}
