#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied the AAR files into target/aars and target/aars-test.
#   1. unzips each AAR into target/aar/NAME, and extracts its classes.jar (and libs/*.jar) into target/classes
#      (test-only AARs into target/test-classes), so javac and surefire see them;
#   2. runs Debian's aapt over src/main/res plus every AAR's res/: R.java for the app package, for the
#      own SDK packages that read an R class of their own (OWN_PACKAGES) and for each library package,
#      and the binary resource table target/resources.ap_;
#   3. writes com/android/tools/test_config.properties for Robolectric.
# Usage: build-android.sh BASEDIR TARGETDIR APP_PACKAGE [OWN_PACKAGES a:b]
set -euo pipefail
BASEDIR=$1 TARGET=$2 PKG=$3 OWN_PACKAGES=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null 2>&1 || { echo "build-android.sh: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "build-android.sh: $FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

CLASSES=$TARGET/classes TEST_CLASSES=$TARGET/test-classes
mkdir -p "$CLASSES" "$TEST_CLASSES"

unzip_to() { # ZIP DEST_DIR
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qo "$1" -d "$2"
  else # slower: one JVM per archive
    (cd "$2" && jar xf "$1")
  fi
}

# unzip each AAR once (again when the .aar is newer than its folder's stamp)
unpack_aars() { # AARS_DIR OUT_DIR
  local f d
  mkdir -p "$2"
  for d in "$2"/*/; do # drop AARs no longer depended on
    [ -d "$d" ] && [ ! -f "$1/$(basename "$d").aar" ] && rm -rf "$d"
  done
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    if [ ! -f "$d/.unpacked" ] || [ "$f" -nt "$d/.unpacked" ]; then
      rm -rf "$d" && unzip_to "$f" "$d" && touch "$d/.unpacked"
    fi
  done
}
unpack_aars "$TARGET/aars" "$TARGET/aar"
unpack_aars "$TARGET/aars-test" "$TARGET/aar-test"

extract_classes() { # AAR_DIR DEST
  local jar
  [ -f "$1/.extracted" ] && [ -f "$2/.aars-extracted" ] && [ "$2/.aars-extracted" -nt "$1/.unpacked" ] && return 0
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip_to "$jar" "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  touch "$1/.extracted"
}

RES_ARGS=() PKGS=()
for aar in "$TARGET"/aar/*/; do
  aar=${aar%/}
  extract_classes "$aar" "$CLASSES"
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then RES_ARGS+=(-S "$aar/res"); fi
  # a library whose R.txt is not empty reads its own R class: generate it
  if [ -s "$aar/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)")
  fi
done
for aar in "$TARGET"/aar-test/*/; do
  [ -d "$aar" ] && extract_classes "${aar%/}" "$TEST_CLASSES"
done
touch "$CLASSES/.aars-extracted" "$TEST_CLASSES/.aars-extracted"
PKGS+=(${OWN_PACKAGES//:/ })

EXTRA=$(printf '%s\n' "${PKGS[@]}" | { grep -vx -e "$PKG" -e '' || true; } | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

TMP=$TARGET/aapt-out
rm -rf "$TMP" && mkdir -p "$TMP/r"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${RES_ARGS[@]}" \
  "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$TMP/r" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$TARGET/resources.ap_"

# copy R.java files only when they changed, so javac does not recompile every time
GEN=$TARGET/generated-sources/r
mkdir -p "$GEN"
(cd "$TMP/r" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$TMP/r/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$TMP/r/$f" "$GEN/$f"; fi
done
(cd "$GEN" && find . -name '*.java') | while read -r f; do [ -f "$TMP/r/$f" ] || rm -f "$GEN/$f"; done

mkdir -p "$TEST_CLASSES/com/android/tools"
{
  echo "android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$TARGET/resources.ap_"
  [ -d "$BASEDIR/src/main/assets" ] && echo "android_merged_assets=$BASEDIR/src/main/assets"
  echo "android_custom_package=$PKG"
} > "$TEST_CLASSES/com/android/tools/test_config.properties"
echo "build-android.sh: $((${#RES_ARGS[@]} / 2)) library res folders; R for $PKG${EXTRA:+:$EXTRA}"
