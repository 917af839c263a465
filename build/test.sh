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
# the face SDK's native stand-in (stubs/native/skface), on java.library.path
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" stubs/native/skface/SKFaceSDKLite.c -o target/native/libSKFaceSDKLite.so
flags="$flags -Djava.library.path=$PWD/target/native"
# the getprop stand-in (stubs/bin) on the test JVM's PATH
PATH="$PWD/stubs/bin:$PATH" mvn -B test -Dbackend.argLine="$flags" "$@"
