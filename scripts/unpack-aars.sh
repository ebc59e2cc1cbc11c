#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aars-main, target/aars-test): their classes go to
# target/classes or target/test-classes, their res/ and packages to Debian's aapt, which makes R.
set -eu
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/aar" "$target/generated-sources/r" "$target/assets"
res_args=()
packages=()
unpack() { # aar, classes dir
    local name dir
    name=$(basename "$1" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 takes <item type="id"> where newer AARs write <id>.
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$target"/aars-main/*.aar; do
    unpack "$aar" "$target/classes"
done
for aar in "$target"/aars-test/*.aar; do
    [ -f "$target/aars-main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
