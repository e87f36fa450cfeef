#!/usr/bin/env bash
# Run by the pom in generate-sources: unpacks the AARs that Maven copied to target/aars, puts their
# classes into target/classes, runs aapt over the app's and the AARs' resources (R classes and
# target/resources.ap_ for Robolectric), and builds the native filter stand-in for this machine.
# $1: the JDK's home, for the JNI headers.
set -euo pipefail
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/native
res=() pkgs=com.quanelio.HindiPoetryOnPhotos
for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    if [ ! -d "$d" ]; then
        unzip -qo "$a" -d "$d"
        if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $T/classes; fi
    fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
        pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"
gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" stubs/native/NativeImageProcessor.c \
    -o $T/native/libNativeImageProcessor.so
