#!/usr/bin/env bash
# Explodes the AARs, merges their classes into target/{classes,test-classes} and links all res/ with
# Debian's aapt v1 against the API 29 framework, making the R classes and the resource package that
# Robolectric loads.
# usage: tools/aar-res.sh <project.basedir> <project.build.directory>
set -euo pipefail
B=$1; T=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
X="$T/aar-exploded"; GEN="$T/generated-sources/r"
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes" "$T/res-apk"
RES=(-S "$B/src/main/res")
# the project's own R packages besides the manifest's com.banking
PKGS=(com.banking.bankinglibrary com.banking.nydig com.banking.settings com.banking.core com.banking.cardhub com.obvora
      com.pridalia.dps.mobile.sdk)
for aar in "$T"/aar-all/*.aar; do
  n=$(basename "$aar" .aar); d="$X/$n"
  unzip -qo "$aar" -d "$d"
  # classes built against the old support library's ViewPager are pointed at AndroidX, as Jetifier would
  if [ -f "$d/classes.jar" ] && { unzip -p "$d/classes.jar" || true; } | grep -aq 'android/support/v4/view/ViewPager'; then
    python3 "$B/tools/jetify.py" "$d/classes.jar"
  fi
  # AARs copied with includeScope=runtime go to main classes, the rest (test-only) to test-classes
  if [ -f "$T/aar-main/$n.aar" ]; then main=1; dest="$T/classes"; else main=0; dest="$T/test-classes"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
  if [ "$main" = 1 ] && [ -d "$d/res" ]; then
    # aapt v1 links against API 29: resources for newer platforms are dropped, and so is android:lStar (API 31)
    find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?$' -exec rm -rf {} +
    find "$d/res" -name '*.xml' -exec sed -i -E -e 's#[[:space:]]android:lStar="[^"]*"##g' -e '/<attr name="android:lStar"/d' {} +
    grep -rlq '<macro' "$d/res" && python3 "$B/tools/inline-macros.py" "$d/res"
    # aapt v1 quirks: it rejects <id name=".."/> (aapt2 syntax) and a format= on framework attrs inside declare-styleable
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # aapt v1 does not allow forward references to ids declared later in a layout: turn @id/ into @+id/
    find "$d/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$d/res")
  fi
  # a library package gets an R class only if its classes.jar references <package>/R$...
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ "$main" = 1 ] && [ -f "$d/classes.jar" ] && { unzip -p "$d/classes.jar" || true; } | grep -aq "${pkg//.//}/R\\$"; then PKGS+=("$pkg"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" -I "$FW" \
  -J "$GEN" --extra-packages "$EXTRA" -F "$T/res-apk/resources.ap_"
# android:lStar was dropped from ColorStateListItem above; the libraries' code still reads
# R.styleable.ColorStateListItem_android_lStar, so that name points at the library's own lStar attribute
find "$GEN" -name R.java -exec sed -i -E \
  's#^( *)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +
