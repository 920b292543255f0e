-- The app's database, made once by DatabaseHelper.createDataBase, which splits it at each semicolon.
-- news.new and events.new are 1 until the item is read.
CREATE TABLE news (id INTEGER PRIMARY KEY, title TEXT, content TEXT, dt_created TEXT, new INTEGER NOT NULL DEFAULT 1);
CREATE TABLE events (id INTEGER PRIMARY KEY, title TEXT, content TEXT, dt_start TEXT, dt_end TEXT, new INTEGER NOT NULL DEFAULT 1);
CREATE TABLE dishes (day TEXT, name TEXT);
CREATE TABLE phones (name TEXT PRIMARY KEY, number TEXT);
-- Sample numbers, not the park's own
INSERT INTO phones VALUES ('reception', '+48610000000');
INSERT INTO phones VALUES ('parkofejka', '+48610000001');
