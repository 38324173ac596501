<?php
reply(['reviews' => reviews('r.lang = ?', [param('lang')])]);
