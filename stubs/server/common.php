<?php
// Shared by the scripts of the stand-in web service: credentials, database, request and reply.

// the Basic credentials the app sends (UtilWebCommon.WEB_USR / WEB_PWD)
const WEB_USR = 'android';
const WEB_PWD = 'YOUR_PASSWORD';

// the beer fields the add and edit forms send, in the order of beer_values()
const BEER_FIELDS = ['name', 'firstname', 'category', 'alcohol', 'temperature', 'bitter', 'color',
    'descFR', 'descNL', 'descEN', 'website', 'barcode'];

function data_dir() {
    return getenv('BELGIANBEER_DATA') ?: '/tmp/belgianbeer-stub';
}

function check_credentials() {
    if (($_SERVER['PHP_AUTH_USER'] ?? '') !== WEB_USR || ($_SERVER['PHP_AUTH_PW'] ?? '') !== WEB_PWD) {
        http_response_code(401);
        exit('UNAUTHORIZED');
    }
}

function db() {
    static $db = null;
    if ($db === null) {
        $db = new PDO('sqlite:' . data_dir() . '/belgianbeer.sqlite');
        $db->setAttribute(PDO::ATTR_ERRMODE, PDO::ERRMODE_EXCEPTION);
        $db->setAttribute(PDO::ATTR_DEFAULT_FETCH_MODE, PDO::FETCH_ASSOC);
        $db->exec('PRAGMA busy_timeout = 5000');
    }
    return $db;
}

function query($sql, $params = []) {
    $statement = db()->prepare($sql);
    $statement->execute($params);
    return $statement;
}

function param($name) {
    return $_POST[$name] ?? '';
}

function reply($data) {
    header('Content-Type: application/json');
    echo json_encode($data);
}

// A new file name for the picture the request announces (picture=1), else "empty".
function new_picture($prefix) {
    return param('picture') === '1' ? $prefix . '_' . bin2hex(random_bytes(6)) . '.jpg' : 'empty';
}

// The beer fields of the request, numbers as numbers (an empty one is 0).
function beer_values() {
    return [param('name'), param('firstname'), (int) param('category'), (float) param('alcohol'),
        param('temperature'), (int) param('bitter'), (int) param('color'), param('descFR'),
        param('descNL'), param('descEN'), param('website'), param('barcode')];
}

// The reviews of a beer with their authors, newest first, for the given extra condition.
function reviews($condition, $params) {
    return query('SELECT u.name, u.firstname, u.picture, r.rate, r.comment, r.date, r.lang FROM review r
        JOIN users u ON u.id = r.user_id WHERE r.beer_id = ? AND ' . $condition . ' ORDER BY r.date DESC',
        array_merge([param('beer_id')], $params))->fetchAll();
}

// Sets $fields = $values on the row of $table whose id the request sends as $id_param, and the
// new picture's name when the request announces one; replies that name or "empty".
function update_row($table, $id_param, $fields, $values) {
    $picture = new_picture($table . (int) param($id_param));
    if ($picture !== 'empty') {
        $fields[] = 'picture';
        $values[] = $picture;
    }
    $values[] = param($id_param);
    query('UPDATE ' . $table . ' SET ' . implode(' = ?, ', $fields) . ' = ? WHERE id = ?', $values);
    reply(['picture' => $picture]);
}
