<?php
// A new brewer, with a brewery of its own; EXIST when the mail is taken.
if (query('SELECT 1 FROM brewer WHERE mail = ?', [param('mail')])->fetch()) {
    echo 'EXIST';
    return;
}
db()->beginTransaction();
query('INSERT INTO brewery (name, mail) VALUES (?, ?)', [param('name'), param('mail')]);
query('INSERT INTO brewer (mail, name, password, brewery_id) VALUES (?, ?, ?, ?)',
    [param('mail'), param('name'), password_hash(param('password'), PASSWORD_DEFAULT), db()->lastInsertId()]);
db()->commit();
echo 'SUCCESS';
