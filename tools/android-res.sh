#!/usr/bin/env bash
# Puts the AARs that Maven resolved on the class paths and makes R and the binary resources with Debian's aapt.
# Called by the build (pom.xml, generate-sources) with the project's root as its working folder.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res_args=() pkgs=edu.misania.tachl.mobileCMS

unpack() { # aar, classes folder
    local d=$T/aar/$(basename "$1" .aar)
    if [ ! -d "$d" ]; then
        local src=$1
        [ -f $T/jetified/$(basename "$1") ] && src=$T/jetified/$(basename "$1")
        mkdir -p "$d" && unzip -q -o "$src" -d "$d"
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
                's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#(<attr name="android:[^"]*")\s+format="[^"]*"#$1#g; s#<attr\s+format="[^"]*"\s+(name="android:[^"]*")#<attr $1#g' {} +
            find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
        fi
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'
    done
    if [ "$2" = $T/classes ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res_args+=(-S "$d/res")
        pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    fi
}

# AARs whose POM names the old support library are mapped to androidx first, by the jetifier-processor
jetify=()
for a in $(tr ':' '\n' < $T/aars-test.txt); do
    if [ ! -d $T/aar/$(basename "$a" .aar) ] && grep -q '<groupId>com.android.support</groupId>' "${a%.aar}.pom"; then
        jetify+=("$a" $T/jetified/$(basename "$a"))
    fi
done
[ ${#jetify[@]} -eq 0 ] || java -cp "$(cat $T/jetifier-classpath.txt)" tools/Jetify.java "${jetify[@]}"

main=$(tr ':' '\n' < $T/aars-main.txt)
for a in $main; do unpack "$a" $T/classes; done
for a in $(tr ':' '\n' < $T/aars-test.txt); do
    grep -qxF "$a" <<< "$main" || unpack "$a" $T/test-classes
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -J $T/generated-sources/r --extra-packages "$pkgs" -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
