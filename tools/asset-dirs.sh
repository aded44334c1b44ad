#!/bin/sh
# Robolectric lists the sub-folders of an asset folder only where the resource APK has entries for them,
# and aapt writes none: adds an entry for each folder of the assets $1 to the APK $2 ($3: the jar tool).
set -e
tmp=$(mktemp -d)
(cd "$1/.." && find "$(basename "$1")" -type d) | while read -r dir; do mkdir -p "$tmp/$dir"; done
"$3" ufM "$2" -C "$tmp" "$(basename "$1")"
rm -rf "$tmp"
