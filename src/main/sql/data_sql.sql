-- The shipped database of the SQL edition (src/main/assets/data_sql.sqlite).
-- Build: rm -f src/main/assets/data_sql.sqlite && sqlite3 src/main/assets/data_sql.sqlite < src/main/sql/data_sql.sql
-- Topic ids start with their parent's digits: the list counts samples below a topic by id prefix.

PRAGMA user_version = 1;

CREATE TABLE parameter (id INTEGER PRIMARY KEY, version REAL);
INSERT INTO parameter VALUES (1, 1.0);

CREATE TABLE local (local TEXT PRIMARY KEY, language TEXT, is_ready INTEGER);
INSERT INTO local VALUES ('en', 'English', 1);
INSERT INTO local VALUES ('ru', 'Русский', 1);

CREATE TABLE lang (id_lang INTEGER PRIMARY KEY, lang TEXT, is_ready INTEGER, page TEXT);
INSERT INTO lang VALUES (1, 'SQLite', 1, 'https://sqlite.org/forum/');
INSERT INTO lang VALUES (2, 'MySQL', 1, 'https://forums.mysql.com/');

-- Light colours of the samples and the colours that replace them in the dark theme
CREATE TABLE color (red INTEGER, green INTEGER, blue INTEGER, red_dark INTEGER, green_dark INTEGER, blue_dark INTEGER);
INSERT INTO color VALUES (0, 0, 255, 120, 170, 255);
INSERT INTO color VALUES (0, 0, 0, 220, 220, 220);

CREATE TABLE topic (id_topic INTEGER PRIMARY KEY, id_topic_parent INTEGER, need_pay INTEGER, topic_en TEXT, topic_ru TEXT);
INSERT INTO topic VALUES (1, 0, 0, 'Basics', 'Основы');
INSERT INTO topic VALUES (11, 1, 0, 'Create a table', 'Создание таблицы');
INSERT INTO topic VALUES (12, 1, 0, 'Insert rows', 'Вставка строк');
INSERT INTO topic VALUES (13, 1, 0, 'Queries', 'Запросы');
INSERT INTO topic VALUES (131, 13, 0, 'Select all rows', 'Выбор всех строк');
INSERT INTO topic VALUES (132, 13, 0, 'Filter with WHERE', 'Отбор с WHERE');
INSERT INTO topic VALUES (2, 0, 0, 'Functions', 'Функции');
INSERT INTO topic VALUES (21, 2, 1, 'Count rows', 'Подсчёт строк');
INSERT INTO topic VALUES (22, 2, 0, 'String length', 'Длина строки');
INSERT INTO topic VALUES (3, 0, 0, 'Triggers', 'Триггеры');
-- The favourites list: the app lists the stored favourites under parent id 1000
INSERT INTO topic VALUES (1000, 0, 0, 'Favorites', 'Избранное');

-- Titles that differ for one language
CREATE TABLE topic_lang (id_topic INTEGER, id_lang INTEGER, topic_en TEXT, topic_ru TEXT);
INSERT INTO topic_lang VALUES (22, 2, 'CHAR_LENGTH of a string', 'CHAR_LENGTH строки');

CREATE TABLE example (id_topic INTEGER, id_lang INTEGER, example TEXT, url TEXT, img_url TEXT, img_title TEXT, start_url TEXT, result TEXT);
INSERT INTO example VALUES (11, 1,
  '<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">CREATE TABLE</span> users (<br/>    id INTEGER PRIMARY KEY,<br/>    name TEXT NOT NULL<br/>);</p>',
  'https://sqlite.org/lang_createtable.html', NULL, NULL, NULL, NULL);
INSERT INTO example VALUES (11, 2,
  '<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">CREATE TABLE</span> users (<br/>    id INT AUTO_INCREMENT PRIMARY KEY,<br/>    name VARCHAR(100) NOT NULL<br/>);</p>',
  'https://dev.mysql.com/doc/refman/8.0/en/create-table.html', NULL, NULL, NULL, NULL);
