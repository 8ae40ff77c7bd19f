#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies has put
# every AAR in target/aar/. Unpacks each AAR, unzips its classes into target/classes (so javac and
# surefire see them) and compiles its res/ with aapt2; then links app + AAR resources against the
# API 29 framework-res: R.java for the app and for every AAR package that has resources, and the
# resource apk Robolectric loads (target/app.ap_, named in test_config.properties).
set -eu
cd "$(dirname "$0")"
libs= pkgs=
for aar in target/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d target/classes; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    aapt2 compile --dir "$d/res" -o "$d-res.zip"
    libs="$libs $d-res.zip"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
mkdir -p target/generated-sources/r
aapt2 compile --dir src/main/res -o target/app-res.zip
# app resources last, as an overlay (-R), so they override the libraries' ones
aapt2 link --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml -A src/main/assets $libs -R target/app-res.zip \
  --java target/generated-sources/r --extra-packages "${pkgs#:}" -o target/app.ap_
