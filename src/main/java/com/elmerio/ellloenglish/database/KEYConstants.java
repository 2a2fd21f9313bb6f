/*
 * Holds the shared names for JSON fields, database columns and tables, plus the database file name
 * and schema version. They sit in an interface so that a class such as DownloadTask can implement
 * it and use the names without qualifying them. DownloadTask, for one, reads the audio URL and the
 * title from a JSONObject under KEY_AUDIO and KEY_TITLE, so changing those values changes which
 * fields it looks for.
 */
package com.elmerio.ellloenglish.database;

public interface KEYConstants {

    /**
     * The values mix case styles (catID, EXTRAS, TopicId, recent_pos). JSONObject compares keys
     * exactly, so each value must be kept letter for letter.
     */
    String KEY_WORD = "word", KEY_PHRASE = "phrase", KEY_MEANING = "meaning", KEY_DES = "des",
            KEY_AUDIO = "audio", KEY_PASTSIMPLE = "pastsimple", KEY_QUESTION = "question",
            KEY_PASTPART = "pastpart", KEY_GERUND = "gerund", KEY_PERSON3D = "person3rd",
            KEY_FAVORITE = "favorite", KEY_CATID = "catID", KEY_VOCAB = "vocabulary",
            KEY_BASEFORM = "baseform", KEY_EXTRAS = "EXTRAS", KEY_EXTRAS_POS = "EXTRAS_POS",
            KEY_RECENT = "recent", KEY_RECENT_POS = "recent_pos", KEY_TOPIC_ID = "TopicId", KEY_TITLE = "title",
            KEY_QUIZ_ID = "quiz_id", KEY_ANSWER_ID = "answer_id", KEY_IMAGE = "image", KEY_ANSWERS = "answers";

    String KEY_TABLE_IVERB = "IVerbsFull";
    String KEY_TABLE_SLANG = "Slangs";
    String KEY_TABLE_MOST_PHRASES = "MostPhrases";
    String KEY_TABLE_MOST_WORDS = "MostWords";
    String KEY_TABLE_MOST_CATEGORIES = "MostCategories";
    String KEY_TABLE_PHRASALVERB = "PhrasalVerb";
    String KEY_TABLE_PROVERB = "Proverbs";
    String KEY_TABLE_IDIOMS = "Idioms";
    String KEY_TABLE_TOPIC = "Topics";
    String KEY_TABLE_TOPIC_IDIOMS = "TopicIdioms";
    String KEY_TABLE_TOPIC_PHRASES = "TopicPhrases";
    String KEY_TABLE_TENSES = "Tenses";
    String KEY_TABLE_SAT = "Sat";
    String KEY_TABLE_GRE = "gre";
    String KEY_TABLE_GMAT = "gmat";
    String KEY_TABLE_GRAMMARs = "grammars";
    String KEY_TABLE_VOCABs = "vocabs";
    String KEY_TABLE_VOCAB = "vocab";
    String KEY_TABLE_GRAMUSE = "gramuse";

    String KEY_TABLE_LESSONS = "lesson";
    String KEY_TABLE_QUESTION = "question";
    String KEY_LESSON_ID = "lesson_id";
    String KEY_CONTENT = "content";

    /**
     * Declaring table names and column keys on the same line changes nothing: every constant in an
     * interface is implicitly public static final.
     */
    String KEY_TABLE_ANSWER1 = "answer1", KEY_NAME = "name", KEY_ID = "id",
            KEY_DESC = "desc", KEY_TYPE = "type";
    String KEY_TABLE_ANSWER2 = "answer2", KEY_SENTENCE = "sentence", KEY_CORRECT = "correct";

    String KEY_DEFINITION = "definition", KEY_EXAMPLE = "example", KEY_EXPLANINATION = "explaination";


    // Database Name
    String DATABASE_NAME = "app.db";
    // Database Version
    int DATABASE_VERSION = 1;
}
