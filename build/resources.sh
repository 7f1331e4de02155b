#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of every AAR on the class path,
# copies cordova.js into the assets, runs Debian's aapt over the app's and the AARs' resources (R classes
# + resource APK) and writes Robolectric's test_config.properties.
set -euo pipefail
base="$(cd "$(dirname "$0")/.." && pwd)"
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

# 1. AAR classes
for file in "$target"/aar-files/*.aar; do
  dir="$target/aar/$(basename "$file" .aar)"
  [ -d "$dir" ] || unzip -qo "$file" -d "$dir"
done
res_args=()
packages=""
for aar in "$target"/aar/*/; do
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    # exit status 11: the jar holds nothing but META-INF
    if [ -f "$jar" ]; then unzip -qqo "$jar" -x 'META-INF/*' -d "$target/classes" >/dev/null 2>&1 || [ $? -eq 11 ]; fi
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
  fi
  if [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done

# 2. R classes and the resource APK
app_packages="com.bellelor.android.superapp.ui:com.bellelor.android.superapp.reactnative:com.bellelor.android"
app_packages="$app_packages:com.bellelor.android.cityselected:com.bellelor.ph:com.bellelor.mos.atmobile"
app_packages="$app_packages:com.bellelor.mos.atmobile.uiwidget:com.pelverix.android.phhomes:com.pelverix.android.phhome"
app_packages="$app_packages:com.pelverix.android.exposures:com.pelverix.android.common:com.reactlibrary.permissions"
app_packages="$app_packages:com.mobile.auth"
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
# cordova.js of the container's pages comes from cordova-android (npm)
cp "$base/node_modules/cordova-android/bin/templates/project/assets/www/cordova.js" "$base/src/main/assets/beldeRia/"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$framework" \
  --extra-packages "$app_packages$packages" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

# 3. Robolectric reads the packaged resources
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.bellelor.android.superapp
PROPS

# 4. Certificate of stubs/backend for the hosts that stubs/backend/hosts points at this machine
if [ ! -f "$target/backend.p12" ] || [ "$base/stubs/backend/hosts" -nt "$target/backend.p12" ]; then
  rm -f "$target/backend.p12"
  san=$(awk '{print "dns:" $2}' "$base/stubs/backend/hosts" | paste -sd, -)
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$target/backend.p12" -storepass backend -keypass backend >/dev/null 2>&1
fi
