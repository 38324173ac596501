<?php
reply(['labels' => query('SELECT id, name, website FROM label ORDER BY id')->fetchAll()]);
