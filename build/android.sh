#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin from pom.xml):
#   main: unzip the main AARs, merge their classes into target/classes, make the assets
#         (the PlanningPro database from src/main/db/PlanningPro.sql) and run Debian's aapt
#         for R (org.i2e.ppp and each library package) and target/resources.ap_
#   test: merge the test-only AARs' classes (androidx.test:monitor, ...) into target/test-classes
set -euo pipefail
kind=$1
target=target
aars=$target/aar/$kind
case $kind in main) out=$target/classes ;; test) out=$target/test-classes ;; esac
mkdir -p "$out"
res=() packages=()
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$target/aar/unpacked/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out"
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ "$kind" = main ] || exit 0

assets=$target/assets
rm -rf "$assets" && mkdir -p "$assets"
[ -d src/main/assets ] && cp -r src/main/assets/. "$assets"/
if [ -f src/main/db/PlanningPro.sql ]; then
  sqlite3 "$assets/PlanningPro" < src/main/db/PlanningPro.sql
fi
mkdir -p $target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  $( [ -d src/main/res ] && echo -S src/main/res ) "${res[@]}" \
  -A "$assets" --extra-packages "$extra" \
  -J $target/generated-sources/r -F $target/resources.ap_
