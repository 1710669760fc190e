#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AARs onto the class folders, makes R
# and the resource package with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
B=${1:-target}
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/test-classes/com/android/tools" "$B/r"
res_args=(-S src/main/res)
pkgs=()
for aar in "$B"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$B/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  dest="$B/classes"
  case "$name" in monitor-*|espresso-*) dest="$B/test-classes";; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$B/r" && mkdir -p "$B/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$B/r" --extra-packages "$extra" -F "$B/resources.ap_"
# R classes only: the first commit holds its own com/soltedor/org/Manifest.java.
(cd "$B/r" && find . -name R.java) | while read -r f; do
  mkdir -p "$B/src/$(dirname "$f")" && cp "$B/r/$f" "$B/src/$f"
done
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$B" && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.soltedor.org
PROPS
