#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path, makes R and the resource package target/misal.ap_ with
# Debian's aapt, and adds the assets to it with the JDK's jar tool (aapt refuses the folder MISÁL).
set -euo pipefail
cd "$(dirname "$0")"
t=target
res=(-S src/main/res) packages=()
for scope in main test; do
  classes=$t/classes
  [ $scope = test ] && classes=$t/aar/test-classes
  mkdir -p "$classes"
  for aar in $t/aar/$scope/*.aar; do
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    [ $scope = test ] && continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/misal.ap_
jar uf $t/misal.ap_ -C src/main assets
