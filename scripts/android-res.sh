#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied all AARs to $TARGET/aar-files.
#  - unzips each AAR to $TARGET/aars/<name>/
#  - extracts each AAR's classes.jar (+ libs/*.jar) into $TARGET/classes  (=> on kotlinc/javac/surefire class path)
#  - runs aapt (Debian package 'aapt', v1) over app res + all AAR res, linked against android-all-14's resources.arsc
#    -> $TARGET/android/R.txt; scripts/gen-r.py turns it into $TARGET/generated-sources/r/**/R.java
#       (app package + EXTRA_R_PACKAGES in full, each AAR package with its own symbols), non-final ids
#    -> $TARGET/android/resources.ap_ (binary resources for Robolectric)
#  - writes $TARGET/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}" "${LINK_JAR:?}"
MANIFEST="${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}"
RES="${RES:-$BASEDIR/src/main/res}"
ASSETS="${ASSETS:-$BASEDIR/src/main/assets}"
AARS="$TARGET/aars"; OUT="$TARGET/android"; GEN="$TARGET/generated-sources/r"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt" >&2; exit 1; }
[ -f "$LINK_JAR" ] || { echo "missing $LINK_JAR (mvn dependency:get -Dartifact=org.robolectric:android-all:14-robolectric-10818077)" >&2; exit 1; }
mkdir -p "$TARGET/classes" "$OUT" "$TARGET/test-classes/com/android/tools"

res_args=()
for f in "$TARGET"/aar-files/*.aar; do
  d="$AARS/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then          # unpack once per AAR
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    [ -d "$d/res" ] && python3 "$BASEDIR/scripts/fix-aar-res.py" "$d/res"   # aapt2-only syntax -> aapt1
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$TARGET/classes" || [ $? -eq 11 ]; fi   # 11: jar with META-INF only
      # kotlinc finds a library's top-level functions (androidx.core.view.isVisible ...) through its .kotlin_module
      if [ -f "$j" ]; then unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$TARGET/classes" 2>/dev/null || true; fi
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done

rm -rf "$GEN"; mkdir -p "$GEN"
asset_args=(); [ -d "$ASSETS" ] && asset_args=(-A "$ASSETS")
set -x
mkdir -p "$OUT/aapt-r"; aapt package -f -m --auto-add-overlay --non-constant-id --no-crunch \
  -M "$MANIFEST" -S "$RES" "${res_args[@]}" "${asset_args[@]}" \
  -I "$LINK_JAR" -J "$OUT/aapt-r" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
set +x
# R.java: full R for APP_PACKAGE + EXTRA_R_PACKAGES; per-AAR R with only that AAR's symbols
python3 "$BASEDIR/scripts/gen-r.py" "$OUT/R.txt" "$GEN" "$APP_PACKAGE:${EXTRA_R_PACKAGES}" "$AARS"/*/
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$RES
android_merged_assets=$ASSETS
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
