<?php
db()->beginTransaction();
query('INSERT INTO beer (brewery_id, ' . implode(', ', BEER_FIELDS) . ') VALUES (?' . str_repeat(', ?', count(BEER_FIELDS)) . ')',
    array_merge([(int) param('brewery_id')], beer_values()));
$id = db()->lastInsertId();
$picture = new_picture('beer' . $id);
if ($picture !== 'empty') {
    query('UPDATE beer SET picture = ? WHERE id = ?', [$picture, $id]);
}
db()->commit();
reply(['picture' => $picture]);
