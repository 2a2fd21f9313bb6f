/*
 * Reads study content from a prebuilt SQLite database that SQLiteAssetHelper copies from the app
 * assets, and flips favorite flags. Rows become MoreItem lists, quiz question-to-answers maps and
 * single content strings. Each public method maps its TABLE value to a table name through
 * getTable, getTableItem or getQuizTable, then picks columns and a where clause for that case. It
 * reads cursor columns by their position in the columns array and calls close() before returning,
 * so the next readableDatabase access reopens the file. Stored audio links pass through wordAudio
 * or pronunciationAudio so they point at mediaHost.
 */
package com.app.module.data.local.dao

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder
import android.text.Html
import android.util.Base64

import com.app.module.data.R
import com.app.module.domain.model.Answer
import com.app.module.domain.model.Audio
import com.app.module.domain.model.Item
import com.app.module.domain.model.MenuItem
import com.app.module.domain.model.MoreItem
import com.app.module.domain.model.Question
import com.app.module.domain.model.TABLE
import com.app.module.domain.model.TABLE.*
import com.app.module.domain.utils.QComparator
import com.app.module.preferences.Pref
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper

import java.nio.charset.StandardCharsets
import java.util.TreeMap

import kotlin.random.Random

/**
 * Column names of the asset database; KEY_EXPLANATION's value is spelled as the column is,
 * matching the literal getItems uses for TOPIC sentences.
 */
const val KEY_ID = "id"

const val KEY_LESSON_ID = "lesson_id"

const val KEY_TITLE = "title"

const val KEY_EXPLANATION = "explaination"

const val KEY_CATID = "catID"

const val KEY_IMAGE = "image"

const val KEY_DESC = "desc"

const val KEY_VIDEO = "video"

const val KEY_AUDIO = "audio"

const val KEY_CATEGORY = "category"

const val KEY_TOPIC_ID = "TopicId"

const val KEY_NAME = "name"

const val KEY_EXAMPLE = "example"

const val KEY_TYPE = "type"

const val KEY_WORD = "word"

const val KEY_BASEFORM = "baseform"

const val KEY_PASTSIMPLE = "pastsimple"

const val KEY_PASTPART = "pastpart"

const val KEY_PERSON3D = "person3rd"

const val KEY_GERUND = "gerund"

const val KEY_PHRASE = "phrase"

const val KEY_MEANING = "meaning"

const val KEY_SENTENCE = "sentence"

const val KEY_FAVORITE = "favorite"

const val KEY_QUIZ_ID = "quiz_id"

const val KEY_CONTENT = "content"

const val KEY_DEFINITION = "definition"

const val KEY_CORRECT = "correct"

const val KEY_ANSWER_ID = "answer_id"

/**
 * Name and version of the asset database come from resources; raising R.integer.DATABASE_VERSION
 * is what makes the helper treat the shipped asset as newer.
 */
