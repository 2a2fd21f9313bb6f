-- The asset database (assets/databases/app.db): the word lists, grammar, pronunciation and the
-- older quiz screen's questions. The build makes the asset from this file.

-- Grammar and word lists shown by the More tab
CREATE TABLE Tenses (id INTEGER PRIMARY KEY, title TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO Tenses VALUES
 (1, 'Present Simple', '<p>We use the present simple for habits and facts: <b>She works in a bank.</b></p>', '0'),
 (2, 'Past Simple', '<p>We use the past simple for finished actions: <b>I visited London last year.</b></p>', '0'),
 (3, 'Present Perfect', '<p>We use the present perfect for past actions with a result now: <b>I have lost my keys.</b></p>', '0');

CREATE TABLE gramuse (id INTEGER PRIMARY KEY, title TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO gramuse VALUES
 (1, 'Articles: a, an, the', '<p>Use <b>a</b> before consonant sounds and <b>an</b> before vowel sounds: a cat, an apple.</p>', '0'),
 (2, 'Countable and uncountable nouns', '<p>We say <b>many books</b> but <b>much water</b>.</p>', '0');

CREATE TABLE grammars (id INTEGER PRIMARY KEY, name TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO grammars VALUES
 (1, '<b>Adjective order</b>', '<p>Opinion, size, age, shape, colour, origin, material: <b>a lovely small old round red French wooden table</b>.</p>', '0'),
 (2, '<b>Comparatives</b>', '<p>Short adjectives take -er (<b>taller</b>); long ones take more (<b>more expensive</b>).</p>', '1');

CREATE TABLE MostCategories (id INTEGER PRIMARY KEY, title TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO MostCategories VALUES
 (1, 'Greetings', '<p>Words and phrases to greet people.</p>', '0'),
 (2, 'Travel', '<p>Words and phrases for travelling.</p>', '0');

CREATE TABLE MostPhrases (id INTEGER PRIMARY KEY, catID INTEGER, phrase TEXT, audio TEXT, favorite TEXT DEFAULT '0');
INSERT INTO MostPhrases VALUES
 (1, 99, 'How are you?', 'aHR0cDovL2F1ZGlvLWZpbGVzLmV4YW1wbGUvZGFpbHllbmdsaXNoX25vcm1hbF9waHJhc2VzL2hvd19hcmVfeW91Lm1wMw==', '0'),
 (2, 99, 'Nice to meet you.', 'aHR0cDovL2F1ZGlvLWZpbGVzLmV4YW1wbGUvZGFpbHllbmdsaXNoX25vcm1hbF9waHJhc2VzL25pY2VfdG9fbWVldF95b3UubXAz', '1'),
 (3, 1, 'Good morning.', 'aHR0cDovL2F1ZGlvLWZpbGVzLmV4YW1wbGUvZGFpbHllbmdsaXNoX25vcm1hbF9waHJhc2VzL2dvb2RfbW9ybmluZy5tcDM=', '0'),
 (4, 2, 'Where is the station?', 'aHR0cDovL2F1ZGlvLWZpbGVzLmV4YW1wbGUvZGFpbHllbmdsaXNoX25vcm1hbF9waHJhc2VzL3doZXJlX2lzX3RoZV9zdGF0aW9uLm1wMw==', '1');

CREATE TABLE MostWords (id INTEGER PRIMARY KEY, catID INTEGER, word TEXT, audio TEXT, favorite TEXT DEFAULT '0');
INSERT INTO MostWords VALUES
 (1, 99, 'the', 'aHR0cDovL2F1ZGlvLWZpbGVzLmV4YW1wbGUvZGFpbHllbmdsaXNoX3dvcmRzL3RoZS5tcDM=', '0'),
 (2, 99, 'time', 'aHR0cDovL2F1ZGlvLWZpbGVzLmV4YW1wbGUvZGFpbHllbmdsaXNoX3dvcmRzL3RpbWUubXAz', '0'),
 (3, 1, 'hello', 'aHR0cDovL2F1ZGlvLWZpbGVzLmV4YW1wbGUvZGFpbHllbmdsaXNoX3dvcmRzL2hlbGxvLm1wMw==', '1'),
 (4, 2, 'ticket', 'aHR0cDovL2F1ZGlvLWZpbGVzLmV4YW1wbGUvZGFpbHllbmdsaXNoX3dvcmRzL3RpY2tldC5tcDM=', '0');

CREATE TABLE Idioms (id INTEGER PRIMARY KEY, title TEXT, desc TEXT, example TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO Idioms VALUES
 (1, 'Break the ice', 'To make people feel more relaxed.**newline**', 'A joke can break the ice at a meeting.', '', '0'),
 (2, 'Piece of cake', 'Something very easy.**newline**', 'The test was a piece of cake.', '', '1'),
 (3, 'Under the weather', 'Feeling ill.**newline**', 'I am a bit under the weather today.', '', '0'),
 (4, 'Hit the books', 'To study hard.**newline**', 'I have to hit the books tonight.', '', '0');

CREATE TABLE TopicIdioms (id INTEGER PRIMARY KEY, name TEXT, title TEXT, desc TEXT, example TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO TopicIdioms VALUES
 (1, 'Money', 'Cost an arm and a leg', 'To be very expensive.', 'That car cost an arm and a leg.', '', '0'),
 (2, 'Money', 'Save for a rainy day', 'To keep money for hard times.', 'She saves for a rainy day.', '', '0'),
 (3, 'Weather', 'Steal someone''s thunder', 'To take the attention from someone.', 'He stole my thunder.', '', '1');

CREATE TABLE Topics (id INTEGER PRIMARY KEY, title TEXT, desc TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO Topics VALUES
 (1, 'At the restaurant', 'Ordering food and paying', '', '0'),
 (2, 'At the airport', 'Checking in and boarding', '', '1');

CREATE TABLE TopicPhrases (id INTEGER PRIMARY KEY, TopicId INTEGER, sentence TEXT, explaination TEXT, favorite TEXT DEFAULT '0');
INSERT INTO TopicPhrases VALUES
 (1, 1, 'Could I see the menu, please?', 'Asking for the menu.', '0'),
 (2, 1, 'Can I have the bill?', 'Asking to pay.', '1'),
 (3, 2, 'Where do I check in?', 'Asking for the check-in desk.', '0');

CREATE TABLE Proverbs (id INTEGER PRIMARY KEY, title TEXT, desc TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO Proverbs VALUES
 (1, 'Practice makes perfect', 'Doing something often makes you good at it.', '', '0'),
 (2, 'Better late than never', 'It is better to do something late than not at all.', '', '0'),
 (3, 'Actions speak louder than words', 'What you do matters more than what you say.', '', '1'),
 (4, 'Time is money', 'Time is valuable, so do not waste it.', '', '0');

CREATE TABLE IVerbsFull (id INTEGER PRIMARY KEY, baseform TEXT, pastsimple TEXT, pastpart TEXT, person3rd TEXT, gerund TEXT, definition TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO IVerbsFull VALUES
 (1, 'go', 'went', 'gone', 'goes', 'going', 'to move from one place to another', '', '0'),
 (2, 'eat', 'ate', 'eaten', 'eats', 'eating', 'to put food in your mouth<br>and swallow it', '', '0'),
 (3, 'write', 'wrote', 'written', 'writes', 'writing', 'to make words on paper', '', '0'),
 (4, 'see', 'saw', 'seen', 'sees', 'seeing', 'to notice with your eyes', '', '0');

CREATE TABLE Slangs (id INTEGER PRIMARY KEY, title TEXT, definition TEXT, example TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO Slangs VALUES
 (1, 'chill', 'Definition: to relax', 'Let''s just chill at home.', '', '0'),
 (2, 'broke', 'Definition: having no money', 'I can''t come, I''m broke.', '', '1'),
 (3, 'cool', 'Definition: very good', 'That''s a cool jacket.', '', '0'),
 (4, 'hang out', 'Definition: to spend time together', 'We hang out after school.', '', '0');

CREATE TABLE PhrasalVerb (id INTEGER PRIMARY KEY, title TEXT, definition TEXT, example TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO PhrasalVerb VALUES
 (1, 'give up', 'to stop trying', 'Never give up.', '', '0'),
 (2, 'look after', 'to take care of', 'She looks after her brother.', '', '0'),
 (3, 'turn on', 'to start a machine', 'Turn on the light.', '', '1'),
 (4, 'run out of', 'to have no more of something', 'We ran out of milk.', '', '0');

CREATE TABLE Sat (id INTEGER PRIMARY KEY, title TEXT, definition TEXT, example TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO Sat VALUES
 (1, 'abate', 'to become less strong', 'The storm abated.', '', '0'),
 (2, 'candid', 'honest and direct', 'A candid answer.', '', '0'),
 (3, 'diligent', 'working hard and carefully', 'A diligent student.', '', '0'),
 (4, 'frugal', 'careful with money', 'A frugal meal.', '', '0');

CREATE TABLE gre (id INTEGER PRIMARY KEY, title TEXT, definition TEXT, sentence TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO gre VALUES
 (1, 'laconic', 'using very few words', 'His laconic reply surprised us.', '', '0'),
 (2, 'ephemeral', 'lasting a very short time', 'Fame is ephemeral.', '', '0'),
 (3, 'obdurate', 'refusing to change your mind', 'He remained obdurate.', '', '0'),
 (4, 'prodigal', 'spending money freely', 'The prodigal son returned.', '', '0');

CREATE TABLE gmat (id INTEGER PRIMARY KEY, title TEXT, meaning TEXT, content TEXT, favorite TEXT DEFAULT '0');
INSERT INTO gmat VALUES
 (1, 'arbitrary', 'based on chance rather than reason', '', '0'),
 (2, 'mitigate', 'to make less severe', '', '0'),
 (3, 'plausible', 'seeming reasonable', '', '0'),
 (4, 'tenuous', 'very weak or slight', '', '0');

-- 3000 Words: the list, and the quiz table with the same words
CREATE TABLE vocabs (id INTEGER PRIMARY KEY, word TEXT, meaning TEXT, favorite TEXT DEFAULT '0');
INSERT INTO vocabs VALUES
 (1, 'ability', '<p>Definition: the power to do something</p>', '0'),
 (2, 'absence', '<p>Definition: the fact of being away</p>', '1'),
 (3, 'accept', '<p>Definition: to take something offered</p>', '0'),
 (4, 'accident', '<p>Definition: something bad that happens by chance</p>', '0');

-- Quiz words (word, meaning) and the older quiz screen's vocabulary questions (lesson_id, type, quiz_id, content)
CREATE TABLE vocab (id INTEGER PRIMARY KEY, word TEXT, meaning TEXT, lesson_id INTEGER, type TEXT, quiz_id INTEGER, content TEXT);
INSERT INTO vocab VALUES
 (1, 'ability', '<p>Definition: the power to do something</p>', 1, 'View', 1, 'Which word means "the power to do something"?'),
 (2, 'absence', '<p>Definition: the fact of being away</p>', 1, 'View', 2, 'Which word means "the fact of being away"?'),
 (3, 'accept', '<p>Definition: to take something offered</p>', 2, 'View', 1, 'Which word means "to take something offered"?'),
 (4, 'accident', '<p>Definition: something bad that happens by chance</p>', 2, 'View', 2, 'Which word means "something bad that happens by chance"?');

CREATE TABLE answer1 (id INTEGER PRIMARY KEY, lesson_id INTEGER, type TEXT, quiz_id INTEGER, content TEXT, answer_id INTEGER);
INSERT INTO answer1 VALUES
 (1, 1, 'View', 1, 'ability', 1), (2, 1, 'View', 1, 'absence', 0), (3, 1, 'View', 1, 'accept', 0),
 (4, 1, 'View', 2, 'accident', 0), (5, 1, 'View', 2, 'absence', 1), (6, 1, 'View', 2, 'ability', 0);

-- The user's own words ("Your Vocabulary")
CREATE TABLE ownwords (id INTEGER PRIMARY KEY, name TEXT, title TEXT, desc TEXT, example TEXT, definition TEXT, favorite TEXT DEFAULT '0');
INSERT INTO ownwords VALUES
 (1, 'Your Vocabulary', 'resilient', 'able to recover quickly', 'Children are resilient.', 'able to recover quickly', '0'),
 (2, 'Your Vocabulary', 'thrive', 'to grow well', 'Plants thrive in the sun.', 'to grow well', '0'),
 (3, 'Your Vocabulary', 'eager', 'wanting very much', 'She is eager to learn.', 'wanting very much', '1'),
 (4, 'Your Vocabulary', 'vivid', 'very bright and clear', 'A vivid memory.', 'very bright and clear', '0');

-- Pronunciation: the sounds by category, and each sound's practice words
CREATE TABLE pronunciation (id INTEGER PRIMARY KEY, category TEXT, title TEXT, audio TEXT, image TEXT, content TEXT, desc TEXT, video TEXT);
INSERT INTO pronunciation VALUES
 (1, 'Vowels', '/eɪ/ as in day', 'http://speech-files.example/pronunciation/long_a.mp3', 'pron_long_a', '', '<p>Open the mouth, then move the tongue up.</p>', ''),
 (2, 'Vowels', '/ɪ/ as in sit', 'http://speech-files.example/pronunciation/short_i.mp3', 'pron_short_i', '', '<p>A short, relaxed sound.</p>', ''),
 (3, 'Consonants', '/θ/ as in think', 'http://speech-files.example/pronunciation/th.mp3', 'pron_th', '', '<p>Put the tongue between the teeth and blow.</p>', '');

CREATE TABLE pronunciation_detail (id INTEGER PRIMARY KEY, catID INTEGER, content TEXT, audio TEXT);
INSERT INTO pronunciation_detail VALUES
 (1, 1, '<b>day</b>', 'http://speech-files.example/pronunciation/day.mp3'),
 (2, 1, '<b>rain</b>', 'http://speech-files.example/pronunciation/rain.mp3'),
 (3, 2, '<b>sit</b>', 'http://speech-files.example/pronunciation/sit.mp3'),
 (4, 3, '<b>think</b>', 'http://speech-files.example/pronunciation/think.mp3');

-- Lessons of the older version, their questions and answers (correct: 1 for the right answer)
CREATE TABLE lesson (id INTEGER, type TEXT, title TEXT, des TEXT, audio TEXT, image TEXT, content TEXT, favorite TEXT DEFAULT '0', PRIMARY KEY (id, type));
INSERT INTO lesson VALUES
 (1, 'View', 'Weekend Plans', 'Two friends talk about the weekend.', 'lesson1.mp3', '', '<p>What are you doing this weekend?</p>', '0'),
 (2, 'View', 'A New Job', 'Anna starts a new job.', 'lesson2.mp3', '', '<p>How was your first day?</p>', '0');

CREATE TABLE question (id INTEGER PRIMARY KEY, lesson_id INTEGER, type TEXT, quiz_id INTEGER, content TEXT);
INSERT INTO question VALUES
 (1, 1, 'View', 1, 'Where are they going on Saturday?'),
 (2, 1, 'View', 2, 'Who is coming with them?'),
 (3, 2, 'View', 1, 'What is Anna''s new job?');

CREATE TABLE answer2 (id INTEGER PRIMARY KEY, lesson_id INTEGER, type TEXT, quiz_id INTEGER, content TEXT, correct INTEGER);
INSERT INTO answer2 VALUES
 (1, 1, 'View', 1, 'To the beach', 1), (2, 1, 'View', 1, 'To the cinema', 0), (3, 1, 'View', 1, 'To a museum', 0),
 (4, 1, 'View', 2, 'Her brother', 0), (5, 1, 'View', 2, 'Two friends', 1), (6, 1, 'View', 2, 'Nobody', 0),
 (7, 2, 'View', 1, 'Teacher', 0), (8, 2, 'View', 1, 'Nurse', 1), (9, 2, 'View', 1, 'Driver', 0);

-- The version SQLiteAssetHelper expects (DATABASE_VERSION)
PRAGMA user_version = 1;
