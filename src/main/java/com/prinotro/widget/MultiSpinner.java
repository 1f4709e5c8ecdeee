/*
 * Turns a Spinner into a multi-select. setItems stores the labels and an all-false selection, and
 * performClick opens a checkbox dialog that writes straight into the selected array. OK cancels
 * the dialog, so OK and a back press both end in onCancel, which redraws the one-line summary and
 * hands the array to the listener. setItems must run before any click or setSelected, since both
 * read items.
 */
package com.prinotro.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * Spinner à choix multiple : un clic ouvre la liste à cocher, et le spinner affiche ensuite les
 * choix séparés par des virgules, ou allText quand rien n'est coché.
 */
public class MultiSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {

	private List<String> items;
	private boolean[] selected;
	private String allText;
	private MultiSpinnerListener listener;

	public MultiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItems(List<String> items, String allText, MultiSpinnerListener listener) {
		this.items = items;
		this.allText = allText;
		this.listener = listener;
		this.selected = new boolean[items.size()];
		afficherSelection();
	}

	/**
	 * The caller's array is kept as given and the dialog writes into it; its length must match
	 * items.
	 */
	public void setSelected(boolean[] selected) {
		this.selected = selected;
		afficherSelection();
	}

	public boolean[] getSelected() {
		return selected;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		selected[which] = isChecked;
	}

	public void onCancel(DialogInterface dialog) {
		afficherSelection();
		listener.onItemsSelected(selected);
	}

	@Override
	public boolean performClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMultiChoiceItems(items.toArray(new CharSequence[items.size()]), selected, this);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(this);
		builder.show();
		return true;
	}

	private void afficherSelection() {
		StringBuilder texte = new StringBuilder();
		// Example: items Maison, Appartement, Terrain with true, true, false give "Maison,
		// Appartement"; all false gives allText.
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				if (texte.length() > 0) {
					texte.append(", ");
				}
				texte.append(items.get(i));
			}
		}
		String affiche = (texte.length() > 0) ? texte.toString() : allText;
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, new String[] { affiche }));
	}

	public interface MultiSpinnerListener {
		public void onItemsSelected(boolean[] selected);
	}
}
