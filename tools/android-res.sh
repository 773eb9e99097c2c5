#!/usr/bin/env bash
# Android resource + AAR step, run by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin:copy-dependencies put the AARs in
#   target/aar/main-files/*.aar  (compile/runtime scope)   target/aar/test-files/*.aar  (test-only, e.g. androidx.test:monitor)
# It
#  1. unzips each AAR to target/aar/{main,test}/<group.artifact-version>/
#  2. puts every AAR's classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes),
#     because Maven itself never puts an .aar on a class path
#  3. fixes, in copies only, what aapt v1 rejects in AAPT2-era res/ (see fix_res)
#  4. runs Debian's aapt v1 against its API 29 framework-res.apk: R.java for the app and the library packages
#     that code uses (target/generated-sources/r) and the resource apk target/android/resources.ap_
#  5. writes com/android/tools/test_config.properties (on the test class path) for Robolectric
# Env: APP_PACKAGE, BASEDIR, BUILD_DIR (set by the POM); optional AAPT, FRAMEWORK_RES.
set -euo pipefail
shopt -s nullglob
: "${APP_PACKAGE:?}" "${BASEDIR:?}" "${BUILD_DIR:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
DROP_RES_ABOVE_API=29
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets
OUT=$BUILD_DIR/android
GEN=$BUILD_DIR/generated-sources/r
CLASSES=$BUILD_DIR/classes
TEST_CLASSES=$BUILD_DIR/test-classes
CONFIG=$TEST_CLASSES/com/android/tools/test_config.properties

command -v "$AAPT" >/dev/null 2>&1 || { echo "android-res.sh: '$AAPT' not found; run tools/setup-android-tools.sh" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing; run tools/setup-android-tools.sh" >&2; exit 1; }
mkdir -p "$OUT" "$GEN" "$CLASSES" "$TEST_CLASSES/com/android/tools"

# Skip everything when no input changed since the last run and the outputs are still there
# (keeps R.java untouched, so javac need not recompile the whole module).
fingerprint=$( { find "$BUILD_DIR/aar/main-files" "$BUILD_DIR/aar/test-files" "$MANIFEST" "$APP_RES" "$APP_ASSETS" \
                   "${BASH_SOURCE[0]}" -printf '%p %s %T@\n' 2>/dev/null || true
                 echo "$APP_PACKAGE $AAPT $FRAMEWORK_RES"
                 find "$BASEDIR/src/main" "$BASEDIR/src/test" "$BASEDIR/stubs" \( -name '*.java' -o -name '*.kt' \) -exec grep -ho '[a-z][a-z0-9_.]*\.R\b' {} + 2>/dev/null | sort -u || true; } | sort | sha256sum | cut -d' ' -f1)
if [ -f "$OUT/inputs.sha256" ] && [ "$(cat "$OUT/inputs.sha256")" = "$fingerprint" ] \
   && [ -f "$OUT/resources.ap_" ] && [ -f "$CONFIG" ] && [ -f "$CLASSES/.aar-classes-done" ]; then
  echo "android-res.sh: inputs unchanged, skipping"
  exit 0
fi
rm -f "$OUT/inputs.sha256"

# 1. unzip the AARs
xunzip() { # $1 = zip file, $2 = destination dir
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
unpack_aars() { # $1 = dir of .aar files, $2 = dir to unpack into
  local f n
  rm -rf "$2"; mkdir -p "$2"
  for f in "$1"/*.aar; do
    n=$(basename "$f" .aar)
    mkdir -p "$2/$n"
    xunzip "$f" "$2/$n"
  done
}
unpack_aars "$BUILD_DIR/aar/main-files" "$BUILD_DIR/aar/main"
unpack_aars "$BUILD_DIR/aar/test-files" "$BUILD_DIR/aar/test"

# 2. classes. The support-library AARs (com.android.support.*, android.arch.*) that Glide 3 needs go first, so
#    that where both ship the same class the AndroidX copy wins; their resources are not linked (nothing uses them).
is_legacy() { case "$1" in */com.android.support.*|*/android.arch.*) return 0 ;; esac; return 1; }
extract_classes() { # $1 = unpacked aar dir, $2 = class output dir
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    xunzip "$j" "$2"
  done
}
for d in "$BUILD_DIR"/aar/main/*/; do is_legacy "${d%/}" && extract_classes "${d%/}" "$CLASSES"; done
for d in "$BUILD_DIR"/aar/main/*/; do is_legacy "${d%/}" || extract_classes "${d%/}" "$CLASSES"; done
for d in "$BUILD_DIR"/aar/test/*/; do extract_classes "${d%/}" "$TEST_CLASSES"; done
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"
touch "$CLASSES/.aar-classes-done"

# 3. aapt v1 rejects some things that AAPT2 (Gradle) accepts. Fixed in copies, never in the sources:
#  values:  <id name="x"/>                                    -> <item type="id" name="x"/>
#           <attr format="..." name="android:x"/> (styleable)  -> <attr name="android:x"/>
#           <dimen name="x">30%</dimen>                        -> <item name="x" type="dimen">30%</item>
#  others:  forward reference "@id/x" before "@+id/x"          -> "@+id/x"
#  dirs:    res/*-vNN with NN > 29 are dropped (material's values-v31 uses @android:color/system_*)
fix_res() { # $1 = res dir
  local f d n
  for d in "$1"/*/; do
    n=$(basename "$d")
    if [[ $n =~ -v([0-9]+)(-|$) ]] && (( BASH_REMATCH[1] > DROP_RES_ABOVE_API )); then rm -rf "$d"; fi
  done
  for f in "$1"/values*/*.xml; do
    sed -E -i \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]+)">([^<]*%)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
      "$f"
  done
  for f in "$1"/*/*.xml; do
    case "$f" in "$1"/values*) continue ;; esac
    sed -i -e 's#"@id/#"@+id/#g' "$f"
  done
}
rm -rf "$OUT/app-res"; mkdir -p "$OUT/app-res"
if [ -d "$APP_RES" ]; then cp -R "$APP_RES"/. "$OUT/app-res/"; fi
fix_res "$OUT/app-res"

