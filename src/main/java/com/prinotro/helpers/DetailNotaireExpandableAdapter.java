/*
 * Shows negotiators in an ExpandableListView, grouped under headings. Each GroupeNegociateurs is a
 * group, and its negociateurs list supplies the children. Group and child views are recycled
 * through small holder objects kept in each view's tag. When a negotiator has a phone number, it
 * is shown underlined. Tapping it opens a dialog, and OK inserts a new device contact with that
 * name and number through the contacts provider. Group and child ids are simply their positions.
 */
package com.prinotro.helpers;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.prinotro.android.R;
import com.prinotro.bo.Negociateur;
import com.prinotro.dto.GroupeNegociateurs;

import java.util.ArrayList;

public class DetailNotaireExpandableAdapter extends BaseExpandableListAdapter
{
	/**
	 * Holds the caller's list itself rather than a copy, so later changes to it show after the
	 * list view refreshes.
	 */
	private ArrayList<GroupeNegociateurs> groupes;
	private LayoutInflater inflater;
	/**
	 * Used both to inflate the confirmation dialog and to reach the ContentResolver when the
	 * contact is saved.
	 */
	private Context context;
	
	public DetailNotaireExpandableAdapter(Context context, ArrayList<GroupeNegociateurs> listeGroupe)
	{
		this.context = context;
		groupes = listeGroupe;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public Object getChild(int gPosition, int cPosition)
	{
		// Positions outside either list raise an IndexOutOfBoundsException from ArrayList.
		return groupes.get(gPosition).getNegociateurs().get(cPosition);
	}

	@Override
	public long getChildId(int gPosition, int cPosition)
	{
		// The id is the index within its group, so the first child of every group has id 0.
		return cPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		final Negociateur negociateur = (Negociateur) getChild(groupPosition, childPosition);
		ChildViewHolder childViewHolder;

		// A new view is inflated once and its three subviews are cached in the holder. A recycled
		// view takes its holder back from the tag and skips the findViewById lookups.
		if(convertView == null)
		{
			childViewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.detail_notaire_expandable_enfant, null);
			childViewHolder.nom = (TextView) convertView.findViewById(R.id.detail_notaire_expandable_enfant_nom);
			childViewHolder.tel = (TextView) convertView.findViewById(R.id.detail_notaire_expandable_enfant_tel);
			childViewHolder.row_tel = (TableRow)convertView.findViewById(R.id.detail_notaire_expendable_enfant_tel_row);
			convertView.setTag(childViewHolder);
		}
		else
		{
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		childViewHolder.nom.setText(negociateur.getNom());
		
		// An empty or null number hides the whole phone row instead of showing a blank cell.
		if(negociateur.getTel() != null && !"".equals(negociateur.getTel()))
		{
			// a recycled view may have had its phone row hidden
			childViewHolder.row_tel.setVisibility(View.VISIBLE);
			SpannableString contentTel = new SpannableString(negociateur.getTel());
			// Underlines the full length of the number so it reads as tappable.
			contentTel.setSpan(new UnderlineSpan(), 0, contentTel.length(), 0);
			childViewHolder.tel.setText(contentTel);
			// The listener is replaced on every bind, so a recycled view always acts on the final
			// negociateur captured for this row.
			childViewHolder.tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LayoutInflater factory = LayoutInflater.from(context);
					AlertDialog.Builder adb = new AlertDialog.Builder(context);
					final View alertDialogView = factory.inflate(R.layout.detail_notaire_expandable_enfant_tel_dialog_box, null);
					adb.setView(alertDialogView);
					adb.setTitle("Ajout de contact");
					adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String nom = negociateur.getNom();
							// Strips spaces and dots before saving, so " 01.23 45 67 89" is stored
							// as "0123456789".
							String numero = negociateur.getTel().trim().replace(" ", "").replace(".", "");
							Log.i("NS", "le bouton OK a ete clicke - "+nom+" - "+numero);
							
							Log.i("NS", "on ajoute le contact");
							ContentResolver cr  = context.getContentResolver();
							ContentValues values = new ContentValues();
							// An empty raw contact is inserted first to obtain its id. The name
							// row and the phone row below are linked to it through RAW_CONTACT_ID.
							// Values are cleared between inserts so that keys from one row do not
							// carry into the next.
							Uri rawContactValuesURI = cr.insert(ContactsContract.RawContacts.CONTENT_URI, values);
							long rawContactValuesID = ContentUris.parseId(rawContactValuesURI);
							values.clear();
					        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactValuesID);
					        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
					        values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, nom);
					        cr.insert(ContactsContract.Data.CONTENT_URI, values);
					        values.clear();
					        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactValuesID);
					        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
					        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, numero);
					        cr.insert(ContactsContract.Data.CONTENT_URI, values);
							Log.i("NS", "contact ajoute");
						}
					});
		    		adb.setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.i("NS", "le bouton annule a ete clicke");
						}
					});
		    		adb.show();
				}
			});
		}
		else
		{
			// Hiding is needed here as well because a recycled view may still show a previous
			// negotiator's number.
			childViewHolder.row_tel.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	@Override
	public int getChildrenCount(int gPosition)
	{
		return groupes.get(gPosition).getNegociateurs().size();
	}
	
	@Override
	public Object getGroup(int gPosition)
	{
		return groupes.get(gPosition);
	}
	
	@Override
	public int getGroupCount()
	{
		return groupes.size();
	}
	
	@Override
	public long getGroupId(int gPosition)
	{
		return gPosition;
	}

	@Override
	public View getGroupView(int gPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		GroupeNegociateurs group = (GroupeNegociateurs) getGroup(gPosition);
		GroupViewHolder gholder;
		
		if(convertView == null)
		{
			gholder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.detail_notaire_expandable_groupe, null);
			// The minimum height of 45 is in pixels, as View.setMinimumHeight takes pixels.
			convertView.setMinimumHeight(45);
			gholder.entete = (TextView) convertView.findViewById(R.id.detail_notaire_expandable_groupe_entete);
			convertView.setTag(gholder);
		}
		else
		{
			gholder = (GroupViewHolder) convertView.getTag();
		}
		gholder.entete.setText(group.getNom());
		// Keeps the existing left padding and sets the top to 5 pixels and the right and bottom to
		// 0.
		gholder.entete.setPadding(gholder.entete.getPaddingLeft(), 5, 0, 0);
		return convertView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int gPosition, int cPosition)
	{
		// Children are not selectable; only the phone TextView's own click listener reacts to
		// taps.
		return false;
	}
	
	class ChildViewHolder
	{
		public TextView nom, tel;
		public TableRow row_tel;
	}
	
	class GroupViewHolder
	{
		public TextView entete;
	}
}
