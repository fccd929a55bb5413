#!/usr/bin/env bash
# Lays src/main/java into target/src, less the files that tools/left-out.txt names (one path a line,
# relative to src/main/java; '#' starts a comment). Both compilers read target/src, so the one list
# keeps a file out of the Kotlin and the Java compile alike. Files are hard-linked, not copied.
set -euo pipefail
B=$1; T=$2
rm -rf "$T/src"; mkdir -p "$T"
cp -al "$B/src/main/java" "$T/src"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$B/tools/left-out.txt" | { grep -v '^$' || true; } | while read -r f; do
  rm -f "$T/src/$f"
done
