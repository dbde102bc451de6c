#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path (target/classes), links their res/ and the app's
# with Debian's aapt2 against framework-res.apk, and writes R.java and the resource apk
# that Robolectric loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/res-flat $T/classes $T/generated-sources/r
libs=() packages=() assets=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
  fi
  [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $T/res-flat/$name.zip ] || aapt2 compile --dir "$dir/res" -o $T/res-flat/$name.zip
    libs+=(-R $T/res-flat/$name.zip)
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Library packages whose R the first commit imports although they carry no res of their own.
packages+=(com.selvitia.shlockscreenlibrary com.xw.repo.bubbleseekbar)
rm -f $T/res-flat/app.zip
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
# R goes one folder down, where the pom's excludes of the first commit's R files don't reach it.
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml -A src/main/assets "${assets[@]}" \
  --auto-add-overlay --no-version-vectors "${libs[@]}" -R $T/res-flat/app.zip \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --java $T/generated-sources/r/aapt -o $T/resources.ap_
