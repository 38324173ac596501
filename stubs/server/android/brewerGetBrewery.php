<?php
reply(query('SELECT id, name, descFR, descNL, descEN, mail, phone, website, facebook, picture, city, postal_code,
    street, number, latitude, longitude, label FROM brewery WHERE id = ?', [param('brewery_id')])->fetch());
