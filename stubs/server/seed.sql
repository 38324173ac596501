-- Seed data of the stand-in service. Brewer accounts: brewer@goudenhop.example / 12345678 and
-- other@klokke.example / 87654321. Review dates count back from the day of the start.
INSERT INTO label (id, name, website) VALUES
    (1, 'Craft Quality', 'http://craft-quality.example'),
    (2, 'Organic Belgium', 'http://organic-belgium.example'),
    (3, 'Local Hops', 'http://local-hops.example');

INSERT INTO brewery (id, name, descFR, descNL, descEN, mail, phone, website, facebook, picture, city, postal_code, street, number, latitude, longitude, label) VALUES
    (1, 'Brouwerij De Gouden Hop', 'Brasserie familiale depuis 1920.', 'Familiebrouwerij sinds 1920.', 'Family brewery since 1920.',
     'info@goudenhop.example', '+32 9 123 45 67', 'http://goudenhop.example', 'http://facebook.example/goudenhop', 'brewery1.png',
     'Gent', '9000', 'Hopstraat', '12', 51.05, 3.72, '1:3'),
    (2, 'Brasserie La Klokke', '', '', 'Small brewery.', 'info@klokke.example', '', '', '', '', 'Namur', '5000', 'Rue du Houblon', '3', 50.46, 4.87, '');

INSERT INTO brewer (id, mail, name, password, picture, brewery_id) VALUES
    (1, 'brewer@goudenhop.example', 'Gouden Hop', '$2y$10$GpIdglOKg7nuG2hUE6KkmOgxMLVYuRtiIa9LnKZ1PQhRbd.vAN8Aq', '', 1),
    (2, 'other@klokke.example', 'La Klokke', '$2y$10$cCLSrB7//WTDLfug8S5V6uJ4/qcgmNyuste4fyyShmNjcGMXWKcK2', '', 2);

INSERT INTO beer (id, brewery_id, name, firstname, category, alcohol, temperature, bitter, color, picture, descFR, descNL, descEN, website, barcode, label) VALUES
    (1, 1, 'Gouden Hop', 'Tripel', 7, 8.5, '6 - 8 °C', 30, 12, 'beer1.png', 'Triple dorée.', 'Goudblonde tripel.', 'Golden tripel.', 'http://goudenhop.example/tripel', '5412345678901:12345670', '1:3'),
    (2, 1, 'Gouden Hop', 'Bruin', 8, 6.5, '8 °C', 0, 0, 'beer2.png', 'Brune douce.', 'Zacht bruin.', 'Mild brown ale.', '', '', ''),
    (3, 1, 'Hopwit', '', 3, 4.9, '', 10, 5, 'beer3.png', '', '', 'Wheat beer.', '', '5400000000017', ''),
    (4, 2, 'Klokke', 'Blonde', 7, 7.0, '', 0, 0, '', '', '', '', '', '', '');

INSERT INTO users (id, name, firstname, picture) VALUES
    (1, 'Dupont', 'Marie', ''),
    (2, 'Peeters', 'Jan', ''),
    (3, 'Smith', 'Anna', ''),
    (4, 'Jones', 'Tom', ''),
    (5, 'Martin', 'Luc', '');

INSERT INTO review (beer_id, user_id, rate, comment, date, lang) VALUES
    (1, 1, 5, 'Superbe !', datetime('now', '-1 day'), 'FR'),
    (1, 2, 4, 'Lekker.', datetime('now', '-2 days'), 'NL'),
    (1, 3, 4, 'Very good.', datetime('now', '-2 days'), 'EN'),
    (1, 4, 2, 'Too sweet for me.', datetime('now', '-3 days'), 'EN'),
    (1, 5, 3, 'Correcte.', datetime('now', '-20 days'), 'FR'),
    (2, 1, 3, 'Fine.', datetime('now', '-4 days'), 'EN'),
    (2, 3, 5, 'Heerlijk.', datetime('now', '-5 days'), 'NL');
