#!/usr/bin/env bash
# Unpacks the Android libraries (aar and jar) into target/classes and builds R and the resource apk with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/deps/*.aar; do
    dir="$target/aars/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$target/classes"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
for jar in "$target"/deps/*.jar; do
    unzip -qq -o "$jar" -d "$target/classes"
done
rm -rf "$target/classes/META-INF" "$target/classes/module-info.class"
# test-only aars (androidx.test:monitor): their classes.jar goes on surefire's classpath
for aar in "$target"/test-deps/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o -j "$aar" classes.jar -d "$target/test-deps/${name%%-[0-9]*}"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
