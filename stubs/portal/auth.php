<?php
// Stand-in for the licence portal's key check (http://portal.example:8000/auth.php).
// It always refuses: no name and no key pass.
echo "false\n";
