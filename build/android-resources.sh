#!/usr/bin/env bash
# Part of the Maven build (maven-antrun-plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes on the class paths, and links
# the app's resources with those of the AARs through Debian's aapt. Writes R.java for the app and
# for each library package that has resources, and target/resources.ap_ for Robolectric.
# Usage: android-resources.sh TARGET_DIR MIN_SDK TARGET_SDK FRAMEWORK_RES_APK
set -euo pipefail
target=$1 min_sdk=$2 target_sdk=$3 framework=$4
gen=$target/generated-sources/r
res_dirs=() packages=()
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target/aars/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # unzip exits 11 when a jar has no META-INF to leave out
      [ -f "$jar" ] && { unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]; }
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ]; then
      res_dirs+=(-S "$dir/res")
    fi
    if [ "$scope" = main ] && [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  --min-sdk-version "$min_sdk" --target-sdk-version "$target_sdk" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra" \
  --rename-manifest-package com.offthegrid
