#!/usr/bin/env bash
# Run by the Maven build (generate-sources): puts the classes of the unpacked AARs into target/classes,
# rewrites the AAPT2-only constructs of their res for Debian's aapt, and links the app's res with them
# into target/resources.apk. The library packages get their R classes; the app keeps its committed R.java.
set -euo pipefail
base=$1 target=$2 framework=$3
aars=$target/aar fixed=$target/aar-res gen=$target/generated-sources/r rgen=$target/aapt-r
mkdir -p "$target/classes" "$fixed"
for file in "$aars"-files/*.aar; do
  name=$(basename "$file" .aar)
  [ -d "$aars/$name" ] || { mkdir -p "$aars/$name" && unzip -qo "$file" -d "$aars/$name"; }
done
unzip -qo -d "$target/test-aar" "$target/test-aar/androidx.test.monitor.aar" classes.jar && mv "$target/test-aar/classes.jar" "$target/test-aar/monitor.jar"

packages=() resdirs=()
for dir in "$aars"/*/; do
  dir=${dir%/} name=$(basename "$dir")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ ! -e "$dir/.classes-done" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d "$target/classes"
    done
    touch "$dir/.classes-done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -name '*.xml' -size +30c -o -name '*.png' | head -n 1)" ]; then
    if [ ! -d "$fixed/$name" ]; then
      cp -r "$dir/res" "$fixed/$name"
      find "$fixed/$name" -maxdepth 1 -type d -name '*-v3[1-9]' -exec rm -rf {} +
      find "$fixed/$name" -path '*/values*/*.xml' -exec perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
        s/<attr format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g;
        s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g' {} +
      find "$fixed/$name" \( -path '*/layout*/*.xml' -o -path '*/xml*/*.xml' \) -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
    resdirs+=(-S "$fixed/$name")
  fi
  # a library whose classes read its own R gets one
  if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -aF "${pkg//.//}/R\$" >/dev/null; then
    packages+=("$pkg")
  fi
done

rm -rf "$gen" "$rgen"
mkdir -p "$gen" "$rgen"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com\.alrador\.uscope$' | paste -sd: -)
aapt package -f -m --auto-add-overlay -J "$rgen" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  --extra-packages "$extra" -I "$framework" -F "$target/resources.apk"
# The app's own R stays the committed one.
cp -r "$rgen"/. "$gen"/
rm -f "$gen/com/alrador/uscope/R.java"
