/*
 * Shows a quiz as an expandable list of questions with their answer choices, then scores the
 * checked answers on request. onCreate creates the empty header list and the index-keyed answer
 * map and gives both to the adapter, so whatever is later added to these same collections is what
 * the list shows once notified. onPostCreate reads the intent extras and starts the background
 * load, which fills the collections from the database and then refreshes the adapter and shows the
 * button. Tapping the button counts checked correct answers and opens a result dialog whose
 * callback either turns on answer comparison or clears every check.
 */
package com.elmerio.ellloenglish;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elmerio.ellloenglish.adapter.QuizAdapter;
import com.elmerio.ellloenglish.common.AnswerItem;
import com.elmerio.ellloenglish.database.DatabaseIO;
import com.elmerio.ellloenglish.listener.CallbackListener;
import com.elmerio.ellloenglish.listener.LVScrollListener;
import com.elmerio.ellloenglish.parent.BASEActivity;
import com.elmerio.ellloenglish.helper.FuncHelperKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestActivity extends BASEActivity {
    @BindView(android.R.id.list)
    ExpandableListView listView;
    @BindView(android.R.id.empty)
    ProgressBar progressBar;
    @BindView(R.id.fab)
    FloatingActionButton floatingActionButton;

    /**
     * Item descriptor parsed from the "EXTRAS" intent string; its "type" and "id" values select
     * which questions getQuestions returns.
     */
    private JSONObject mJsonObject;

    /**
     * Kept so resultCheck can tell whether a result dialog is already on screen and not open a
     * second one.
     */
    private AlertDialog alertDialog;

    /**
     * Value of the "type" int extra, passed as the third argument to getQuestions; separate from
     * the "type" string inside mJsonObject.
     */
    private int type;

    private List<String> listDataHeader; // header titles
    // answers of each question, keyed by question index
    private HashMap<Integer, List<AnswerItem>> listDataChild;
    private QuizAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        // Prepare data
        this.listDataHeader = new ArrayList<String>();
        this.listDataChild = new HashMap<Integer, List<AnswerItem>>();

        // Binding has to run before the views are used below; until then listView, progressBar and
        // the button are null.
        ButterKnife.bind(this);

        // Attach adapter
        listViewAdapter = new QuizAdapter(this, listDataHeader, listDataChild);
        listView.setAdapter(listViewAdapter);
        // While the list has no groups the progress bar is shown in its place, so it stays visible
        // until loaded questions are published.
        listView.setEmptyView(progressBar);
        // Scrolling up hides the check button and scrolling down shows it again.
        listView.setOnScrollListener(new LVScrollListener(new LVScrollListener.OnScrollListener() {
                                                              @Override
                                                              public void onScrollUp() {
                                                                  floatingActionButton.hide();
                                                              }

                                                              @Override
                                                              public void onScrollDown() {
                                                                  floatingActionButton.show();
                                                              }
                                                          }
        ));

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultCheck();
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Loading starts only when extras exist; a malformed "EXTRAS" string throws before the
        // task starts, is only logged, and leaves the progress bar showing.
        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                mJsonObject = new JSONObject(b.getString("EXTRAS"));
                type = b.getInt("type");
                // No Context is passed to execute; the task reaches the database through
                // getApplicationContext instead.
                new GetDataAsyncTask().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scores the quiz and offers the result dialog; the dialog's callback decides whether answers
     * are revealed or all choices are cleared.
     */
    private void resultCheck() {
        try {
            // Taps while a result dialog is up are ignored.
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
            int count = 0;
            // Questions are looked up by index 0 to size-1, matching the keys the loader used.
            // Example: three questions, the user checked the right answer on two, so count ends at
            // 2 and the message is formatted with 2 and 3. Any exception here, such as a missing
            // answer list, is caught at the end and no dialog appears.
            for (int i = 0; i < this.listDataHeader.size(); i++) {
                List<AnswerItem> answerItemList = this.listDataChild.get(i);
                for (AnswerItem item : answerItemList) {
                    // Each checked answer that compare() accepts adds one, so a question with
                    // several checked answers accepted by compare() adds more than one.
                    if (item.isChecked()) {
                        if (item.compare()) {
                            count += 1;
                        }
                    }
                }
            }

            // Locale.US fixes how count and total are formatted, whatever the device locale.
            alertDialog = FuncHelperKt.resultDialog(this, getString(R.string.title_dialog_test),
                    String.format(Locale.US,
                            getString(R.string.message_dialog_test), count, this.listDataHeader.size()),
                    new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String result) {
                            // The dialog hands back its choice as a number string; -1 takes the
                            // reset branch and any other value the reveal branch.
                            int request_code = Integer.valueOf(result);
                            if (request_code != -1) {
                                // Turning compare on and notifying makes the adapter redraw every
                                // row in its comparing mode.
                                listViewAdapter.setCompare(true);
                                listViewAdapter.notifyDataSetChanged();
                            } else {
                                // Every answer is unchecked in place; it.set writes back the same
                                // object, so the lists stay the instances the adapter holds.
                                for (int i = 0; i < listDataHeader.size(); i++) {
                                    List<AnswerItem> answerItemList = listDataChild.get(i);
                                    ListIterator<AnswerItem> it = answerItemList.listIterator();
                                    while (it.hasNext()) {
                                        AnswerItem item = it.next();
                                        item.setChecked(false);
                                        it.set(item);
                                    }
                                }
                                // Compare mode is switched off so the redraw shows the choices
                                // unchecked and without comparison.
                                listViewAdapter.setCompare(false);
                                listViewAdapter.notifyDataSetChanged();
                            }
                            return Unit.INSTANCE;
                        }
                    }
            );
            alertDialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Action bar setup from the base class runs before the default menu handling.
        restoreActionBar();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up button closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the questions off the main thread, turns each into a header string and a list of
     * AnswerItem, then refreshes the list on the main thread.
     */
    private class GetDataAsyncTask extends AsyncTask<Context, Void, ArrayList<JSONObject>> {
        // Filled off the main thread, handed to the adapter's collections in onPostExecute.
        private final List<String> headers = new ArrayList<>();
        private final HashMap<Integer, List<AnswerItem>> children = new HashMap<>();

        @Override
        protected ArrayList<JSONObject> doInBackground(Context... contexts) {
            try {
                // The "type" and "id" from the extras plus the int type choose the question set; a
                // missing key throws and the whole load returns null.
                ArrayList<JSONObject> jsonObjects =
                        DatabaseIO.database(getApplicationContext()).getQuestions(
                                mJsonObject.getString("type"),
                                mJsonObject.getInt("id"),
                                type
                        );

                for (int i = 0; i < jsonObjects.size(); i++) {
                    JSONObject jsonObject = jsonObjects.get(i);
                    // Header position i and map key i are written in the same pass, so question i
                    // and its answers always share an index.
                    headers.add(jsonObject.getString("question"));

                    JSONArray answers = jsonObject.getJSONArray("answers");

                    List<AnswerItem> answerList = new ArrayList<>();

                    for (int j = 0; j < answers.length(); j++) {
                        JSONObject answer = answers.getJSONObject(j);
                        answerList.add(
                                new AnswerItem(
                                        answer.getString("content"),
                                        answer.getInt("correct")
                                )
                        );
                    }
                    children.put(i, answerList);
                }
                // onPostExecute does not use this return value; it moves the collections filled
                // above into the ones the adapter reads.
                return jsonObjects;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<JSONObject> jsonObjects) {
            super.onPostExecute(jsonObjects);
            listDataHeader.addAll(headers);
            listDataChild.putAll(children);
            TestActivity.this.listViewAdapter.notifyDataSetChanged();
            floatingActionButton.show();
        }
    }
}
