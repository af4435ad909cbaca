#!/bin/sh
# Android glue for the Maven build (run by exec-maven-plugin in generate-sources, argument: java.home):
# puts the classes of the support library AARs on the class paths, makes R and the packaged resources
# with Debian's aapt, writes Robolectric's test config and builds native-lib with gcc.
set -e
T=target
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools $T/native
res= pkgs=
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar/$n
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  case $n in androidx.test*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res="$res -S $d/res"; fi
  if [ -s "$d/R.txt" ]; then pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${pkgs#:}" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.welvora.deltarobot
END
gcc -shared -fPIC -O2 -I"$1/include" -I"$1/include/linux" src/main/cpp/*.c -lm -o $T/native/libnative-lib.so
