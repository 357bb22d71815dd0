#!/usr/bin/env bash
# Puts the libraries' AARs on the class path and makes R with Debian's aapt (run by Maven in
# generate-sources); also writes the file through which Robolectric finds the app's resources.
set -euo pipefail
base=$1
t=$base/target
rm -rf "$t/aar-unpacked"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/generated-sources/r" "$t/assets" "$t/test-classes/com/android/tools"
packages=()
resources=()
for aar in "$t"/aars/*.aar; do
    dir=$t/aar-unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
    done
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 reads none of these aapt2-only forms
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")/<attr \1/g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's/="@id\//="@+id\//g' {} +
        resources+=(-S "$dir/res")
    fi
done
rm -rf "$t/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
    "${resources[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.dorraro.statusforever
PROPS
