<?php
// world_rate and amount_rate: the mean (to one decimal) and the count of the beer's reviews.
reply(['beers' => query('SELECT b.id, b.name, b.firstname, b.picture, ROUND(COALESCE(AVG(r.rate), 0), 1) AS world_rate,
    COUNT(r.id) AS amount_rate FROM beer b LEFT JOIN review r ON r.beer_id = b.id WHERE b.brewery_id = ?
    GROUP BY b.id ORDER BY b.id', [param('brewery_id')])->fetchAll()]);
