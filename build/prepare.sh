#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs, lays out the sources that the build compiles
# (src/main/java less the files on build/left-out.txt), and links the resources with Debian's aapt,
# writing the R classes of every R package the code and the libraries name, all with the same ids.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# Classes start afresh each build: javac would skip Java files whose Kotlin or R inputs changed.
rm -rf $T/classes
mkdir -p $T/classes $T/test-classes $T/aar

# 1. The AARs: their classes into target/classes, test AARs' into target/test-classes; res and package
# names kept for aapt.
lib_res=()
lib_packages=()
for scope in main test; do
  out=$T/aar-classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p $out
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    if [ ! -e "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$jar" ] && { unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; }
      done
      touch "$d/.unpacked"
    fi
    [ $scope = main ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && lib_packages+=("$pkg")
    # The old support library's resources clash with AndroidX's (the same names, other formats):
    # its R classes are written from AndroidX's table, which holds the names it uses.
    if [ -d "$d/res" ] && [[ "$(basename "$d")" != *-25.3.1 ]] && [ -n "$(ls -A "$d/res")" ]; then
      python3 build/aapt_compat.py "$d/res"
      lib_res+=(-S "$d/res")
    fi
  done
done
cp -alf $T/aar-classes/. $T/classes/

# 2. The sources: src/main/java less the left-out files (path, then why, one a line), with the
# stand-ins for outside code that no registry serves (stubs/java).
rm -rf $T/src
cp -al src/main/java $T/src
[ -d stubs/java ] && cp -al stubs/java/. $T/src/
grep -v '^\s*\(#\|$\)' build/left-out.txt | awk '{print $1}' | (cd $T/src && xargs -r -d '\n' rm -f --)
find $T/src -type d -empty -delete

# 3. The resources: src/main/res with public.xml pinning the ids that the code gives, linked by aapt.
rm -rf $T/res
cp -al src/main/res $T/res
python3 build/pin_ids.py src/main/java $T/res
# The old AppCompat (25.3.1, its res skipped above) inflates its own layouts, of its own view classes, by the ids
# of its R; AndroidX's layouts of those names hold AndroidX's classes. Its layouts that name support classes are
# linked as abc_v7_* (their includes of each other renamed alike), and its R's layout fields point at them (below).
v7=$T/aar/appcompat-v7-25.3.1/res/layout
v7_layouts=$(cd $v7 && grep -l 'android\.support\.' abc_*.xml | sed 's/^abc_//; s/\.xml$//')
for n in $v7_layouts; do
  sed -E "s#@layout/abc_($(echo $v7_layouts | tr ' ' '|'))\"#@layout/abc_v7_\1\"#g" $v7/abc_$n.xml > $T/res/layout/abc_v7_$n.xml
done
project_packages=$(grep -v '^\s*\(#\|$\)' build/r-packages.txt | tr '\n' ':')
extra=$(printf '%s:' "${lib_packages[@]}")${project_packages%:}
rm -rf $T/r && mkdir -p $T/r $T/r-txt
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S $T/res "${lib_res[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/r --extra-packages "$extra" \
  --output-text-symbols $T/r-txt -F $T/resources.ap_
v7_r=$T/r/android/support/v7/appcompat/R.java
for n in $v7_layouts; do
  sed -i "s/\(int abc_$n=\)0x[0-9a-f]*;/\1$(sed -n "s/.*int abc_v7_$n=\(0x[0-9a-f]*\);/\1/p" $v7_r);/" $v7_r
done
# The R classes are compiled here, so that the compilers see them as classes, not sources.
find $T/r -name '*.java' > $T/r-sources.txt
javac -nowarn -encoding UTF-8 --release 17 -d $T/classes @$T/r-sources.txt

# 4. Where Robolectric finds the manifest and the linked resources.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.renletix.hapoalim
PROPS
