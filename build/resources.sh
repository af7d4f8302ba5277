#!/bin/bash
# Unpacks the AAR dependencies, puts their classes into the build, and links the app's resources with
# theirs through Debian's aapt: R classes for the app and each library, and the resource APK that
# Robolectric reads (com/android/tools/test_config.properties).
set -e
out=$1
res=""
pkgs=""
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
for aar in "$out"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$out/aars/main/$name.aar" ]; then
        classes="$out/classes"
        if [ -d "$dir/res" ]; then
            # aapt reads no short <id name="x"/> form.
            find "$dir/res" -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
            res="$res -S $dir/res"
            pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
        fi
    else
        classes="$out/test-classes"
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$classes"
    fi
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=alvodor.googlemail.com.watten
PROPS
