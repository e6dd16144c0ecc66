/*
 * Inflates a layout with an optional header and one row per index, each row pairing an image
 * button with a text label. imageIds and labelIds are parallel lists of resource ids; subclasses
 * choose which indices are shown and what a click does.
 */
package com.solsadex.android.utils.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsadex.android.utils.R;

import java.util.List;

public abstract class DynamicImageListView {
	
	protected View getDynamicImageListView(Context context, Integer headerMessageId,List<Integer> imageIds, List<Integer> labelIds) {
		if (imageIds.size() != labelIds.size()) {
			throw new IllegalArgumentException("Images and labels should be same count");
		}
		// Build layout view
		View layout = View.inflate(context, R.layout.more_games, null);
		LinearLayout morelayout = (LinearLayout)layout.findViewById(R.id.more_games_layout);
		
		// A null header id leaves the header text as inflated.
		if (headerMessageId != null){
			TextView header = (TextView)layout.findViewById(R.id.more_games_header);
			header.setText(headerMessageId);
		}
		// Build rows
		for (int imageIndex = 0; imageIndex < imageIds.size(); imageIndex++) {
			if (!shouldDisplayIndex(imageIndex)){
				continue;
			}
			// Copied into a final local so each listener keeps its own index; skipped indices
			// still count, so executeAction gets the position in the input lists, not the row
			// position.
			final int index = imageIndex;
			// inflate the row view
			View row = View.inflate(context, R.layout.more_games_row, null);
			// set image, link and label
			ImageButton image = (ImageButton) row.findViewById(R.id.more_games_button);
			image.setImageResource(imageIds.get(imageIndex));
			image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Exceptions thrown by executeAction are ignored inside the click handler.
					try{
						executeAction(index);
					}catch(Exception e){
					}
				}
			});
			TextView text = (TextView) row.findViewById(R.id.more_games_text);
			CharSequence label = context.getText(labelIds.get(imageIndex));
			text.setText(label);
			
			morelayout.addView(row);
		}
		return layout;
	}

	public abstract void executeAction(int index);

	public abstract boolean shouldDisplayIndex(int index);

}
