/*
 * Shows quiz questions as groups that are kept expanded, each with its answer choices as children
 * that carry a checkbox. Answer state lives in the AnswerItem objects passed in. A tap on a row or
 * its checkbox makes that answer the only checked one in its group and redraws the list. After
 * setCompare(true), the next rebind marks correct answers, and wrongly chosen ones, with colors
 * and icons.
 */
package com.elmerio.ellloenglish.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elmerio.ellloenglish.R;
import com.elmerio.ellloenglish.common.AnswerItem;

import java.util.HashMap;
import java.util.List;

public class QuizAdapter extends BaseExpandableListAdapter {
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // answer items keyed by group position
    private HashMap<Integer, List<AnswerItem>> _listDataChild;
    private boolean compare;
    private LayoutInflater inflater;

    public QuizAdapter(Context context, List<String> listDataHeader,
                       HashMap<Integer, List<AnswerItem>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if(_listDataChild.containsKey(groupPosition)){
            return this._listDataChild.get(groupPosition).get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        final AnswerItem childText = (AnswerItem) getChild(groupPosition, childPosition);

        // Recycled rows are reused, so every visual property below is set again on each bind
        // rather than only when it changes.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quiz_list_item, null);
        }

        TextView quiz_item_text = convertView.findViewById(R.id.quiz_item_text);
        CheckBox quiz_item_cb = convertView.findViewById(R.id.quiz_item_cb);
        ImageView avatar = convertView.findViewById(R.id.avatar);
        // The checkbox and the whole row both go to the same handler, so the checkbox's shown
        // state comes from the model on the next redraw.
        quiz_item_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChildClickListener(groupPosition, childPosition);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChildClickListener(groupPosition, childPosition);
            }
        });
        //when compare results
        //set default for avatar
        avatar.setImageResource(R.drawable.ic_question_mark);

        quiz_item_cb.setChecked(childText.isChecked());
        quiz_item_text.setText(childText.getTitle());
        // The text color is reset here, and the question-mark icon just above, so a recycled row
        // does not keep the green or red styling from compare mode.
        quiz_item_text.setTextColor(ContextCompat.getColor(_context, R.color.textColorSecond));
        // In compare mode, an answer whose compare() is true gets the compare color and the
        // right-answer icon. A checked answer whose compare() is false gets red text and the
        // false-answer icon. An unchecked wrong answer keeps the defaults.
        if (compare) {
            if (childText.compare()) {
                quiz_item_text.setTextColor(ContextCompat.getColor(_context, R.color.textColorCompare));
                avatar.setImageResource(R.drawable.ic_right_answer);
            } else {
                if (childText.isChecked()) {
                    quiz_item_text.setTextColor(ContextCompat.getColor(_context, android.R.color.holo_red_dark));
                    avatar.setImageResource(R.drawable.ic_false_answer);
                }
            }
        }
        return convertView;
    }

    /**
     * Enforces a single choice per group: clicking child 2 in a group of four leaves the flags
     * false, false, true, false. Any exception, for example when the group has no list, is
     * swallowed and the redraw is skipped.
     */
    private void onChildClickListener(int groupPosition, int childPosition) {
        try {
            int listSize = _listDataChild.get(groupPosition).size();
            for (int i = 0; i < listSize; i++) {
                if (i == childPosition) {
                    _listDataChild.get(groupPosition).get(i).setChecked(true);
                } else {
                    _listDataChild.get(groupPosition).get(i).setChecked(false);
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(_listDataChild.containsKey(groupPosition)){
            return this._listDataChild.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Expanding the group on every draw keeps each question open, so the user cannot collapse
        // it. If the parent is not an ExpandableListView, the cast fails and is ignored.
        try {
            ((ExpandableListView) parent).expandGroup(groupPosition);
        } catch (Exception ex) {

        }


        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quiz_list_section, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.list_group_text);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    public void setCompare(boolean compare) {
        this.compare = compare;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
