/*
 * Renders JSON items as rows with a title, an optional description, a favorite toggle and, for
 * items with audio, a download or delete button; when tableIndex is above 11 the avatar also
 * speaks the title. Favorite changes go through DatabaseIO.updateFavorite with the item's "type"
 * and are copied into the item only when the call does not return -1. Audio rows check local
 * storage on every bind to choose between starting a DownloadTask and offering a delete dialog.
 * filter rebuilds the shown list from filterList, which callers fill beforehand.
 */
package com.elmerio.ellloenglish.adapter;

import android.app.Dialog;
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
import com.elmerio.ellloenglish.download.DownloadTask;
import com.elmerio.ellloenglish.listener.CallbackListener;
import com.elmerio.ellloenglish.util.DialogUtil;
import com.elmerio.ellloenglish.util.FileUtils;
import com.elmerio.ellloenglish.util.SpeechUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAdapter extends ArrayAdapter<JSONObject> implements KEYConstants {
    private static class Holder {
        private TextView title;
        private TextView subtitle;
        private ImageButton downloadButton;
        private ImageButton favoriteButton;
        private ImageView avatar;
    }

    /**
     * The same list instance given to ArrayAdapter; filter clears and refills it in place, so
     * anyone else holding this list sees the filtered contents.
     */
    public ArrayList<JSONObject> jsonObjects;
    private Typeface typeface;
    /**
     * Full list that filter draws from; it starts empty, so calling filter before filling it
     * empties the rows.
     */
    public ArrayList<JSONObject> filterList;

    /**
     * The default 0 allows the audio button (a value below 7 is needed) and attaches no speech
     * listener (a value above 11 is needed).
     */
    private int tableIndex = 0;

    public MainAdapter(Context context, int resource, ArrayList<JSONObject> jsonObjects) {
        super(context, resource, jsonObjects);
        this.jsonObjects = jsonObjects;
        this.filterList = new ArrayList<>();
    }

    @Override
    public int getCount() {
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
        // New rows are inflated and their child views cached in a Holder tag; recycled rows reuse
        // the Holder, so each field is set again on every bind.
        if (view == null) {
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            holder.downloadButton = view.findViewById(R.id.downloadButton);
            holder.avatar = view.findViewById(R.id.avatar);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        try {
            holder.title.setText(jsonObject.getString("title").toString());

            // Visibility is set in both branches because a recycled row may show the previous
            // item's description state.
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
                            // The value is read at tap time, so taps alternate. Example: with "1"
                            // the call passes true along with the item's "type", and unless it
                            // returns -1 the button turns unfavorited and the item stores "0". A
                            // missing "type" throws and is only logged.
                            if (jsonObject.getString("favorite").equals("1")) {
                                if (DatabaseIO.database(getContext()).updateFavorite(
                                        jsonObject.getInt("id"), true, tableIndex,
                                        jsonObject.getString("type")
                                ) != -1) {
                                    holder.favoriteButton.setBackgroundResource(R.drawable.btn_favorite_selector);
                                    // The item itself is changed so a later rebind shows the new
                                    // state without reloading.
                                    getItem(position).put("favorite", "0");
                                }
                            } else {
                                if (DatabaseIO.database(getContext()).updateFavorite(
                                        jsonObject.getInt("id"), false, tableIndex,
                                        jsonObject.getString("type")) != -1) {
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

            // Audio controls appear only for items with "audio" while tableIndex is below 7, and
            // are hidden otherwise. Example: tableIndex 3 shows them, 7 does not.
            if (jsonObject.has("audio") && tableIndex < 7) {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setClickable(true);

                // Whether the audio file already exists chooses the button: missing gives
                // download, present gives delete. Because this runs on every bind, a delete
                // followed by notifyDataSetChanged turns the row back into a download button.
                if (!FileUtils.fileExists(getContext(), jsonObject.getString("audio"))) {
                    holder.downloadButton.setBackgroundResource(R.drawable.btn_download_selector);
                    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Download the audio in the background
                                final DownloadTask mDownloadTask =
                                        new DownloadTask(getContext(), null, true);
                                mDownloadTask.execute(jsonObject);
                                // The button is hidden and disabled right away so this row cannot
                                // start the same download again; it reappears, as a delete button,
                                // when the row is rebound after the file exists.
                                holder.downloadButton.setVisibility(View.GONE);
                                holder.downloadButton.setClickable(false);
                            } catch (Exception ignored) {
                            }
                        }
                    });
                } else {
                    holder.downloadButton.setBackgroundResource(R.drawable.ic_delete_selector);
                    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The file is deleted only from the dialog callback, whatever
                                // result it reports, and notifyDataSetChanged then rebinds rows so
                                // this one offers download again. If deleteDialog returns null
                                // nothing is shown.
                                final Dialog dialog = DialogUtil.deleteDialog(getContext(),
                                        getContext().getString(R.string.delete_audio_message),
                                        new CallbackListener.DialogListener() {
                                            @Override
                                            public void onCallback(String result) {
                                                try {
                                                    FileUtils.deleteFile(getContext(),
                                                            jsonObject.getString("audio"));
                                                    MainAdapter.this.notifyDataSetChanged();
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }
                                );
                                if (dialog != null) dialog.show();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            } else holder.downloadButton.setVisibility(View.GONE);
            // Every row gets the headphone icon; a speak listener is attached only above 11.
            // Example: tableIndex 12 speaks the title on tap, 11 does not attach one.
            holder.avatar.setImageResource(R.drawable.ic_headphone_selector);
            if (tableIndex > 11) speakOut(holder, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Replaces the avatar's listener so a tap speaks this item's current title; if getInstance
     * returns null the tap does nothing.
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
     * Case-insensitive substring match on "title" using the default locale. Example: "ca" keeps
     * "Cat" and "Scale" but drops "Dog"; an empty string puts back all of filterList. Because the
     * list is cleared first, an item without "title" stops the loop, leaving only matches found so
     * far and no notify.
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
     * Read at bind time for the audio and speech choices and at tap time for favorite writes;
     * visible buttons change only after the rows are rebound.
     */
    public void setTableIndex(int tableIndex) {
        this.tableIndex = tableIndex;
    }
}
