<?php
// Stand-in for the brewers' web service (run by stubs/start.sh with PHP's built-in server):
// /belgianbeer/android/<script>.php runs android/<script>.php, and /belgianbeer/pictures/ serves
// the pictures uploaded by FTP into the data folder.
require __DIR__ . '/common.php';

$path = parse_url($_SERVER['REQUEST_URI'], PHP_URL_PATH);
if (preg_match('#^/belgianbeer/android/(\w+\.php)$#', $path, $m) && is_file(__DIR__ . '/android/' . $m[1])) {
    check_credentials();
    require __DIR__ . '/android/' . $m[1];
} elseif (preg_match('#^/belgianbeer/pictures/((labels/)?[\w.-]+)$#', $path, $m) && is_file($file = data_dir() . '/belgianbeer/pictures/' . $m[1])) {
    header('Content-Type: ' . (str_ends_with($file, '.png') ? 'image/png' : 'image/jpeg'));
    readfile($file);
} else {
    http_response_code(404);
}
