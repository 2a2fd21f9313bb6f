/*
 * Renders a menu list where each row is either a section header or an entry with a title, a
 * subtitle and an icon, choosing the layout from the item's isSection flag. Each call builds its
 * row from the item at that position, and entry icons are picked by the row's absolute position in
 * the list.
 */
package com.elmerio.ellloenglish.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.ellloenglish.R;
import com.elmerio.ellloenglish.common.EntryItem;
import com.elmerio.ellloenglish.common.Item;
import com.elmerio.ellloenglish.common.SectionItem;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<Item> {
    private LayoutInflater inflater;
    private ArrayList<Item> items;
    /**
     * Holds the font created most recently; each bind overwrites it, so after an entry row it
     * refers to the light font.
     */
    private Typeface typeface;
    public MenuAdapter(Context context, ArrayList<Item> items) {
        super(context, 0, items);
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If the item is null, the recycled view (possibly null) is returned as is; otherwise it
        // is always replaced by a newly inflated layout, so rows are not reused across calls.
        View view = convertView;
        final Item i = items.get(position);
        if (i != null) {
            if(i.isSection()){
                SectionItem si = (SectionItem)i;
                view = inflater.inflate(R.layout.fragment_list_section, null);
                // Clearing the listeners and long-click keeps a header row from reacting to taps
                // or long presses itself.
                view.setOnClickListener(null);
                view.setOnLongClickListener(null);
                view.setLongClickable(false);

                final TextView sectionView = view.findViewById(R.id.list_item_section_text);
                // The font is loaded from the app's assets on every bind of a header or entry row.
                typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
                sectionView.setTypeface(typeface);
                sectionView.setText(si.getTitle());
            }else{
                EntryItem ei = (EntryItem)i;
                view = inflater.inflate(R.layout.fragment_list_item, null);
                typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Bold.ttf");
                TextView title = view.findViewById(R.id.title);
                title.setTypeface(typeface);
                TextView subtitle = view.findViewById(R.id.subtitle);
                typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Light.ttf");
                subtitle.setTypeface(typeface);
                ImageView imageView = view.findViewById(R.id.avatar);
                if (title != null) {
                    title.setText(ei.getTitle());
                }
                if(subtitle != null){
                    subtitle.setText(ei.getSubtitle());
                }
                // Icons depend on the absolute list position, with headers counted. Position 25
                // gets the rate icon, 26 the more-apps icon and 27 the feedback icon, while any
                // other entry, such as position 3, gets the headphone icon. Inserting an item
                // before these rows shifts which rows get these icons.
                switch(position){
                    case 25:
                        // Rate the app
                        imageView.setImageResource(R.drawable.ic_rate_selector);
                        break;
                    case 26:
                        // More apps
                        imageView.setImageResource(R.drawable.ic_more_selector);
                        break;
                    case 27:
                        // Send feedback
                        imageView.setImageResource(R.drawable.ic_feedback_selector);
                        break;
                    default:
                        imageView.setImageResource(R.drawable.ic_headphone_selector);
                        break;
                }
            }
        }

        return view;
    }
}
