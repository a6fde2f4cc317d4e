#!/usr/bin/env bash
# The React Native community packages ReactHostConfig lists, built from their npm source (no Gradle):
# each package is packed from the npm registry at the version that still has the class the app
# imports, and its Android sources (main plus the old-architecture set) are laid into
# rn-packages/src, its res into rn-packages/res/<name>, its fonts into src/main/assets/fonts (all gitignored; Maven compiles src, and
# build/AndroidPrep.java links res and writes R). What Gradle would generate, BuildConfig, is
# written here. Runs again only when this file changes.
# Stand-ins instead (stubs/): the blur view, the video player and reanimated (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
OUT=rn-packages
STAMP="$OUT/.done"
SUM=$(sha1sum build/fetch-rn-packages.sh | cut -d' ' -f1)
if [ -f "$STAMP" ] && [ "$(cat "$STAMP")" = "$SUM" ]; then exit 0; fi

# npm spec, then its source sets under android/ (res:DIR = a res directory; fonts:DIR = fonts the
# package ships, which React Native loads from the app's assets/fonts)
PACKAGES='
react-native-safe-area-context@4.14.1 src/main/java src/paper/java
react-native-screens@4.4.0 src/main/java src/paper/java res:src/main/res/base
react-native-device-info@14.0.4 src/main/java
react-native-fs@2.20.0 src/main/java
react-native-gesture-handler@2.2.1 src/main/java lib/src/main/java common/src/main/java
react-native-i18n@2.0.15 src/main/java
react-native-image-picker@7.2.3 src/main/java src/oldarch/java
react-native-linear-gradient@2.8.3 src/main/java
react-native-localize@3.4.1 src/main/java src/oldarch
react-native-pager-view@6.0.2 src/main/java
react-native-permissions@4.1.5 src/main/java src/oldarch
react-native-qr-scanner@1.3.2 src/main/java
react-native-share@12.0.3 src/main/java src/oldarch
react-native-svg@15.8.0 src/main/java src/paper/java src/borderRadiusRn75/java
react-native-vector-icons@10.2.0 src/main/java src/oldarch/java fonts:Fonts
react-native-view-shot@4.0.3 src/main/java src/paper/java
react-native-webview@13.12.5 src/main/java src/oldarch
@react-native-community/netinfo@11.4.1 src/main/java
lottie-react-native@7.1.0 src/main/java src/oldarch
react-native-pdf@6.6.2 src/main/java
react-native-blob-util@0.21.2 src/main/java src/oldarch/java
react-native-orientation-locker@1.7.0 src/main/java
@react-native-camera-roll/camera-roll@7.9.0 src/main/java src/paper/java
@react-native-async-storage/async-storage@2.1.0 src/main/java src/javaPackage/java src/oldarch/java
'

rm -rf "$OUT/src" "$OUT/res" "$STAMP"
mkdir -p "$OUT/tgz" "$OUT/src" "$OUT/res"
while read -r spec sets; do
  [ -n "$spec" ] || continue
  tgz="$OUT/tgz/$(echo "$spec" | tr -d @ | tr / -).tgz"
  if [ ! -f "$tgz" ]; then
    name=$(cd "$OUT/tgz" && npm pack --silent "$spec" | tail -1)
    [ "$OUT/tgz/$name" = "$tgz" ] || mv "$OUT/tgz/$name" "$tgz"
  fi
  ex="$OUT/ex/${tgz##*/}"; ex="${ex%.tgz}"
  rm -rf "$ex"; mkdir -p "$ex"; tar xzf "$tgz" -C "$ex"
  for s in $sets; do
    case "$s" in
      res:*) cp -r "$ex/package/android/${s#res:}" "$OUT/res/${ex##*/}" ;;
      fonts:*) mkdir -p src/main/assets/fonts && cp "$ex/package/${s#fonts:}"/*.ttf src/main/assets/fonts/ ;;
      *) cp -r "$ex/package/android/$s/." "$OUT/src/" ;;
    esac
  done
done <<< "$PACKAGES"

# Patches. pager-view 6.0.2: RN 0.76's ViewGroupManager.addView takes a non-null View.
sed -i 's/override fun addView(host: NestedScrollableHost, child: View?, index: Int)/override fun addView(host: NestedScrollableHost, child: View, index: Int)/' \
  "$OUT/src/com/reactnativepagerview/PagerViewViewManager.kt"

# async-storage's Kotlin "next storage" (Room) is built only when enabled; it is off by default.
rm -rf "$OUT/src/com/reactnativecommunity/asyncstorage/next"
# android-all marks these platform calls @android.annotation.NonNull/@Nullable, which Kotlin
# enforces; the SDK's android.jar that these sources are written against does not.
sed -i 's/ViewConfiguration.get(context)$/ViewConfiguration.get(context!!)/' "$OUT/src/com/swmansion/gesturehandler/PanGestureHandler.kt"
sed -i 's/^\( *\)imm.hideSoftInputFromWindow(/\1imm!!.hideSoftInputFromWindow(/' "$OUT/src/com/swmansion/rnscreens/ScreenStackFragment.kt"
sed -i -E 's/(get\(\) = searchView.findViewById<\w+>\(R.id.search_(plate|button|close_btn)\))$/\1!!/' "$OUT/src/com/swmansion/rnscreens/SearchViewFormatter.kt"
# webview: android-all's WebChromeClient has the (SDK-hidden) public openFileChooser it overrides.
sed -i 's/protected void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture)/public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture)/' \
  "$OUT/src/com/reactnativecommunity/webview/RNCWebChromeClient.java"

# BuildConfig (Gradle's, old architecture, release) in every package that reads its own.
grep -rlE '(^|[^.[:alnum:]_])BuildConfig\.' "$OUT/src" --include=*.java --include=*.kt | while read -r f; do
  pkg=$(sed -nE 's/^package ([[:alnum:]_.]+);?.*/\1/p' "$f" | head -1)
  bc="$OUT/src/${pkg//.//}/BuildConfig.java"
  [ -f "$bc" ] || cat > "$bc" <<EOF
package $pkg;

/** What the library's Gradle build generates; written by build/fetch-rn-packages.sh. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  public static final Long AsyncStorage_db_size = 6L;
  public static final boolean AsyncStorage_useDedicatedExecutor = false;
}
EOF
done

rm -rf "$OUT/ex"
echo "$SUM" > "$STAMP"
echo "[rn-packages] $(find "$OUT/src" -name '*.java' -o -name '*.kt' | wc -l) sources, $(ls "$OUT/res" | wc -l) res dirs"
