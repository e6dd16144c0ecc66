package com.solsadex.android.utils.internal;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * Spinner whose listener hears only choices made by the user: the item that the spinner selects
 * by itself when it is laid out is not reported. Asked for no item, it shows the item that reads
 * as its prompt, the current value. The compact item layout opens its list as a drop-down, any
 * other as a dialog titled with the prompt.
 */
public class CustomSpinner extends Spinner {

	private OnItemSelectedListener listener;
	private boolean itemChosen;

	public CustomSpinner(Context context, int spinnerItemResourceId) {
		super(context, spinnerItemResourceId == android.R.layout.simple_spinner_item
				? MODE_DROPDOWN : MODE_DIALOG);
	}

	@Override
	public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
		this.listener = listener;
		super.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (itemChosen && listener != null) {
					listener.onItemSelected(parent, view, position, id);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				if (listener != null) {
					listener.onNothingSelected(parent);
				}
			}
		});
	}

	/**
	 * Position -1 selects the item that reads as the prompt, if there is one, without reporting it.
	 */
	@Override
	public void setSelection(int position, boolean animate) {
		for (int i = 0; position < 0 && getPrompt() != null && getAdapter() != null
				&& i < getAdapter().getCount(); i++) {
			if (getPrompt().toString().equals(String.valueOf(getAdapter().getItem(i)))) {
				position = i;
			}
		}
		super.setSelection(position, animate);
	}

	/**
	 * The spinner's list calls this with the item the user picked.
	 */
	@Override
	public void setSelection(int position) {
		boolean firstChoice = !itemChosen;
		itemChosen = true;
		boolean unchanged = position == getSelectedItemPosition();
		super.setSelection(position);
		// The item selected by the layout raises no event when picked again, so the first
		// choice is reported here.
		if (firstChoice && unchanged && listener != null) {
			listener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
		}
	}
}
