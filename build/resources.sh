#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AAR libraries on the class path,
# makes R (for the app and each library package) with aapt, and tells Robolectric where the
# resource package is.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=${1:-target}
rm -rf $t/aar/x $t/generated-sources/r
mkdir -p $t/aar/x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=(cn.com.telvotec)
for aar in $t/aar/*.aar; do
  d=$t/aar/x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for apklib in $t/aar/*.apklib; do
  rm -rf $t/aar/pulltorefresh
  unzip -q -o "$apklib" -d $t/aar/pulltorefresh
  res+=(-S $t/aar/pulltorefresh/res)
  pkgs+=(com.handmark.pulltorefresh.library)
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "$extra"
# cn/com/telvotec/Manifest.java is the project's own: keep no generated copy of it.
find $t/generated-sources/r -name Manifest.java -delete
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$(cd $t && pwd)/resources.ap_
android_custom_package=cn.com.raltatec
PROPS
