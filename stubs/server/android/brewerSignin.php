<?php
$brewer = query('SELECT mail, name, picture, brewery_id, password FROM brewer WHERE mail = ?', [param('mail')])->fetch();
if (!$brewer) {
    echo 'WRONG_MAIL';
} elseif (!password_verify(param('password'), $brewer['password'])) {
    echo 'WRONG_PWD';
} else {
    unset($brewer['password']);
    reply($brewer);
}
