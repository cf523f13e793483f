#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that it copied to target/aars (classes into
# target/classes, the androidx.test ones into target/test-aar-classes), makes R with Debian's aapt
# from the app's and the AARs' res, and writes the resource package and the config that
# Robolectric's default resource mode reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/test-aar-classes/com/android/tools" "$t/gen" "$t/assets" "$t/aar"
unpack() { # aar, classes folder
  local d=$t/aar/$(basename "$1" .aar)
  rm -rf "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}
res=() packages=com.cyletec.autopromo
for aar in "$t"/aars/*.aar; do
  unpack "$aar" "$t/classes"
  d=$t/aar/$(basename "$aar" .aar)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
for aar in "$t"/test-aars/*.aar; do unpack "$aar" "$t/test-aar-classes"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/gen" -F "$t/resources.ap_" \
  --custom-package com.cyletec.notificationsounds --extra-packages "$packages"
cat > "$t/test-aar-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.cyletec.notificationsounds
PROPS
