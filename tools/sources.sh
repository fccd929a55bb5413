#!/usr/bin/env bash
# Lays src/main/java into target/src and stubs/ into target/stubs, less the files that tools/left-out.txt
# names (one path a line, relative to src/main/java, or starting with stubs/; '#' starts a comment).
# Both compilers read only these copies, so the one list keeps a file out of the Kotlin and the Java
# compile alike. Files are hard-linked, not copied.
set -euo pipefail
B=$1; T=$2
rm -rf "$T/src" "$T/stubs"; mkdir -p "$T" "$B/stubs"
cp -al "$B/src/main/java" "$T/src"
cp -al "$B/stubs" "$T/stubs"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$B/tools/left-out.txt" | { grep -v '^$' || true; } | while read -r f; do
  case "$f" in
    stubs/*) rm -f "$T/$f" ;;
    *) rm -f "$T/src/$f" ;;
  esac
done
