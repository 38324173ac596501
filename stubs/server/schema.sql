-- Stand-in for the brewers' web service: its database, made fresh at each start by stubs/start.sh.
CREATE TABLE brewery (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL DEFAULT '',
    descFR TEXT NOT NULL DEFAULT '',
    descNL TEXT NOT NULL DEFAULT '',
    descEN TEXT NOT NULL DEFAULT '',
    mail TEXT NOT NULL DEFAULT '',
    phone TEXT NOT NULL DEFAULT '',
    website TEXT NOT NULL DEFAULT '',
    facebook TEXT NOT NULL DEFAULT '',
    picture TEXT NOT NULL DEFAULT '',
    city TEXT NOT NULL DEFAULT '',
    postal_code TEXT NOT NULL DEFAULT '',
    street TEXT NOT NULL DEFAULT '',
    number TEXT NOT NULL DEFAULT '',
    latitude REAL NOT NULL DEFAULT 0,
    longitude REAL NOT NULL DEFAULT 0,
    label TEXT NOT NULL DEFAULT ''          -- label ids joined by ':'
);
CREATE TABLE brewer (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    mail TEXT NOT NULL UNIQUE,
    name TEXT NOT NULL,
    password TEXT NOT NULL,                 -- password_hash() of the 8 digits
    picture TEXT NOT NULL DEFAULT '',
    brewery_id INTEGER NOT NULL REFERENCES brewery(id)
);
CREATE TABLE label (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL,
    website TEXT NOT NULL DEFAULT ''
);
CREATE TABLE beer (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    brewery_id INTEGER NOT NULL REFERENCES brewery(id),
    name TEXT NOT NULL,
    firstname TEXT NOT NULL DEFAULT '',
    category INTEGER NOT NULL DEFAULT 0,
    alcohol REAL NOT NULL DEFAULT 0,
    temperature TEXT NOT NULL DEFAULT '',
    bitter INTEGER NOT NULL DEFAULT 0,
    color INTEGER NOT NULL DEFAULT 0,
    picture TEXT NOT NULL DEFAULT '',
    descFR TEXT NOT NULL DEFAULT '',
    descNL TEXT NOT NULL DEFAULT '',
    descEN TEXT NOT NULL DEFAULT '',
    website TEXT NOT NULL DEFAULT '',
    barcode TEXT NOT NULL DEFAULT '',       -- barcodes joined by ':'
    label TEXT NOT NULL DEFAULT ''
);
CREATE TABLE users (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    name TEXT NOT NULL,
    firstname TEXT NOT NULL DEFAULT '',
    picture TEXT NOT NULL DEFAULT ''
);
CREATE TABLE review (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    beer_id INTEGER NOT NULL REFERENCES beer(id),
    user_id INTEGER NOT NULL REFERENCES users(id),
    rate INTEGER NOT NULL CHECK (rate BETWEEN 1 AND 5),
    comment TEXT NOT NULL DEFAULT '',
    date TEXT NOT NULL,                     -- yyyy-MM-dd HH:mm:ss
    lang TEXT NOT NULL                      -- FR, NL or EN
);
CREATE TABLE message (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    sender_mail TEXT NOT NULL,
    subject TEXT NOT NULL,
    content TEXT NOT NULL,
    image TEXT NOT NULL DEFAULT '',
    date TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP
);
