#!/usr/bin/env bash
# Generates R for the app, its modules and every AAR with Debian's aapt, and the resource APK
# that Robolectric finds through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
# unpack each AAR that Maven copied: classes onto the class path (androidx.test's into target/aar-test-classes, for the tests),
# res/ and the manifest beside it for aapt
for aar in $(find $T/aar -name '*.aar'); do
  d=${aar%.aar}
  [ -d "$d" ] && continue
  mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$aar")
  case "$aar" in */androidx/test/*) out=$T/aar-test-classes;; *) out=$T/classes;; esac
  mkdir -p $out; (cd $out && jar xf "$OLDPWD/$d/classes.jar")
  rm -rf $out/META-INF
done
APP_PACKAGES=com.valronex.common:com.valronex.chat:com.valronex.comment:com.valronex.mine:com.valronex.horizon:chat.valronex.base:com.luck.picture.lib
res=(-S src/main/res)
pkgs=$APP_PACKAGES
for m in $(find $T/aar -name AndroidManifest.xml | grep -v /androidx/test/ | sort); do
  d=$(dirname "$m")
  # androidx's res repeats the support library's (the same names, some attrs in another format): its R is
  # generated from the support library's copy through --extra-packages
  case "$d" in */androidx/*) ;; *) [ -d "$d/res" ] && res+=(-S "$d/res");; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r $T/generated-test-resources/com/android/tools $T/assets
[ -d src/main/assets ] && assets=src/main/assets || assets=$T/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A "$assets" \
  -I "$FRAMEWORK" --extra-packages "$pkgs" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$assets
android_custom_package=fennoro.valronex.com.fennoro
PROPS
