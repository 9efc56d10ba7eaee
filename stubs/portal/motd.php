<?php
// Stand-in for the portal's message of the day (http://portal.example:8000/motd.php):
// serves the text of motd.txt beside it.
header('Content-Type: text/plain');
readfile(__DIR__ . '/motd.txt');
