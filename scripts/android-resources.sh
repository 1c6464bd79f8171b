#!/usr/bin/env bash
# Build step run by Maven in generate-sources: puts each AAR's classes on the class path, makes the
# R classes and the resource apk with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
T=$(cd "$1" && pwd)
ROOT=$(cd "$(dirname "$0")/.." && pwd)
# copy-dependencies never deletes: take this build's copies away so the next build starts clean
rm -rf "$T/aars" "$T/aar-unpacked" "$T/gen"
mv "$T/aar" "$T/aars"
mkdir -p "$T/classes" "$T/gen" "$T/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  dir="$T/aar-unpacked/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/classes"
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 rejects the <id name="x"/> shorthand
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$pkg")
  elif [ -s "$dir/R.txt" ]; then
    packages+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.smail.androidlibrary --extra-packages "$extra" -J "$T/gen" -F "$T/resources.apk"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.smail.androidlibrary
PROPS
