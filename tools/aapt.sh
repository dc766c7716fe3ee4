#!/bin/bash
# Run by Maven in generate-sources, after maven-dependency-plugin copied every AAR of the
# class path to $T/aar-files. Puts each AAR's classes into $T/classes, compiles
# src/main/res and the res/ of every AAR with Debian's aapt2 into $T/resources.ap_,
# writes R.java for every library package, and points Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}  # the build directory (Maven passes ${project.build.directory})
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt2 >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
# $T/classes is rebuilt from scratch: kapt must not see the previous build's Hilt classes.
rm -rf $T/aar $T/flat $T/classes && mkdir -p $T/aar $T/flat $T/classes
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || [ $? -eq 11 ]
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d $T/classes || [ $? -eq 1 ]; }; done
done
# Debian's aapt2 (Android 10) predates <macro> (material 1.12 uses it): inline the macros.
macros=$(sed -n 's|^ *<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1"#\2"#g;s#@macro/\1<#\2<#g|p' $T/aar/*/res/values/values.xml)
if [ -n "$macros" ]; then
  grep -rl '@macro/\|<macro ' $T/aar/*/res | xargs sed -i -e "$macros" -e '/<macro /d'
fi
# framework-res.apk is Android 10 (API 29): drop library resources only for API 30 and up.
find $T/aar/*/res -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
overlays=()
for d in $T/aar/*/res; do
  n=$(basename "$(dirname "$d")"); aapt2 compile --dir "$d" -o "$T/flat/$n.zip"; overlays+=(-R "$T/flat/$n.zip")
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
# ...and framework attributes newer than API 29 that library styleables name: give aapt2 a
# second "android" package holding just them, at their real ids (javap -constants 'android.R$attr'
# on the android-all jar prints more if a later library needs them).
mkdir -p $T/flat/android/res/values
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/flat/android/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > $T/flat/android/res/values/attrs.xml
aapt package -f -x -M $T/flat/android/AndroidManifest.xml -S $T/flat/android/res -F $T/flat/android-extra.apk
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$@"; }
app=$(pkg_of src/main/AndroidManifest.xml)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt2 link -I "$FW" -I $T/flat/android-extra.apk --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R $T/flat/app.zip -A src/main/assets -o $T/resources.ap_ --java $T/generated-sources/r \
  --output-text-symbols $T/R.txt
# Each library's own R class: the symbols its R.txt names, with the ids just assigned.
for p in $(pkg_of $T/aar/*/AndroidManifest.xml | sort -u | grep -vx "$app"); do
  txts=$(grep -l "[[:space:]]package=\"$p\"" $T/aar/*/AndroidManifest.xml | sed 's|AndroidManifest.xml|R.txt|' | xargs ls 2>/dev/null || true)
  [ -n "$txts" ] && [ -n "$(cat $txts)" ] || continue
  mkdir -p "$T/generated-sources/r/${p//.//}"
  awk -v pkg="$p" 'NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; jt[$2 " " $3] = $1; next }
    (($2 " " $3) in val) && !seen[$2 " " $3]++ { body[$2] = body[$2] "    public static final " jt[$2 " " $3] " " $3 " = " val[$2 " " $3] ";\n" }
    END { print "package " pkg ";\npublic final class R {"; for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]; print "}" }' \
    $T/R.txt $txts > "$T/generated-sources/r/${p//.//}/R.java"
done
# The app's R.java is committed, its ids pinned by res/values/public.xml: drop the generated copy.
if [ -f "src/main/java/${app//.//}/R.java" ]; then rm "$T/generated-sources/r/${app//.//}/R.java"; fi
mkdir -p $T/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(realpath $T)/resources.ap_" "$app" \
  > $T/test-classes/com/android/tools/test_config.properties
