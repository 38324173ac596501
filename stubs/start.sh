#!/usr/bin/env bash
# Starts the stand-ins for the brewers' web service (PHP's built-in server on 127.0.0.1:80) and
# its FTP server (pyftpdlib on 127.0.0.1:21) in the background, over a database and pictures
# folder made fresh in $BELGIANBEER_DATA (default /tmp/belgianbeer-stub). Needs php-cli,
# php-sqlite3 and python3-pyftpdlib, and root for the two ports.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
export BELGIANBEER_DATA=${BELGIANBEER_DATA:-/tmp/belgianbeer-stub}

pkill -f 'php -S 127.0.0.1:80 ' 2>/dev/null || true
pkill -f 'pyftpdlib -i 127.0.0.1 -p 21 ' 2>/dev/null || true
sleep 0.5
rm -rf "$BELGIANBEER_DATA"
mkdir -p "$BELGIANBEER_DATA/belgianbeer"
cp -r "$here/server/pictures" "$BELGIANBEER_DATA/belgianbeer/pictures"
php -r '$db = new PDO("sqlite:" . getenv("BELGIANBEER_DATA") . "/belgianbeer.sqlite");
    $db->setAttribute(PDO::ATTR_ERRMODE, PDO::ERRMODE_EXCEPTION);
    $db->exec(file_get_contents($argv[1])); $db->exec(file_get_contents($argv[2]));' \
    "$here/server/schema.sql" "$here/server/seed.sql"

PHP_CLI_SERVER_WORKERS=4 nohup php -S 127.0.0.1:80 "$here/server/router.php" \
    > "$BELGIANBEER_DATA/web.log" 2>&1 < /dev/null &
nohup /usr/bin/python3 -m pyftpdlib -i 127.0.0.1 -p 21 -w -d "$BELGIANBEER_DATA" \
    -u brewerhub.example -P YOUR_PASSWORD > "$BELGIANBEER_DATA/ftp.log" 2>&1 < /dev/null &

for port in 80 21; do
    for _ in $(seq 50); do
        (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && continue 2
        sleep 0.2
    done
    echo "stub server on port $port did not start; see $BELGIANBEER_DATA" >&2
    exit 1
done
echo "stub servers up (web :80, ftp :21), data in $BELGIANBEER_DATA"
