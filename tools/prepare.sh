#!/usr/bin/env bash
# Build step run by Maven (generate-sources): copies the sources less tools/excluded.txt,
# unpacks the AAR libraries, and runs Debian's aapt to make R and the resource apk that Robolectric loads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$base/target}
mkdir -p "$t"

# 1. sources less the excluded list (first word of each line: a path under src/main/java, file or folder)
rm -rf "$t/src-build"; mkdir -p "$t/src-build"
cp -rp "$base/src/main/java/." "$t/src-build/"
{ grep -vE '^\s*(#|$)' "$base/tools/excluded.txt" || true; } | awk '{print $1}' | while read -r p; do
  rm -rf "$t/src-build/$p"
done

# 2. AARs: classes into target/classes (test-only ones into target/test-classes), res kept for aapt
mkdir -p "$t/classes" "$t/test-classes" "$t/aars"
res_args=()
pkgs=()
IFS=":" read -r -a aars < "$t/aar-classpath.txt" || true
for aar in "${aars[@]}"; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$t/aars/$name
  dest=$t/classes
  case "$name" in monitor-*|tracing-*) dest=$t/test-classes ;; esac
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    touch "$dir/.done"
  fi
  if [ ! -f "$dir/.copied" ] || [ ! -d "$dest/META-INF" ]; then
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*' >/dev/null 2>&1 || true
    done
    touch "$dir/.copied"
  fi
  if [ "$dest" = "$t/classes" ]; then
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    p=$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
    [ -n "$p" ] && [ -d "$dir/res" ] && pkgs+=("$p")
  fi
done

# 3. aapt: one R per package with shared ids; the packages whose R.java the first commit holds stay out
own=$(grep -vE '^\s*(#|$)' "$base/tools/r-packages.txt" | tr '\n' ':')
extra="$own$(IFS=:; echo "${pkgs[*]}")"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

# 4. Robolectric reads this from the test class path
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=cn.dalroro.university
PROPS

# 5. empty stand-ins for native libraries that the code loads (stubs/native), on java.library.path in tests
mkdir -p "$t/native"
for lib in c++_shared marsxlog jscexecutor; do
  [ -f "$t/native/lib$lib.so" ] || gcc -shared -fPIC -o "$t/native/lib$lib.so" "$base/stubs/native/empty.c"
done
