#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class paths, has Debian's
# aapt make R (for the app and every library package) and the resources package Robolectric loads,
# and makes the backend stand-in's certificate and the hosts file that points its names here.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/generated-sources/r"

extract() { # aar, classes dir
  local name d
  name=$(basename "$1" .aar); d="$T/aar/$name"
  if [ ! -d "$d" ]; then
    unzip -q -o "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
  fi
  echo "$d"
}

res_args=() packages=()
for aar in "$T"/aars/main/*.aar; do
  d=$(extract "$aar" "$T/classes")
  if [ -d "$d/res" ] && [ -s "$d/R.txt" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$T"/aars/test/*.aar; do
  [ -f "$T/aars/main/$(basename "$aar")" ] || extract "$aar" "$T/test-classes" >/dev/null
done

apk="$T/resources.ap_"
if [ ! -f "$apk" ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml pom.xml -newer "$apk" | head -n 1)" ]; then
  extra=$(IFS=:; echo "${packages[*]}")
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" --extra-packages "$extra" -F "$apk"
fi

if [ ! -f "$T/backend.p12" ]; then
  keytool -genkeypair -keystore "$T/backend-key.p12" -storetype PKCS12 -storepass backend -keypass backend \
    -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
    -ext SAN=dns:api.example,dns:favourites.example,dns:backend.example,dns:localhost,ip:127.0.0.1 >/dev/null 2>&1
  keytool -exportcert -keystore "$T/backend-key.p12" -storepass backend -alias backend -file "$T/backend.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$T/backend.p12" -storetype PKCS12 -storepass backend \
    -alias backend -file "$T/backend.crt" >/dev/null 2>&1
fi
printf '127.0.0.1 localhost api.example favourites.example backend.example\n' > "$T/hosts"
