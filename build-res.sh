#!/bin/bash
# Run by exec-maven-plugin in generate-sources; $1 = ${project.build.directory}.
# maven-dependency-plugin has already copied every AAR dependency to $1/aar/<groupId>.<artifactId>.aar
set -euo pipefail
T=$(mkdir -p "$1" && cd "$1" && pwd)
B=$(cd "$(dirname "$0")" && pwd)
A=$T/aar

# 1. AAR classes onto the class path: each AAR's classes.jar (and libs/*.jar) into target/classes
mkdir -p "$T/classes"
for aar in "$A"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
done

# 2. resources: one aapt run -> R.java for the app and library packages (same ids) and the .ap_
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$B/src/main/res" \
  -S "$A/com.wdullaer.materialdatetimepicker/res" \
  -S "$A/com.android.support.recyclerview-v7/res" \
  -S "$A/com.android.support.support-compat/res" \
  -A "$A/com.wdullaer.materialdatetimepicker/assets" \
  --extra-packages com.melriza.appcommon:com.wdullaer.materialdatetimepicker:android.support.v7.recyclerview:android.support.compat \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_"

# 3. tell Robolectric where the binary resources are (read from the test class path)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.melriza.ybgjj
PROPS

# 4. the stand-in server's certificate for the app's host names, a trust store holding it, and a
#    hosts file that maps those names to this machine (README: the setting that points the app at it)
S=$T/standin
HOSTS="service.example api.example gjj.example report.example service-report.example gjjxxfb.yibin.gov.cn"
if [ ! -f "$S/truststore.p12" ]; then
  rm -rf "$S" && mkdir -p "$S"
  SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -keystore "$S/keystore.p12" -storetype PKCS12 -storepass changeit -alias standin \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=${SAN}ip:127.0.0.1" 2>/dev/null
  keytool -exportcert -keystore "$S/keystore.p12" -storepass changeit -alias standin -file "$S/standin.cer" 2>/dev/null
  keytool -importcert -noprompt -keystore "$S/truststore.p12" -storetype PKCS12 -storepass changeit \
    -alias standin -file "$S/standin.cer" 2>/dev/null
fi
for h in $HOSTS; do echo "127.0.0.1 $h"; done > "$S/hosts"
rm -f "$S/server.log"   # the server of this run writes it anew
