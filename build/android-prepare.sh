#!/usr/bin/env bash
# Android steps with no Maven plugin; run by maven-antrun-plugin (generate-sources) after
# maven-dependency-plugin copied the AARs into target/aar/compile and target/aar/test.
#  1. each AAR's classes.jar (and libs/*.jar) into target/classes, test-only AARs into target/test-classes
#  2. its res/ mended for aapt 1: <id name=".."/> -> <item type="id" .../>; core's android:lStar
#     (API 31, unknown to framework-res API 29) dropped
#  3. merged manifest = src/main/AndroidManifest.xml + the AARs' <activity> entries
#  4. aapt: target/android/resources.ap_ and the AARs' R classes (packages whose R.txt is non-empty)
#     in target/generated-sources/aapt; the app's own generated R is checked against the hand-written
#     src/main/java/.../R.java (ids pinned by src/main/res/values/public.xml), then deleted
#  5. com/android/tools/test_config.properties: how Robolectric finds the resources apk and manifest
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target A=$PWD/target/android GEN=$PWD/target/generated-sources/aapt
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
app_r=${app_package//.//}/R.java
rm -rf "$A" "$GEN" && mkdir -p "$A/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

res=() pkgs=()
for aar in "$T"/aar/compile/*.aar "$T"/aar/test/*.aar; do
  x=$A/aar/$(basename "$aar" .aar)
  case $aar in */aar/test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  unzip -q -o "$aar" -d "$x"
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; rm -f "$out/META-INF/MANIFEST.MF"; fi
  done
  if [ -d "$x/res" ]; then
    find "$x/res" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' -e '/<attr name="android:lStar"\/>/d' {} +
    res+=(-S "$x/res")
  fi
  if [ -s "$x/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)"); fi
done

activities=$(perl -0777 -ne 'print "        $1\n" while /(<activity\s[^>]*?\/>|<activity\s.*?<\/activity>)/gs' "$A"/aar/*/AndroidManifest.xml)

ACTIVITIES=$activities perl -0777 -pe 's|(\s*</application>)|\n$ENV{ACTIVITIES}$1|' src/main/AndroidManifest.xml > "$A/AndroidManifest.xml"

aapt package -f --auto-add-overlay --no-version-vectors --no-crunch -M "$A/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -m -J "$GEN" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" --non-constant-id \
  -F "$A/resources.ap_" -0 arsc

# a resource named in the hand-written R must have the same id in aapt's table; then aapt's copy goes
ids() { perl -ne '$c=$1 if /class (\w+)/; print "$c.$1=", lc $2, "\n" if /int (\w+)\s*=\s*(0x\w+)/' "$1" | sort -t= -k1,1; }
wrong=$(join -t= <(ids "src/main/java/$app_r") <(ids "$GEN/$app_r") | awk -F= '$2 != $3')
if [ -n "$wrong" ]; then echo "ids that differ (name=R.java=aapt), pin them in res/values/public.xml:"$'\n'"$wrong" >&2; exit 1; fi
rm "$GEN/$app_r"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$A/resources.ap_
android_merged_manifest=$A/AndroidManifest.xml
android_custom_package=$app_package
PROPS
