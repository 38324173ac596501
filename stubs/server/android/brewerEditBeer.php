<?php
$picture = new_picture('beer' . (int) param('beer_id'));
$sql = 'UPDATE beer SET ' . implode(' = ?, ', BEER_FIELDS) . ' = ?';
$values = beer_values();
if ($picture !== 'empty') {
    $sql .= ', picture = ?';
    $values[] = $picture;
}
$values[] = param('beer_id');
query($sql . ' WHERE id = ?', $values);
reply(['picture' => $picture]);
