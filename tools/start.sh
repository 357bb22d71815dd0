#!/usr/bin/env bash
# Starts the stub server (unless it runs already) and opens the app's launcher screen in
# Robolectric, printing what the screen shows.
cd "$(dirname "$0")/.."
if ! curl -s -o /dev/null http://127.0.0.1:8099/api/categories; then
    python3 stubs/server/server.py 8099 &
    sleep 1
fi
mvn -q -B test -Dtest=LauncherScreen -Dsurefire.failIfNoSpecifiedTests=false
