#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R (and the R2 copies) with aapt.
# $1 = Maven's target directory. APP_EXTRA_PACKAGES = ':'-separated module R packages.
set -euo pipefail
T=${1:?target dir}; B=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
rm -rf "$T/aar"; mkdir -p "$T/aar"
for f in "$T"/aar-files/*.aar; do n=$(basename "$f" .aar); unzip -qo "$f" -d "$T/aar/$n"; done
res_args=(-S "$B/src/main/res"); pkgs=()
for d in "$T"/aar/*/; do
  case $(basename "$d") in androidx.test*) out="$T/test-classes";; *) out="$T/classes";; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" $(echo "$APP_EXTRA_PACKAGES" | tr ':' ' ') | sort -u | paste -sd: -)
assets=(); [ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  "${res_args[@]}" "${assets[@]}" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
for p in com.ralbetec.babybus.chants $(echo "$APP_EXTRA_PACKAGES" | tr ':' ' '); do   # ButterKnife's R2: a copy of R
  d="$T/generated-sources/r/$(echo "$p" | tr . /)"
  sed 's/^public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
