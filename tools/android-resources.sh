#!/usr/bin/env bash
# Run by Maven at generate-sources: explodes the AARs that copy-dependencies put under
# <build>/aars/<scope>/, puts their classes on the compile or test class path, and runs Debian's
# aapt over the app's res and theirs for R.java and the resource APK that Robolectric reads.
set -euo pipefail
base=$1 build=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$build/classes" "$build/test-classes" "$build/generated-sources/r" "$build/exploded"

res_args=(-S "$base/src/main/res")
packages=()
for scope_dir in "$build"/aars/*/; do
  scope=$(basename "$scope_dir")
  target="$build/classes"
  [ "$scope" = test ] && target="$build/test-classes"
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    dir="$build/exploded/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$target" || [ $? = 11 ]; }
    done
    if [ "$scope" != test ] && [ -s "$dir/R.txt" ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

extra=()
[ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
  -I "$framework" -J "$build/generated-sources/r" "${extra[@]}" -F "$build/app.apk"
