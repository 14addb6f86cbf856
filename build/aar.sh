#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that maven-dependency-plugin copied to target/aar: their classes go to
# target/classes (Maven puts no AAR on a class path), their res to aapt, which makes every R class the code
# imports and target/resources.ap_ for Robolectric.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# R packages the project's files import, besides the libraries' own
APP_PACKAGES="com.obdatix.customer.jobs com.obdatix.customer.homepage com.obdatix.customer.message
 com.obdatix.customer.login com.obdatix.customer.clockIn com.obdatix.customer.greenbeanshop com.obdatix.customer.home
 com.obdatix.common com.obdatix.common.jsbridge com.obdatix.widget com.obdatix.selectcity com.obdatix.point
 com.quanovan.qtracker"
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r"
res=(-S src/main/res)
packages=($APP_PACKAGES)
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # unzip answers 11 for a jar that holds nothing but META-INF (or, below, no Kotlin module file)
    [ -f "$jar" ] && { unzip -qqo "$jar" -d "$T/classes" -x 'META-INF/*' || [ $? = 11 ]; }
    # Kotlin finds a library's top-level functions (core-ktx's extensions) through its module file
    [ -f "$jar" ] && { unzip -qqo "$jar" 'META-INF/*.kotlin_module' -d "$T/classes" || [ $? = 11 ]; }
  done
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
  # the old support library's resources repeat AndroidX's under the same names: its R comes from those
  case "$name" in com.android.support.*) continue ;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" -I "$FRAMEWORK" \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"
