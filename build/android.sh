#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars, puts its classes on the class path (main
# AARs into target/classes, test AARs into target/test-classes) and makes R and
# target/resources.ap_ with aapt from src/main/res and every AAR's res/.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/classes target/test-classes target/generated-sources/r
res=() packages=()
for scope in main test; do
    out=target/classes
    [ "$scope" = test ] && out=target/test-classes
    for file in target/aars/$scope/*.aar; do
        aar=${file%.aar}
        rm -rf "$aar" && unzip -qo "$file" -d "$aar"
        [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out"
        [ -d "$aar/res" ] && res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
