#!/bin/sh
# Unpacks each .aar of $1 into $2/<name>/ and expands its classes.jar and libs/*.jar into $3 ($4: the jar tool).
set -e
mkdir -p "$2" "$3"
for aar in "$1"/*.aar; do
  [ -f "$aar" ] || continue
  dir="$2/$(basename "$aar" .aar)"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && "$4" xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$3" && "$4" xf "$jar")
  done
done
rm -f "$3/META-INF/MANIFEST.MF"