INSERT INTO example VALUES (12, 1,
  '<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">INSERT INTO</span> users (name)<br/><span style="color: #0000FF">VALUES</span> (''Ann''), (''Bob'');</p>',
  NULL, NULL, NULL, NULL, NULL);
INSERT INTO example VALUES (12, 2,
  '<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">INSERT INTO</span> users (name)<br/><span style="color: #0000FF">VALUES</span> (''Ann''), (''Bob'');</p>',
  NULL, NULL, NULL, NULL, NULL);
INSERT INTO example VALUES (131, 1,
  '<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">SELECT</span> * <span style="color: #0000FF">FROM</span> users;</p>',
  'https://sqlite.org/lang_select.html', NULL, NULL, 'https://sqlite.org/fiddle/',
  '<table border=1><tr><th>id</th><th>name</th></tr><tr><td>1</td><td>Ann</td></tr><tr><td>2</td><td>Bob</td></tr></table>');
INSERT INTO example VALUES (131, 2,
  '<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">SELECT</span> * <span style="color: #0000FF">FROM</span> users;</p>',
  'https://dev.mysql.com/doc/refman/8.0/en/select.html', NULL, NULL, NULL, NULL);
INSERT INTO example VALUES (132, 1,
  '<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">SELECT</span> name <span style="color: #0000FF">FROM</span> users<br/><span style="color: #0000FF">WHERE</span> id &gt; 1;</p>',
  NULL, 'https://images.example/where_clause.png', 'Rows kept by the WHERE clause', NULL, NULL);
INSERT INTO example VALUES (21, 1,
  '<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">SELECT</span> count(*) <span style="color: #0000FF">FROM</span> users;</p>',
  NULL, NULL, NULL, NULL, NULL);
INSERT INTO example VALUES (21, 2,
  '<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">SELECT</span> COUNT(*) <span style="color: #0000FF">FROM</span> users;</p>',
  NULL, NULL, NULL, NULL, NULL);
INSERT INTO example VALUES (22, 1,
  '<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">SELECT</span> length(name) <span style="color: #0000FF">FROM</span> users;</p>',
  NULL, NULL, NULL, NULL, NULL);
INSERT INTO example VALUES (22, 2,
  '<p style="margin: 0;color: #000000;font-size: #fontSizept;font-family: #fontName"><span style="color: #0000FF">SELECT</span> CHAR_LENGTH(name) <span style="color: #0000FF">FROM</span> users;</p>',
  NULL, NULL, NULL, NULL, NULL);
-- An empty example lists Favorites at the root in each language, as a list, not a sample
INSERT INTO example VALUES (1000, 1, '', NULL, NULL, NULL, NULL, NULL);
INSERT INTO example VALUES (1000, 2, '', NULL, NULL, NULL, NULL, NULL);

-- Descriptions: 11 in both locales, 12 only in English, 13 only on the parent list (its samples
-- fall back to it)
CREATE TABLE description (id_topic INTEGER, id_lang INTEGER, local TEXT, description TEXT);
INSERT INTO description VALUES (11, 1, 'en', 'CREATE TABLE makes a new table with the given columns.');
INSERT INTO description VALUES (11, 1, 'ru', 'CREATE TABLE создаёт новую таблицу с указанными столбцами.');
INSERT INTO description VALUES (11, 2, 'en', 'CREATE TABLE makes a new table; AUTO_INCREMENT numbers the rows.');
INSERT INTO description VALUES (11, 2, 'ru', 'CREATE TABLE создаёт новую таблицу; AUTO_INCREMENT нумерует строки.');
INSERT INTO description VALUES (12, 1, 'en', 'INSERT adds rows to a table.');
INSERT INTO description VALUES (13, 1, 'en', 'SELECT reads rows from tables.');
INSERT INTO description VALUES (13, 1, 'ru', 'SELECT читает строки из таблиц.');
INSERT INTO description VALUES (13, 2, 'en', 'SELECT reads rows from tables.');
INSERT INTO description VALUES (13, 2, 'ru', 'SELECT читает строки из таблиц.');
