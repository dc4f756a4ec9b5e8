#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes go to target/classes), compiles
# and links the resources of the AARs and of the app with aapt2 into target/resources.ap_, writes
# the R classes to target/generated-sources/r and points Robolectric at the manifest and the apk.
set -euo pipefail
framework_res="$1"
root=$(pwd)
t="$root/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/res"
links=()
packages=wetc.mylibrary
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    if [ -d "$dir/res" ]; then
        # android:lStar (API 31) does not link against the API 29 framework-res.apk.
        { grep -rl '<attr name="android:lStar"/>' "$dir/res" || true; } | xargs -r sed -i \
            's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|'
        aapt2 compile --dir "$dir/res" -o "$t/res/$name.zip"
        links+=(-R "$t/res/$name.zip")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt2 compile --dir src/main/res -o "$t/res/app.zip"
aapt2 link -o "$t/resources.ap_" -I "$framework_res" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay "${links[@]}" -R "$t/res/app.zip" \
    --java "$t/generated-sources/r" --extra-packages "$packages"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.fenvaro.volumebooster
EOF
