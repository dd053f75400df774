#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources.
#  - unpacks every AAR that maven-dependency-plugin copied to target/aars/{main,all}
#    * main (compile scope) AARs: classes.jar (+ libs/*.jar) -> target/aar-classes, copied into
#      target/classes (javac and surefire see it there); res/ -> aapt
#    * test-only AARs (e.g. androidx.test:monitor): classes.jar -> target/aar-test-classes, copied
#      into target/test-classes
#    kotlinc gets target/aar-classes and target/aar-test-classes on its -classpath: it does not see
#    classes in its own -d directory (the "supertypes cannot be resolved" errors).
#  - aapt: R.java for the app package and for every AAR's package, plus target/resources.apk
#  - writes com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASE=$1      # ${project.basedir}
OUT=$2       # ${project.build.directory}
PKG=$3       # application package
ANDROID_ALL=$4  # android-all jar in the local repository
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

if ! command -v "$AAPT" >/dev/null || ! command -v zip >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "ERROR: needs aapt, zip and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res zip" >&2
  exit 1
fi

EXPLODED=$OUT/aar-exploded
GEN=$OUT/generated-sources/aapt
CLASSES=$OUT/classes
TEST_CLASSES=$OUT/test-classes
AAR_CLASSES=$OUT/aar-classes
AAR_TEST_CLASSES=$OUT/aar-test-classes
rm -rf "$EXPLODED" "$GEN" "$AAR_CLASSES" "$AAR_TEST_CLASSES"
mkdir -p "$EXPLODED" "$GEN" "$CLASSES" "$TEST_CLASSES" "$AAR_CLASSES" "$AAR_TEST_CLASSES"

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

res_args=()
extra_pkgs=()
shopt -s nullglob
for aar in "$OUT"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$OUT/aars/main/$name.aar" ]; then dest=$AAR_CLASSES; main=1; else dest=$AAR_TEST_CLASSES; main=0; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit code 11 = "no META-INF to exclude": fine
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' >/dev/null 2>&1 || [ $? = 11 ]; }
  done
  if [ "$main" = 1 ]; then
    # only AARs that ship resources need an R class of their own
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
    fi
    p=$(manifest_package "$dir/AndroidManifest.xml")
    # several AARs may share a package (support-vector-drawable, animated-vector-drawable)
    if [ -n "$p" ] && [ "$p" != "$PKG" ] && [[ " ${extra_pkgs[*]} " != *" $p "* ]]; then
      extra_pkgs+=("$p")
    fi
  fi
done

cp -r "$AAR_CLASSES/." "$CLASSES/"
cp -r "$AAR_TEST_CLASSES/." "$TEST_CLASSES/"

# the app's library package net.garrilor.kt imports its own R (ids title, info, icon, time)
extra_pkgs+=(net.garrilor.kt)
extra=$(IFS=:; echo "${extra_pkgs[*]}")
assets=""; [ -d "$BASE/src/main/assets" ] && assets=$BASE/src/main/assets
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  ${assets:+-A "$assets"} \
  -J "$GEN" \
  -F "$OUT/resources.apk"
set +x

# kotlinc 1.7 chokes on android-all's META-INF/*.kotlin_module (metadata 1.9): give it a copy without them
mkdir -p "$OUT/kotlin-cp"
KJAR=$OUT/kotlin-cp/android-all-no-kotlin-module.jar
if [ ! -f "$KJAR" ] || [ "$ANDROID_ALL" -nt "$KJAR" ]; then
  cp "$ANDROID_ALL" "$KJAR.tmp"
  zip -q -d "$KJAR.tmp" 'META-INF/*.kotlin_module' || [ $? = 12 ]   # 12 = nothing to delete
  mv "$KJAR.tmp" "$KJAR"
fi

mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.apk
android_custom_package=$PKG
PROPS
echo "android-res: $(ls "$OUT"/aars/all/*.aar | wc -l) AARs, R for $PKG + ${#extra_pkgs[@]} library packages"