class SqliteDao(private val context: Context) : SQLiteAssetHelper(context,
        context.getString(R.string.DATABASE_NAME),
        null,
        context.resources.getInteger(R.integer.DATABASE_VERSION)) {

  init {
    // With forced upgrade, a version increase makes SQLiteAssetHelper replace the whole local file
    // with the asset copy, so favorite flags set on the device are lost on upgrade.
    setForcedUpgrade()
  }

  // The host of the word, phrase and sound clips; the system property "media.url" points it elsewhere
  private val mediaHost = System.getProperty("media.url", "https://raw.githubusercontent.com/sample-dev")!!

  /**
   * Builds the first-level list for item.table. Each case picks that table's columns, optionally
   * keeps only rows whose favorite column equals the text '1', and maps each row to a MoreItem
   * carrying the same table. item.table must be non-null, since the !! throws NullPointerException
   * otherwise.
   */
  fun getMainItems(item: Item, favorite: Boolean): MutableList<MoreItem> {
    val items = mutableListOf<MoreItem>()
    val queryBuilder = SQLiteQueryBuilder()
    queryBuilder.tables = getTable(item.table!!)
    val columns: Array<String>
    val cursor: Cursor
    when (item.table) {
      TABLE.TENSES, TABLE.GRAMMAR_USE, MOST_WORD_CATEGORIES, MOST_PHRASE_CATEGORIES -> {
        columns = arrayOf("id", "title")
        // These four plain id-and-title lists read no favorite column, so the favorite flag has no
        // effect for them.
        cursor = queryBuilder.query(readableDatabase, columns, null, null, null, null, "id")
        if (cursor.moveToFirst()) {
          do {
            items.add(MoreItem(id = cursor.getInt(0), title = cursor.getString(1), table = item.table))
          } while (cursor.moveToNext())
          cursor.close()
        }
      }
      TABLE.IDIOMS -> {
        columns = arrayOf("id", "title", "desc", "example", "favorite")
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "${columns[4]} = '1'", null, null, null, "id")
        else cursor = queryBuilder.query(readableDatabase, columns, null, null, null, null, "id")

        if (cursor.moveToFirst()) {
          do {
            items.add(MoreItem(id = cursor.getInt(0),
                                title = cursor.getString(1),
                                description = "${cursor.getString(2).replace("**newline**", "\n")}${cursor.getString(3).replace("**newline**", "\n")}",
                                favorite = cursor.getString(4),
                                table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      TABLE.TOPIC_IDIOMS -> {
        columns = arrayOf("title", "name")
        // Grouped by name, so each topic name appears once; that name becomes the title getItems
        // later matches with name = ?. The favorite flag is not used here.
        cursor = queryBuilder.query(readableDatabase, columns, null, null, columns[1], null, null)
        if (cursor.moveToFirst()) {
          do {
            items.add(MoreItem(id = cursor.getInt(0), title = cursor.getString(1), table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      TABLE.TOPIC -> {
        columns = arrayOf("id", "title", "desc", "favorite")
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "${columns[3]} = '1'", null, null, null, columns[0])
        else cursor = queryBuilder.query(readableDatabase, columns, null, null, null, null, columns[0])

        if (cursor.moveToFirst()) {
          do {
            items.add(MoreItem(id = cursor.getInt(0), title = cursor.getString(1), description = cursor.getString(2), favorite = cursor.getString(3), table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      TABLE.PROVERB -> {
        columns = arrayOf("id", "title", "desc", "favorite")
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "${columns[3]} = '1'", null, null, null, columns[0])
        else cursor = queryBuilder.query(readableDatabase, columns, null, null, null, null, columns[0])

        if (cursor.moveToFirst()) {
          do {
            items.add(MoreItem(id = cursor.getInt(0), title = cursor.getString(1), description = cursor.getString(2), favorite = cursor.getString(3), table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      TABLE.IVERB -> {
        columns = arrayOf("baseform", "pastsimple", "pastpart", "person3rd", "gerund", "definition")
        // Verbs are read with no id column and no ordering; every item gets id 0 and a five-line
        // description, starting e.g. 'Past Simple: went', with each '<br>' in the definition
        // turned into a line break.
        cursor = queryBuilder.query(readableDatabase, columns, null, null, null, null, null)

        if (cursor.moveToFirst()) {
          do {
            val desc = "Past Simple: ${cursor.getString(1)}\n" +
                "Past Participle: ${cursor.getString(2)}\n" +
                "3rd Person Singular: ${cursor.getString(3)}\n" +
                "Present Participle/Gerund: ${cursor.getString(4)}\n" +
                "Definition: ${cursor.getString(5).replace("<br>", "\n")}"
            items.add(MoreItem(id = 0, title = cursor.getString(0), description = desc, table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      TABLE.SLANG -> {
        columns = arrayOf("title", "definition", "example", "favorite")
        // The favorites query has no ORDER BY, while the full list is ordered by id.
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "${columns[3]} = '1'", null, null, null, null)
        else cursor = queryBuilder.query(readableDatabase, columns, null, null, null, null, "id")

        if (cursor.moveToFirst()) {
          do {
            // Description is the definition, a line break, then the example.
            val desc = "${cursor.getString(1)}\n" +
                "${cursor.getString(2)}"
            items.add(MoreItem(id = 0, title = cursor.getString(0), description = desc, favorite = cursor.getString(3), table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }

      // PHRASAL_VERB and SAT share one column layout; only the table name from getTable differs.
      TABLE.PHRASAL_VERB, TABLE.SAT -> {
        columns = arrayOf("id", "title", "definition", "example", "favorite")
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "${columns[4]} = '1'", null, null, null, columns[0])
        else cursor = queryBuilder.query(readableDatabase, columns, null, null, null, null, columns[0])

        if (cursor.moveToFirst()) {
          do {
            val desc = "Definition: ${cursor.getString(2)}\n" +
                "Example: ${cursor.getString(3)}"
            items.add(MoreItem(id = cursor.getInt(0), title = cursor.getString(1), description = desc, favorite = cursor.getString(4), table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      TABLE.GRE -> {
        // Same shape as the branch above, with the example taken from the sentence column.
        columns = arrayOf("id", "title", "definition", "sentence", "favorite")
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "${columns[4]} = '1'", null, null, null, columns[0])
        else cursor = queryBuilder.query(readableDatabase, columns, null, null, null, null, columns[0])

        if (cursor.moveToFirst()) {
          do {
            val desc = "Definition: ${cursor.getString(2)}\n" +
                "Example: ${cursor.getString(3)}"
            items.add(MoreItem(id = cursor.getInt(0), title = cursor.getString(1), description = desc, favorite = cursor.getString(4), table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      TABLE.GMAT -> {
        columns = arrayOf("id", "title", "meaning", "favorite")
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "${columns[3]} = '1'", null, null, null, columns[0])
        else cursor = queryBuilder.query(readableDatabase, columns, null, null, null, null, columns[0])

        if (cursor.moveToFirst()) {
          do {
            // GMAT rows have no example, so the description is only the meaning behind a
            // 'Definition:' label.
            val desc = "Definition: ${cursor.getString(2)}"
            items.add(MoreItem(id = cursor.getInt(0), title = cursor.getString(1), description = desc, favorite = cursor.getString(3), table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      TABLE.GRAMMAR -> {
        columns = arrayOf("id", "name", "favorite")
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "${columns[2]} = '1'", null, null, null, columns[0])
        else cursor = queryBuilder.query(readableDatabase, columns, null, null, null, null, columns[0])

        if (cursor.moveToFirst()) {
          do {
            // Grammar names hold HTML; Html.fromHtml with FROM_HTML_MODE_COMPACT strips the tags
            // to plain text, and that flag needs API 24.
            items.add(MoreItem(id = cursor.getInt(0), title = Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString(), favorite = cursor.getString(2), table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      else -> {
        // Every other TABLE value reads the vocabulary table that getTable returns by default,
        // using its id, word and favorite columns.
        columns = arrayOf("id", "word", "favorite")
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "${columns[2]} = '1'", null, null, null, columns[0])
        else cursor = queryBuilder.query(readableDatabase, columns, null, null, null, null, columns[0])

        if (cursor.moveToFirst()) {
          do {
            items.add(MoreItem(id = cursor.getInt(0), title = cursor.getString(1), favorite = cursor.getString(2), table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
    }
    // Closes the helper's open database; the next readableDatabase call reopens it.
    close()
    return items
  }

  /**
   * Builds the second-level list under a chosen first-level item, reading the table that
   * getTableItem maps item.table to. Most normal-mode cases filter by the parent's id or title.
   * Favorite mode instead returns favorites across the table, leaving out the parent filter.
   */
  fun getItems(item: MoreItem, favorite: Boolean): MutableList<MoreItem> {
    val items = mutableListOf<MoreItem>()
    val queryBuilder = SQLiteQueryBuilder()
    queryBuilder.tables = getTableItem(item.table!!)
    val columns: Array<String>
    val cursor: Cursor
    when (item.table) {
      TABLE.TOPIC -> {
        columns = arrayOf("id", "sentence", "explaination")
        // TOPIC rows come from the default table of getTableItem and belong to a topic through
        // TopicId, which is interpolated as a number.
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "favorite = '1'", null, null, null, columns[0])
        else cursor = queryBuilder.query(readableDatabase, columns, "TopicId = ${item.id}", null, null, null, columns[0])

        if (cursor.moveToFirst()) {
          do {
            items.add(MoreItem(id = cursor.getInt(0), title = cursor.getString(1), description = cursor.getString(2), table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      MOST_WORD_CATEGORIES, MOST_PHRASE_CATEGORIES -> {
        columns = arrayOf("id", if (item.table == MOST_PHRASE_CATEGORIES) "phrase" else "word", "audio", "favorite")
        // Rows with catID 99 belong to the MOST_WORD and MOST_PHRASE lists; here favorites skip
        // them, while the normal mode keeps one category by the parent's id.
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "catID <> 99 AND ${columns[3]}  = '1'", null, null, null, columns[0])
        else cursor = queryBuilder.query(readableDatabase, columns, "catID = ${item.id}", null, null, null, columns[0])

        if (cursor.moveToFirst()) {
          do {
            items.add(MoreItem(id = cursor.getInt(0),
                                title = cursor.getString(1),
                                uri = wordAudio(cursor.getString(2)),
                                favorite = cursor.getString(3),
                                table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      MOST_WORD, MOST_PHRASE -> {
        columns = arrayOf("id", if (item.table == MOST_PHRASE) "phrase" else "word", "audio", "favorite")
        // These lists hold only catID 99 rows, the ones the category branch's favorites mode
        // leaves out.
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "catID = 99 AND ${columns[3]} = '1'", null, null, null, columns[0])
        else cursor = queryBuilder.query(readableDatabase, columns, "catID = 99", null, null, null, columns[0])

        if (cursor.moveToFirst()) {
          do {
            items.add(MoreItem(id = cursor.getInt(0),
                                title = cursor.getString(1),
                                uri = wordAudio(cursor.getString(2)),
                                favorite = cursor.getString(3),
                                table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
      else -> {
        columns = arrayOf("id", "title", "desc", "example", "favorite")
        // The remaining tables, TOPIC_IDIOMS among them, match rows by name against the parent's
        // title. The title is bound as a parameter, so quotes in it need no escaping.
        if (favorite) cursor = queryBuilder.query(readableDatabase, columns, "${columns[4]} = '1'", null, null, null, columns[0])
        else cursor = queryBuilder.query(readableDatabase, columns, "name = ?", arrayOf(item.title), null, null, columns[0])

        if (cursor.moveToFirst()) {
          do {
            // Description is desc, a new line, 'Example: ', then the example with each '^^^'
            // turned into a space: 'a^^^b' gives 'Example: a b'.
            items.add(MoreItem(id = cursor.getInt(0),
                                title = cursor.getString(1),
                                description = "${cursor.getString(2)}" + "\nExample: ${cursor.getString(3).replace("^^^", " ")}",
                                favorite = cursor.getString(4),
                                table = item.table))
          } while (cursor.moveToNext())
        }
        cursor.close()
      }
    }
    close()
    return items
  }

  /**
   * Builds the pronunciation menu: one MenuItem per distinct category, each mapped to that
   * category's rows from getPronunciationCate. The map is a HashMap, so its iteration order
   * depends on MenuItem hashing rather than on the query's id ordering.
   */
  fun getPronunciation(): MutableMap<Item, MutableList<MoreItem>> {
    val results: MutableMap<Item, MutableList<MoreItem>> = hashMapOf()
    val queryBuilder = SQLiteQueryBuilder()
    val columns = arrayOf("category")
    queryBuilder.tables = context.getString(R.string.TABLE_PRONUNCIATION)
    // Grouping by category returns each category once; each row then runs one more query for its
    // items.
    val cursor = queryBuilder.query(readableDatabase, columns, null, null, columns[0], null, "id")
    if (cursor.moveToFirst()) {
      do {
        results[MenuItem(title = cursor.getString(0), table = TABLE.PRONUNCIATION)] = getPronunciationCate(cursor.getString(0))
      } while (cursor.moveToNext())
      cursor.close()
    }
    close()
    return results
  }

  /**
   * Reads every row of one category, with the category bound as a parameter and ordered by id. It
   * uses the same table the menu query reads, since getTableItem maps PRONUNCIATION to it.
   */
  private fun getPronunciationCate(groupId: String): MutableList<MoreItem> {
    val items = mutableListOf<MoreItem>()
    val queryBuilder = SQLiteQueryBuilder()
    queryBuilder.tables = getTableItem(TABLE.PRONUNCIATION)
    val columns = arrayOf("id", "title", "audio", "image", "content", "desc", "video")

    val cursor = queryBuilder.query(readableDatabase, columns, "category = ?", arrayOf(groupId), null, null, columns[0])

    if (cursor.moveToFirst()) {
      do {
        // Each item is tagged PRONUNCIATION_DETAIL, so a later getPronunciationItems call reads
        // the detail table by catID. The content column lands in video, the video column in htm,
        // and the HTML desc is stripped to text.
        items.add(MoreItem(
            id = cursor.getInt(0),
            title = cursor.getString(1),
            uri = pronunciationAudio(cursor.getString(2)),
            image = cursor.getString(3),
            video = cursor.getString(4),
            description = Html.fromHtml(cursor.getString(5), Html.FROM_HTML_MODE_COMPACT).toString(),
            htm = cursor.getString(6),
            table = TABLE.PRONUNCIATION_DETAIL))
      } while (cursor.moveToNext())
      cursor.close()
    }
    close()
    return items
  }

  /**
   * Lists the detail rows whose catID equals item.id, taking the table from item.table, which
   * getPronunciationCate set to PRONUNCIATION_DETAIL.
   */
  fun getPronunciationItems(item: MoreItem): MutableList<MoreItem> {
    val items: MutableList<MoreItem> = mutableListOf()
    val queryBuilder = SQLiteQueryBuilder()
    queryBuilder.tables = getTableItem(item.table!!)
    val columns = arrayOf("id", "content", "audio")

    val cursor = queryBuilder.query(readableDatabase, columns, "catID = ${item.id}", null, null, null, columns[0])

    if (cursor.moveToFirst()) {
      do {
        // The content column holds HTML and becomes a plain-text title; audio links are rewritten
        // by pronunciationAudio.
        items.add(MoreItem(
            id = cursor.getInt(0),
            uri = pronunciationAudio(cursor.getString(2)),
            title = Html.fromHtml(cursor.getString(1), Html.FROM_HTML_MODE_COMPACT).toString(),
            table = item.table))
      } while (cursor.moveToNext())
      cursor.close()
    }
    close()
    return items
  }

  /**
   * Builds a random quiz for a word table, picking Pref.getQuizNumber rows at random. Each row's
   * second column becomes the prompt and its first column the correct answer, and getAnswers adds
   * up to three random other values as distractors. Questions are keyed in a TreeMap ordered by
   * QComparator.
   */
  fun getQuestions(table: TABLE): Map<Question, MutableList<Answer>> {
    val queries = TreeMap<Question, MutableList<Answer>>(QComparator())
    val db = this.readableDatabase
    // The column pair comes from getQuizColumns and the table from getQuizTable; the limit is the
    // count Pref.getQuizNumber returns.
    val query = "SELECT ${getQuizColumns(table)} FROM ${getQuizTable(table)} ORDER BY RANDOM() LIMIT ${Pref.getQuizNumber(context)}"
    val cursor = db.rawQuery(query, null)

    if (cursor.moveToFirst()) {
      // qId numbers questions from 1 in cursor order and becomes the 'n. ' prefix of each title.
      var qId = 0
      do {
        when (table) {
          TABLE.SLANG -> {
            // 'Definition: to chill' becomes ' to chill', and trim then gives the title '1. to
            // chill'.
            val queryTitle = "${++qId}. ${cursor.getString(1).replace("Definition:"," ").trim()}"
            queries[Question(queryTitle, qId)] = getAnswers(table, cursor.getString(0))
          }
          TABLE.IDIOMS -> {
            val queryTitle = "${++qId}. ${cursor.getString(1).replace("**newline**", " ")}"
            queries[Question(queryTitle, qId)] = getAnswers(table, cursor.getString(0))
          }
          TABLE.VOCAB_3000 -> {
            // Takes the text from '<p>' up to but not including '</p>'; a meaning lacking either
            // tag makes indexOf return -1 and substring throw. 'x<p>Definition: big</p>' yields
            // '<p>Definition: big', then '<p> big', which fromHtml renders as text.
            val desc = cursor.getString(1).substring(cursor.getString(1).indexOf("<p>"), cursor.getString(1).indexOf("</p>"))
            val queryTitle = "${++qId}. ${Html.fromHtml(desc.replace("Definition:","").trim(), Html.FROM_HTML_MODE_COMPACT)}"
            queries[Question(queryTitle, qId)] = getAnswers(table, cursor.getString(0))
          }
          else -> {
            // Other tables turn each '<br>' into ';', so 'go<br>leave' reads 'go;leave'.
            val queryTitle = "${++qId}. ${cursor.getString(1).replace("<br>", ";")}"
            queries[Question(queryTitle, qId)] = getAnswers(table, cursor.getString(0))
          }
        }
      } while (cursor.moveToNext())
      cursor.close()
    }
    close()
    // toMap copies the entries into a new map in the TreeMap's order.
    return queries.toMap()
  }

  /**
   * Picks up to three random values of the answer column that differ from the correct one, then
   * inserts the correct value among them; every Answer gets the correct value as its second
   * argument.
   */
  private fun getAnswers(table: TABLE, correct: String): MutableList<Answer> {
    val query = when (table) {
      // The column here must be the first column getQuizColumns gives for the same table: baseform
      // for IVERB, word for VOCAB_3000, title otherwise.
      TABLE.IVERB -> "SELECT baseform FROM ${getQuizTable(table)} WHERE baseform <> ? ORDER BY RANDOM() LIMIT 3"
      TABLE.VOCAB_3000 -> "SELECT word FROM ${getQuizTable(table)} WHERE word <> ? ORDER BY RANDOM() LIMIT 3"
      else -> "SELECT title FROM ${getQuizTable(table)} WHERE title <> ? ORDER BY RANDOM() LIMIT 3"
    }
    val answers = mutableListOf<Answer>()
    val cursor = readableDatabase.rawQuery(query, arrayOf(correct))
    if (cursor.moveToFirst()) {
      do {
        answers.add(Answer(cursor.getString(0), correct))
      } while (cursor.moveToNext())
      cursor.close()
    }
    // With three distractors, nextInt(4) returns 0 to 3, so the correct answer can take any of
    // four places; a table with fewer other rows gives fewer options.
    close()
    // Put the correct answer at a random position among the wrong ones
    answers.add(Random.nextInt(answers.size + 1), Answer(correct, correct))
    return answers
  }

  /**
   * Builds the quiz of one lesson from the question table, matching the lesson's orderId and type
   * and ordering by quiz_id. Each question is numbered from 1 and paired with its stored answers.
   */
  fun getQuestions(item: Audio): MutableMap<Question, MutableList<Answer>> {
    val queries = TreeMap<Question, MutableList<Answer>>(QComparator())
    val queryBuilder = SQLiteQueryBuilder()
    queryBuilder.tables = context.getString(R.string.TABLE_QUESTION)
    val columns = arrayOf("quiz_id", "content")
    val cursor = queryBuilder.query(readableDatabase,
                                    columns,
                                    "lesson_id=? AND type=?",
                                    arrayOf(item.orderId.toString(), item.type.toString()),
                                    null, null, columns[0])

    if (cursor.moveToFirst()) {
      var qId = 0
      do {
        // quiz_id (column 0) links the question to its answers; the content text is used as is,
        // without a number prefix.
        queries[Question(cursor.getString(1), ++qId)] = getAnswers(item, cursor.getInt(0))
      } while (cursor.moveToNext())
      cursor.close()
    }
    close()
    return queries
  }

  /**
   * Returns the stored answers of one question, each with its correct column as stored. Ordering
   * by quiz_id, which all matched rows share, leaves their order to SQLite.
   */
  private fun getAnswers(item: Audio, questionId: Int): MutableList<Answer> {
    val answers = mutableListOf<Answer>()
    val columns = arrayOf("content", "correct")
    val queryBuilder = SQLiteQueryBuilder()
    queryBuilder.tables = context.getString(R.string.TABLE_ANSWER2)
    val cursor = queryBuilder.query(readableDatabase,
                                    columns,
                                    "lesson_id=? AND type=? AND quiz_id=?",
                                    arrayOf(item.orderId.toString(), item.type.toString(), questionId.toString()),
                                    null, null, "quiz_id", null)

    if (cursor.moveToFirst()) {
      do {
        answers.add(Answer(cursor.getString(0),
                            cursor.getString(1)))
      } while (cursor.moveToNext())
      cursor.close()
    }
    close()
    return answers
  }

  /**
   * Returns the content column, or meaning for VOCAB_3000, of the row with item.id in the
   * first-level table, or an empty string when no row matches.
   */
  fun getContentWithId(item: MoreItem): String {
    val queryBuilder = SQLiteQueryBuilder()
    queryBuilder.tables = getTable(item.table!!)
    val columns = arrayOf(if (item.table != VOCAB_3000) "content" else "meaning")
    val cursor = queryBuilder.query(readableDatabase, columns, "id = ?", arrayOf(item.id.toString()), null, null, null)
    var content = ""
    if (cursor.moveToFirst()) {
      content = cursor.getString(0)
    }
    cursor.close()
    close()
    return content
  }

  /**
   * Toggles the favorite flag in the first-level table: '0' becomes '1', and any other value, null
   * included, becomes '0'. Returns the number of rows updated, so 0 means no row had that id, and
   * closes the helper afterwards.
   */
  fun updateFavorite(item: MoreItem): Int {
    val values = ContentValues()
    values.put("favorite", if (item.favorite == "0") "1" else "0")
    return writableDatabase.update(getTable(item.table!!), values, "id = ?", arrayOf(item.id.toString()))
        .also { close() }

  }

  /**
   * Same toggle for second-level rows, using the table that getTableItem maps item.table to.
   */
  fun updateFavoriteItem(item: MoreItem): Int {
    val values = ContentValues()
    values.put("favorite", if (item.favorite == "0") "1" else "0")
    return writableDatabase.update(getTableItem(item.table!!), values, "id = ?", arrayOf(item.id.toString()))
        .also { close() }
  }

  /**
   * Decodes with Base64.DEFAULT and reads the bytes as UTF-8; malformed input makes Base64.decode
   * throw IllegalArgumentException.
   */
  private fun decodeBase64(base64String: String) = String(Base64.decode(base64String, Base64.DEFAULT), StandardCharsets.UTF_8)

  // Stored audio links of words and phrases are Base64-encoded and point to old hosts; map them to the current ones
  private fun wordAudio(stored: String) = decodeBase64(stored)
      .replace("http://audio-files.example/dailyenglish_words", "$mediaHost/enspeak/master/words")
      .replace("http://audio-files.example/dailyenglish_normal_phrases", "$mediaHost/enspeak/master/phrases")

  private fun pronunciationAudio(stored: String) =
      if (stored.startsWith("http://speech")) stored.replace("http://speech-files.example/pronunciation", "$mediaHost/pronunciation/master") else stored

  /**
   * Table names for first-level lists, read from string resources. MOST_WORD_CATEGORIES and
   * MOST_PHRASE_CATEGORIES share the categories table, and unlisted values fall to TABLE_VOCABS.
   */
  private fun getTable(table: TABLE) = when (table) {
    TENSES -> context.getString(R.string.TABLE_TENSES)
    GRAMMAR_USE -> context.getString(R.string.TABLE_GRAMUSE)
    IDIOMS -> context.getString(R.string.TABLE_IDIOMS)
    TOPIC_IDIOMS -> context.getString(R.string.TABLE_TOPIC_IDIOMS)
    TOPIC -> context.getString(R.string.TABLE_TOPIC)
    PROVERB -> context.getString(R.string.TABLE_PROVERB)
    IVERB -> context.getString(R.string.TABLE_IVERB)
    TABLE.SLANG -> context.getString(R.string.TABLE_SLANG)
    TABLE.PHRASAL_VERB -> context.getString(R.string.TABLE_PHRASAL_VERB)
    TABLE.SAT -> context.getString(R.string.TABLE_SAT)
    TABLE.GRE -> context.getString(R.string.TABLE_GRE)
    TABLE.GMAT -> context.getString(R.string.TABLE_GMAT)
    MOST_WORD_CATEGORIES, MOST_PHRASE_CATEGORIES -> context.getString(R.string.TABLE_MOST_CATEGORIES)
    TABLE.GRAMMAR -> context.getString(R.string.TABLE_GRAMMAR)
    else -> context.getString(R.string.TABLE_VOCABS)
  }

  /**
   * Table names for second-level lists: a category type and its plain type map to the same words
   * or phrases table. Unlisted values, TOPIC included, fall to TABLE_TOPIC_PHRASES.
   */
  private fun getTableItem(table: TABLE) = when (table) {
    PRONUNCIATION -> context.getString(R.string.TABLE_PRONUNCIATION)
    PRONUNCIATION_DETAIL -> context.getString(R.string.TABLE_PRONUNCIATION_DETAIL)
    MOST_WORD_CATEGORIES -> context.getString(R.string.TABLE_MOST_WORDS)
    MOST_PHRASE_CATEGORIES -> context.getString(R.string.TABLE_MOST_PHRASES)
    MOST_WORD -> context.getString(R.string.TABLE_MOST_WORDS)
    MOST_PHRASE -> context.getString(R.string.TABLE_MOST_PHRASES)
    TOPIC_IDIOMS -> context.getString(R.string.TABLE_TOPIC_IDIOMS)
    OWN_WORD -> context.getString(R.string.TABLE_OWNWORD)
    else -> context.getString(R.string.TABLE_TOPIC_PHRASES)
  }

  /**
   * Table names for quizzes; unlisted values, VOCAB_3000 included, fall to TABLE_VOCAB, a
   * different resource from the TABLE_VOCABS default of getTable.
   */
  private fun getQuizTable(table: TABLE) = when (table) {
    TABLE.IDIOMS -> context.getString(R.string.TABLE_IDIOMS)
    TOPIC_IDIOMS -> context.getString(R.string.TABLE_TOPIC_IDIOMS)
    OWN_WORD -> context.getString(R.string.TABLE_OWNWORD)
    IVERB -> context.getString(R.string.TABLE_IVERB)
    PROVERB -> context.getString(R.string.TABLE_PROVERB)
    TABLE.SLANG -> context.getString(R.string.TABLE_SLANG)
    TABLE.PHRASAL_VERB -> context.getString(R.string.TABLE_PHRASAL_VERB)
    TABLE.SAT -> context.getString(R.string.TABLE_SAT)
    TABLE.GRE -> context.getString(R.string.TABLE_GRE)
    TABLE.GMAT -> context.getString(R.string.TABLE_GMAT)
    else -> context.getString(R.string.TABLE_VOCAB)
  }

  /**
   * Column pair for getQuestions: first the answer, then the prompt text; PROVERB and the idiom
   * tables prompt with desc, while GMAT and the default prompt with meaning.
   */
  private fun getQuizColumns(table: TABLE) = when (table) {
    IDIOMS, TOPIC_IDIOMS, PROVERB -> "title,desc"
    IVERB -> "baseform,definition"
    TABLE.PHRASAL_VERB, TABLE.SAT, TABLE.GRE -> "title,definition"
    TABLE.SLANG, OWN_WORD -> "title,definition"
    TABLE.GMAT -> "title,meaning"
    else -> "word,meaning"
  }
}
