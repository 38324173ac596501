<?php
update_row('beer', 'beer_id', BEER_FIELDS, beer_values());
