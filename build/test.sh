#!/usr/bin/env bash
# Builds the app and runs its tests under Robolectric, with the backend stand-in (stubs/backend) running.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
flags=""
if [ -f stubs/backend/run.sh ]; then
  flags=$(bash stubs/backend/run.sh target/backend)
  trap 'kill $(cat target/backend/backend.pid) 2>/dev/null || true' EXIT
fi
mvn -B test -Dbackend.argLine="$flags" "$@"
