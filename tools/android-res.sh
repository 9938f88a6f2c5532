#!/usr/bin/env bash
# Android resources and AAR classes for a plain-Maven build (run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin copied the AARs to target/aar/{main,test}).
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes
#     (test AARs: target/test-classes), as an APK would hold them;
#  2. patches library res/ for aapt v1 (Debian's aapt, Android 10);
#  3. aapt: app res + every AAR res -> R.java (app package + each library package) in
#     target/generated-sources/r, and target/resources.ap_ (resources.arsc, binary XML,
#     manifest, assets) that Robolectric loads through com/android/tools/test_config.properties.
# Usage: android-res.sh BASEDIR BUILD_DIR APP_PACKAGE [FRAMEWORK_RES_APK]
set -euo pipefail
basedir=${1:?basedir}; target=${2:?build directory}; app_pkg=${3:?app package}
framework=${4:-/usr/share/android-framework-res/framework-res.apk}
for f in aapt perl; do
  command -v $f >/dev/null || { echo "$f not found: apt-get install aapt android-framework-res" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

extract() { # zip dest [unzip args...]
  local zip=$1 dest=$2; shift 2; mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qo "$zip" "$@" -d "$dest" || [ $? -eq 11 ]  # 11: no match
  else (cd "$dest" && jar xf "$zip"); fi
}

res_args=(); pkgs=()
for scope in main test; do
  [ -d "$target/aar/$scope" ] || continue
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$target/aar/$scope/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; extract "$aar" "$dir"
      [ -f "$dir/classes.jar" ] && extract "$dir/classes.jar" "$out" -x 'META-INF/*'
      for j in "$dir"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$out" -x 'META-INF/*'; done
      if [ -d "$dir/res" ]; then
        # aapt v1 knows no <id name=x/> (-> <item type="id" name=x/>) and refuses a format= on a
        # framework attr (android:alpha) that a library's declare-styleable repeats
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
          s{<id(\s+name="[^"]*")\s*/>}{<item type="id"$1/>}g;
          s{(<attr\b[^>]*>)}{my $t=$1; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t}ge;' {} +
        # aapt v1 wants an id declared before use: a forward @id/x in a layout -> @+id/x
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's{"\@id/}{"\@+id/}g' {} +
      fi
      touch "$dir"
    fi
    [ $scope = main ] || continue
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    # an R class for every library whose R.txt names resources (its code reads them at run time)
    [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done
done

mkdir -p "$target/tmp"   # java.io.tmpdir of the test JVM (Robolectric unpacks its native runtime there)
gen=$target/generated-sources/r; apk=$target/resources.ap_
inputs=("$basedir/src/main/AndroidManifest.xml" "$basedir/src/main/res" "$target/aar/main")
[ -d "$basedir/src/main/assets" ] && inputs+=("$basedir/src/main/assets")
if [ -f "$apk" ] && [ -f "$gen/${app_pkg//.//}/R.java" ] && [ -z "$(find "${inputs[@]}" -newer "$apk" -print -quit)" ]; then
  echo "android resources up to date"; exit 0
fi
rm -rf "$gen"; mkdir -p "$gen"
assets=(); [ -d "$basedir/src/main/assets" ] && assets=(-A "$basedir/src/main/assets")
# com.hjq.base.R and com.qq.e.R are read by app code for app resources: the same R under those names
extra=$(IFS=:; echo "${pkgs[*]}:com.hjq.base:com.qq.e")
echo "aapt: app + $((${#res_args[@]}/2)) library res dirs, R for $app_pkg + ${#pkgs[@]} library packages"
# first -S wins: the app's res, then the libraries' (overlays, added with --auto-add-overlay)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -S "$basedir/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  --custom-package "$app_pkg" --extra-packages "$extra" \
  -J "$gen" -F "$apk.tmp"
# aapt v1 writes every symbol with javadoc into each R.java (56 MB here); without comments
# it is 10 MB, which kotlinc (it parses the Java sources) and javac read much faster
find "$gen" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' '{}' +
mv "$apk.tmp" "$apk"
