<?php
// The brewery takes the sent fields, and the new picture's name when one is announced.
$fields = ['name', 'mail', 'phone', 'website', 'facebook', 'descFR', 'descNL', 'descEN', 'city', 'postal_code',
    'street', 'number', 'latitude', 'longitude', 'label'];
$values = array_map('param', $fields);
$values[12] = (float) $values[12];
$values[13] = (float) $values[13];
update_row('brewery', 'brewery_id', $fields, $values);
