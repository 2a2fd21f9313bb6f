/*
 * Renders a list of JSON items as rows with a title, an optional description, an optional favorite
 * toggle and an icon that speaks the title when tapped. The backing list sits in a static field
 * and is the same list given to ArrayAdapter, so filter changes what every ItemAdapter shows.
 * Favorite taps write through DatabaseIO with tableIndex and change the item's "favorite" value
 * only when the write does not return -1. Callers set tableIndex and fill filterList before
 * filtering.
 */
package com.elmerio.ellloenglish.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.ellloenglish.R;
import com.elmerio.ellloenglish.database.DatabaseIO;
import com.elmerio.ellloenglish.database.KEYConstants;
import com.elmerio.ellloenglish.util.SpeechUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemAdapter extends ArrayAdapter<JSONObject> implements KEYConstants {
    private static class Holder {
        private TextView title;
        private TextView subtitle;
        private ImageView avatar;
        private ImageButton favoriteButton;
    }

    /**
     * This adapter's own list, the one filter rewrites.
     */
    public ArrayList<JSONObject> jsonObjects;
    private Typeface typeface;
    /**
     * Full list that filter draws from; it starts empty, so it has to be filled before filter is
     * called or every row disappears.
     */
    public ArrayList<JSONObject> filterList;

    /**
     * Passed to updateFavoriteItem and checked by setIcon; 11 and 15 pick the headphone icon, any
     * other value the speak icon.
     */
    private int tableIndex = 17;

    public ItemAdapter(Context context, int resource, ArrayList<JSONObject> jsonObjects) {
        super(context, resource, jsonObjects);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.jsonObjects = jsonObjects;
        this.filterList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Count and positions come from this adapter's list, which is the list filter rewrites.
        return jsonObjects.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return jsonObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final JSONObject jsonObject = getItem(position);
        final Holder holder;

        View view = convertView;
        // A new row is inflated and its child views cached in a Holder tag; recycled rows reuse
        // that Holder, so per-row state is set again on every call below.
        if (view == null) {
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.main_list_item, parent, false);

            holder.title = view.findViewById(R.id.title);
            typeface = Typeface.createFromAsset(
                    getContext().getAssets(), "fonts/Roboto-Bold.ttf");
            holder.title.setTypeface(typeface);

            holder.subtitle = view.findViewById(R.id.subtitle);
            typeface = Typeface.createFromAsset(
                    getContext().getAssets(), "fonts/Roboto-Light.ttf");
            holder.subtitle.setTypeface(typeface);

            holder.favoriteButton = view.findViewById(R.id.favoriteButton);
            holder.avatar = view.findViewById(R.id.avatar);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        try {
            holder.title.setText(jsonObject.getString("title").toString());

            // Visibility is set in both branches because a recycled row may still carry the
            // previous item's state.
            if (jsonObject.has("desc")) {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(jsonObject.getString("desc").toString());
            } else holder.subtitle.setVisibility(View.GONE);

            if (jsonObject.has("favorite")) {
                holder.favoriteButton.setVisibility(View.VISIBLE);

                // Only the string "1" counts as favorited; any other value shows the unfavorited
                // button.
                if (jsonObject.getString("favorite").equals("1")) {
                    holder.favoriteButton.setBackgroundResource(R.drawable.btn_favorited_selector);
                } else {
                    holder.favoriteButton.setBackgroundResource(R.drawable.btn_favorite_selector);
                }

                holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The value is read at tap time, so repeated taps alternate. Example:
                            // with "1" the call passes true, and if it does not return -1 the
                            // button switches to unfavorited and the item stores "0"; a -1 result
                            // leaves both unchanged.
                            if (jsonObject.getString("favorite").equals("1")) {
                                if (DatabaseIO.database(getContext()).updateFavoriteItem(
                                        jsonObject.getInt("id"), true, tableIndex
                                ) != -1) {
                                    holder.favoriteButton.setBackgroundResource(R.drawable.btn_favorite_selector);
                                    // The item itself is updated so later rebinds show the new
                                    // state without reloading.
                                    getItem(position).put("favorite", "0");
                                }
                            } else {
                                if (DatabaseIO.database(getContext()).updateFavoriteItem(
                                        jsonObject.getInt("id"), false, tableIndex) != -1) {
                                    holder.favoriteButton.setBackgroundResource(R.drawable.btn_favorited_selector);
                                    getItem(position).put("favorite", "1");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                holder.favoriteButton.setVisibility(View.GONE);
            }
            // Icon and speech listener are set on every bind, after the fields above; a JSON error
            // earlier in the try skips them.
            setIcon(holder, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void setIcon(Holder holder, JSONObject jsonObject) {
        // Example: setTableIndex(15) gives the headphone icon, while the default 17 gives the
        // speak icon; both attach the same speech listener.
        if (tableIndex == 11 || tableIndex == 15) {
            holder.avatar.setImageResource(R.drawable.ic_headphone_selector);
        } else {
            holder.avatar.setImageResource(R.drawable.ic_action_speak);
        }
        speakOut(holder, jsonObject);
    }

    /**
     * Each bind replaces the avatar's listener, so a recycled row speaks its current item's title;
     * if getInstance returns null the tap does nothing.
     */
    private void speakOut(final Holder holder, final JSONObject jsonObject) {
        try {
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpeechUtil speechUtil = SpeechUtil.getInstance(getContext());
                    if (speechUtil != null) {
                        try {
                            speechUtil.say(jsonObject.getString("title"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Matching is a case-insensitive substring test on "title" using the default locale. Example:
     * "ca" keeps "Cat" and "Scale" but not "Dog"; an empty string restores all of filterList. The
     * shown list is cleared first, so an item without "title" stops the loop and leaves only the
     * matches found so far, without a notify.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            jsonObjects.clear();
            if (charText.length() == 0) {
                jsonObjects.addAll(this.filterList);
            } else {
                for (JSONObject jsonObject : this.filterList) {
                    if (jsonObject.getString("title").toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        jsonObjects.add(jsonObject);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read at bind time for the icon and at tap time for favorite writes; visible icons change
     * only after a rebind.
     */
    public void setTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }
}
