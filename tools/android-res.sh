#!/usr/bin/env bash
# Unpacks the AAR libraries (classes into the class path, res into aapt), then runs Debian's aapt
# over the app's res and the libraries' res: R.java for the app and each library, and the
# resource apk that Robolectric loads.  Usage: android-res.sh TARGET MANIFEST RES ASSETS
set -euo pipefail
target=$1 manifest=$2 res=$3 assets=$4
here=$(cd "$(dirname "$0")" && pwd)
aars=$target/aars
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

main=$(tr ':' '\n' < "$target/aars-main.txt" | grep -v '^$' || true)
test=$(tr ':' '\n' < "$target/aars-test.txt" | grep -v '^$' || true)
n=0
resargs=()
unpack() { # aar classes-dir
  n=$((n + 1))
  local dir; dir=$aars/$(printf '%03d' $n)-$(basename "$1" .aar)
  mkdir -p "$dir"
  unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resargs+=(-S "$dir/res"); fi
  return 0
}
for a in $main; do unpack "$a" "$target/classes"; done
for a in $test; do grep -qxF "$a" <<<"$main" || unpack "$a" "$target/test-classes"; done

# aapt (1) does not read a few aapt2-only forms the libraries use: rewrite them.
python3 "$here/lib-res-fix.py" "$aars"

assetargs=()
[ -d "$assets" ] && assetargs=(-A "$assets")
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$res" "${resargs[@]}" "${assetargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --output-text-symbols "$target" -F "$target/resources.ap_"
python3 "$here/lib-r.py" "$target"
