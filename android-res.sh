#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR that Maven copied to $1, puts its classes on the
# class path (target/classes; those in $1/classes-only without their res/), and runs Debian's aapt
# over src/main/res and every AAR's res/ to make the R classes (target/generated-sources/r) and the
# resources apk Robolectric reads.
set -euo pipefail
aars=$1
target=$2
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
packages=(com.jd.appbase com.privanex)
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then
    python3 -m zipfile -e "$aar" "$dir"
    if [ -f "$dir/classes.jar" ]; then python3 -m zipfile -e "$dir/classes.jar" "$target/classes"; fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$aars"/classes-only/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then
    python3 -m zipfile -e "$aar" "$dir"
    if [ -f "$dir/classes.jar" ]; then python3 -m zipfile -e "$dir/classes.jar" "$target/classes"; fi
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.apk" --extra-packages "$extra"
