#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack each AAR that the dependency plugin copied, put its
# classes into <build dir>/classes (target/ unless given), and compile src/main/res with Debian's aapt against the AARs'
# res/: R.java for the app and every AAR package (final ids), and the resource APK for Robolectric.
set -e
cd "$(dirname "$0")"
out=$(realpath -m "${1:-target}")
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes" src/main/assets
res=() pkgs=()
for f in "$out"/aar-files/*.aar; do
  d=$out/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out/classes" && jar xf "$j")
    done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [[ " ${pkgs[*]} " == *" $p "* ]] || pkgs+=("$p")
done
rm -rf "$out/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_"
