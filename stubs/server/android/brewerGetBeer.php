<?php
reply(query('SELECT id, name, firstname, category, alcohol, temperature, bitter, color, picture, descFR, descNL, descEN,
    website, barcode, label FROM beer WHERE id = ?', [param('beer_id')])->fetch());