res_args=()
pkgs=()
for d in "$BUILD_DIR"/aar/main/*/; do
  d=${d%/}
  is_legacy "$d" && continue
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | grep -o '<manifest[^>]*' | grep -o ' package="[^"]*"' | head -1 | cut -d'"' -f2 || true)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ]; then pkgs+=("$pkg"); fi
  if [ -d "$d/res" ]; then
    fix_res "$d/res"
    res_args+=(-S "$d/res")
  fi
done
# R classes only for the library packages that some code uses: the AARs' classes (R$... in their constant
# pools) or the project's sources ("<package>.R"). Every R.java holds every resource, so one per library is slow.
all_pkgs=$(printf '%s\n' "${pkgs[@]}" | sort -u)
used=$( { for d in "$BUILD_DIR"/aar/main/*/; do
           if [ -f "$d/classes.jar" ]; then unzip -p "$d/classes.jar" '*.class' 2>/dev/null || true; fi
         done; } | grep -aoE '[a-z][a-z0-9_]*(/[a-z0-9_]+)*/R\$[a-z]+' | sed 's#/R\$.*##' | tr / . | sort -u || true)
keep=()
while IFS= read -r p; do
  [ -n "$p" ] || continue
  if grep -qxF "$p" <<<"$used" || grep -rqE --include='*.java' --include='*.kt' "\b${p//./\\.}\.R\b" \
       "$BASEDIR/src/main" "$BASEDIR/src/test" 2>/dev/null; then
    keep+=("$p")
  fi
done <<<"$all_pkgs"
extra=$(printf '%s\n' "${keep[@]}" | paste -sd: -)
asset_args=()
if [ -d "$APP_ASSETS" ]; then asset_args=(-A "$APP_ASSETS"); fi

# 4. aapt v1. The first -S wins on duplicates: the app's res first, then the libraries.
#    No --non-constant-id: the app's code switches on R.id values, which must be constants.
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$OUT/app-res" "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"

# 5. Robolectric reads this resource from the test class path (org.robolectric.internal.DefaultManifestFactory)
cat > "$CONFIG" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
echo "$fingerprint" > "$OUT/inputs.sha256"
echo "android-res.sh: R.java for $APP_PACKAGE and ${#keep[@]} of $(echo "$all_pkgs" | grep -c .) library packages; $OUT/resources.ap_"
