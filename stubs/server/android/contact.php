<?php
query('INSERT INTO message (sender_mail, subject, content, image) VALUES (?, ?, ?, ?)',
    [param('sender_mail'), param('subject'), param('content'), param('image')]);
echo 'SUCCESS';
