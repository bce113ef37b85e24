#!/bin/sh
# Run by Maven before compiling: puts the classes of the AARs that Maven fetched on the class path, makes R.java and
# the resource apk with Debian's aapt, tells Robolectric where they are, and makes the stand-in server's TLS key.
set -e
T=target
rm -rf $T/aar-x $T/r
mkdir -p $T/classes $T/test-classes/com/android/tools $T/r
res="" pkgs=""
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename $aar .aar)
  mkdir -p $d && unzip -qo $aar -d $d
  case $aar in *monitor*|*espresso*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in $d/classes.jar $d/libs/*.jar; do [ -f $jar ] && unzip -qo $jar -d $out; done
  [ -d $d/res ] || continue
  # aapt v1 (Android 10) rejects what newer aapt2 allows: rewrite it
  rm -rf $d/res/*-v3[0-9]
  find $d/res -name '*.xml' | xargs -r sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
    -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|<dimen name="\([^"]*\)">\([-0-9.]*%\)</dimen>|<item type="dimen" format="fraction" name="\1">\2</item>|g'
  find $d/res -path '*/layout*' -name '*.xml' | xargs -r sed -i 's|"@id/|"@+id/|g'
  res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $res -J $T/r \
  --extra-packages "${pkgs#:}" -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mellaria.onlinedownloderonline\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
if [ ! -f $T/trust.jks ]; then
  keytool -genkeypair -keystore $T/stub.jks -storepass changeit -alias stub -keyalg RSA -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,dns:api.dailymotion.com,dns:www.saveitoffline.com,dns:api.vimeo.com
  keytool -exportcert -keystore $T/stub.jks -storepass changeit -alias stub -file $T/stub.cer >/dev/null 2>&1
  keytool -importcert -noprompt -keystore $T/trust.jks -storepass changeit -alias stub -file $T/stub.cer >/dev/null 2>&1
fi
