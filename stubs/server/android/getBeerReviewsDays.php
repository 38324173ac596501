<?php
// begin and end are yyyyMMdd, both days included.
reply(['reviews' => reviews("replace(substr(r.date, 1, 10), '-', '') BETWEEN ? AND ?", [param('begin'), param('end')])]);
