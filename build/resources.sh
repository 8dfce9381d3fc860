#!/usr/bin/env bash
# Does for Maven what Android's build would: puts the classes of every AAR that
# maven-dependency-plugin copied on the class path (test-only AARs on the test one), and compiles the app's res, stubs/res and every AAR's res with Debian's aapt into
# R classes and the resource APK that Robolectric reads (src/test/resources/com/android/tools).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
aar=$top/target/aar
gen=$top/target/generated-sources/r

# Each AAR that maven-dependency-plugin copied under target/aar unpacked into a folder of its own
for file in "$aar"/main/*.aar "$aar"/test/*.aar; do
    [ -f "$file" ] && rm -rf "${file%.aar}" && unzip -qo "$file" -d "${file%.aar}"
done

# The classes of every AAR unpacked under $2 go into the output folder $1, so that they are on
# the compile and test class paths (Maven puts no AAR there)
join() {
    mkdir -p "$1"
    for jar in "$2"/*/classes.jar "$2"/*/libs/*.jar; do
        [ -f "$jar" ] && (cd "$1" && jar xf "$jar")
    done
    rm -rf "$1/META-INF"
}
join "$top/target/classes" "$aar/main"
mkdir -p "$aar/test"
join "$top/target/test-classes" "$aar/test"

# The packages whose R the code uses: the AARs', and two first-commit libraries' of their own
packages=com.telratro.wrapper:com.rey.ui
res=(-S src/main/res -S stubs/res)
for dir in "$aar"/main/*/; do
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ \
    --extra-packages "$packages"
