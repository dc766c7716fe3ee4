#!/bin/bash
# Run by Maven in generate-sources, before tools/aapt.sh: links every source of src/main/java and
# stubs/ under target/src (the build's source root), less the files that tools/out-of-build.txt names.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}  # the build directory (Maven passes ${project.build.directory})
rm -rf $T/src && mkdir -p $T/src
for d in src/main/java stubs; do [ -d "$d" ] && cp -rs "$PWD/$d/." $T/src/; done
shopt -s nullglob globstar
while read -r line; do
  line=${line%%#*}; line=${line//[[:space:]]/}
  [ -n "$line" ] && for f in $T/src/$line; do rm -rf "$f"; done
done < tools/out-of-build.txt
true
