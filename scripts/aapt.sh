#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aars, its classes into target/classes, then
# compiles the app's resources with those of the AARs through Debian's aapt: R.java for
# com.mitevel.media and each library package with resources, and the resource APK that
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
gen=$target/generated-sources/r
out=$target/test-classes/com/android/tools
mkdir -p "$gen" "$out"
res=(-S "$base/src/main/res")
packages=()
for file in "$target"/aars/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -q -o "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -q -n "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*'
    [ -s "$aar/R.txt" ] || continue
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
cat > "$out/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.mitevel.media
PROPS
