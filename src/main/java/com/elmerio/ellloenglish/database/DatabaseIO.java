/*
 * Serves the app's prebuilt SQLite database through SQLiteAssetHelper and turns its rows into
 * lists of JSONObject for display. An integer type code picks the table: getLessonTable and
 * getItemTable map codes to table names, and getLessons, getItems and getIdioms pick columns and
 * reshape them into keys such as id, title, desc and favorite. Quiz data comes from getQuestions,
 * which calls getAnswers once per question row. The two update methods flip favorite flags. Schema
 * upgrades run asset SQL scripts one version step at a time and then clear the saved recent
 * lessons.
 */
package com.elmerio.ellloenglish.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import com.app.module.preferences.Pref;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseIO extends SQLiteAssetHelper implements KEYConstants {
	private static final String TAG = DatabaseIO.class.getName();
	/**
	 * Needed after construction for asset access during upgrades and for clearing recent lessons
	 * through Pref.
	 */
	private final Context context;
	private static DatabaseIO databaseIO;

	/**
	 * Creates the shared instance on the first call and returns it afterwards, so the Context from
	 * that first call is kept and any later ctx argument is ignored.
	 */
	public static DatabaseIO database(Context ctx) {
		if (databaseIO == null) {
			databaseIO = new DatabaseIO(ctx);
		}
		return databaseIO;
	}

	public DatabaseIO(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		try {
			// Runs one script per version step, so skipped versions still get every intermediate
			// script.
			while (oldVersion < newVersion) {
				// Arguments are evaluated left to right, so the first gets the old value and the
				// second the incremented one; from 3 to 5 this runs upgrade_3-4.sql and then
				// upgrade_4-5.sql, and the loop stops once oldVersion reaches 5.
				String sqlQuery = String.format("upgrade_%d-%d.sql", oldVersion++, oldVersion);
				readAndExecuteSQLScript(db, context, sqlQuery);
			}
			//Delete recently learnt lessons after upgrading
			Pref.INSTANCE.saveRecent(context, "");
		}catch(SQLException e){
			// Thrown on, so that the upgrade is rolled back and its version is not recorded
			throw e;
		}
	}

	private void readAndExecuteSQLScript(SQLiteDatabase db, Context ctx, String fileName){
		// An empty name returns at once and executes nothing.
		if (TextUtils.isEmpty(fileName)) return;

		AssetManager assetManager = ctx.getAssets();
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;

		try {
			// Scripts come from the databases/ asset folder; for example, step 3 reads
			// databases/upgrade_3-4.sql.
			inputStream = assetManager.open("databases/" + fileName);
			inputStreamReader = new InputStreamReader(inputStream);
			bufferedReader =  new BufferedReader(inputStreamReader);
			executeSQLScript(db, bufferedReader);
		} catch (IOException e) {
		} finally {
			// Closing the outermost reader also closes the InputStreamReader and asset stream it
			// wraps, so only this one close is needed.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// Executes the script statement by statement; a statement ends with a line ending in ';'
	private void executeSQLScript(SQLiteDatabase db, BufferedReader bufferedReader)throws IOException {
		String line;
		StringBuilder statement = new StringBuilder();
		while ((line = bufferedReader.readLine()) != null) {
			// The newline is kept so that a line ending in a "--" SQL comment does not swallow the
			// text of the next line once lines are joined.
			statement.append(line).append("\n");
			// Only a ';' at the very end of a line ends a statement; "a; b" on one line stays a
			// single statement, a ';' followed by trailing spaces does not count, and text after
			// the last such line is never passed to execSQL.
			if (line.endsWith(";")) {
				db.execSQL(statement.toString());
				// A fresh builder starts the next statement empty, so already executed text is not
				// sent again.
				statement = new StringBuilder();
			}
		}
	}

	/**
	 * Returns one JSONObject per row of the table picked by type; for most types, when isFavorite
	 * is true, only rows whose favorite column is '1' are returned. The switch decides which
	 * columns are read and how they are merged into the title and desc keys. Types 12 and 14
	 * ignore isFavorite.
	 */
	public ArrayList<JSONObject> getLessons(int type, boolean isFavorite){
		ArrayList<JSONObject> list = new ArrayList<>();
		try {
			SQLiteDatabase DB = getReadableDatabase();
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			Cursor cursor;
			switch (type) {
				// Types 6, 8, 20 and 22 share a plain id/title listing, each from its own table.
				case 6:
				case 8:
				case 20:
				case 22:
					String COLS[] = new String[]{"id", "title"};
					builder.setTables(getLessonTable(type));
					cursor = builder.query(DB, COLS, null, null, null, null, "id", null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1));
							list.add(group);
						} while (cursor.moveToNext());
					}
					break;
				// Idioms: each "**newline**" marker becomes a line break in desc but is simply
				// removed from the example appended after it.
				case 10:
					String PHRASE_COLS[] = new String[]{"id", "title", "desc", "example", "favorite"};
					builder.setTables(getLessonTable(type));
					if (!isFavorite)
						cursor = builder.query(DB, PHRASE_COLS, null, null, null, null, "id", null);
					else cursor = builder.query(DB, PHRASE_COLS, "favorite = '1'", null, null, null, "id", null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("desc", cursor.getString(2).replace("**newline**", "\n") + "\nExample: " + cursor.getString(3).replace("**newline**", ""))
									.put("favorite", cursor.getString(4));
							list.add(group);
						} while (cursor.moveToNext());
					}
					break;
				case 11:
				case 13:
					String INTEGRATE_COLS[] = new String[]{"id", "title", "desc", "favorite"};
					builder.setTables(getLessonTable(type));
					if (!isFavorite)
						cursor = builder.query(DB, INTEGRATE_COLS, null, null, null, null, "id", null);
					else cursor = builder.query(DB, INTEGRATE_COLS, "favorite = '1'", null, null, null, "id", null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("desc", cursor.getString(2))
									.put("favorite", cursor.getString(3));
							list.add(group);
						} while (cursor.moveToNext());
					}
					break;
				// Irregular verbs have no id; the five forms and the definition are folded into
				// one desc text, with "<br>" turned into line breaks, and no order is requested.
				case 12:
					String IVERBS_COLS[] = new String[]{"baseform", "pastsimple", "pastpart", "person3rd", "gerund", "definition"};
					builder.setTables(getLessonTable(type));
					cursor = builder.query(DB, IVERBS_COLS, null, null, null, null, null, null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("title", cursor.getString(0))
									.put("desc", "Past Simple: " + cursor.getString(1) + "\nPast Participle: " + cursor.getString(2) + "\n3rd Person Singular: " +
											cursor.getString(3) + "\nPresent Participle/Gerund: " + cursor.getString(4) + "\nDefinition: " + cursor.getString(5).replace("<br>", "\n"));
							list.add(group);
						} while (cursor.moveToNext());
					}
					break;
				// Slangs join definition and example on two lines of desc, in the order the
				// database returns rows.
				case 14:
					String SLANGS_COLS[] = new String[]{"title", "definition", "example"};
					builder.setTables(getLessonTable(type));
					cursor = builder.query(DB, SLANGS_COLS, null, null, null, null, null, null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("title", cursor.getString(0))
									.put("desc", cursor.getString(1) + "\n" + cursor.getString(2));
							list.add(group);
						} while (cursor.moveToNext());
					}
					break;
				// Grouping by name yields one row per distinct topic name, and the id comes from
				// one row of that group.
				case 15:
					String IDIOM_COLS[] = new String[]{"id", "name"};
					builder.setTables(getLessonTable(type));
					cursor = builder.query(DB, IDIOM_COLS, null, null, "name", null, null, null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1));
							list.add(group);
						} while (cursor.moveToNext());
					}
					break;
				// Types 16 and 17 read the same column layout from PhrasalVerb and Sat
				// respectively.
				case 16:
				case 17:
					String COL_PHRASAL[] = new String[]{"id", "title", "definition", "example", "favorite"};
					builder.setTables(getLessonTable(type));
					if (!isFavorite)
						cursor = builder.query(DB, COL_PHRASAL, null, null, null, null, "id", null);
					else cursor = builder.query(DB, COL_PHRASAL, "favorite = '1'", null, null, null, "id", null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("desc", "Definition: " + cursor.getString(2) + "\nExample: " + cursor.getString(3))
									.put("favorite", cursor.getString(4));
							list.add(group);
						} while (cursor.moveToNext());
					}
					break;
				case 18:
					String GRE_VOCABULARY_COLS[] = new String[]{"id", "title", "definition", "sentence", "favorite"};
					builder.setTables(getLessonTable(type));
					if (!isFavorite)
						cursor = builder.query(DB, GRE_VOCABULARY_COLS, null, null, null, null, "id", null);
					else cursor = builder.query(DB, GRE_VOCABULARY_COLS, "favorite = '1'", null, null, null, "id", null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("desc", "Definition: " + cursor.getString(2) + "\nExample: " + cursor.getString(3))
									.put("favorite", cursor.getString(4));
							list.add(group);
						} while (cursor.moveToNext());
					}
					break;
				case 19:
					String GMAT_VOCABULARY_COLS[] = new String[]{"id", "title", "meaning", "favorite"};
					builder.setTables(getLessonTable(type));
					if (!isFavorite)
						cursor = builder.query(DB, GMAT_VOCABULARY_COLS, null, null, null, null, "id", null);
					else cursor = builder.query(DB, GMAT_VOCABULARY_COLS, "favorite = '1'", null, null, null, "id", null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("desc", "Definition: " + cursor.getString(2))
									.put("favorite", cursor.getString(3));
							list.add(group);
						} while (cursor.moveToNext());
					}
					break;
				// Favorites are ordered by name, while the full list is ordered by id.
				case 21:
					String GRAMMAR_COLS[] = new String[]{"id", "name", "favorite"};
					builder.setTables(getLessonTable(type));
					if (!isFavorite)
						cursor = builder.query(DB, GRAMMAR_COLS, null, null, null, null, "id", null);
					else cursor = builder.query(DB, GRAMMAR_COLS, "favorite = '1'", null, null, null, "name", null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("favorite", cursor.getString(2));
							// FROM_HTML_MODE_COMPACT exists from API 24; older devices use the
							// single-argument form. In both cases the title holds a Spanned rather
							// than a plain String.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								group.put("title", Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT));
							}else {
								group.put("title", Html.fromHtml(cursor.getString(1)));
							}
							list.add(group);
						} while (cursor.moveToNext());
					}
					break;
				case 23:
					String LEXICAL_COLS[] = new String[]{"id", "word", "favorite"};
					builder.setTables(getLessonTable(type));
					if (!isFavorite)
						cursor = builder.query(DB, LEXICAL_COLS, null, null, null, null, "id", null);
					else cursor = builder.query(DB, LEXICAL_COLS, "favorite = '1'", null, null, null, "id", null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("favorite", cursor.getString(2));
							list.add(group);
						} while (cursor.moveToNext());
					}
					break;
				// Every type not listed above reads the general "lesson" table.
				default:
					String LESSON_COLS[] = new String[]{"id", "title", "des", "audio", "favorite", "image", "type"};
					builder.setTables("lesson");
					if (isFavorite)
						cursor = builder.query(DB, LESSON_COLS, "favorite = 1", null, null, null, "id", null);
					else { //Get By Type (View or Mixer)
						// Type 1 selects 'View' lessons and any other default type selects
						// 'Mixer'; for example, type 2 lists Mixer lessons.
						cursor = builder.query(DB, LESSON_COLS, "type=" + (type == 1 ? "'View'" : "'Mixer'"), null, null, null, "id", null);
					}
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("des", cursor.getString(2))
									.put("audio", cursor.getString(3))
									.put("favorite", cursor.getString(4))
									.put("image", cursor.getString(5))
									.put("type", cursor.getString(6));
							list.add(group);
						} while (cursor.moveToNext());
					}
			}
			// Every branch assigns cursor, so one close after the switch covers all of them.
			cursor.close();
		} catch(Exception e) {e.printStackTrace();}
		// If an exception is caught, the rows collected before it are still returned.
		return list;
	}

	/**
	 * Lists the entries inside one category or topic, picked by type, with category as the parent
	 * id; favorites ignore category.
	 */
	public ArrayList<JSONObject> getItems(int type, int category, boolean isFavorite){
		ArrayList<JSONObject> listItems = new ArrayList<>();
		Cursor cursor = null;
		try{
			SQLiteDatabase DB = getReadableDatabase();
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			switch(type){
				case 6:
				case 8:
					String COLS_PHRASE[] = new String[] {"id", "word", "audio", "favorite"};
					// MostPhrases (types 5 and 6) stores its text in a "phrase" column where
					// MostWords uses "word", so only the column name changes.
					if(type==6)
						COLS_PHRASE[1] = "phrase";
					builder.setTables(getItemTable(type));
					if(!isFavorite)
						cursor = builder.query(DB, COLS_PHRASE, "catID="+category, null, null, null, "id", null);
					else cursor = builder.query(DB, COLS_PHRASE, "catID<>99 AND favorite = '1'", null, null, null, "id", null);
					if (cursor.moveToFirst()) {
						do {
							// Audio is stored Base64-encoded and is returned as the decoded UTF-8
							// text, or "" when decoding fails.
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("audio", decodeBase64(cursor.getString(2)))
									.put("favorite", cursor.getString(3));
							listItems.add(group);
						} while (cursor.moveToNext());
					}
					break;
				case 5:
				case 7:
					String COL_PHRASE[] = new String[] {"id", "word", "audio", "favorite"};
					if(type==5)
						COL_PHRASE[1] = "phrase";
					builder.setTables(getItemTable(type));
					if(!isFavorite)
						cursor = builder.query(DB, COL_PHRASE, "catID=99", null, null, null, "id", null);
					else cursor = builder.query(DB, COL_PHRASE, "catID=99 AND favorite = '1'", null, null, null, "id", null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("title", cursor.getString(1))
									.put("audio", decodeBase64(cursor.getString(2)))
									.put("favorite", cursor.getString(3));
							listItems.add(group);
						} while (cursor.moveToNext());
					}
					break;
				default:
					// Here "explaination" fills desc and "sentence" fills title, the reverse of
					// the column order.
					String COLS_EXAMPLE[] = new String[] {"id", "explaination", "sentence"};
					builder.setTables(getItemTable(type));
					if(!isFavorite)
						cursor = builder.query(DB, COLS_EXAMPLE, "TopicId="+category, null, null, null, "id", null);
					else cursor = builder.query(DB, COLS_EXAMPLE, "favorite = '1'", null, null, null, "id", null);
					if (cursor.moveToFirst()) {
						do {
							JSONObject group = new JSONObject()
									.put("id", cursor.getInt(0))
									.put("desc", cursor.getString(1))
									.put("title", cursor.getString(2));
							listItems.add(group);
						} while (cursor.moveToNext());
					}
					break;
			}
			cursor.close();
		}catch(Exception e) {
			e.printStackTrace();
			// Closes the cursor if it was opened before the failure; the list built so far is
			// still returned.
			if (cursor != null) cursor.close();
		}
		return listItems;
	}

	/**
	 * Reads the idioms under one topic name from the table for type, normally TopicIdioms for type
	 * 15; with isFavorite the name is ignored and all favorite rows come back.
	 */
	public ArrayList<JSONObject> getIdioms(int type, String name, boolean isFavorite){
		ArrayList<JSONObject> listIdioms = new ArrayList<>();
		Cursor cursor = null;
		try{
			SQLiteDatabase DB = getReadableDatabase();
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			String COLS_IDIOMS[] = new String[] {"id", "title", "desc", "example", "favorite"};
			builder.setTables(getItemTable(type));
			if(!isFavorite)
				cursor = builder.query(DB, COLS_IDIOMS, "name=?", new String[] {name}, null, null, "id", null);
			else cursor = builder.query(DB, COLS_IDIOMS, "favorite = '1'", null, null, null, "id", null);
			if(cursor.moveToFirst()){
				do{
					// In the example text each "^^^" is replaced by a space before it is appended
					// to desc.
					JSONObject group = new JSONObject()
							.put("id", cursor.getInt(0))
							.put("title", cursor.getString(1))
							.put("desc", cursor.getString(2)+ "\nExample: " +cursor.getString(3).replace("^^^", " "))
							.put("favorite", cursor.getString(4));
					listIdioms.add(group);
				}while(cursor.moveToNext());
			}
			cursor.close();
		}catch(Exception e) {
			e.printStackTrace();
			if (cursor != null) cursor.close();
		}
		return  listIdioms;
	}

	/**
	 * Returns the questions of one lesson and type, each carrying its answers array; mode 0 reads
	 * the "question" table and any other mode reads "vocab".
	 */
	public ArrayList<JSONObject> getQuestions(String type, int ID, int mode) {
		ArrayList<JSONObject> questions = new ArrayList<>();
		try {
			SQLiteDatabase DB = getReadableDatabase();
			Cursor cursor;
			String QUESTION_COLS[] = new String[] {"quiz_id", "content"};
			cursor = DB.query(mode == 0 ? "question" : "vocab", QUESTION_COLS,
					"lesson_id=" + ID + " AND type=?", new String[] {type}, null, null, "quiz_id", null);
			if (cursor.moveToFirst()) {
				do {
					JSONObject question = new JSONObject()
							.put("quiz_id", cursor.getInt(0))
							.put("question", cursor.getString(1))
							.put("answers", getAnswers(type, ID, cursor.getInt(0), mode));
					questions.add(question);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch(Exception e) {e.printStackTrace();}
		return  questions;
	}

	public JSONArray getAnswers(String type, int ID, int sub_id, int mode){
		JSONArray answers_list = new JSONArray();
		try {
			Cursor cursor;
			SQLiteDatabase DB = getReadableDatabase();
			// Mode 0 reads answer2.correct and other modes read answer1.answer_id; both go under
			// the same "correct" key, so callers must know which meaning applies to the mode.
			String ANSWERS_COLS[] = new String[] {"content", mode == 0 ? "correct" : "answer_id"};
			cursor = DB.query(mode == 0 ? "answer2" : "answer1", ANSWERS_COLS,
					"lesson_id=" + ID + " AND type=? AND quiz_id=" + sub_id,
					new String[] {type}, null, null, "quiz_id", null);
			if (cursor.moveToFirst()) {
				do {
					JSONObject answers = new JSONObject()
							.put("content", cursor.getString(0))
							.put("correct", cursor.getInt(1));
					answers_list.put(answers);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch(Exception e) {e.printStackTrace();}
		return  answers_list;
	}

	/**
	 * Returns the single content text of row ID in the lesson table for type, or "" when no row
	 * matches or the query fails.
	 */
	public String getContentWithId(int ID, int type) {
		try {
			SQLiteDatabase DB = getReadableDatabase();
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			Cursor cursor;
			// Type 23 (vocabs) keeps its text in "meaning"; other tables use "content".
			String CONTENT_COLS[] = new String[] {type != 23 ? "content" : "meaning"};
			builder.setTables(getLessonTable(type));
			cursor = builder.query(DB, CONTENT_COLS, "id=" + ID, null, null, null, null, null);
			// The finally block closes the cursor even when the value is returned from inside the
			// try.
			try {
				if (cursor.moveToFirst())
					return cursor.getString(0);
			} finally {
				cursor.close();
			}
		} catch(Exception e) {e.printStackTrace();}
		return  "";
	}

	/**
	 * Same as the two-argument form, but also requires the row's type column to equal desName.
	 */
	public String getContentWithId(int ID, int type, String desName) {
		try {
			SQLiteDatabase DB = getReadableDatabase();
			SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
			Cursor cursor;
			String CONTENT_COLS[] = new String[] {type != 23 ? "content" : "meaning"};
			builder.setTables(getLessonTable(type));
			cursor = builder.query(DB, CONTENT_COLS, "id=" + ID + " AND type=?", new String[] {desName}, null, null, null, null);
			try {
				if (cursor.moveToFirst())
					return cursor.getString(0);
			} finally {
				cursor.close();
			}
		} catch(Exception e) {e.printStackTrace();}
		return  "";
	}

	/**
	 * isFav is the current state and the stored value is its inverse: true writes "0" and false
	 * writes "1". Returns the number of rows changed, or -1 on failure.
	 */
	public int updateFavorite(int ID, boolean isFav, int type, String desName){
		try{
			SQLiteDatabase DB = getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("favorite", isFav ? "0": "1");
			// An empty or null desName updates the lesson table for type; otherwise the "lesson"
			// table is updated, matched on both id and the type column.
			if (TextUtils.isEmpty(desName))
				return DB.update(getLessonTable(type), cv, "id="+ID, null);
			else return DB.update("lesson", cv, "id="+ID+ " AND type=?", new String[] {desName});
		} catch(Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Flips favorite in the item table for type, using the same inverse rule as updateFavorite,
	 * and returns rows changed or -1.
	 */
	public int updateFavoriteItem(int ID, boolean isFav, int type){
		try{
			SQLiteDatabase DB = getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("favorite", isFav ? "0": "1");
			return DB.update(getItemTable(type), cv, "id = "+ID, null);
		} catch(Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Turns Base64 text into a UTF-8 string; any failure, including a null value, yields "".
	 */
	private String decodeBase64(String value){
		try {
			byte[] data = Base64.decode(value, Base64.DEFAULT);
			return new String(data, "UTF-8");
		} catch(Exception e) {return "";}
	}

	/**
	 * Types 5 and 6 map to MostPhrases, 7 and 8 to MostWords, 15 to TopicIdioms, and every other
	 * type falls back to TopicPhrases.
	 */
	public String getItemTable(int type){
		switch(type){
			case 5:
			case 6:
				return "MostPhrases";
			case 7:
			case 8:
				return "MostWords";
			case 15:
				return "TopicIdioms";
			default:
				return "TopicPhrases";
		}
	}

	/**
	 * Maps a type code to its parent listing table; any code not listed, such as 1, resolves to
	 * "lesson", which getLessons' default branch also uses.
	 */
	public String getLessonTable(int type) {
		switch (type) {
			case 6:
			case 8:
				return "MostCategories";
			case 10:
				return "Idioms";
			case 11:
				return "Topics";
			case 12:
				return "IVerbsFull";
			case 13:
				return "Proverbs";
			case 14:
				return "Slangs";
			case 15:
				return "TopicIdioms";
			case 16:
				return "PhrasalVerb";
			case 17:
				return "Sat";
			case 18:
				return "gre";
			case 19:
				return "gmat";
			case 20:
				return "Tenses";
			case 21:
				return "grammars";
			case 22:
				return "gramuse";
			case 23:
				return "vocabs";
		}
		return "lesson";
	}
}
