#!/bin/sh
# Run by Maven in generate-sources: unpacks each AAR in target/aar (classes into target/classes,
# res/ for aapt), then has aapt write R for the app and for each library with resources.
# androidx.core's R is committed in src/main/java, so it is not generated.
set -e
mkdir -p target/classes target/generated-sources/r
res="" packages=""
for aar in target/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.core ]; then
        packages="$packages${packages:+:}$package"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$packages" -F target/resources.ap_
