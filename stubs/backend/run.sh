#!/bin/bash
# STAND-IN: starts the local backend (stubs/backend, class backend.BackendServer) that takes the place of
# the app's HTTP servers. Usage: stubs/backend/run.sh <dir>   (e.g. target/backend)
# Writes into <dir>: hosts (every host name the code calls -> 127.0.0.1), server.jks (self-signed
# certificate with those names as SAN), trust.jks (a copy of the JDK cacerts plus that certificate),
# apk/, app.jks and app.crt (see below), backend.log and backend.pid. Compiles nothing: the server
# classes come from the Maven build's target/classes (run `mvn compile` first). Starts the server in the
# background, waits until ports 80 and 443 answer, then prints the JVM flags for the test JVM. Stop it
# with: kill $(cat <dir>/backend.pid)
set -e
OUT=${1:?usage: $0 <dir>}
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
mkdir -p "$OUT"; OUT=$(cd "$OUT" && pwd)
PASS=changeit

# every host name the code calls
HOSTS="api-base.example test.api-base.example api-app.example test.api-app.example
 api-media.example test.api-media.example adapi.example ads.example showapi.example
 api.adservice.example tj.example udb.example udb-test.example accounts.example
 images.example share.example api.xcmad.com"
HOSTS=$(echo $HOSTS)

{ echo "127.0.0.1 localhost $(hostname)"; echo "127.0.0.1 $HOSTS"; } > "$OUT/hosts"

SAN=""
for h in $HOSTS; do SAN="${SAN}dns:$h,"; done
SAN="${SAN}dns:localhost,ip:127.0.0.1"
rm -f "$OUT/server.jks" "$OUT/trust.jks" "$OUT/standin.crt"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api-base.example" \
  -ext "SAN=$SAN" -keystore "$OUT/server.jks" -storetype JKS -storepass $PASS -keypass $PASS 2>/dev/null
keytool -exportcert -rfc -alias standin -keystore "$OUT/server.jks" -storepass $PASS -file "$OUT/standin.crt" 2>/dev/null

JAVA_BIN=$(readlink -f "$(command -v java)")
JDK_HOME=$(dirname "$(dirname "$JAVA_BIN")")
cp "$JDK_HOME/lib/security/cacerts" "$OUT/trust.jks"; chmod u+w "$OUT/trust.jks"
keytool -importcert -noprompt -alias standin -file "$OUT/standin.crt" -keystore "$OUT/trust.jks" -storepass $PASS 2>/dev/null

# Real minimal APKs (Debian's aapt), served under /apk/<name>: one per app of data.json with its package (AppKey),
# version and name (its label), and update.apk, the app's own package at its version + 1 (Update/GetUpdateInfo).
# apksigner signs them with the app's key (app.jks); the test JVM gets its certificate as the installed app's (app.crt).
rm -rf "$OUT/apk" "$OUT/app.jks"; mkdir -p "$OUT/apk"
keytool -genkeypair -alias app -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=com.ralbetec.babybus.chants" \
  -keystore "$OUT/app.jks" -storetype JKS -storepass $PASS -keypass $PASS 2>/dev/null
keytool -exportcert -alias app -keystore "$OUT/app.jks" -storepass $PASS -file "$OUT/app.crt" 2>/dev/null
apk() { # <file> <package> <versionCode> [label]
  echo "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"$2\" android:versionCode=\"$3\"
 android:versionName=\"$3\"><application${4:+ android:label=\"$4\"}><activity android:name=\".Main\"><intent-filter><action android:name=\"android.intent.action.MAIN\"/>
 <category android:name=\"android.intent.category.LAUNCHER\"/></intent-filter></activity></application></manifest>" > "$OUT/apk/AndroidManifest.xml"
  aapt package -f -M "$OUT/apk/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk -F "$OUT/apk/$1" >&2
  apksigner sign --ks "$OUT/app.jks" --ks-pass pass:$PASS --min-sdk-version 19 --v1-signing-enabled false --v4-signing-enabled false "$OUT/apk/$1" >&2
}
python3 -c 'import json, sys; [print(a["AppKey"], a["VersionCode"], a["AppName"]) for a in json.load(open(sys.argv[1]))["apps"]]' \
  "$ROOT/stubs/backend/data.json" | while read -r key version name; do apk "$key.apk" "$key" "$version" "$name"; done
manifest="$ROOT/src/main/AndroidManifest.xml"
apk update.apk "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)" \
  $(( $(sed -n 's/.*android:versionCode="\([0-9]*\)".*/\1/p' "$manifest" | head -1) + 1 ))

M2=${M2_REPO:-$HOME/.m2/repository}
CP=${BACKEND_CP:-$ROOT/target/classes:$M2/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar}
[ -f "$ROOT/target/classes/backend/BackendServer.class" ] || [ -n "$BACKEND_CP" ] \
  || { echo "target/classes/backend/BackendServer.class missing: run mvn compile first" >&2; exit 1; }

cd "$ROOT"
nohup java -Dbackend.apkDir="$OUT/apk" -cp "$CP" backend.BackendServer "$OUT/server.jks" $PASS \
  "$ROOT/src/main/res/values/strings.xml" "$ROOT/stubs/backend/data.json" > "$OUT/backend.log" 2>&1 &
echo $! > "$OUT/backend.pid"

for i in $(seq 1 60); do
  if ! kill -0 "$(cat "$OUT/backend.pid")" 2>/dev/null; then
    echo "backend exited:" >&2; cat "$OUT/backend.log" >&2; exit 1
  fi
  if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; then
    echo "-Djdk.net.hosts.file=$OUT/hosts -Djavax.net.ssl.trustStore=$OUT/trust.jks -Djavax.net.ssl.trustStorePassword=$PASS -Dstandin.appCertificate=$OUT/app.crt"
    exit 0
  fi
  sleep 0.5
done
echo "backend did not answer on 80 and 443 in 30 s" >&2; cat "$OUT/backend.log" >&2; exit 1
